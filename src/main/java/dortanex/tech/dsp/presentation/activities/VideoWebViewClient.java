package dortanex.tech.dsp.presentation.activities;

import android.webkit.WebView;

import dortanex.tech.dsp.unfiled.WebClient;

/**
 * Tells the screen when a page has loaded, and lets it handle the links the page opens.
 */
public class VideoWebViewClient extends WebClient {
    private final VideoAdActivity activity;

    public VideoWebViewClient(VideoAdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        activity.onUrlLoaded(url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return activity.shouldOverrideUrl(view, url);
    }
}
