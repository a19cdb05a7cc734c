// Stand-in for trinea android-common's JSONUtils (not served by any registry here): reads one
// top-level field of a JSON object text, or the default when the text or the field is missing.
package cn.trinea.android.common.util;

import org.json.JSONException;
import org.json.JSONObject;

public class JSONUtils {

    public static String getString(String jsonData, String key, String defaultValue) {
        try {
            JSONObject json = new JSONObject(jsonData);
            return json.has(key) ? json.getString(key) : defaultValue;
        } catch (JSONException | NullPointerException e) {
            return defaultValue;
        }
    }

    public static int getInt(String jsonData, String key, int defaultValue) {
        try {
            JSONObject json = new JSONObject(jsonData);
            return json.has(key) ? json.getInt(key) : defaultValue;
        } catch (JSONException | NullPointerException e) {
            return defaultValue;
        }
    }
}
