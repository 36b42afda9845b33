/*
 * Drives the singleton Unity bridge on a Robolectric activity and checks the text messages it
 * sends to UnityPlayer, each shaped as "Object.method(argument)". Loads and releases post their
 * view work to the main looper, so tests call idle() before they inspect views or late messages.
 * Refusals, such as a non-Activity context or a placement still loading, are reported at once,
 * before any idle. The bridge and the static message list are shared by all tests, which is why
 * setUp clears the messages and resets the delegate name, and tearDown releases every ad.
 */
package com.dravivan.sdk.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.dravivan.sdk.bridge.banner.UnityBannerAd;
import com.unity3d.player.UnityPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DravivanUnityBridgeTest {
    /**
     * Singleton: ads left by one test would still be attached in the next one unless tearDown
     * releases them.
     */
    private final DravivanUnityBridge bridge = DravivanUnityBridge.getInstance();
    private Activity activity;
    private FrameLayout content;

    @Before
    public void setUp() {
        // The message list is static, so it is cleared here to make the indexes each test checks
        // start at 0.
        UnityPlayer.messages.clear();
        // Reset for every test because eventsGoToTheNamedObject switches the name to "Other",
        // which would change the prefix of later messages.
        bridge.setUnityDelegateObjName("Ads");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Banners and interact ads are added to this content frame, so its child count shows what
        // is attached.
        content = activity.findViewById(android.R.id.content);
    }

    @After
    public void tearDown() {
        // Idling after releaseAll lets the posted view removals finish before the next test builds
        // a new activity.
        bridge.releaseAll();
        idle();
    }

    @Test
    public void initReportsSuccessAndTheErrorText() {
        // Both calls run before idling, and the messages still arrive in call order: success for
        // "key" at index 0, then the error text for the empty key at index 1.
        bridge.init("key", false);
        bridge.init("", false);
        idle();
        assertEquals("Ads.onInitSuccessEvent()", UnityPlayer.messages.get(0));
        assertEquals("Ads.onInitFailedEvent(init failed: empty app key)", UnityPlayer.messages.get(1));
    }

    @Test
    public void bannerLoadsAtTopOrBottomOfTheContentFrame() {
        // Children follow load order: the top banner is child 0 with Gravity.TOP and the bottom
        // banner is child 1 with Gravity.BOTTOM.
        bridge.loadBanner(activity, "top", true, UnityBannerAd.POSITION_TOP);
        bridge.loadBanner(activity, "bottom", true, UnityBannerAd.POSITION_BOTTOM);
        idle();
        assertTrue(UnityPlayer.messages.contains("Ads.onBannerAdReadyEvent(top)"));
        assertEquals(2, content.getChildCount());
        assertEquals(Gravity.TOP, ((FrameLayout.LayoutParams) content.getChildAt(0).getLayoutParams()).gravity);
        assertEquals(Gravity.BOTTOM, ((FrameLayout.LayoutParams) content.getChildAt(1).getLayoutParams()).gravity);
    }

    @Test
    public void bannerLoadIsRefusedForANonActivityAndWhileLoading() {
        // An Application context and null are both refused with code 219, without idling, so they
        // are messages 0 and 1.
        bridge.loadBanner(RuntimeEnvironment.getApplication(), "a", true, UnityBannerAd.POSITION_TOP);
        bridge.loadBanner(null, "a", true, UnityBannerAd.POSITION_TOP);
        bridge.loadBanner(activity, "b", true, UnityBannerAd.POSITION_TOP);
        // No idle has run since the first load of "b", so this repeat finds it still loading and
        // gets code 215 as message 2.
        bridge.loadBanner(activity, "b", true, UnityBannerAd.POSITION_TOP);
        assertTrue(UnityPlayer.messages.get(0).contains("\"code\":219"));
        assertTrue(UnityPlayer.messages.get(1).contains("\"code\":219"));
        assertEquals("Ads.onBannerAdFailedEvent({\"placementId\":\"b\",\"code\":215,\"message\":\"placement is still loading\"})",
                UnityPlayer.messages.get(2));
    }

    @Test
    public void bannerHidesShowsAndIsReleased() throws Exception {
        bridge.loadBanner(activity, "top", true, UnityBannerAd.POSITION_TOP);
        idle();
        View banner = content.getChildAt(0);
        bridge.hideBanner("top");
        assertEquals(View.GONE, banner.getVisibility());
        bridge.showBanner("top");
        assertEquals(View.VISIBLE, banner.getVisibility());
        // Releasing an unknown placement raises nothing and changes no view.
        bridge.releaseBanner("unknown");
        // Unity calls in on its own thread.
        Thread unity = new Thread(() -> bridge.releaseBanner("top"));
        // join() waits for the release call from the other thread, and idle() then runs the
        // removal it posted to the main looper.
        unity.start();
        unity.join();
        idle();
        assertEquals(0, content.getChildCount());
    }

    @Test
    public void failedBannerLoadIsReported() {
        // An empty placement id fails the load: the failure JSON carries the empty placementId and
        // no view is added.
        bridge.loadBanner(activity, "", true, UnityBannerAd.POSITION_TOP);
        idle();
        assertTrue(UnityPlayer.messages.get(0).startsWith("Ads.onBannerAdFailedEvent({\"placementId\":\"\""));
        assertEquals(0, content.getChildCount());
    }

    @Test
    public void interactAdLoadsAtItsSizeAndPositionAndIsReleased() throws Exception {
        // Arguments in order are width 200, height 100, left margin 30 and top margin 40, as the
        // layout params below confirm.
        bridge.loadInteract(activity, "i", 200, 100, 30, 40);
        idle();
        assertTrue(UnityPlayer.messages.contains("Ads.onInteractAdReadyEvent(i)"));
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) content.getChildAt(0).getLayoutParams();
        assertEquals(200, params.width);
        assertEquals(100, params.height);
        assertEquals(30, params.leftMargin);
        assertEquals(40, params.topMargin);
        Thread unity = new Thread(() -> bridge.releaseInteract("i"));
        unity.start();
        unity.join();
        idle();
        assertEquals(0, content.getChildCount());
        // After the release, a null activity is refused at once with code 219, so that failure is
        // the last message.
        bridge.loadInteract(null, "i", 1, 1, 0, 0);
        assertTrue(UnityPlayer.messages.get(UnityPlayer.messages.size() - 1).startsWith("Ads.onInteractAdFailedEvent({\"placementId\":\"i\",\"code\":219"));
    }

    @Test
    public void rewardedAdLoadsShowsAndRewards() {
        // A rewarded ad adds no view; it only becomes ready once the looper runs.
        bridge.loadRewardedAd("r");
        idle();
        assertTrue(bridge.isRewardedAdReady("r"));
        bridge.showRewardedAd("r");
        idle();
        // Showing sends showed, rewarded and closed in that order, and the ad is no longer ready
        // afterwards.
        assertEquals("[Ads.onRewardedAdReadyEvent(r), Ads.onRewardedAdShowedEvent(r), Ads.onRewardedAdRewardedEvent(r), "
                + "Ads.onRewardedAdClosedEvent(r)]", UnityPlayer.messages.toString());
        assertFalse(bridge.isRewardedAdReady("r"));
    }

    @Test
    public void releaseAllRemovesEveryAd() {
        // One ad of each kind, so releaseAll is checked against banners, interact ads and rewarded
        // ads together.
        bridge.loadBanner(activity, "b", true, UnityBannerAd.POSITION_TOP);
        bridge.loadInteract(activity, "i", 10, 10, 0, 0);
        bridge.loadRewardedAd("r");
        idle();
        bridge.releaseAll();
        idle();
        assertEquals(0, content.getChildCount());
        assertFalse(bridge.isRewardedAdReady("r"));
    }

    @Test
    public void eventsGoToTheNamedObject() {
        // The new name applies to events sent after it is set.
        bridge.setUnityDelegateObjName("Other");
        bridge.loadRewardedAd("r");
        idle();
        assertEquals("Other.onRewardedAdReadyEvent(r)", UnityPlayer.messages.get(0));
    }

    /**
     * Runs the tasks queued on Robolectric's main looper, which is where the bridge posts its view
     * work.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
