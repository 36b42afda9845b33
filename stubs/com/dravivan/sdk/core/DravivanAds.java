// Stand-in for the ad service's SDK (an ad service is not rebuilt): init succeeds for any
// non-empty app key and fails for an empty one, answering on the main thread.
package com.dravivan.sdk.core;

import android.os.Handler;
import android.os.Looper;

import com.dravivan.sdk.InitConfiguration;
import com.dravivan.sdk.utils.error.InternalError;
import com.dravivan.sdk.utils.log.DeveloperLog;

public final class DravivanAds {
    private DravivanAds() {
    }

    public static void init(final InitConfiguration configuration, final InitCallback callback) {
        DeveloperLog.enabled = configuration.isLogEnable();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                String appKey = configuration.getAppKey();
                if (appKey == null || appKey.isEmpty()) {
                    callback.onError(new InternalError("init failed: empty app key"));
                } else {
                    callback.onSuccess();
                }
            }
        });
    }
}
