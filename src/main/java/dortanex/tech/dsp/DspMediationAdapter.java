/*
 * Loads and shows the SDK's own ads for all three ad types through one shared path. Every load
 * goes through requestAd, which sends an HTTP GET on OkHttp's thread. On the main thread it then
 * either stores the parsed VideoAd in videoAd and reports onAdLoaded, or reports onAdLoadFailed. A
 * show reads that stored ad, so it must follow a successful load on the same instance.
 * Interstitial and rewarded shows hand the ad to FullscreenAdActivity, and a banner show builds
 * one AdPage inside the waterfall's BannerView.
 */
package dortanex.tech.dsp;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.ViewGroup;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import dortanex.tech.core.AdManager;
import dortanex.tech.dsp.presentation.activities.FullscreenAdActivity;
import dortanex.tech.dsp.presentation.ads.AdPage;
import dortanex.tech.dsp.unfiled.VideoAd;
import dortanex.tech.unfiled.AdException;
import dortanex.tech.unfiled.AdapterParameters;
import dortanex.tech.unfiled.BannerAdapterListener;
import dortanex.tech.unfiled.BannerAdapterParameters;
import dortanex.tech.unfiled.BannerView;
import dortanex.tech.unfiled.InterstitialAdapterListener;
import dortanex.tech.unfiled.MediationAdapter;
import dortanex.tech.unfiled.MediationInfo;
import dortanex.tech.unfiled.RewardedAdapterListener;

/**
 * The SDK's own network in the waterfall. A load asks the SDK API for an ad with the waterfall's
 * params; an interstitial or rewarded show opens it full screen, a banner show puts its first page
 * into the waterfall's BannerView.
 */
public class DspMediationAdapter implements MediationAdapter {
    public static final MediationInfo MEDIATION_INFO = new MediationInfo("dsp");
    /**
     * One client shared by every instance, so all ad requests share OkHttp's connection pool and
     * threads.
     */
    private static final OkHttpClient httpClient = new OkHttpClient();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Written only on the main thread by a successful load. Every ad type writes this same field,
     * so a later load replaces the ad an earlier one stored.
     */
    private VideoAd videoAd;
    /**
     * The banner page currently inside a BannerView, or null.
     */
    private AdPage bannerPage;

    @Override
    public void loadInterstitial(Activity hostActivity, AdapterParameters parameters, InterstitialAdapterListener listener) {
        requestAd(hostActivity, parameters, listener);
    }

    @Override
    public void showInterstitial(Activity hostActivity, AdapterParameters parameters, InterstitialAdapterListener listener) {
        // Shows the ad stored by the last successful load. The listener passed here, not the
        // load's, hears of show and close.
        FullscreenAdActivity.start(hostActivity, videoAd, listener);
    }

    @Override
    public void destroyInterstitial() {
        videoAd = null;
    }

    @Override
    public void loadRewarded(Activity hostActivity, AdapterParameters parameters, RewardedAdapterListener listener) {
        requestAd(hostActivity, parameters, listener);
    }

    @Override
    public void showRewarded(Activity hostActivity, AdapterParameters parameters, RewardedAdapterListener listener) {
        FullscreenAdActivity.start(hostActivity, videoAd, listener);
    }

    @Override
    public void destroyRewarded() {
        videoAd = null;
    }

    @Override
    public void loadBanner(Activity hostActivity, BannerAdapterParameters parameters, BannerAdapterListener listener) {
        requestAd(hostActivity, parameters, listener);
    }

    @Override
    public void showBanner(Activity hostActivity, BannerAdapterParameters parameters, BannerAdapterListener listener) {
        // Detaches any earlier banner page first, so repeated shows leave only one WebView in the
        // banner.
        destroyBannerPage();
        BannerView bannerView = parameters.getBannerView();
        // A banner shows only the first of the ad's pages; VideoAd throws at parse time when the
        // page list is empty.
        bannerPage = new AdPage(hostActivity, videoAd.getPages().get(0));
        bannerView.addView(bannerPage.getWebView());
        bannerPage.getWebView().loadUrl(bannerPage.getUrl());
        listener.onAdShown(MEDIATION_INFO);
    }

    @Override
    public void destroyBanner() {
        destroyBannerPage();
        videoAd = null;
    }

    private void destroyBannerPage() {
        // The WebView may already have been removed, or never added, so only a view that still has
        // a parent is removed.
        if (bannerPage != null && bannerPage.getWebView().getParent() != null) {
            ((ViewGroup) bannerPage.getWebView().getParent()).removeView(bannerPage.getWebView());
        }
        bannerPage = null;
    }

    /**
     * Sends the params, meta data, consent and debug flag as query parameters. The answer reaches
     * the listener on the main thread: an ad, or code 4 (no fill), 3 (timeout) or 2 (any other
     * failure).
     */
    private void requestAd(Activity activity, AdapterParameters parameters, final BannerAdapterListener listener) {
        final String tag = parameters.getTag();
        // The endpoint path is a string resource appended to AdManager's API URL. HttpUrl.get
        // throws IllegalArgumentException for a malformed result, and it does so on the calling
        // thread.
        HttpUrl.Builder url = HttpUrl.get(AdManager.getInstance().getApiUrl()
                + activity.getString(R.string.get_ad_endpoint)).newBuilder();
        for (Map.Entry<String, Object> param : parameters.getParams().entrySet()) {
            // Values go through String.valueOf, so a null value is sent as the text null. A key
            // present in both maps is sent twice, since addQueryParameter appends rather than
            // replaces.
            url.addQueryParameter(param.getKey(), String.valueOf(param.getValue()));
        }
        for (Map.Entry<String, Object> data : parameters.getMetaData().entrySet()) {
            url.addQueryParameter(data.getKey(), String.valueOf(data.getValue()));
        }
        url.addQueryParameter("consent", String.valueOf(parameters.isUserConsent()));
        url.addQueryParameter("debug", String.valueOf(parameters.isDebugMode()));
        Log.i(tag, "Request ad: " + url);
        httpClient.newCall(new Request.Builder().url(url.build()).get().build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A timeout gets its own code; any other I/O failure, such as no network, becomes
                // code 2.
                fail(listener, new AdException(e instanceof SocketTimeoutException ? 3 : 2, "Ad request failed: " + e));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try (Response answer = response) {
                    // 204 must be checked before isSuccessful, because OkHttp counts it as a
                    // success although it means no ad.
                    if (answer.code() == 204) {
                        fail(listener, new AdException(4, "No ad"));
                    } else if (!answer.isSuccessful()) {
                        fail(listener, new AdException(2, "Ad request answered " + answer.code()));
                    } else {
                        // Parsed on OkHttp's thread. A missing field or an empty page list throws
                        // JSONException, which is reported as code 2.
                        final VideoAd ad = new VideoAd(new JSONObject(answer.body().string()));
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Storing the ad on the main thread, before onAdLoaded, means a
                                // show that runs there after the callback finds it.
                                videoAd = ad;
                                listener.onAdLoaded(MEDIATION_INFO);
                            }
                        });
                    }
                } catch (JSONException e) {
                    fail(listener, new AdException(2, "Unreadable ad: " + e.getMessage()));
                }
            }
        });
    }

    private void fail(final BannerAdapterListener listener, final AdException exception) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onAdLoadFailed(exception);
            }
        });
    }
}
