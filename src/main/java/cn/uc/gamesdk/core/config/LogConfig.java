package cn.uc.gamesdk.core.config;

import android.content.Context;

import cn.uc.gamesdk.lib.global.GlobalVars;

/**
 * 日志配置（系统配置 log 下发）：日志级别和日志大小上限(KB)，apply() 后保存
 */
public class LogConfig {
    private static final String PREFS_NAME = "sdk_log_config";

    /**
     * Defaults are level 0 and 10 KB until the setters are called.
     */
    private static int level = 0;
    private static int maxSize = 10;

    public static void setLevel(int logLevel) {
        level = logLevel;
    }

    public static void setMaxSize(int sizeOfKB) {
        maxSize = sizeOfKB;
    }

    /**
     * The setters only change memory; only apply saves both values.
     */
    public static void apply() {
        GlobalVars.context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putInt("level", level).putInt("size", maxSize).apply();
    }
}
