/*
 * Builds one InteractAd per load from the application context and registers an anonymous listener
 * that turns each InteractAd event into a Unity message, then starts the load. On the ready event
 * the wrapper sends the Unity event, hands the attachment to HandlerUtil.runOnUiThread through
 * addInteractView and then tells the AdLoadListener true; on failure it sends the error JSON and
 * reports false. The context and ad fields are shared between the caller's thread, the listener
 * callbacks and the queued UI runnables. release detaches and destroys the ad and clears both
 * fields, so a later load must supply its context again.
 */
package com.dravivan.sdk.bridge.interact;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dravivan.sdk.ad.interact.InteractAd;
import com.dravivan.sdk.ad.interact.InteractAdListener;
import com.dravivan.sdk.ad.utils.error.Error;
import com.dravivan.sdk.ad.utils.error.ErrorBuilder;
import com.dravivan.sdk.bridge.AdLoadListener;
import com.dravivan.sdk.bridge.UnityMsgSender;
import com.dravivan.sdk.bridge.Utils;
import com.dravivan.sdk.utils.HandlerUtil;
import com.dravivan.sdk.utils.log.DeveloperLog;

/**
 * Wraps one InteractAd for a Unity placement. Once loaded, it attaches the ad to the activity's
 * root FrameLayout at the given size and position, as UnityBannerAd does for banners.
 */
public class UnityInteractAd {

    /**
     * The wrapped ad; null before the first load and after release, which is how release decides
     * whether there is anything to free.
     */
    private InteractAd adView;

    /**
     * The caller's context, not the application context the ad is built from; addInteractView
     * needs it to be an Activity to find a root view.
     */
    private Context context;

    /**
     * Turned on after loadAd is called and off again by either the ready or the failed callback.
     */
    private boolean isLoading = false;

    public void load(Context context, final String placementId, final int width, final int height,
                     final int left, final int top, final AdLoadListener listener) {
        this.context = context;
        adView = new InteractAd(context.getApplicationContext(), placementId);
        adView.setAdListener(new InteractAdListener() {
            @Override
            public void onInteractAdReady(String placementId, View view) {
                isLoading = false;
                UnityMsgSender.INSTANCE.unitySendMsg("onInteractAdReadyEvent", placementId);
                // Attachment problems are reported to Unity separately as
                // onInteractAdShowFailedEvent; the listener below is told true either way.
                addInteractView(placementId, width, height, left, top);
                listener.onLoadFinished(true);
            }

            @Override
            public void onInteractAdFailed(String placementId, Error error) {
                isLoading = false;
                UnityMsgSender.INSTANCE.unitySendMsg("onInteractAdFailedEvent", Utils.buildMsg(placementId, error));
                // Only the load outcome is reported here; click and show events never reach the
                // AdLoadListener.
                listener.onLoadFinished(false);
            }

            @Override
            public void onInteractAdClicked(String placementId) {
                UnityMsgSender.INSTANCE.unitySendMsg("onInteractAdClickedEvent", placementId);
            }

            @Override
            public void onInteractAdShow(String placementId) {
                UnityMsgSender.INSTANCE.unitySendMsg("onInteractAdShowedEvent", placementId);
            }
        });
        adView.loadAd();
        isLoading = true;
    }

    public boolean isLoading() {
        return isLoading;
    }

    /**
     * The view removal is queued with the current context and ad, and then the ad is destroyed and
     * unhooked. A second call does nothing, because adView is null by then.
     */
    public void release() {
        if (adView != null) {
            removeInteractView();
            adView.destroy();
            adView.setAdListener(null);
            context = null;
            adView = null;
        }
    }

    private void addInteractView(final String placementId, final int width, final int height,
                                 final int left, final int top) {
        HandlerUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                FrameLayout rootView = Utils.getRootView(context);
                DeveloperLog.LogD("addInteractView, rootView = " + rootView);
                if (rootView == null) {
                    // The error built from code 310 goes to Unity as a show failure, since without
                    // an Activity there is no root view to hold the ad.
                    Error error = ErrorBuilder.build(310);
                    UnityMsgSender.INSTANCE.unitySendMsg("onInteractAdShowFailedEvent", Utils.buildMsg(placementId, error));
                    return;
                }
                // An earlier attachment, for example from a repeated ready event, is undone first,
                // because addView throws when the view already has a parent.
                if (adView.getParent() != null) {
                    ((ViewGroup) adView.getParent()).removeView(adView);
                }
                // Size and offset are measured from the content area's top-left corner: left 20,
                // top 100, width 320 and height 50 give a 320×50 ad that is 20 px from the left
                // edge and 100 px down.
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height);
                layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
                layoutParams.leftMargin = left;
                layoutParams.topMargin = top;
                rootView.addView(adView, layoutParams);
            }
        });
    }

    private void removeInteractView() {
        // Local copies are taken because release clears the fields right after queuing this
        // runnable, and the runnable still needs both values.
        final Context context = this.context;
        final InteractAd adView = this.adView;
        HandlerUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                FrameLayout rootView = Utils.getRootView(context);
                if (rootView == null) {
                    return;
                }
                rootView.removeView(adView);
            }
        });
    }
}
