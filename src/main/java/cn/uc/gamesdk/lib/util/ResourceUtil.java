package cn.uc.gamesdk.lib.util;

import android.content.Context;
import android.content.res.Configuration;

import cn.uc.gamesdk.lib.log.Logger;

/**
 * 资源加载
 */
public class ResourceUtil {
    private static final String TAG = ResourceUtil.class.getName();

    /** 按运行环境（应用 Context）的配置（语言、屏幕）加载资源，记录所用的配置 */
    public static void load(Object environment) {
        // environment must be a Context, as returned by SdkContext.getEnvironment, otherwise the
        // cast throws ClassCastException.
        Configuration config = ((Context) environment).getResources().getConfiguration();
        Logger.debug(TAG, "load", "资源配置: " + config);
    }
}
