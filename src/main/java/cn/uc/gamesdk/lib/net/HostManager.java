package cn.uc.gamesdk.lib.net;

import android.content.Context;
import android.content.SharedPreferences;

import cn.uc.gamesdk.lib.global.GlobalVars;

/**
 * 服务器地址管理：按作用域(scope)保存系统配置下发的地址，保存在SharedPreferences中
 */
public class HostManager {
    private static final String PREFS_NAME = "sdk_hosts";
    private static final String SCOPE_SERVER = "server";

    private static SharedPreferences prefs() {
        // Reads GlobalVars.context on every call, so the context must be set before any use.
        return GlobalVars.context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /** 网关地址（作用域"server"），未设置时为null */
    public static String getServerUrl() {
        return prefs().getString(SCOPE_SERVER, null);
    }

    public static void setHost(String scope, String url) {
        // commit writes synchronously and blocks until the value is stored.
        prefs().edit().putString(scope, url).commit();
    }
}
