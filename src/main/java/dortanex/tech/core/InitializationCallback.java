/*
 * Holds the manager, the listener and the publisher ID for one initialization request. OkHttp
 * calls one of its two methods when that call ends.
 */
package dortanex.tech.core;

import android.util.Log;

import java.io.IOException;
import java.net.SocketTimeoutException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import dortanex.tech.unfiled.AdException;

/**
 * The answer to AdManager.initialize's request: a successful one sets the publisher ID and reports
 * success; anything else reports failure with code 3 (timeout), 8 (request refused) or 2 (server
 * or network error).
 */
public final class InitializationCallback implements Callback {
    private final AdManager adManager;
    private final InitializationListener listener;
    /**
     * The publisher ID sent with the request; it is applied to the manager only when the answer is
     * successful.
     */
    private final String id;

    public InitializationCallback(AdManager adManager, InitializationListener listener, String id) {
        this.adManager = adManager;
        this.listener = listener;
        this.id = id;
    }

    @Override
    public void onResponse(Call call, Response response) {
        int status = response.code();
        // The status is read before the response is closed; isSuccessful only checks the stored
        // code, so calling it after close still works.
        response.close();
        if (response.isSuccessful()) {
            AdManager.applyPublisherId(adManager, id);
            Log.i("dortanex-core", "SDK initialized (" + adManager.getVersion() + ")");
            listener.onInitializeSuccess();
        } else {
            // A 404 gives 8 and a 503 gives 2; any other non-2xx status, such as an unfollowed
            // 3xx, also lands on 2.
            int code = status >= 400 && status < 500 ? 8 : 2;
            listener.onInitializeFailed(new AdException(code, "SDK not initialized. Server answered " + status));
        }
    }

    @Override
    public void onFailure(Call call, IOException e) {
        // A SocketTimeoutException gives 3; any other IOException, for example an unresolved host,
        // gives 2.
        int code = e instanceof SocketTimeoutException ? 3 : 2;
        listener.onInitializeFailed(new AdException(code, "SDK not initialized. " + e));
    }
}
