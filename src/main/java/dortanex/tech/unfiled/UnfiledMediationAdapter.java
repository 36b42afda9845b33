package dortanex.tech.unfiled;

import android.app.Activity;

/**
 * A network adapter in a waterfall. Banners and the tracker are optional: their defaults live in
 * UnfiledMediationAdapter$_CC.
 */
public interface UnfiledMediationAdapter {
    default void setAnalyticTracker(AnalyticTracker tracker) {
        UnfiledMediationAdapter$_CC.$default$setAnalyticTracker(this, tracker);
    }

    void loadInterstitial(Activity hostActivity, AdapterParameters parameters, InterstitialAdapterListener listener);

    void showInterstitial(Activity hostActivity, AdapterParameters parameters, InterstitialAdapterListener listener);

    void destroyInterstitial();

    void loadRewarded(Activity hostActivity, AdapterParameters parameters, RewardedAdapterListener listener);

    void showRewarded(Activity hostActivity, AdapterParameters parameters, RewardedAdapterListener listener);

    void destroyRewarded();

    default void loadBanner(Activity hostActivity, BannerAdapterParameters parameters, BannerAdapterListener listener) {
        UnfiledMediationAdapter$_CC.$default$loadBanner(this, hostActivity, parameters, listener);
    }

    default void showBanner(Activity hostActivity, BannerAdapterParameters parameters, BannerAdapterListener listener) {
        UnfiledMediationAdapter$_CC.$default$showBanner(this, hostActivity, parameters, listener);
    }

    default void destroyBanner() {
        UnfiledMediationAdapter$_CC.$default$destroyBanner(this);
    }
}
