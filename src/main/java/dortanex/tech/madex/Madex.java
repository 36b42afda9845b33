/*
 * Exposes the SDK as static methods that each forward their arguments to AdManager's single
 * instance and return its answer unchanged. The class keeps no state and cannot be instantiated.
 */
package dortanex.tech.madex;

import android.app.Activity;

import dortanex.tech.core.AdManager;
import dortanex.tech.core.InitializationListener;
import dortanex.tech.core.InterstitialListener;
import dortanex.tech.core.RewardedListener;

/**
 * The SDK's public facade: each call goes to AdManager's single instance. Ad types: 1
 * interstitial, 2 banner, 3 rewarded.
 */
public final class Madex {
    private Madex() {
    }

    /**
     * True only when the SDK was initialized with this publisher ID; the no-argument form asks
     * whether any ID is set.
     */
    public static boolean isInitialized(String publisherId) {
        return AdManager.getInstance().isPublisherId(publisherId);
    }

    public static boolean isInitialized() {
        return AdManager.getInstance().hasPublisherId();
    }

    public static void initialize(String publisherId, InitializationListener listener) {
        AdManager.getInstance().initialize(publisherId, listener);
    }

    /**
     * Despite the name, this asks AdManager whether the ad can be shown.
     */
    public static boolean isAdLoaded(int adType, String adUnitId) {
        return AdManager.getInstance().canShowAd(adType, adUnitId);
    }

    public static boolean canLoadAd(int adType, String adUnitId) {
        return AdManager.getInstance().canLoadAd(adType, adUnitId);
    }

    public static void loadAd(Activity activity, int adType, String adUnitId) {
        AdManager.getInstance().loadAd(activity, adType, adUnitId);
    }

    public static void showAd(Activity activity, int adType, String adUnitId) {
        AdManager.getInstance().showAd(activity, adType, adUnitId);
    }

    public static void setUserConsent(boolean userConsent) {
        AdManager.getInstance().setUserConsent(userConsent);
    }

    public static void setCustomParams(String key, Object value) {
        AdManager.getInstance().setCustomParam(key, value);
    }

    public static void enableDebug(boolean debugMode) {
        AdManager.getInstance().setDebugMode(debugMode);
    }

    public static void setInterstitialListener(InterstitialListener listener) {
        AdManager.getInstance().setInterstitialListener(listener);
    }

    public static void setRewardedListener(RewardedListener listener) {
        AdManager.getInstance().setRewardedListener(listener);
    }

    public static String getSdkVersion() {
        return AdManager.getInstance().getVersion();
    }
}
