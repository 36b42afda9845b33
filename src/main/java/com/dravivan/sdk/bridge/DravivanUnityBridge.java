/*
 * Exposes the ad SDK to Unity as one shared object: Unity calls its methods, and each outcome goes
 * back as a named event through UnityMsgSender. Banner and interact ads are kept per placement id,
 * one live instance per id, in concurrent maps. A load first checks the context and any load still
 * in progress for that id, then releases the old instance, registers a fresh one and loads it. A
 * failed load removes the entry again. Rewarded ads keep no state here and are forwarded to static
 * helpers; releaseAll tears everything down.
 */
package com.dravivan.sdk.bridge;

import android.app.Activity;
import android.content.Context;

import com.dravivan.sdk.InitConfiguration;
import com.dravivan.sdk.ad.utils.error.Error;
import com.dravivan.sdk.ad.utils.error.ErrorBuilder;
import com.dravivan.sdk.ad.video.RewardedVideoAd;
import com.dravivan.sdk.bridge.banner.UnityBannerAd;
import com.dravivan.sdk.bridge.interact.UnityInteractAd;
import com.dravivan.sdk.bridge.video.UnityRewardAd;
import com.dravivan.sdk.core.InitCallback;
import com.dravivan.sdk.core.DravivanAds;
import com.dravivan.sdk.utils.error.InternalError;
import com.dravivan.sdk.utils.log.DeveloperLog;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DravivanUnityBridge {

    /**
     * Keyed by placement id, with at most one ad per id because each load replaces the entry.
     * ConcurrentHashMap lets get, put and remove be called from any thread without extra locking.
     */
    private Map<String, UnityBannerAd> bannerAdMap = new ConcurrentHashMap<String, UnityBannerAd>();
    private Map<String, UnityInteractAd> interactAdMap = new ConcurrentHashMap<String, UnityInteractAd>();

    /**
     * Private so the only instance is the one built by SingleTonHolder.
     */
    private DravivanUnityBridge() {
    }

    /**
     * The holder class is initialised on the first call here, so INSTANCE is created lazily, and
     * the JVM's class-initialisation guarantee makes that creation thread-safe.
     */
    public static DravivanUnityBridge getInstance() {
        return SingleTonHolder.INSTANCE;
    }

    public void setUnityDelegateObjName(String name) {
        UnityMsgSender.INSTANCE.setUnityDelegateObjName(name);
    }

    /**
     * Neither outcome is returned to the caller: failure is sent as onInitFailedEvent with the
     * error's toString text, and success as onInitSuccessEvent with an empty payload.
     */
    public void init(String appKey, boolean logEnable) {
        DravivanAds.init(new InitConfiguration.Builder()
                        .appKey(appKey)
                        .logEnable(logEnable)
                        .build(),
                new InitCallback() {
                    @Override
                    public void onError(InternalError internalError) {
                        UnityMsgSender.INSTANCE.unitySendMsg("onInitFailedEvent", internalError.toString());
                    }

                    @Override
                    public void onSuccess() {
                        UnityMsgSender.INSTANCE.unitySendMsg("onInitSuccessEvent", "");
                    }
                });
    }

    /**
     * Returns false after sending onBannerAdFailedEvent in two cases: the context is not an
     * Activity (null included), or an ad for the same id is still loading. A second load for "p1"
     * while the first is in flight is therefore rejected rather than replacing it.
     */
    private boolean checkBannerStatus(Context context, final String placementId) {
        if (context == null || !(context instanceof Activity)) {
            DeveloperLog.LogD("unity checkBannerStatus, " + placementId +  ", context is not a Activity, return");
            Error error = ErrorBuilder.build(219);
            UnityMsgSender.INSTANCE.unitySendMsg("onBannerAdFailedEvent", Utils.buildMsg(placementId, error));
            return false;
        }
        UnityBannerAd bannerAd = bannerAdMap.get(placementId);
        if (bannerAd != null && bannerAd.isLoading()) {
            DeveloperLog.LogD("unity checkBannerStatus, " + placementId +  " is loading, return");
            Error error = ErrorBuilder.build(215);
            UnityMsgSender.INSTANCE.unitySendMsg("onBannerAdFailedEvent", Utils.buildMsg(placementId, error));
            return false;
        }
        return true;
    }

    public void loadBanner(Context context, final String placementId, boolean canClose, int adPosition) {
        DeveloperLog.LogD("unity loadBanner, placementId = " + placementId + "  position = " + adPosition);
        boolean status = checkBannerStatus(context, placementId);
        if (!status) {
            DeveloperLog.LogD("unity loadBanner, status is false, return");
            return;
        }

        // Drops any finished ad for this id, with its view, before the new one takes its map slot,
        // so two banners never share an id.
        releaseBanner(placementId);

        UnityBannerAd bannerAd = new UnityBannerAd();
        // Stored before load so that a repeated load sees it as loading and a release call can
        // reach it during the load.
        bannerAdMap.put(placementId, bannerAd);

        bannerAd.load(context, placementId, canClose, adPosition, new AdLoadListener() {
            @Override
            public void onLoadFinished(boolean success) {
                // Removing the entry frees the id, so a later loadBanner for it passes the status
                // check.
                if (!success) { //失败的时候需要释放
                    DeveloperLog.LogD("unity loadBanner, Failed, release");
                    releaseBanner(placementId);
                }
            }
        });
    }

    /**
     * Does nothing for an id with no loaded or loading ad; showing never triggers a load.
     */
    public void showBanner(String placementId) {
        DeveloperLog.LogD("unity showBanner, placementId = " + placementId);
        UnityBannerAd bannerAd = bannerAdMap.get(placementId);
        if (bannerAd != null) {
            bannerAd.show();
        }
    }

    public void hideBanner(String placementId) {
        DeveloperLog.LogD("unity hideBanner, placementId = " + placementId);
        UnityBannerAd bannerAd = bannerAdMap.get(placementId);
        if (bannerAd != null) {
            bannerAd.hide();
        }
    }

    /**
     * Releases the ad and then forgets it; an unknown id is a no-op, so calling this twice is
     * harmless.
     */
    public void releaseBanner(String placementId) {
        DeveloperLog.LogD("unity releaseBanner, placementId = " + placementId);
        UnityBannerAd bannerAd = bannerAdMap.get(placementId);
        if (bannerAd != null) {
            bannerAd.release();
            bannerAdMap.remove(placementId);
        }
    }

    /**
     * Same checks as checkBannerStatus, but failures are reported as onInteractAdFailedEvent.
     */
    private boolean checkInteractStatus(Context context, final String placementId) {
        if (context == null || !(context instanceof Activity)) {
            DeveloperLog.LogD("unity checkInteractStatus, " + placementId +  ", context is not a Activity, return");
            Error error = ErrorBuilder.build(219);
            UnityMsgSender.INSTANCE.unitySendMsg("onInteractAdFailedEvent", Utils.buildMsg(placementId, error));
            return false;
        }
        UnityInteractAd interactAd = interactAdMap.get(placementId);
        if (interactAd != null && interactAd.isLoading()) {
            DeveloperLog.LogD("unity checkInteractStatus, " + placementId +  " is loading, return");
            Error error = ErrorBuilder.build(215);
            UnityMsgSender.INSTANCE.unitySendMsg("onInteractAdFailedEvent", Utils.buildMsg(placementId, error));
            return false;
        }
        return true;
    }

    /**
     * Follows the same check, release, register, load order as loadBanner; the four sizes are
     * passed through unchanged to UnityInteractAd.
     */
    public void loadInteract(Context context, final String placementId, int width, int height, int left, int top) {
        DeveloperLog.LogD("unity loadInteract, placementId = " + placementId + "  width = " + width + "  height = " + height + "  left = " + left + "  top = " + top);
        boolean status = checkInteractStatus(context, placementId);
        if (!status) {
            DeveloperLog.LogD("unity loadInteract, status is false, return");
            return;
        }

        releaseInteract(placementId);

        UnityInteractAd interactAd = new UnityInteractAd();
        interactAdMap.put(placementId, interactAd);

        interactAd.load(context, placementId, width, height, left, top, new AdLoadListener() {
            @Override
            public void onLoadFinished(boolean success) {
                if (!success) { //失败的时候需要释放
                    DeveloperLog.LogD("unity loadInteract, Failed, release");
                    releaseInteract(placementId);
                }
            }
        });
    }

    public void releaseInteract(String placementId) {
        DeveloperLog.LogD("unity releaseInteract, placementId = " + placementId);
        UnityInteractAd interactAd = interactAdMap.get(placementId);
        if (interactAd != null) {
            interactAd.release();
            interactAdMap.remove(placementId);
        }
    }

    /**
     * Rewarded ads have no map entry here; all their state is held by UnityRewardAd and
     * RewardedVideoAd.
     */
    public void loadRewardedAd(String placementId) {
        DeveloperLog.LogD("unity loadRewardedAd placementId = " + placementId);
        UnityRewardAd.loadAd(placementId);
    }

    public void showRewardedAd(String placementId) {
        DeveloperLog.LogD("unity showRewardedAd placementId = " + placementId);
        UnityRewardAd.showAd(placementId);
    }

    /**
     * Answers from RewardedVideoAd directly, not through UnityRewardAd.
     */
    public boolean isRewardedAdReady(String placementId) {
        DeveloperLog.LogD("unity isRewardedAdReady placementId = " + placementId);
        return RewardedVideoAd.isReady(placementId);
    }

    /**
     * Each ad is released before its map is cleared, so their views are removed, not just
     * forgotten; the rewarded state is then destroyed too.
     */
    public void releaseAll() {
        DeveloperLog.LogD("unity releaseAll");
        for(String id : bannerAdMap.keySet()) {
            UnityBannerAd bannerAd = bannerAdMap.get(id);
            if (bannerAd != null) {
                bannerAd.release();
            }
        }
        bannerAdMap.clear();

        for(String id : interactAdMap.keySet()) {
            UnityInteractAd interactAd = interactAdMap.get(id);
            if (interactAd != null) {
                interactAd.release();
            }
        }
        interactAdMap.clear();

        RewardedVideoAd.destroy();
    }

    private static class SingleTonHolder {
        private static final DravivanUnityBridge INSTANCE = new DravivanUnityBridge();
    }
}
