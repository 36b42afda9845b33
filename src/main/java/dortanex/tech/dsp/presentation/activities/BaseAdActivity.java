/*
 * Builds a full-screen ad from the ad and listener that the starter leaves in static fields, then
 * shows the ad's pages in order. onCreate takes those fields, adds one hidden WebView per page
 * sized by updateLayout, and opens the first page. handlePageLoaded reveals the current page, and
 * switchToNextPage hides it and opens the next. Subclasses supply the first page's clients and
 * call finishAd to report close; watched time and clicks are counted here.
 */
package dortanex.tech.dsp.presentation.activities;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import dortanex.tech.dsp.DspMediationAdapter;
import dortanex.tech.dsp.R;
import dortanex.tech.dsp.presentation.ads.AdPage;
import dortanex.tech.dsp.unfiled.VideoAd;
import dortanex.tech.dsp.unfiled.WebClient;
import dortanex.tech.unfiled.InterstitialAdapterListener;

/**
 * A full-screen ad: its pages, one WebView each, shown one at a time. The ad and the listener that
 * hears of its show and close are handed over by the adapter that starts the screen.
 */
public abstract class BaseAdActivity extends Activity {
    /**
     * Set by the starter just before startActivity and cleared in onCreate. A second start before
     * the first screen is created replaces them.
     */
    static VideoAd pendingAd;
    static InterstitialAdapterListener pendingListener;
    private static final OkHttpClient httpClient = new OkHttpClient();

    protected final List<AdPage> pages = new ArrayList<>();
    protected InterstitialAdapterListener listener;
    private VideoAd videoAd;
    private int currentPageIndex;
    private int clickCount;
    long totalWatchedTime;

    public abstract WebClient createWebViewClient();

    public abstract void attachPageClient(AdPage page);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Taken and cleared at once, so a recreated activity finds null and closes itself instead
        // of showing the ad again.
        videoAd = pendingAd;
        listener = pendingListener;
        pendingAd = null;
        pendingListener = null;
        if (videoAd == null) {
            finish();
            return;
        }
        setContentView(R.layout.activity_fullscreen_ad);
        ViewGroup container = findViewById(R.id.container);
        for (String url : videoAd.getPages()) {
            AdPage page = new AdPage(this, url);
            // Pages start GONE, taking no space, until openPage makes one current.
            page.getWebView().setVisibility(View.GONE);
            container.addView(page.getWebView());
            pages.add(page);
        }
        updateLayout(videoAd, getResources().getDisplayMetrics().density);
        AdPage first = pages.get(0);
        first.getWebView().setWebViewClient(createWebViewClient());
        attachPageClient(first);
        openPage(first);
        if (listener != null) listener.onAdShown(DspMediationAdapter.MEDIATION_INFO);
    }

    /**
     * The page is loaded hidden; handlePageLoaded shows it.
     */
    private void openPage(AdPage page) {
        // INVISIBLE keeps the page in the layout while it loads, unlike GONE.
        page.getWebView().setVisibility(View.INVISIBLE);
        page.getWebView().loadUrl(page.getUrl());
    }

    public void handlePageLoaded() {
        // Does nothing when onCreate stopped early and added no pages.
        if (!pages.isEmpty()) pages.get(currentPageIndex).getWebView().setVisibility(View.VISIBLE);
    }

    public int getCurrentPageIndex() {
        return currentPageIndex;
    }

    /**
     * Callers check that a next page exists.
     */
    public void switchToNextPage() {
        pages.get(currentPageIndex).getWebView().setVisibility(View.GONE);
        currentPageIndex++;
        openPage(pages.get(currentPageIndex));
    }

    public VideoAd getVideoAd() {
        return videoAd;
    }

    /**
     * Fits the pages, at the ad's aspect ratio, into the screen.
     */
    public void updateLayout(VideoAd ad, float density) {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        float adWidth = ad.getWidth() * density;
        float adHeight = ad.getHeight() * density;
        // The smaller ratio keeps the whole ad on screen. Example: a 320 x 480 dp ad at density 2
        // is 640 x 960 px. On a 1080 x 1920 screen the ratios are 1.6875 and 2, so scale is 1.6875
        // and each page is 1080 x 1620 px, centred.
        float scale = Math.min(metrics.widthPixels / adWidth, metrics.heightPixels / adHeight);
        for (AdPage page : pages) {
            page.getWebView().setLayoutParams(new FrameLayout.LayoutParams(
                    Math.round(adWidth * scale), Math.round(adHeight * scale), Gravity.CENTER));
        }
    }

    public void trackEvent(String url) {
        // A null URL, such as an ad without a close event, is skipped. Otherwise the request is
        // sent and any failure is ignored.
        if (url == null) return;
        httpClient.newCall(new Request.Builder().url(url).get().build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) {
                // The body is never read, but the response is closed so its connection is
                // released.
                response.close();
            }
        });
    }

    public void finishAd() {
        // Clearing the listener means repeated calls report close only once.
        if (listener != null) {
            listener.onAdClosed();
            listener = null;
        }
        finish();
    }

    public int getClickCount() {
        return clickCount;
    }

    public void registerClick() {
        clickCount++;
    }

    public long getTotalWatchedTime() {
        return totalWatchedTime;
    }
}
