/*
 * Wraps one ad page URL in a new WebView with JavaScript enabled and media allowed to play without
 * a gesture, and exposes this object to the page's script. The script's calls arrive off the main
 * thread, so each is posted to the main thread. There totalWatchedTime and lastPositionTime are
 * updated and the listener, if set, is called. The URL loads only when the owner calls loadUrl.
 */
package dortanex.tech.dsp.presentation.ads;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

/**
 * One page of an ad in its own WebView. The page's script reports its video through the
 * "adPage" object; the events reach the listener on the main thread.
 */
public class AdPage {
    private final WebView webView;
    private final String url;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * volatile because the owner sets it while posted runnables read it. Each runnable copies it
     * into a local, so the null check and the call see the same value.
     */
    private volatile AdPageListener listener;
    private long totalWatchedTime;
    private long lastPositionTime;

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    public AdPage(Context context, String url) {
        this.url = url;
        webView = new WebView(context);
        webView.getSettings().setJavaScriptEnabled(true);
        // Lets the video start without a tap.
        webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        webView.addJavascriptInterface(this, "adPage");
    }

    public WebView getWebView() {
        return webView;
    }

    public String getUrl() {
        return url;
    }

    public void setListener(AdPageListener listener) {
        this.listener = listener;
    }

    @JavascriptInterface
    public void onVideoReady() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                AdPageListener listener = AdPage.this.listener;
                if (listener != null) listener.onVideoReady();
            }
        });
    }

    /**
     * Only forward moves of the position count as watched time.
     */
    @JavascriptInterface
    public void onVideoProgress(final long positionMillis) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Example: positions 0, 1000, 500, 2000 add 1000, then nothing, then 1500, for a
                // total of 2500. A seek back only moves lastPositionTime.
                if (positionMillis > lastPositionTime) totalWatchedTime += positionMillis - lastPositionTime;
                lastPositionTime = positionMillis;
                AdPageListener listener = AdPage.this.listener;
                if (listener != null) listener.onProgress(totalWatchedTime, lastPositionTime);
            }
        });
    }

    @JavascriptInterface
    public void onVideoEnded() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                AdPageListener listener = AdPage.this.listener;
                if (listener != null) listener.onVideoEnded();
            }
        });
    }
}
