package dortanex.tech.dsp.unfiled;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A video ad as the SDK API answers it: the URLs of its pages in order, the event to track on
 * close, and its size in dp.
 */
public class VideoAd {
    private final List<String> pages = new ArrayList<>();
    private final String closeEvent;
    private final int width;
    private final int height;

    public VideoAd(JSONObject json) throws JSONException {
        JSONArray pageUrls = json.getJSONArray("pages");
        for (int i = 0; i < pageUrls.length(); i++) {
            pages.add(pageUrls.getString(i));
        }
        if (pages.isEmpty()) {
            throw new JSONException("An ad without pages");
        }
        closeEvent = json.optString("closeEvent", null);
        width = json.getInt("width");
        height = json.getInt("height");
    }

    public List<String> getPages() {
        return pages;
    }

    public String getCloseEvent() {
        return closeEvent;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
