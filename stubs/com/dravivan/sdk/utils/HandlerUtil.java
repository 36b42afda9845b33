// Stand-in for the ad service's SDK (an ad service is not rebuilt): runs work on the main thread.
package com.dravivan.sdk.utils;

import android.os.Handler;
import android.os.Looper;

public final class HandlerUtil {
    private HandlerUtil() {
    }

    public static void runOnUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }
}
