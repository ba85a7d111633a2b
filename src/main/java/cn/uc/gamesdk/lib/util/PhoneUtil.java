package cn.uc.gamesdk.lib.util;

import android.content.Context;

/**
 * 手机卡信息，无权限时为 ""
 */
public class PhoneUtil {
    public static String getImei(Context context) {
        return DeviceInfoUtil.getImei(context);
    }

    public static String getImsi(Context context) {
        return DeviceInfoUtil.getImsi(context);
    }

    public static String getMobileNumber(Context context) {
        try {
            // Same rule as the IMEI lookup: missing permission gives "".
            return DeviceInfoUtil.telephony(context).getLine1Number();
        } catch (SecurityException e) {
            return "";
        }
    }
}
