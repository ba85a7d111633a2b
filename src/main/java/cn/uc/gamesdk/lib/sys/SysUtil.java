package cn.uc.gamesdk.lib.sys;

import android.content.Context;

import cn.uc.gamesdk.lib.global.GlobalVars;

/**
 * 系统状态：服务器下发的 si、是否可自动登录
 */
public class SysUtil {
    /** SdkSettings.setSi 保存 si 的 SharedPreferences 文件和键 */
    private static final String SETTINGS_FILE = "ucgamesdk_settings";
    private static final String KEY_SI = "si";

    /** 保存的 si，没有时为 "" */
    public static String getSi() {
        return GlobalVars.context.getSharedPreferences(SETTINGS_FILE, Context.MODE_PRIVATE).getString(KEY_SI, "");
    }

    /** 有登录记录时可自动登录 */
    public static boolean isAutoLogin() {
        return GlobalVars.curLoginVo != null;
    }
}
