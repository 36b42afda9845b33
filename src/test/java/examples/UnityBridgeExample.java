/*
 * Calls the bridge as Unity's scripts would, in a fixed order on a Robolectric Activity, printing
 * a header before each step. Between steps the main looper is idled, so the work those calls
 * queued runs and its printed messages appear under the step that caused them.
 */
package examples;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.dravivan.sdk.bridge.DravivanUnityBridge;
import com.dravivan.sdk.bridge.banner.UnityBannerAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Does Unity's part: calls the bridge as Unity's scripts do, on a real Activity. The stand-in
 * UnityPlayer prints every message that Unity would receive.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityBridgeExample {
    @Test
    public void run() {
        // setup() takes the Activity through create, start and resume, so its content view exists
        // for the ad views.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DravivanUnityBridge bridge = DravivanUnityBridge.getInstance();
        bridge.setUnityDelegateObjName("AdsManager");

        bridge.init("demo-app-key", true);
        step("loadBanner top");
        bridge.loadBanner(activity, "banner_top", true, UnityBannerAd.POSITION_TOP);
        step("hideBanner, showBanner, releaseBanner");
        bridge.hideBanner("banner_top");
        bridge.showBanner("banner_top");
        // No idle since loadBanner, so the top banner's queued load work has not run yet when it
        // is hidden, shown and released.
        bridge.releaseBanner("banner_top");
        step("loadBanner bottom");
        bridge.loadBanner(activity, "banner_bottom", false, UnityBannerAd.POSITION_BOTTOM);
        step("loadInteract 200x200 at 40,80, releaseInteract");
        bridge.loadInteract(activity, "interact", 200, 200, 40, 80);
        // Runs the interact load's queued work before the release.
        idle();
        bridge.releaseInteract("interact");
        step("loadRewardedAd");
        bridge.loadRewardedAd("rewarded");
        // Lets the rewarded load's answer run first, so the readiness check sees its result.
        idle();
        System.out.println("isRewardedAdReady: " + bridge.isRewardedAdReady("rewarded"));
        step("showRewardedAd");
        bridge.showRewardedAd("rewarded");
        step("releaseAll");
        bridge.releaseAll();
        // Shows how many views releaseAll left attached to the Activity.
        System.out.println("views left in the content FrameLayout: "
                + ((android.view.ViewGroup) activity.findViewById(android.R.id.content)).getChildCount());
        step("loadBanner with the application context (a mistake the bridge checks)");
        bridge.loadBanner(RuntimeEnvironment.getApplication(), "banner_app", true, UnityBannerAd.POSITION_TOP);
        // Runs whatever this last call queued before the test ends.
        idle();
    }

    private static void step(String name) {
        // Idling before the header keeps the previous step's output above it.
        idle();
        System.out.println("-- " + name);
    }

    private static void idle() {
        // Runs the tasks already due on the main looper, on the calling thread.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
