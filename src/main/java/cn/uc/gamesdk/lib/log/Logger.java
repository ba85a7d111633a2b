package cn.uc.gamesdk.lib.log;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * SDK日志：输出到 android.util.Log；统计点和上报的错误先缓存，flush 时上传到服务器
 */
public class Logger {
    /**
     * Lines waiting for flush. Every access locks on this list.
     */
    private static final List<String> pending = new ArrayList<String>();

    public static void debug(String tag, String method, String message) {
        Log.d(tag, method + ": " + message);
    }

    public static void info(String tag, String method, String message) {
        Log.i(tag, method + ": " + message);
    }

    public static void warn(String tag, String method, String message) {
        Log.w(tag, method + ": " + message);
    }

    public static void error(String tag, String method, String message) {
        Log.e(tag, method + ": " + message);
    }

    public static void log(String tag, String method, String message) {
        Log.v(tag, method + ": " + message);
    }

    public static void error(String tag, String method, String category, String message, Exception e, int code,
            String version) {
        Log.e(tag, format(method, category, message, code, version), e);
    }

    public static void log(String tag, String method, String category, String message, Exception e, int code,
            String version) {
        // Writes at warning level and does not queue anything for upload.
        Log.w(tag, format(method, category, message, code, version), e);
    }

    public static void logException(String tag, String method, String category, String message, Exception e,
            int code, String version) {
        Log.e(tag, format(method, category, message, code, version), e);
    }

    /** 记录错误并缓存，下次 flush 时上传 */
    public static void report(String tag, String method, String category, String message, Exception e, int code,
            String version) {
        String line = format(method, category, message, code, version);
        Log.e(tag, line, e);
        // Only report and stat queue lines for upload. Every other method here writes to logcat
        // only.
        add("tag=" + tag + "`err=" + line);
    }

    /** 记录统计点；instant 为 true 时立即上传 */
    public static void stat(String business, String step, String content, boolean instant) {
        // Example: stat("pay", "2", null, false) queues ev=pay`step=2`tm=<millis>.
        StringBuilder sb = new StringBuilder("ev=").append(business);
        if (step != null) {
            sb.append("`step=").append(step);
        }
        if (content != null) {
            sb.append("`ct=").append(content);
        }
        sb.append("`tm=").append(System.currentTimeMillis());
        add(sb.toString());
        if (instant) {
            flush();
        }
    }

    /** 上传缓存的日志 */
    public static void flush() {
        String text;
        // The lines are joined and cleared under the lock, and the upload happens outside it. New
        // lines can queue during the upload, and lines from a failed upload are not kept.
        synchronized (pending) {
            if (pending.isEmpty()) {
                return;
            }
            text = android.text.TextUtils.join("\n", pending);
            pending.clear();
        }
        LogUploader.upload(text, LogConstants.SDK_LOG_TYPE);
    }

    private static void add(String line) {
        synchronized (pending) {
            pending.add(line);
        }
    }

    private static String format(String method, String category, String message, int code, String version) {
        return method + " [" + category + "] " + message + " (code " + code + ", " + version + ")";
    }

    public interface ExitCallback {
        void onFailure();
        void onSuccess();
    }

}
