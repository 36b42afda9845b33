/*
 * Runs the adapter end to end and prints each step. MAX's side is played with proxies: initialize,
 * then load and show an interstitial and a rewarded ad against the test API server. playScreen
 * opens each full-screen ad as Android would and drives it through the AdPage interface. Last, a
 * banner is loaded and shown through the AdManager singleton, and the events the server tracked
 * are printed.
 */
package examples;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import com.applovin.mediation.adapter.MaxAdapter;
import com.applovin.mediation.adapter.listeners.MaxInterstitialAdapterListener;
import com.applovin.mediation.adapter.listeners.MaxRewardedAdapterListener;
import com.applovin.mediation.adapter.parameters.MaxAdapterInitializationParameters;
import com.applovin.mediation.adapter.parameters.MaxAdapterResponseParameters;
import com.applovin.sdk.AppLovinSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import dortanex.tech.core.AdManager;
import dortanex.tech.dsp.R;
import dortanex.tech.dsp.presentation.activities.FullscreenAdActivity;
import dortanex.tech.dsp.presentation.ads.AdPage;
import dortanex.tech.madex.networks.applovin.MadexMediationAdapter;
import dortanex.tech.unfiled.BannerView;
import sdkapi.SdkApiStandIn;
import support.Max;

/**
 * Does MAX's part: initializes the adapter against the SDK API stand-in, loads and shows an
 * interstitial and a rewarded ad, and plays the page's part in the ad screen where the WebView
 * would run its script. Then an app loads and shows a banner through AdManager.
 */
@RunWith(RobolectricTestRunner.class)
public class MaxAdapterExample {
    @Test
    public void run() throws Exception {
        // The test API server whose tracked events are printed at the end.
        SdkApiStandIn api = Max.api();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MadexMediationAdapter adapter = new MadexMediationAdapter(AppLovinSdk.getInstance(activity));
        System.out.println("SDK " + adapter.getSdkVersion() + ", adapter " + adapter.getAdapterVersion());

        System.out.println("-- initialize without app_id (a mistake the adapter checks)");
        // The server bundle has no app_id, so this initialization fails the adapter's publisher id
        // check; the run does not wait for it.
        adapter.initialize(init(new Bundle()), activity, completion());
        System.out.println("-- initialize with app_id, API_URL pointing at the stand-in");
        Bundle server = new Bundle();
        server.putString("app_id", "demo-publisher");
        // Waits for the success completion, matched by the "onCompletion[INITIALIZED_SUCCESS"
        // prefix, before loading anything.
        adapter.initialize(init(server), activity, completion());
        Max.awaitCall("onCompletion[INITIALIZED_SUCCESS");

        // The interstitial placement sets hasUserConsent to true; the rewarded one below leaves it
        // out.
        MaxAdapterResponseParameters interstitial = Max.proxy(MaxAdapterResponseParameters.class,
                Map.of("getThirdPartyAdPlacementId", "inter-1", "hasUserConsent", true));
        MaxInterstitialAdapterListener interstitialListener = Max.proxy(MaxInterstitialAdapterListener.class, Map.of());
        System.out.println("-- loadInterstitialAd");
        adapter.loadInterstitialAd(interstitial, activity, interstitialListener);
        Max.awaitCall("onInterstitialAdLoaded");
        System.out.println("-- showInterstitialAd");
        adapter.showInterstitialAd(interstitial, activity, interstitialListener);
        // false makes playScreen wait for onInterstitialAdHidden instead of the rewarded callback.
        playScreen(activity, false);

        MaxAdapterResponseParameters rewarded = Max.proxy(MaxAdapterResponseParameters.class,
                Map.of("getThirdPartyAdPlacementId", "rewarded-1"));
        MaxRewardedAdapterListener rewardedListener = Max.proxy(MaxRewardedAdapterListener.class, Map.of());
        System.out.println("-- loadRewardedAd");
        adapter.loadRewardedAd(rewarded, activity, rewardedListener);
        Max.awaitCall("onRewardedAdLoaded");
        System.out.println("-- showRewardedAd");
        adapter.showRewardedAd(rewarded, activity, rewardedListener);
        playScreen(activity, true);

        System.out.println("-- an app's banner through AdManager: load, getBannerView, show");
        // The manager gets no initialize call of its own here.
        AdManager manager = AdManager.getInstance();
        // Type 2 is the banner type: once loaded it gives a BannerView that the app adds to its
        // layout.
        manager.loadAd(activity, 2, "banner-1");
        Max.await(() -> manager.canShowAd(2, "banner-1"));
        BannerView bannerView = manager.getBannerView("banner-1");
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the banner spans the width and fits its
        // content's height.
        activity.addContentView(bannerView, new android.view.ViewGroup.LayoutParams(-1, -2));
        manager.showAd(activity, 2, "banner-1");
        // Showing loaded the banner page into the WebView inside the BannerView, and its URL is
        // printed.
        WebView bannerPage = (WebView) bannerView.getChildAt(0);
        System.out.println("BannerView shows " + shadowOf(bannerPage).getLastLoadedUrl());

        // Waits until the server has at least two tracked events before printing them.
        Max.await(() -> api.trackedEvents.size() >= 2);
        System.out.println("-- events the stand-in received: " + api.trackedEvents);
    }

    /** Opens the screen that the adapter started, as Android would, and plays the page's part. */
    private static void playScreen(Activity host, boolean rewarded) throws Exception {
        // The adapter started the activity from the host; Max.openScreen creates it as Android
        // would.
        FullscreenAdActivity screen = Max.openScreen(host).get();
        WebView page = screen.getCurrentWebView();
        System.out.println("screen opened " + shadowOf(page).getLastLoadedUrl());
        // The page has to be loaded before scripts run in it, so it is marked loaded before
        // onVideoReady.
        Max.pageLoaded(page);
        AdPage script = (AdPage) shadowOf(page).getJavascriptInterface("adPage");
        script.onVideoReady();
        Max.await(() -> true);
        System.out.println("video ready -> WebView ran " + shadowOf(page).getLastLoadedUrl());
        // One click mutes: the WebView runs the volume script and the icon switches to sound off.
        screen.findViewById(R.id.sound_button).performClick();
        System.out.println("sound button -> WebView ran " + shadowOf(page).getLastLoadedUrl()
                + ", icon " + (shadowOf(screen.findViewById(R.id.sound_button).getBackground()).getCreatedFromResId()
                == R.drawable.ic_action_sound_off ? "sound off" : "sound on"));
        // 15000 ms of progress counts as watched time, so the close below is tracked as watched.
        script.onVideoProgress(15000);
        // Ending the video moves the screen to the next page, whose index and URL are printed.
        script.onVideoEnded();
        Max.await(() -> true);
        WebView next = screen.getCurrentWebView();
        System.out.println("video ended -> page " + screen.getCurrentPageIndex() + ": " + shadowOf(next).getLastLoadedUrl());
        System.out.println("link click -> opened outside: " + shadowOf(next).getWebViewClient()
                .shouldOverrideUrlLoading(next, "https://example.org/ad"));
        System.out.println("started " + shadowOf(screen).getNextStartedActivity().getData());
        System.out.println("-- back: close");
        screen.onBackPressed();
        // Waits for the hidden callback of the kind shown, so the next step starts only after this
        // screen has closed.
        Max.awaitCall(rewarded ? "onRewardedAdHidden" : "onInterstitialAdHidden");
        System.out.println("screen finishing: " + screen.isFinishing());
    }

    /**
     * Each call builds a fresh custom bundle with API_URL pointing at the test API server and
     * DEBUG true; only the server bundle comes from the caller.
     */
    private static MaxAdapterInitializationParameters init(Bundle server) throws Exception {
        Bundle custom = new Bundle();
        custom.putString("API_URL", Max.api().baseUrl());
        custom.putBoolean("DEBUG", true);
        return Max.proxy(MaxAdapterInitializationParameters.class,
                Map.of("getServerParameters", server, "getCustomParameters", custom));
    }

    /**
     * The proxy records the onCompletion call that the run waits for.
     */
    private static MaxAdapter.OnCompletionListener completion() {
        return Max.proxy(MaxAdapter.OnCompletionListener.class, Map.of());
    }
}
