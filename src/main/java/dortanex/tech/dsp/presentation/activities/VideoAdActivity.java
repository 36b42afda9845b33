/*
 * Base for video ad screens that control playback by running JavaScript in the current page's
 * WebView; subclasses supply the ready, progress and ended callbacks. Commands go through
 * runScript, which drops them when there is no visible current WebView, so the pause in onPause
 * and the resume in onResume only reach a showing page. Page switches move the client and listener
 * from the previous page to the new one.
 */
package dortanex.tech.dsp.presentation.activities;

import android.content.res.Configuration;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import androidx.core.content.ContextCompat;

import dortanex.tech.dsp.R;
import dortanex.tech.dsp.presentation.ads.AdPage;
import dortanex.tech.dsp.unfiled.VideoAd;
import dortanex.tech.dsp.unfiled.WebClient;

public abstract class VideoAdActivity extends BaseAdActivity 
{
    private static final float defaultVolume = 1.0f;
    public float volume = defaultVolume;
    public abstract void onVideoReady();
    public abstract void onProgress(long totalWatchedTime, long lastPositionTime);
    public abstract void onVideoEnded();
    /**
     * Returns null when there are no pages; otherwise returns the current page's WebView, which
     * may itself be null.
     */
    public WebView getCurrentWebView() {
        if (pages.isEmpty())
            return null;
        else
            return this.pages.get(getCurrentPageIndex()).getWebView();
    }

    public void hideSoundControl(){
        if (findViewById(R.id.sound_layout).getVisibility() != View.GONE)
                findViewById(R.id.sound_layout).setVisibility(View.GONE);
    }

    /**
     * The close event is tracked only for a present ad with positive watched time, but the ad is
     * finished in every case.
     */
    public void handleCloseRequest() {
        long totalWatchedTime = getTotalWatchedTime();
        VideoAd ad = getVideoAd();
        if (ad != null && totalWatchedTime > 0) trackEvent(ad.getCloseEvent());
        finishAd();
    }

    @Override
    public void switchToNextPage() {
        // The superclass advances the index first, so the previous page is at index minus one;
        // moving from page 0 to 1 gives prevPage 0, which needs at least two pages.
        super.switchToNextPage();
        AdPage currentPage = pages.get(getCurrentPageIndex());
        AdPage prevPage = pages.get(getCurrentPageIndex()-1);
        WebView currentWebView = currentPage.getWebView();
        WebView prevWebView = prevPage.getWebView();
        // The old page is paused, blanked and detached so it stops playing and reporting.
        pauseVideoOn(prevWebView);
        if (prevWebView != null) prevWebView.loadUrl("about:blank");
        prevPage.setListener(null);
        if (currentWebView != null) currentWebView.setWebViewClient(createWebViewClient());
        attachPageClient(currentPage);
    }

    public void attachPageClient(AdPage page) {
        page.setListener(new ActivityPageListener(this));
    }

    public void startVideo() {
        runScript("javascript:startVideo();");
    }

    public void pauseVideo() {
        runScript("javascript:pauseVideo();");
    }

    public void setVolume(float volume) {
        Button sound = findViewById(R.id.sound_button);
        this.volume = volume;
        // The float is spliced into the script text, so 0.5 becomes javascript:setVolume(0.5);.
        // The sound-on icon shows only above 0.1, so exactly 0.1 shows sound off.
        runScript("javascript:setVolume("+this.volume+");");
        sound.setBackground(ContextCompat.getDrawable(this, volume > 0.1F ? R.drawable.ic_action_sound_on : R.drawable.ic_action_sound_off));
    }

    public void setPlaybackRate(double playbackRate) {
        runScript("javascript:setPlaybackRate("+playbackRate+");");
    }

    public void resumeVideo() {
        runScript("javascript:resumeVideo();");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        VideoAd ad = getVideoAd();
        if (ad == null)
            return;
        updateLayout(ad, getResources().getDisplayMetrics().density);
    }

    @Override
    public void onPause() {
        super.onPause();
        pauseVideo();
    }

    @Override
    public void onResume() {
        super.onResume();
        resumeVideo();
    }

    public void onUrlLoaded(String url) {
        handlePageLoaded();
    }

    @Override
    public WebClient createWebViewClient() {
        return new VideoWebViewClient(this);
    }

    public boolean shouldOverrideUrl(WebView view, String url) {
        // Once the click count reaches 2, any further URL request closes the ad and returns false
        // instead of opening the link.
        if (getClickCount() >= 2) {
            handleCloseRequest();
            return false;
        }
        registerClick();
        return ExternalLinks.Opener.open(this, url);
    }

    private void runScript(String script) {
        WebView currentWebView = getCurrentWebView();
        if (currentWebView == null || currentWebView.getVisibility() != View.VISIBLE)
            return;
        evaluateScript(script, currentWebView);
    }

    public void evaluateScript(String script, WebView webView) {
        if (webView == null)
            return;
        // Loading a javascript: URL runs the script inside the page.
        webView.loadUrl(script);
    }

    public void pauseVideoOn(WebView webView) {
        evaluateScript("javascript:pauseVideo();", webView);
    }
}
