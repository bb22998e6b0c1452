package app.ui.actions;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * How the gateway client writes its key and auth message into the log: the key masked to its first four
 * characters and its length, e.g. "abcd***len=32".
 */
public final class AuthMessages {

    /** The key masked for the log; a null or blank key gives "<blank>". */
    public static String maskToken(String key) {
        if (key == null || key.trim().isEmpty()) {
            return "<blank>";
        }
        String head = key.length() > 4 ? key.substring(0, 4) : key;
        return head + "***len=" + key.length();
    }

    /** The auth message the client sends, with its key masked, for the log. */
    public static String buildAuthJson(AuthMessages companion, String key) {
        try {
            return new JSONObject()
                    .put("auth", maskToken(key))
                    .put("peer", "android")
                    .toString();
        } catch (JSONException exception) {
            return "{\"auth\":\"" + maskToken(key) + "\",\"peer\":\"android\"}";
        }
    }
}
