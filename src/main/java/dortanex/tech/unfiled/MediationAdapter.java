/*
 * Each network adapter implements this interface so that a waterfall can load, show and destroy
 * its interstitial and rewarded ads, with each result sent to the listener passed to that call.
 * Banners and the analytics tracker are optional.
 */
package dortanex.tech.unfiled;

import android.app.Activity;

/**
 * A network adapter in a waterfall. Banners and the tracker are optional, with defaults here.
 */
public interface MediationAdapter {
    default void setAnalyticTracker(AnalyticTracker tracker) {

    }

    void loadInterstitial(Activity hostActivity, AdapterParameters parameters, InterstitialAdapterListener listener);

    void showInterstitial(Activity hostActivity, AdapterParameters parameters, InterstitialAdapterListener listener);

    void destroyInterstitial();

    void loadRewarded(Activity hostActivity, AdapterParameters parameters, RewardedAdapterListener listener);

    void showRewarded(Activity hostActivity, AdapterParameters parameters, RewardedAdapterListener listener);

    void destroyRewarded();

    /**
     * Without an override, this fails on the calling thread through onAdLoadFailed with code 9,
     * instead of throwing.
     */
    default void loadBanner(Activity hostActivity, BannerAdapterParameters parameters, BannerAdapterListener listener) {
        listener.onAdLoadFailed(new AdException(9,
                "Adapter does not support banner ad."));
    }

    /**
     * A show gets the same default, through onAdShowFailed.
     */
    default void showBanner(Activity hostActivity, BannerAdapterParameters parameters, BannerAdapterListener listener) {
        listener.onAdShowFailed(new AdException(9,
                "Adapter does not support banner ad."));
    }

    default void destroyBanner() {

    }
}
