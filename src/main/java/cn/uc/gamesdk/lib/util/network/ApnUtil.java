package cn.uc.gamesdk.lib.util.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 接入点类型
 */
public class ApnUtil {
    private static final int APN_NONE = 0;
    private static final int APN_WIFI = 1;
    private static final int APN_MOBILE = 2;
    private static final int APN_OTHER = 3;

    /** 0 未连接，1 WiFi，2 移动网络，3 其它 */
    public static int getApnType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // Having no active network and having one that is not yet connected both report 0.
        if (info == null || !info.isConnected()) {
            return APN_NONE;
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return APN_WIFI;
            case ConnectivityManager.TYPE_MOBILE:
                return APN_MOBILE;
            // Every other connection type, such as ethernet, maps to 3.
            default:
                return APN_OTHER;
        }
    }
}
