package cn.uc.gamesdk.lib.config;

import android.content.Context;

/**
 * 系统配置的并发获取：本进程首次获取系统配置时与其他请求并发进行，
 * 其响应存入ResponseCache供并发的按键读取使用；收到配置后不再并发
 */
public class ConcurrentConfigHelper {
    private static boolean configReceived;

    /**
     * Returns true until onConfigReceived is first called, then false for the rest of the process.
     * context is not read.
     */
    public static synchronized boolean isConcurrent(Context context) {
        return !configReceived;
    }

    public static synchronized void onConfigReceived() {
        configReceived = true;
    }
}
