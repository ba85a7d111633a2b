package cn.uc.gamesdk.lib.util;

import android.content.Context;

/**
 * 设备信息
 */
public class DeviceUtil {
    public static String getMacAddress(Context context) {
        // Delegates to DeviceInfoUtil.getMac.
        return DeviceInfoUtil.getMac(context);
    }
}
