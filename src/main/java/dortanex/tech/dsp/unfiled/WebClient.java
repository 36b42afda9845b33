package dortanex.tech.dsp.unfiled;

import android.webkit.WebViewClient;

/**
 * The base of the clients that the ad screens give their pages' WebViews.
 */
public abstract class WebClient extends WebViewClient {
}
