/*
 * Tests the AppLovin MAX adapter for Madex with proxies for MAX's parameter and listener
 * interfaces, whose calls are recorded as text in Max.calls. Initialization reads app_id from the
 * server parameters and API_URL, CABINET and DEBUG from the custom parameters, and asks the test
 * API server unless a publisher id is already set. Loads need an activity and an initialized SDK,
 * and shows also need a valid placement and a loaded ad; each failed check reports its own
 * MaxAdapterError. mapError is checked code by code against MAX errors.
 */
package dortanex.tech.madex.networks.applovin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;

import com.applovin.mediation.adapter.MaxAdapter;
import com.applovin.mediation.adapter.MaxAdapterError;
import com.applovin.mediation.adapter.listeners.MaxInterstitialAdapterListener;
import com.applovin.mediation.adapter.listeners.MaxRewardedAdapterListener;
import com.applovin.mediation.adapter.parameters.MaxAdapterInitializationParameters;
import com.applovin.mediation.adapter.parameters.MaxAdapterResponseParameters;
import com.applovin.sdk.AppLovinSdk;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import dortanex.tech.dsp.presentation.activities.FullscreenAdActivity;
import dortanex.tech.dsp.presentation.ads.AdPage;
import dortanex.tech.madex.Madex;
import dortanex.tech.unfiled.AdException;
import okhttp3.HttpUrl;
import support.Max;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MadexMediationAdapterTest {
    private Activity activity;
    private MadexMediationAdapter adapter;
    private String apiUrl;

    @Before
    public void setUp() throws Exception {
        // The shared AdManager is reset so each test starts with no publisher id and the first
        // initialize really asks the server.
        Max.resetAdManager();
        Max.calls.clear();
        apiUrl = Max.api().baseUrl();
        Max.adRequests();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        adapter = new MadexMediationAdapter(AppLovinSdk.getInstance(activity));
    }

    /**
     * Each call gets a fresh app_id and API_URL, waits for onCompletion, returns that call's text
     * and clears the record so the test sees only later calls.
     */
    private String initialize(String appId, String url, Bundle custom) throws InterruptedException {
        Max.calls.clear();
        Bundle server = new Bundle();
        server.putString("app_id", appId);
        custom.putString("API_URL", url);
        adapter.initialize(Max.proxy(MaxAdapterInitializationParameters.class,
                Map.of("getServerParameters", server, "getCustomParameters", custom)), activity,
                Max.proxy(MaxAdapter.OnCompletionListener.class, Map.of()));
        assertTrue(Max.awaitCall("onCompletion"));
        String result = Max.calls.get(Max.calls.size() - 1);
        Max.calls.clear();
        return result;
    }

    private static MaxAdapterResponseParameters placement(String id) {
        // A HashMap is used instead of Map.of because Map.of rejects null values and
        // placement(null) is needed.
        Map<String, Object> values = new HashMap<>();
        values.put("getThirdPartyAdPlacementId", id);
        // hasUserConsent is true, so ad requests carry consent=true.
        values.put("hasUserConsent", true);
        return Max.proxy(MaxAdapterResponseParameters.class, values);
    }

    @Test
    public void initializeChecksTheAppIdAndAsksTheServerOnce() throws Exception {
        // A null app_id fails with "Invalid publisher id", and an empty one fails with a JSON
        // error holding code 10.
        assertEquals("onCompletion[INITIALIZED_FAILURE, Invalid publisher id]", initialize(null, apiUrl, new Bundle()));
        assertTrue(initialize("", apiUrl, new Bundle()).contains("\"code\":10"));
        assertEquals("onCompletion[INITIALIZED_SUCCESS, null]", initialize("pub", apiUrl, new Bundle()));
        // Already set: success with no request, so an unreachable server does not matter.
        assertEquals("onCompletion[INITIALIZED_SUCCESS, null]", initialize("pub", "https://localhost:1", new Bundle()));
        assertEquals("1.7.0", adapter.getSdkVersion());
        assertEquals("1.5.0", adapter.getAdapterVersion());
    }

    @Test
    public void serverErrorFailsInitializationWithTheErrorsJson() throws Exception {
        // The "/missing" path makes the server request fail, so initialization fails with JSON
        // code 8 and Madex stays uninitialized.
        String result = initialize("pub", apiUrl + "/missing", new Bundle());
        assertTrue(result, result.startsWith("onCompletion[INITIALIZED_FAILURE, {\"code\":8,"));
        assertFalse(Madex.isInitialized());
    }

    @Test
    public void customParametersAndDebugReachTheAdRequest() throws Exception {
        // CABINET is passed through under its own name, and DEBUG true becomes debug=true on the
        // request.
        Bundle custom = new Bundle();
        custom.putString("CABINET", "c1");
        custom.putBoolean("DEBUG", true);
        initialize("pub", apiUrl, custom);
        adapter.loadInterstitialAd(placement("params"), activity, Max.proxy(MaxInterstitialAdapterListener.class, Map.of()));
        assertTrue(Max.awaitCall("onInterstitialAdLoaded"));
        HttpUrl request = Max.adRequests().get(0);
        assertEquals("c1", request.queryParameter("CABINET"));
        assertEquals("true", request.queryParameter("debug"));
        assertEquals("true", request.queryParameter("consent"));
        // The publisher id comes from app_id and the placement from getThirdPartyAdPlacementId.
        assertEquals("pub", request.queryParameter("publisherID"));
        assertEquals("params", request.queryParameter("coreInterstitialUnitID"));
    }

    @Test
    public void interstitialLoadsShowsAndCloses() throws Exception {
        initialize("pub", apiUrl, new Bundle());
        MaxInterstitialAdapterListener listener = Max.proxy(MaxInterstitialAdapterListener.class, Map.of());
        adapter.loadInterstitialAd(placement("inter"), activity, listener);
        assertTrue(Max.awaitCall("onInterstitialAdLoaded"));
        adapter.showInterstitialAd(placement("inter"), activity, listener);
        // Backing out of the opened screen closes it, completing the list: loaded, displayed,
        // hidden.
        Max.openScreen(activity).get().onBackPressed();
        assertEquals(List.of("onInterstitialAdLoaded()", "onInterstitialAdDisplayed()", "onInterstitialAdHidden()"), Max.calls);
    }

    @Test
    public void interstitialChecksComeInOrder() throws Exception {
        MaxInterstitialAdapterListener listener = Max.proxy(MaxInterstitialAdapterListener.class, Map.of());
        // A null activity fails first with MISSING_ACTIVITY, even before initialization.
        adapter.loadInterstitialAd(placement("order"), null, listener);
        // Not initialized: canLoadAd refuses before isInitialized is asked.
        adapter.loadInterstitialAd(placement("order"), activity, listener);
        // Copied now because initialize() clears Max.calls.
        List<String> loadFailures = List.copyOf(Max.calls);
        initialize("pub", apiUrl, new Bundle());
        // Show checks in order: a null activity gives MISSING_ACTIVITY, a null placement gives
        // INVALID_CONFIGURATION, and a placement never loaded gives INTERNAL_ERROR.
        adapter.showInterstitialAd(placement("order"), null, listener);
        adapter.showInterstitialAd(placement(null), activity, listener);
        adapter.showInterstitialAd(placement("order"), activity, listener);
        assertEquals(List.of(
                "onInterstitialAdDisplayFailed[" + MaxAdapterError.MISSING_ACTIVITY + "]",
                "onInterstitialAdDisplayFailed[" + MaxAdapterError.INVALID_CONFIGURATION + "]",
                "onInterstitialAdDisplayFailed[" + MaxAdapterError.INTERNAL_ERROR + "]"), Max.calls);
        assertEquals(List.of("onInterstitialAdLoadFailed[" + MaxAdapterError.MISSING_ACTIVITY + "]",
                "onInterstitialAdLoadFailed[" + MaxAdapterError.AD_NOT_READY + "]"), loadFailures);
    }

    @Test
    public void rewardedLoadsShowsAndRewards() throws Exception {
        initialize("pub", apiUrl, new Bundle());
        MaxRewardedAdapterListener listener = Max.proxy(MaxRewardedAdapterListener.class, Map.of());
        adapter.loadRewardedAd(placement("rewarded"), activity, listener);
        assertTrue(Max.awaitCall("onRewardedAdLoaded"));
        adapter.showRewardedAd(placement("rewarded"), activity, listener);
        FullscreenAdActivity screen = Max.openScreen(activity).get();
        Max.pageLoaded(screen.getCurrentWebView());
        ((AdPage) shadowOf(screen.getCurrentWebView()).getJavascriptInterface("adPage")).onVideoEnded();
        Max.await(() -> true);
        screen.onBackPressed();
        // Index 0 holds onRewardedAdLoaded, so displayed, rewarded and hidden follow at 1 to 3.
        assertEquals("onRewardedAdDisplayed()", Max.calls.get(1));
        assertTrue(Max.calls.get(2).startsWith("onUserRewarded["));
        assertEquals("onRewardedAdHidden()", Max.calls.get(3));
    }

    @Test
    public void failedAdRequestFailsTheLoadWithNoFill() throws Exception {
        initialize("pub", apiUrl, new Bundle());
        // API_URL changes after initialization, so only the ad request hits the missing path and
        // the load fails with NO_FILL.
        Madex.setCustomParams("API_URL", apiUrl + "/missing");
        adapter.loadRewardedAd(placement("gone"), activity, Max.proxy(MaxRewardedAdapterListener.class, Map.of()));
        assertTrue(Max.awaitCall("onRewardedAdLoadFailed"));
        assertEquals("onRewardedAdLoadFailed[" + MaxAdapterError.NO_FILL + "]", Max.calls.get(Max.calls.size() - 1));
    }

    @Test
    public void mapErrorTurnsSdkCodesIntoMaxErrors() {
        // Paired by index: 8 gives BAD_REQUEST, 6 and 7 give INVALID_CONFIGURATION, 4 gives
        // NO_FILL, 2 gives SERVER_ERROR, 3 gives TIMEOUT, and 9 and 10 give INTERNAL_ERROR.
        int[] codes = {8, 6, 7, 4, 2, 3, 9, 10};
        MaxAdapterError[] errors = {MaxAdapterError.BAD_REQUEST, MaxAdapterError.INVALID_CONFIGURATION,
                MaxAdapterError.INVALID_CONFIGURATION, MaxAdapterError.NO_FILL, MaxAdapterError.SERVER_ERROR,
                MaxAdapterError.TIMEOUT, MaxAdapterError.INTERNAL_ERROR, MaxAdapterError.INTERNAL_ERROR};
        for (int i = 0; i < codes.length; i++) {
            assertEquals(errors[i], MadexMediationAdapter.mapError(new AdException(codes[i], "")));
        }
    }
}
