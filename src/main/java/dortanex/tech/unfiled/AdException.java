package dortanex.tech.unfiled;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An SDK error with its code; the part of the SDK that reported it is set with setCaused.
 * Codes: 2 server error, 3 timeout, 4 no fill, 9 no banner support, 10 no publisher ID.
 */
public class AdException extends Exception {
    private final int code;
    private String caused;

    public AdException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public void setCaused(String caused) {
        this.caused = caused;
    }

    public String toJSONString() {
        try {
            return new JSONObject()
                    .put("code", code)
                    .put("message", getMessage())
                    .putOpt("caused", caused)
                    .toString();
        } catch (JSONException e) {
            // Only thrown for non-finite numbers, which none of these are.
            throw new IllegalStateException(e);
        }
    }
}
