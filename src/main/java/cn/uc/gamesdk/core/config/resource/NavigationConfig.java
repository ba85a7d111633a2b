package cn.uc.gamesdk.core.config.resource;

import android.content.Context;
import android.content.SharedPreferences;

import cn.uc.gamesdk.lib.global.GlobalVars;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 导航配置（业务名 -> 页面地址），保存在本地
 */
public class NavigationConfig {
    private static final String PREFS_NAME = "sdk_navigation";
    private static final String KEY = "navigationConfig";

    public static void save(String navigationJson) {
        // The string is saved without checking it, so invalid JSON makes load return null.
        prefs().edit().putString(KEY, navigationJson).apply();
    }

    /**
     * 读取保存的导航配置，没有时返回 null
     */
    public static JSONObject load() {
        String saved = prefs().getString(KEY, null);
        // Nothing saved gives null.
        if (saved == null) {
            return null;
        }
        try {
            return new JSONObject(saved);
        } catch (JSONException e) {
            // Saved text that is not a JSON object also gives null instead of throwing.
            return null;
        }
    }

    private static SharedPreferences prefs() {
        return GlobalVars.context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
