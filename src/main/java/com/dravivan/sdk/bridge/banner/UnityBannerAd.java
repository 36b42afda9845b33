/*
 * Wraps one SDK BannerAd for Unity. load builds the banner and a listener that turns every banner
 * event into a Unity message, and once the ad is ready it attaches the view to the Activity's root
 * FrameLayout at the top or bottom. The isLoading flag is set after loadAd and cleared on ready or
 * failure; the bridge reads it to reject overlapping loads. The AdLoadListener is told true or
 * false when a load completes. View changes are posted to the UI thread, and release detaches,
 * destroys and drops the banner.
 */
package com.dravivan.sdk.bridge.banner;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dravivan.sdk.ad.banner.BannerAd;
import com.dravivan.sdk.ad.banner.BannerAdListener;
import com.dravivan.sdk.ad.banner.BannerAdOptions;
import com.dravivan.sdk.ad.utils.error.Error;
import com.dravivan.sdk.ad.utils.error.ErrorBuilder;
import com.dravivan.sdk.bridge.AdLoadListener;
import com.dravivan.sdk.bridge.UnityMsgSender;
import com.dravivan.sdk.bridge.Utils;
import com.dravivan.sdk.utils.HandlerUtil;
import com.dravivan.sdk.utils.log.DeveloperLog;

public class UnityBannerAd {

    /**
     * Any adPosition other than POSITION_TOP is placed at the bottom; for example, both 0 and 5
     * give Gravity.BOTTOM.
     */
    public static final int POSITION_BOTTOM = 0;
    public static final int POSITION_TOP = 1;

    private BannerAd adView;

    /**
     * The caller's Activity, kept only to find the root view when attaching or removing the
     * banner.
     */
    private Context context;

    private boolean isLoading = false;

    public void load(Context context, final String placementId, boolean canCloseAd, final int adPosition, final AdLoadListener listener) {
        this.context = context;
        BannerAdOptions options = new BannerAdOptions.Builder(placementId)
                .setCanCloseAd(canCloseAd)
                .build();
        // The banner gets the application context, while the Activity stays in the field for
        // layout work.
        adView = new BannerAd(context.getApplicationContext(), options);
        adView.setAdListener(new BannerAdListener() {
            @Override
            public void onBannerAdReady(String placementId, View view) {
                // Order matters: the flag is cleared first so the bridge accepts a new load, and
                // the view is attached before the bridge hears of success.
                isLoading = false;
                UnityMsgSender.INSTANCE.unitySendMsg("onBannerAdReadyEvent", placementId);
                addBannerView(placementId, adPosition);
                listener.onLoadFinished(true);
            }

            @Override
            public void onBannerAdFailed(String placementId, Error error) {
                isLoading = false;
                UnityMsgSender.INSTANCE.unitySendMsg("onBannerAdFailedEvent", Utils.buildMsg(placementId, error));
                // Reporting false makes the bridge release this ad and drop it from its map.
                listener.onLoadFinished(false);
            }

            @Override
            public void onBannerAdClicked(String placementId) {
                UnityMsgSender.INSTANCE.unitySendMsg("onBannerAdClickedEvent", placementId);
            }

            @Override
            public void onBannerAdShow(String placementId) {
                UnityMsgSender.INSTANCE.unitySendMsg("onBannerAdShowedEvent", placementId);
            }

            @Override
            public void onBannerAdShowFailed(String placementId, Error error) {
                UnityMsgSender.INSTANCE.unitySendMsg("onBannerAdShowFailedEvent", Utils.buildMsg(placementId, error));
            }

            @Override
            public void onBannerAdClosed(String placementId) {
                UnityMsgSender.INSTANCE.unitySendMsg("onBannerAdClosedEvent", placementId);
            }
        });
        adView.loadAd();
        isLoading = true;
    }

    public boolean isLoading() {
        return isLoading;
    }

    /**
     * Visibility is only changed on the UI thread; the null check runs inside the task because
     * release may clear adView before the task runs.
     */
    public void show() {
        HandlerUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (adView != null) {
                    adView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    public void hide() {
        HandlerUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (adView != null) {
                    // GONE, unlike INVISIBLE, also frees the space the banner took in the layout.
                    adView.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * The view removal is queued before the fields are cleared, and the listener is unset so the
     * destroyed banner sends no more events. A second call does nothing because adView is then
     * null.
     */
    public void release() {
        if (adView != null) {
            removeBannerView();
            adView.destroy();
            adView.setAdListener(null);
            context = null;
            adView = null;
        }
    }

    private void addBannerView(final String placementId, final int adPosition) {
        HandlerUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                FrameLayout rootView = Utils.getRootView(context);
                DeveloperLog.LogD("addBannerView, rootView = " + rootView);
                // Without a root view the banner stays loaded but is not shown, and Unity gets
                // onBannerAdShowFailedEvent.
                if (rootView == null) {
                    Error error = ErrorBuilder.build(310);
                    UnityMsgSender.INSTANCE.unitySendMsg("onBannerAdShowFailedEvent", Utils.buildMsg(placementId, error));
                    return;
                }
                // A View may have only one parent, and addView throws IllegalStateException if it
                // already has one, so it is detached first.
                if (adView.getParent() != null) {
                    ((ViewGroup)adView.getParent()).removeView(adView);
                }
                // Full width, own height, pinned to the top or bottom edge of the root view.
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT);
                if (adPosition == POSITION_TOP) {
                    layoutParams.gravity = Gravity.TOP;
                } else {
                    layoutParams.gravity = Gravity.BOTTOM;
                }
                rootView.addView(adView, layoutParams);
            }
        });
    }

    private void removeBannerView() {
        // The removal may run after release() has cleared the fields, so it keeps its own copies.
        final Context context = this.context;
        final BannerAd adView = this.adView;
        HandlerUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                FrameLayout rootView = Utils.getRootView(context);
                DeveloperLog.LogD("removeBannerView, rootView = " + rootView);
                // With no root view nothing is removed, and the view is simply left to the
                // destroyed banner.
                if (rootView == null) {
                    return;
                }
                rootView.removeView(adView);
            }
        });
    }
}
