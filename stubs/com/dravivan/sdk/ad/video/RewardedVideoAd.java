// Stand-in for the ad service's rewarded video (an ad service is not rebuilt): a load answers on
// the main thread, ready for a non-empty placement id and failed otherwise; a show of a ready ad
// plays at once: showed, rewarded, closed. One listener serves all placements.
package com.dravivan.sdk.ad.video;

import android.os.Handler;
import android.os.Looper;

import com.dravivan.sdk.ad.utils.error.ErrorBuilder;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public final class RewardedVideoAd {
    private static final Set<String> ready = new CopyOnWriteArraySet<>();
    private static RewardedVideoListener listener;

    private RewardedVideoAd() {
    }

    public static void setAdListener(RewardedVideoListener adListener) {
        listener = adListener;
    }

    public static void loadAd(final String placementId) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (placementId == null || placementId.isEmpty()) {
                    listener.onRewardedVideoLoadFailed(placementId, ErrorBuilder.build(ErrorBuilder.NO_FILL));
                } else {
                    ready.add(placementId);
                    listener.onRewardedVideoLoadSuccess(placementId);
                }
            }
        });
    }

    public static boolean isReady(String placementId) {
        return ready.contains(placementId);
    }

    public static void showAd(final String placementId) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!ready.remove(placementId)) {
                    listener.onRewardedVideoAdShowFailed(placementId, ErrorBuilder.build(ErrorBuilder.NO_FILL));
                    return;
                }
                listener.onRewardedVideoAdShowed(placementId);
                listener.onRewardedVideoAdRewarded(placementId);
                listener.onRewardedVideoAdClosed(placementId);
            }
        });
    }

    public static void destroy() {
        ready.clear();
    }
}
