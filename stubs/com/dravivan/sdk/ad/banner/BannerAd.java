// Stand-in for the ad service's banner (an ad service is not rebuilt): a plain View whose load
// answers on the main thread, ready for a non-empty placement id and failed otherwise. It reports
// a show when it is attached to a window and a click when it is clicked.
package com.dravivan.sdk.ad.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.dravivan.sdk.ad.utils.error.ErrorBuilder;

public class BannerAd extends FrameLayout {
    private final BannerAdOptions options;
    private BannerAdListener listener;

    public BannerAd(Context context, BannerAdOptions options) {
        super(context);
        this.options = options;
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onBannerAdClicked(BannerAd.this.options.placementId);
                }
            }
        });
    }

    public void setAdListener(BannerAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                String placementId = options.placementId;
                if (placementId == null || placementId.isEmpty()) {
                    listener.onBannerAdFailed(placementId, ErrorBuilder.build(ErrorBuilder.NO_FILL));
                } else {
                    listener.onBannerAdReady(placementId, BannerAd.this);
                }
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (listener != null) {
            listener.onBannerAdShow(options.placementId);
        }
    }

    public void destroy() {
        listener = null;
    }
}
