/*
 * Writes each interstitial event to the log at info level under one tag with its payload, and adds
 * the error's JSON to the two failure events.
 */
package dortanex.tech.core;

import android.util.Log;

import dortanex.tech.unfiled.AdException;

/**
 * Logs each event; AdManager uses it until the publisher sets a listener.
 */
public class DefaultInterstitialListener implements InterstitialListener {
    /**
     * One tag for all five events, separate from the banner and rewarded tags.
     */
    private static final String logTag = "dortanex-interstitial";

    @Override
    public void onInterstitialLoaded(AdPayload adPayload) {
        // With a network recorded, the line reads like "onInterstitialLoaded interstitial u1 from"
        // followed by that network's name.
        Log.i(logTag, "onInterstitialLoaded " + adPayload);
    }

    @Override
    public void onInterstitialLoadFail(AdPayload adPayload, AdException error) {
        // The error's JSON is appended to the same line, so its code and message stay next to the
        // payload.
        Log.i(logTag, "onInterstitialLoadFail " + adPayload + " " + error.toJSONString());
    }

    @Override
    public void onInterstitialShown(AdPayload adPayload) {
        Log.i(logTag, "onInterstitialShown " + adPayload);
    }

    @Override
    public void onInterstitialShowFailed(AdPayload adPayload, AdException error) {
        Log.i(logTag, "onInterstitialShowFailed " + adPayload + " " + error.toJSONString());
    }

    @Override
    public void onInterstitialClosed(AdPayload adPayload) {
        Log.i(logTag, "onInterstitialClosed " + adPayload);
    }
}
