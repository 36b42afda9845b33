/*
 * Opens FullscreenAdActivity for a two-page VideoAd and plays the page's part by calling the
 * AdPage JavaScript interface that is registered on the current WebView. Scripts the activity runs
 * appear as the last "javascript:" URL loaded into a WebView, so lastScript() shows what the
 * screen told the page to do. The tests cover playback following the activity lifecycle, sound
 * toggling, moving to the next page when a video ends, links opening outside the app, close
 * tracking and rewards. Listener calls are recorded in Max.calls and tracked events in the test
 * API server's trackedEvents.
 */
package dortanex.tech.dsp.presentation.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;
import java.util.Map;

import dortanex.tech.dsp.R;
import dortanex.tech.dsp.presentation.ads.AdPage;
import dortanex.tech.dsp.unfiled.VideoAd;
import dortanex.tech.unfiled.InterstitialAdapterListener;
import dortanex.tech.unfiled.RewardedAdapterListener;
import sdkapi.SdkApiStandIn;
import support.Max;

@RunWith(RobolectricTestRunner.class)
public class VideoAdActivityTest {
    private Activity host;
    private SdkApiStandIn api;

    @Before
    public void setUp() throws Exception {
        Max.calls.clear();
        api = Max.api();
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Builds a 360x640 ad with pages p0 and p1 and a close event URL on the test API server that
     * carries the unit, starts the screen from the host, and returns the controller Robolectric
     * uses to open it.
     */
    private ActivityController<FullscreenAdActivity> open(String unit, Class<? extends InterstitialAdapterListener> type) throws Exception {
        VideoAd ad = new VideoAd(new JSONObject().put("width", 360).put("height", 640)
                .put("pages", new JSONArray(List.of("https://localhost/p0", "https://localhost/p1")))
                .put("closeEvent", api.baseUrl() + "/track?event=close&unit=" + unit));
        FullscreenAdActivity.start(host, ad, Max.proxy(type, Map.of()));
        return Max.openScreen(host);
    }

    /**
     * The last loaded URL, which is either a page address or the last "javascript:" call that was
     * run.
     */
    private static String lastScript(WebView page) {
        return shadowOf(page).getLastLoadedUrl();
    }

    /**
     * The interface is registered under the name "adPage", the name the page's script would use.
     */
    private static AdPage script(FullscreenAdActivity screen) {
        return (AdPage) shadowOf(screen.getCurrentWebView()).getJavascriptInterface("adPage");
    }

    @Test
    public void pagesPlayInWebViewsAndTheVideoFollowsTheScreen() throws Exception {
        ActivityController<FullscreenAdActivity> controller = open("v1", InterstitialAdapterListener.class);
        FullscreenAdActivity screen = controller.get();
        WebView page = screen.getCurrentWebView();
        // The container holds one WebView per page, so two for this ad.
        assertEquals(2, ((ViewGroup) screen.findViewById(R.id.container)).getChildCount());
        // Not loaded yet, so not visible: the script is dropped.
        script(screen).onVideoReady();
        Max.await(() -> true);
        assertEquals("https://localhost/p0", lastScript(page));
        // Only once the page has loaded does it become visible, and only then does onVideoReady
        // run startVideo().
        Max.pageLoaded(page);
        assertEquals(View.VISIBLE, page.getVisibility());
        script(screen).onVideoReady();
        Max.await(() -> true);
        assertEquals("javascript:startVideo();", lastScript(page));
        // Lifecycle drives playback: pause runs pauseVideo() and resume runs resumeVideo().
        controller.pause();
        assertEquals("javascript:pauseVideo();", lastScript(page));
        controller.resume();
        assertEquals("javascript:resumeVideo();", lastScript(page));
        // The first listener call is onAdShown, checked by its first 9 characters.
        assertEquals("onAdShown", Max.calls.get(0).substring(0, 9));
    }

    @Test
    public void soundButtonSwitchesVolumeAndIcon() throws Exception {
        FullscreenAdActivity screen = open("v2", InterstitialAdapterListener.class).get();
        Max.pageLoaded(screen.getCurrentWebView());
        View button = screen.findViewById(R.id.sound_button);
        // The first click mutes with setVolume(0.0) and shows the sound-off icon; the second click
        // brings back the sound-on icon.
        button.performClick();
        assertEquals("javascript:setVolume(0.0);", lastScript(screen.getCurrentWebView()));
        assertEquals(R.drawable.ic_action_sound_off, shadowOf(button.getBackground()).getCreatedFromResId());
        button.performClick();
        assertEquals(R.drawable.ic_action_sound_on, shadowOf(button.getBackground()).getCreatedFromResId());
        // Setting volume 0.1 directly also shows the sound-off icon.
        screen.setVolume(0.1F);
        assertEquals(R.drawable.ic_action_sound_off, shadowOf(button.getBackground()).getCreatedFromResId());
    }

    @Test
    public void videoEndSwitchesToTheNextPage() throws Exception {
        FullscreenAdActivity screen = open("v3", InterstitialAdapterListener.class).get();
        WebView first = screen.getCurrentWebView();
        Max.pageLoaded(first);
        // When a video ends the screen moves to index 1: the old WebView is blanked with
        // about:blank, the next one loads p1, and the sound controls are hidden.
        script(screen).onVideoEnded();
        Max.await(() -> true);
        assertEquals(1, screen.getCurrentPageIndex());
        assertEquals("about:blank", lastScript(first));
        assertEquals("https://localhost/p1", lastScript(screen.getCurrentWebView()));
        assertEquals(View.GONE, screen.findViewById(R.id.sound_layout).getVisibility());
    }

    @Test
    public void linksOpenOutsideUntilTheThirdClickCloses() throws Exception {
        FullscreenAdActivity screen = open("v4", InterstitialAdapterListener.class).get();
        WebView page = screen.getCurrentWebView();
        // The first two link clicks return true and open the URL outside with ACTION_VIEW.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "https://example.org/a"));
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://example.org/a", opened.getDataString());
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "https://example.org/b"));
        // The third click returns false, finishes the screen and reports onAdClosed last.
        assertFalse(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "https://example.org/c"));
        assertTrue(screen.isFinishing());
        assertEquals("onAdClosed()", Max.calls.get(Max.calls.size() - 1));
    }

    @Test
    public void closeIsTrackedOnlyWhenSomeVideoWasWatched() throws Exception {
        // This screen closes with no video progress, so no close event is tracked for "unwatched".
        open("unwatched", InterstitialAdapterListener.class).get().onBackPressed();
        FullscreenAdActivity screen = open("watched", InterstitialAdapterListener.class).get();
        Max.pageLoaded(screen.getCurrentWebView());
        // 3000 ms of progress counts as watched, so closing this screen tracks "close watched".
        script(screen).onVideoProgress(3000);
        Max.await(() -> screen.getTotalWatchedTime() == 3000);
        screen.onBackPressed();
        assertTrue(Max.await(() -> api.trackedEvents.contains("close watched")));
        assertFalse(api.trackedEvents.contains("close unwatched"));
        // Each screen adds two listener calls, so the two closes sit at indexes 1 and 3.
        assertEquals(List.of("onAdClosed()", "onAdClosed()"), List.of(Max.calls.get(1), Max.calls.get(3)));
    }

    @Test
    public void configurationChangeRelayoutsThePages() throws Exception {
        FullscreenAdActivity screen = open("v6", InterstitialAdapterListener.class).get();
        int portraitWidth = screen.getCurrentWebView().getLayoutParams().width;
        // The "+land" qualifier switches to landscape, and onConfigurationChanged must give the
        // WebView a width different from the portrait one.
        RuntimeEnvironment.setQualifiers("+land");
        screen.onConfigurationChanged(screen.getResources().getConfiguration());
        assertNotEquals(portraitWidth, screen.getCurrentWebView().getLayoutParams().width);
    }

    @Test
    public void rewardedVideoEndRewards() throws Exception {
        // With a RewardedAdapterListener, ready then ended gives onVideoStarted, onVideoCompleted
        // and onUserRewarded after the first recorded call.
        FullscreenAdActivity screen = open("v7", RewardedAdapterListener.class).get();
        Max.pageLoaded(screen.getCurrentWebView());
        script(screen).onVideoReady();
        script(screen).onVideoEnded();
        Max.await(() -> true);
        assertEquals(List.of("onVideoStarted()", "onVideoCompleted()", "onUserRewarded()"), Max.calls.subList(1, 4));
    }
}
