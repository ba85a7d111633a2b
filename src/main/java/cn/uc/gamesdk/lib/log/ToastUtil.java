package cn.uc.gamesdk.lib.log;

import android.content.Context;
import android.widget.Toast;

import cn.uc.gamesdk.lib.global.GlobalVars;

/**
 * 按 key 显示提示（key 对应应用的字符串资源，没有时直接显示 key），以及记录统计点
 */
public class ToastUtil {

    public static void show(String key) {
        showWithFlag(key, false);
    }

    public static void showByKey(String key) {
        show(key);
    }

    /** longDuration 为 true 时长时间显示 */
    public static void showWithFlag(final String key, final boolean longDuration) {
        // Posted to the main-thread handler, so this may be called from any thread. The toast
        // appears later, after this method returns.
        GlobalVars.globalHandler.post(new Runnable() {
            @Override
            public void run() {
                toast(key, longDuration);
            }
        });
    }

    /** 显示提示后回调 onSuccess；没有可用的 Context 时回调 onFailure */
    public static void showWithCallback(final String key, final Logger.ExitCallback callback,
            final boolean longDuration) {
        GlobalVars.globalHandler.post(new Runnable() {
            @Override
            public void run() {
                // The context is read when the runnable runs, not when it is posted.
                if (GlobalVars.context == null) {
                    callback.onFailure();
                } else {
                    toast(key, longDuration);
                    callback.onSuccess();
                }
            }
        });
    }

    public static void record(String event) {
        StatLogger.record(event);
    }

    public static void recordEvent(String event) {
        StatLogger.record(event);
    }

    public static void stat(String event) {
        StatLogger.record(event);
    }

    private static void toast(String key, boolean longDuration) {
        Context context = GlobalVars.context;
        Toast.makeText(context, textOf(context, key), longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    private static String textOf(Context context, String key) {
        // getIdentifier returns 0 when no string resource has this name, so the key itself is
        // shown.
        int id = context.getResources().getIdentifier(key, "string", context.getPackageName());
        return id == 0 ? key : context.getString(id);
    }
}
