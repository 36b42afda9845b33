// Stand-in for the ad service's SDK (an ad service is not rebuilt): its debug log.
package com.dravivan.sdk.utils.log;

import android.util.Log;

public final class DeveloperLog {
    public static boolean enabled;

    private DeveloperLog() {
    }

    public static void LogD(String message) {
        if (enabled) {
            Log.d("DravivanSdk", message);
        }
    }
}
