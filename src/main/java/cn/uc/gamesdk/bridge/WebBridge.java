package cn.uc.gamesdk.bridge;

import android.content.Context;

import cn.uc.gamesdk.lib.log.Logger;

/**
 * WebView相关的公共操作。
 */
public class WebBridge {
    private static final String TAG = "WebBridge";

    /**
     * 清除WebView的缓存数据库。
     * 
     * @param context
     */
    public static void clearWebviewCache(Context context) {
        // deleteDatabase returns false for a missing database, so clearing twice is harmless.
        context.deleteDatabase("webview.db");
        context.deleteDatabase("webviewCache.db");
        Logger.debug(TAG, "clearWebviewCache", "webview cache cleared");
    }
}
