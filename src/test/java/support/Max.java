package support;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.webkit.WebView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import dortanex.tech.core.AdManager;
import dortanex.tech.dsp.presentation.activities.FullscreenAdActivity;
import okhttp3.HttpUrl;
import okhttp3.mockwebserver.RecordedRequest;
import sdkapi.SdkApiStandIn;

/**
 * MAX's side for the examples and tests: its parameters and listeners as proxies, and the SDK API
 * stand-in, one for the JVM.
 */
public final class Max {
    /** Every listener call, as "method(args)". */
    public static final List<String> calls = new CopyOnWriteArrayList<>();
    private static SdkApiStandIn api;

    private Max() {
    }

    public static synchronized SdkApiStandIn api() throws Exception {
        if (api == null) {
            api = new SdkApiStandIn();
            api.start();
        }
        return api;
    }

    /** A new AdManager, as in a new app process. */
    public static void resetAdManager() throws ReflectiveOperationException {
        Field instance = AdManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** The ad requests the stand-in has received since the last call, as their URLs. */
    public static List<HttpUrl> adRequests() throws Exception {
        List<HttpUrl> requests = new ArrayList<>();
        for (RecordedRequest request; (request = api().takeRequest(300)) != null; ) {
            if (request.getRequestUrl().encodedPath().equals("/api/ad.json")) {
                requests.add(request.getRequestUrl());
            }
        }
        return requests;
    }

    /**
     * Getters answer from the values by method name; any other call is recorded and printed.
     */
    @SuppressWarnings("unchecked")
    public static <T> T proxy(Class<T> type, Map<String, ?> values) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (self, method, args) -> {
            if (values.containsKey(method.getName())) {
                return values.get(method.getName());
            }
            if (method.getName().equals("toString")) {
                return type.getSimpleName();
            }
            String call = method.getName() + (args == null ? "()" : java.util.Arrays.toString(args));
            calls.add(call);
            System.out.println("MAX <- " + call);
            return method.getReturnType() == boolean.class ? false : null;
        });
    }

    /** Opens the ad screen that the host started last, as Android would. */
    public static ActivityController<FullscreenAdActivity> openScreen(Activity host) {
        return Robolectric.buildActivity(FullscreenAdActivity.class, shadowOf(host).getNextStartedActivity()).setup();
    }

    /** What the WebView does when a page has loaded: tells its client. */
    public static void pageLoaded(WebView page) {
        shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl());
    }

    /** Runs the main looper until the condition holds, for ten seconds at most. */
    public static boolean await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(10);
        }
        return false;
    }

    public static boolean awaitCall(String prefix) throws InterruptedException {
        return await(() -> calls.stream().anyMatch(c -> c.startsWith(prefix)));
    }
}
