/*
 * Writes each of the eight rewarded events to the log at info level under one tag with its
 * payload, and adds the error's JSON to the two failure events.
 */
package dortanex.tech.core;

import android.util.Log;

import dortanex.tech.unfiled.AdException;

/**
 * Logs each event; AdManager uses it until the publisher sets a listener.
 */
public class DefaultRewardedListener implements RewardedListener {
    /**
     * One tag for all eight events, kept apart from the banner and interstitial tags.
     */
    private static final String logTag = "dortanex-rewarded";

    @Override
    public void onRewardedLoaded(AdPayload adPayload) {
        Log.i(logTag, "onRewardedLoaded " + adPayload);
    }

    @Override
    public void onRewardedLoadFail(AdPayload adPayload, AdException error) {
        // The error is written as its JSON form, after the payload text.
        Log.i(logTag, "onRewardedLoadFail " + adPayload + " " + error.toJSONString());
    }

    @Override
    public void onRewardedShown(AdPayload adPayload) {
        Log.i(logTag, "onRewardedShown " + adPayload);
    }

    @Override
    public void onRewardedShowFailed(AdPayload adPayload, AdException error) {
        Log.i(logTag, "onRewardedShowFailed " + adPayload + " " + error.toJSONString());
    }

    @Override
    public void onRewardedClosed(AdPayload adPayload) {
        Log.i(logTag, "onRewardedClosed " + adPayload);
    }

    @Override
    public void onRewardedVideoStarted(AdPayload adPayload) {
        // The video start and completion events carry no error, so only the payload is logged.
        Log.i(logTag, "onRewardedVideoStarted " + adPayload);
    }

    @Override
    public void onRewardedVideoCompleted(AdPayload adPayload) {
        Log.i(logTag, "onRewardedVideoCompleted " + adPayload);
    }

    @Override
    public void onUserRewarded(AdPayload adPayload) {
        // The reward is only logged here; granting anything is left to a publisher's own listener.
        Log.i(logTag, "onUserRewarded " + adPayload);
    }
}
