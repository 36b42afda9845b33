/*
 * Writes every banner event to the log at info level under one tag, and appends the error's JSON
 * for failures.
 */
package dortanex.tech.core;

import android.util.Log;

import dortanex.tech.unfiled.AdException;

/**
 * Logs each event; AdManager uses it until the publisher sets a listener.
 */
public class DefaultBannerListener implements BannerListener {
    /**
     * One shared tag, so all banner events can be filtered together.
     */
    private static final String logTag = "dortanex-banner";

    @Override
    public void onBannerLoaded(AdPayload adPayload) {
        Log.i(logTag, "onBannerLoaded " + adPayload);
    }

    @Override
    public void onBannerLoadFail(AdPayload adPayload, AdException error) {
        // The payload prints as "type unit from network", for example "banner b1 from null" before
        // a network has served the ad.
        Log.i(logTag, "onBannerLoadFail " + adPayload + " " + error.toJSONString());
    }

    @Override
    public void onBannerShown(AdPayload adPayload) {
        Log.i(logTag, "onBannerShown " + adPayload);
    }

    @Override
    public void onBannerShowFailed(AdPayload adPayload, AdException error) {
        Log.i(logTag, "onBannerShowFailed " + adPayload + " " + error.toJSONString());
    }
}
