/*
 * Both entry points first register the same static listener on RewardedVideoAd and then delegate
 * to it. Every rewarded event therefore reaches Unity through that one listener, whichever call
 * came first. Each callback sends a Unity event named after the RewardedVideoAd event: the
 * placement id alone, or the Utils.buildMsg JSON for the load and show failures. The class keeps
 * no state of its own and can't be instantiated.
 */
package com.dravivan.sdk.bridge.video;

import com.dravivan.sdk.ad.utils.error.Error;
import com.dravivan.sdk.ad.video.RewardedVideoAd;
import com.dravivan.sdk.ad.video.RewardedVideoListener;
import com.dravivan.sdk.bridge.UnityMsgSender;
import com.dravivan.sdk.bridge.Utils;

/**
 * Loads and shows rewarded ads for Unity. RewardedVideoAd keeps their state; this class only
 * turns its events into Unity events.
 */
public final class UnityRewardAd {

    /**
     * A single instance for the whole process, so registering it again on each call always passes
     * the same object.
     */
    private static final RewardedVideoListener listener = new RewardedVideoListener() {
        @Override
        public void onRewardedVideoLoadSuccess(String placementId) {
            UnityMsgSender.INSTANCE.unitySendMsg("onRewardedAdReadyEvent", placementId);
        }

        @Override
        public void onRewardedVideoLoadFailed(String placementId, Error error) {
            UnityMsgSender.INSTANCE.unitySendMsg("onRewardedAdFailedEvent", Utils.buildMsg(placementId, error));
        }

        @Override
        public void onRewardedVideoAdShowed(String placementId) {
            UnityMsgSender.INSTANCE.unitySendMsg("onRewardedAdShowedEvent", placementId);
        }

        @Override
        public void onRewardedVideoAdShowFailed(String placementId, Error error) {
            UnityMsgSender.INSTANCE.unitySendMsg("onRewardedAdShowFailedEvent", Utils.buildMsg(placementId, error));
        }

        @Override
        public void onRewardedVideoAdRewarded(String placementId) {
            UnityMsgSender.INSTANCE.unitySendMsg("onRewardedAdRewardedEvent", placementId);
        }

        @Override
        public void onRewardedVideoAdClosed(String placementId) {
            UnityMsgSender.INSTANCE.unitySendMsg("onRewardedAdClosedEvent", placementId);
        }
    };

    private UnityRewardAd() {
    }

    public static void loadAd(String placementId) {
        // The listener is registered before the load call, so it is in place before any result can
        // be reported.
        RewardedVideoAd.setAdListener(listener);
        RewardedVideoAd.loadAd(placementId);
    }

    public static void showAd(String placementId) {
        // It is set again before showing, so show events reach Unity even when showAd is called
        // without an earlier loadAd from this class.
        RewardedVideoAd.setAdListener(listener);
        RewardedVideoAd.showAd(placementId);
    }
}
