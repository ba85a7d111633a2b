package cn.uc.gamesdk.lib.settings;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

/**
 * 游戏版本检查用的设备信息
 */
public class DeviceInfo {
    /** 游戏apk的versionName，取不到时为null */
    public static String getApkVersion(Context context) {
        try {
            // Flags 0: only basic package fields are needed.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * Settings.Secure.ANDROID_ID; needs no permission.
     */
    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /** 系统API级别 */
    public static int getSdkVersion(Context context) {
        // The context is not used; the value comes from the running system.
        return Build.VERSION.SDK_INT;
    }
}
