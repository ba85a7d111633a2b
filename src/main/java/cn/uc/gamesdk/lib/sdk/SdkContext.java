package cn.uc.gamesdk.lib.sdk;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;

import cn.uc.gamesdk.lib.global.GlobalVars;
import cn.uc.gamesdk.lib.log.Logger;

/**
 * SDK 运行环境：应用 Context、提示、assets、内存和存储空间检查
 */
public class SdkContext {
    /**
     * Log tag is the fully qualified class name.
     */
    private static final String TAG = SdkContext.class.getName();
    private static final long MB = 1024L * 1024L;

    /**
     * Same object as getEnvironment, typed as Context.
     */
    public static Context getContext() {
        return GlobalVars.context;
    }

    /** 在主线程显示提示 */
    public static void showToast(final String text) {
        // Posting lets any thread call this; the toast is built and shown where globalHandler
        // runs.
        GlobalVars.globalHandler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(GlobalVars.context, text, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static void showMessage(String text) {
        showToast(text);
    }

    /** 打开 assets 中的文件，不存在时返回 null */
    public static InputStream openAsset(String path) {
        try {
            // The caller owns the returned stream and must close it.
            return GlobalVars.context.getAssets().open(path);
        } catch (IOException e) {
            Logger.debug(TAG, "openAsset", "assets 中没有 " + path);
            return null;
        }
    }

    /** 可用内存是否不少于 megabytes MB */
    public static boolean checkMemory(int megabytes) {
        ActivityManager am = (ActivityManager) GlobalVars.context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        // megabytes is widened to long before multiplying, so 100 compares against 104857600 bytes
        // without int overflow.
        return info.availMem >= megabytes * MB;
    }

    /** 外部存储的可用空间是否不少于 megabytes MB */
    public static boolean checkStorage(int megabytes) {
        // Measures the root of external storage, not the app's own directory.
        StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
        return statFs.getAvailableBytes() >= megabytes * MB;
    }

    /** SDK 运行所在的应用 Context */
    public static Object getEnvironment() {
        // Returned as Object; ResourceUtil.load casts it back to Context.
        return GlobalVars.context;
    }

    /** 设备和应用信息，用于日志 */
    public static String getInfo() {
        // Produces "Android <release> (API <level>), <maker> <model>, <package>".
        return "Android " + Build.VERSION.RELEASE + " (API " + Build.VERSION.SDK_INT + "), " + Build.MANUFACTURER
                + " " + Build.MODEL + ", " + GlobalVars.context.getPackageName();
    }
}
