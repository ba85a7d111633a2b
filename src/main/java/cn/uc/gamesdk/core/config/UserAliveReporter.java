package cn.uc.gamesdk.core.config;

import cn.uc.gamesdk.lib.log.Logger;

/**
 * 活跃用户心跳上报的频率（秒）
 */
public class UserAliveReporter {
    private static final String TAG = "UserAliveReporter";

    /**
     * Sixty seconds until setInterval is called.
     */
    private static int interval = 60;

    public static void setInterval(int seconds) {
        Logger.debug(TAG, "setInterval", "sendUserAliveInterval=" + seconds);
        interval = seconds;
    }
}
