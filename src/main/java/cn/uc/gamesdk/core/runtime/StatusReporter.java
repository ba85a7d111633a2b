package cn.uc.gamesdk.core.runtime;

import cn.uc.gamesdk.lib.global.GlobalVars;
import cn.uc.gamesdk.lib.global.UniversalCallback;
import cn.uc.gamesdk.lib.log.Logger;

/**
 * 向游戏回报SDK状态（初始化结果：0 成功，-100 失败）
 */
public class StatusReporter {
    private static final String TAG = "StatusReporter";

    private static UniversalCallback<String> listener = null;

    /**
     * 游戏设置的状态监听
     */
    public static void setListener(UniversalCallback<String> statusListener) {
        listener = statusListener;
    }

    public static void report(final int code, final String message) {
        Logger.debug(TAG, "report", "code=" + code + ", msg=" + message);
        // The listener is read once into a local. A later setListener(null) therefore cannot leave
        // the posted task with a null listener.
        final UniversalCallback<String> currentListener = listener;
        if (currentListener != null) {
            // The callback runs later on the global handler, not on the reporting thread. With no
            // listener, the report is only logged.
            GlobalVars.globalHandler.post(new Runnable() {
                @Override
                public void run() {
                    currentListener.callback(code, message);
                }
            });
        }
    }
}
