package cn.uc.gamesdk.lib.sys;

import cn.uc.gamesdk.lib.global.GlobalVars;
import cn.uc.gamesdk.lib.settings.SdkSettings;

/**
 * 系统状态：服务器下发的 si、是否可自动登录
 */
public class SysUtil {

    /** 保存的 si，没有时为 "" */
    public static String getSi() {
        // Delegates to SdkSettings so both classes read the same stored value.
        return SdkSettings.getSi();
    }

    /** 有登录记录时可自动登录 */
    public static boolean isAutoLogin() {
        // Depends only on whether curLoginVo is set, not on anything in stored settings.
        return GlobalVars.curLoginVo != null;
    }
}
