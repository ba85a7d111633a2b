package cn.uc.gamesdk.lib.settings;

import android.content.Context;
import android.content.SharedPreferences;

import cn.uc.gamesdk.lib.global.GlobalVars;

/**
 * SDK的本地设置，保存在SharedPreferences中，进程重启后仍然有效
 */
public class SdkSettings {
    private static final String PREFS_NAME = "sdk_settings";

    /**
     * Every accessor reopens the same preferences file by name.
     */
    private static SharedPreferences prefs() {
        return GlobalVars.context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    private static void putString(String key, String value) {
        // Each setter commits on its own, one synchronous disk write per call; putting null
        // removes the key.
        prefs().edit().putString(key, value).commit();
    }

    private static void putInt(String key, int value) {
        prefs().edit().putInt(key, value).commit();
    }

    private static void putLong(String key, long value) {
        prefs().edit().putLong(key, value).commit();
    }

    public static String getOrientation() {
        // null when nothing is stored.
        return prefs().getString("orientation", null);
    }

    public static boolean hasOrientation() {
        // Tells an absent orientation apart from a stored value.
        return prefs().contains("orientation");
    }

    public static void setOrientation(String orientation) {
        putString("orientation", orientation);
    }

    public static String getResFlag() {
        return prefs().getString("resFlag", null);
    }

    public static void setResFlag(String resFlag) {
        putString("resFlag", resFlag);
    }

    /** 资源加载状态，1表示需要重新加载资源 */
    public static int getResourceLoadState() {
        // 0 when never stored.
        return prefs().getInt("resourceLoadState", 0);
    }

    public static void setChannelId(String channelId) {
        putString("channelId", channelId);
    }

    public static void setCheckTime(long time) {
        // Stored as a long as given; the caller picks the unit.
        putLong("checkTime", time);
    }

    public static void setJarSize(long size) {
        putLong("jarSize", size);
    }

    public static void setResourceVersion(String version) {
        putString("resourceVersion", version);
    }

    public static String getConfigFileDigest() {
        return prefs().getString("configFileDigest", null);
    }

    public static void setConfigFileDigest(String digest) {
        putString("configFileDigest", digest);
    }

    /** 活跃用户心跳间隔，未下发时为60 */
    public static int getUserAliveInterval() {
        return prefs().getInt("userAliveInterval", 60);
    }

    public static boolean hasSi() {
        // getSi defaults to "", so this is true only when a non-empty si is stored.
        return getSi().length() > 0;
    }

    /** 保存的 si，没有时为 "" */
    public static String getSi() {
        return prefs().getString("si", "");
    }

    public static void setSi(String si) {
        putString("si", si);
    }

    public static void setAppCache(int appCache) {
        putInt("appCache", appCache);
    }

    public static void setClientDown(int clientDown) {
        putInt("clientDown", clientDown);
    }

    public static void setInitStat(int initStat) {
        putInt("initStat", initStat);
    }

    public static void setResetUI(int resetUI) {
        putInt("resetUI", resetUI);
    }

    public static String getDn() {
        return prefs().getString("dn", null);
    }
}
