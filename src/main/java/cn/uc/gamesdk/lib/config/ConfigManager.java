package cn.uc.gamesdk.lib.config;

import android.content.Context;
import android.content.SharedPreferences;

import cn.uc.gamesdk.lib.global.GlobalVars;

/**
 * 网关下发的配置项（字符串），保存在SharedPreferences中
 */
public class ConfigManager {
    private static final String PREFS_NAME = "sdk_config";
    /**
     * Created eagerly. GlobalVars.context must be set before any read or write, because the
     * preferences are looked up on each call.
     */
    private static final ConfigManager instance = new ConfigManager();

    public static ConfigManager getInstance() {
        return instance;
    }

    private SharedPreferences prefs() {
        return GlobalVars.context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /** 未保存时为null */
    public String getConfig(String key) {
        return prefs().getString(key, null);
    }

    /**
     * Behaves exactly like getConfig, returning null for an unsaved key.
     */
    public String getString(String key) {
        return getConfig(key);
    }

    public void put(String key, String value) {
        // commit writes synchronously. Putting a null value removes the key in SharedPreferences.
        prefs().edit().putString(key, value).commit();
    }
}
