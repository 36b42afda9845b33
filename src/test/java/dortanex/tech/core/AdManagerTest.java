/*
 * Exercises the singleton AdManager against the test API server from Max.api(), checking that
 * loads, shows and destroys follow each waterfall's state per ad type and unit. Every test starts
 * from a reset manager whose API_URL points at that server, and most call initialize() first,
 * because nothing can load before a publisher id is set. Listener proxies record their calls in
 * Max.calls, and the ad requests the server received are read from Max.adRequests() as HttpUrl
 * query parameters. The last test calls a bare MediationAdapter directly to check its default
 * banner behaviour.
 */
package dortanex.tech.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import dortanex.tech.unfiled.AdException;
import dortanex.tech.unfiled.AdapterParameters;
import dortanex.tech.unfiled.BannerAdapterListener;
import dortanex.tech.unfiled.BannerView;
import dortanex.tech.unfiled.InterstitialAdapterListener;
import dortanex.tech.unfiled.MediationAdapter;
import dortanex.tech.unfiled.MediationInfo;
import dortanex.tech.unfiled.RewardedAdapterListener;
import okhttp3.HttpUrl;
import support.Max;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {
    private Activity activity;
    private AdManager manager;

    @Before
    public void setUp() throws Exception {
        // The manager is a singleton, so it is reset here; otherwise a publisher id from an
        // earlier test would make the first canLoadAd check pass.
        Max.resetAdManager();
        Max.calls.clear();
        manager = AdManager.getInstance();
        // Ad requests go to the base URL of the test API server.
        manager.setCustomParam("API_URL", Max.api().baseUrl());
        Max.adRequests();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private void initialize() throws InterruptedException {
        // Initialization finishes asynchronously, so the helper waits until the manager reports a
        // publisher id.
        manager.initialize("pub", Max.proxy(InitializationListener.class, Map.of()));
        assertTrue(Max.await(manager::hasPublisherId));
    }

    @Test
    public void bannerLoadsIntoItsViewAndShows() throws Exception {
        initialize();
        manager.setBannerListener(Max.proxy(BannerListener.class, Map.of()));
        // Type 2 is the banner type here: it yields a BannerView and banner listener callbacks.
        manager.loadAd(activity, 2, "b1");
        assertTrue(Max.await(() -> manager.canShowAd(2, "b1")));
        BannerView view = manager.getBannerView("b1");
        manager.showAd(activity, 2, "b1");
        // Showing loads the unit's page into the WebView inside the BannerView; for unit b1 the
        // URL ends in "/page?unit=b1&n=0".
        assertTrue(shadowOf((WebView) view.getChildAt(0)).getLastLoadedUrl().endsWith("/page?unit=b1&n=0"));
        // subList(1, 3) skips the first recorded call, which was made before the banner listener
        // was set.
        assertEquals(List.of("onBannerLoaded[banner b1 from dsp]", "onBannerShown[banner b1 from dsp]"), Max.calls.subList(1, 3));
    }

    @Test
    public void loadingShowingAndDestroyingFollowTheWaterfallsState() throws Exception {
        assertFalse(manager.canLoadAd(1, "u"));
        initialize();
        assertTrue(manager.canLoadAd(1, "u"));
        // While this load runs, canLoadAd is false and the repeated loadAd below starts no
        // request, so exactly one ad request is recorded.
        manager.loadAd(activity, 1, "u");
        assertTrue(manager.isAdLoading(1, "u"));
        assertFalse(manager.canLoadAd(1, "u"));
        manager.loadAd(activity, 1, "u");
        assertTrue(Max.await(() -> manager.canShowAd(1, "u")));
        assertFalse(manager.isAdLoading(1, "u"));
        assertEquals(1, Max.adRequests().size());

        // Destroying the waterfall discards the loaded ad, so nothing can show and a new load can
        // start.
        manager.destroyWaterfall(1, "u");
        assertFalse(manager.canShowAd(1, "u"));
        manager.loadAd(activity, 1, "u");
        assertTrue(manager.isAdLoading(1, "u"));
        // Destroying all waterfalls of type 1 also stops a load that is still running.
        manager.destroyAllWaterfalls(1);
        assertFalse(manager.isAdLoading(1, "u"));
        // Type 7 is refused even after initialization.
        assertFalse(manager.canLoadAd(7, "u"));

        manager.loadAd(activity, 2, "b");
        assertTrue(Max.await(() -> manager.canShowAd(2, "b")));
        BannerView view = manager.getBannerView("b");
        manager.showAd(activity, 2, "b");
        // For banners, destroying also drops the view from the manager and empties the view that
        // was shown.
        manager.destroyAllWaterfalls(2);
        assertNull(manager.getBannerView("b"));
        assertEquals(0, view.getChildCount());
    }

    @Test
    public void settingsAndListenerReachTheWaterfallAtLoad() throws Exception {
        initialize();
        // Settings made after initialize but before loadAd appear in the ad request as consent,
        // debug, CABINET and age (30 becomes "30"); for type 3 the unit is sent as
        // coreRewardedUnitID.
        manager.setUserConsent(true);
        manager.setDebugMode(true);
        manager.setCustomParam("CABINET", "c1");
        manager.setMetaData("age", 30);
        manager.setRewardedListener(Max.proxy(RewardedListener.class, Map.of()));
        manager.loadAd(activity, 3, "r");
        assertTrue(Max.awaitCall("onRewardedLoaded"));
        HttpUrl request = Max.adRequests().get(0);
        assertEquals("true", request.queryParameter("consent"));
        assertEquals("true", request.queryParameter("debug"));
        assertEquals("c1", request.queryParameter("CABINET"));
        assertEquals("30", request.queryParameter("age"));
        assertEquals("r", request.queryParameter("coreRewardedUnitID"));
    }

    @Test
    public void adapterWithoutBannersFailsBannersWithCode9() {
        // Only the interstitial and rewarded methods are implemented, so the banner calls below
        // reach MediationAdapter's own banner methods.
        MediationAdapter adapter = new MediationAdapter() {
            public void loadInterstitial(Activity a, AdapterParameters p, InterstitialAdapterListener l) { }
            public void showInterstitial(Activity a, AdapterParameters p, InterstitialAdapterListener l) { }
            public void destroyInterstitial() { }
            public void loadRewarded(Activity a, AdapterParameters p, RewardedAdapterListener l) { }
            public void showRewarded(Activity a, AdapterParameters p, RewardedAdapterListener l) { }
            public void destroyRewarded() { }
        };
        List<Integer> codes = new ArrayList<>();
        BannerAdapterListener listener = new BannerAdapterListener() {
            public void onAdLoaded(MediationInfo info) { }
            public void onAdLoadFailed(AdException exception) { codes.add(exception.getCode()); }
            public void onAdShown(MediationInfo info) { }
            public void onAdShowFailed(AdException exception) { codes.add(exception.getCode()); }
        };
        // Null parameters are enough: both the load and the show fail through the listener with
        // code 9, giving [9, 9].
        adapter.loadBanner(activity, null, listener);
        adapter.showBanner(activity, null, listener);
        assertEquals(List.of(9, 9), codes);
    }
}
