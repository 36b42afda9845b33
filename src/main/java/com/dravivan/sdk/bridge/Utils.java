package com.dravivan.sdk.bridge;

import android.app.Activity;
import android.content.Context;
import android.widget.FrameLayout;

import com.dravivan.sdk.ad.utils.error.Error;

import org.json.JSONException;
import org.json.JSONObject;

public final class Utils {
    private Utils() {
    }

    /**
     * One message for Unity carrying the placement id and the error, as JSON.
     */
    public static String buildMsg(String placementId, Error error) {
        JSONObject msg = new JSONObject();
        try {
            msg.put("placementId", placementId);
            msg.put("code", error.getCode());
            msg.put("message", error.getMessage());
        } catch (JSONException e) {
            // Only thrown for non-finite numbers, which none of these are.
        }
        return msg.toString();
    }

    /**
     * The Activity's content FrameLayout, or null for any other context.
     */
    public static FrameLayout getRootView(Context context) {
        if (!(context instanceof Activity)) {
            return null;
        }
        return ((Activity) context).findViewById(android.R.id.content);
    }
}
