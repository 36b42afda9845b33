// Stand-in for the ad service's interact ad (an ad service is not rebuilt): a plain View whose
// load answers on the main thread, ready for a non-empty placement id and failed otherwise. It
// reports a show when it is attached to a window and a click when it is clicked.
package com.dravivan.sdk.ad.interact;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.dravivan.sdk.ad.utils.error.ErrorBuilder;

public class InteractAd extends FrameLayout {
    private final String placementId;
    private InteractAdListener listener;

    public InteractAd(Context context, String placementId) {
        super(context);
        this.placementId = placementId;
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onInteractAdClicked(InteractAd.this.placementId);
                }
            }
        });
    }

    public void setAdListener(InteractAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (placementId == null || placementId.isEmpty()) {
                    listener.onInteractAdFailed(placementId, ErrorBuilder.build(ErrorBuilder.NO_FILL));
                } else {
                    listener.onInteractAdReady(placementId, InteractAd.this);
                }
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (listener != null) {
            listener.onInteractAdShow(placementId);
        }
    }

    public void destroy() {
        listener = null;
    }
}
