package dortanex.tech.unfiled;

import android.app.Activity;

/**
 * Default behaviour for UnfiledMediationAdapter, with the adapter passed as the first argument.
 */
public final class UnfiledMediationAdapter$_CC {
    public static void $default$setAnalyticTracker(@SuppressWarnings("unused") UnfiledMediationAdapter adapter, @SuppressWarnings("unused") AnalyticTracker tracker) {

    }

    @SuppressWarnings("unused")
    public static void $default$loadBanner(UnfiledMediationAdapter adapter, Activity hostActivity,
                                  BannerAdapterParameters parameters, BannerAdapterListener listener) {
        // Banners fail through the listener with code 9 instead of throwing.
        listener.onAdLoadFailed(new AdException(9,
                "Adapter does not support banner ad."));
    }

    public static void $default$destroyBanner(@SuppressWarnings("unused") UnfiledMediationAdapter adapter) {

    }

    public static void $default$showBanner(@SuppressWarnings("unused") UnfiledMediationAdapter adapter, @SuppressWarnings("unused") Activity hostActivity,
                                  @SuppressWarnings("unused") BannerAdapterParameters parameters,
                                  BannerAdapterListener listener) {
        // Showing a banner fails with the same code 9.
        listener.onAdShowFailed(new AdException(9,
                "Adapter does not support banner ad."));
    }
}
