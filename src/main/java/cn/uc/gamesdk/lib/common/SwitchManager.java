package cn.uc.gamesdk.lib.common;

import android.content.Context;
import android.content.SharedPreferences;

import cn.uc.gamesdk.lib.global.GlobalVars;

/**
 * 功能开关：全部开关保存在同一个SharedPreferences中，值为1时开关打开
 */
public class SwitchManager {
    private static final String PREFS_NAME = "sdk_switches";

    private static SharedPreferences prefs() {
        return GlobalVars.context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static boolean isSwitchOn(String key) {
        // A missing key reads as 0, so every switch is off until stored. Any value other than 1
        // also counts as off.
        return prefs().getInt(key, 0) == 1;
    }

    public static boolean isEnabled(String key) {
        return isSwitchOn(key);
    }

    public static void putBoolean(String key, boolean on) {
        // Stores true as 1 and false as 0, matching isSwitchOn.
        putInt(key, on ? 1 : 0);
    }

    public static void putInt(String key, int value) {
        // commit writes synchronously, so the value is persisted when this returns.
        prefs().edit().putInt(key, value).commit();
    }
}
