package cn.uc.gamesdk.lib.util;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * JSON 取值，缺少或为 null 时返回给定的默认值
 */
public class JsonUtil {
    public static JSONArray optJSONArray(JSONObject json, String key, JSONArray fallback) {
        // A value that is absent or not an array also yields fallback.
        JSONArray value = json.optJSONArray(key);
        return value == null ? fallback : value;
    }

    public static String optString(JSONObject json, String key, String fallback) {
        // isNull is true for a missing key or JSON null, so JSON null gives fallback instead of
        // the text "null".
        return json.isNull(key) ? fallback : json.optString(key, fallback);
    }
}
