package cn.uc.gamesdk.lib.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Process;
import android.text.Html;
import android.text.Spanned;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import cn.uc.gamesdk.core.activity.ActivityProvider;
import cn.uc.gamesdk.lib.global.GlobalVars;
import cn.uc.gamesdk.lib.global.UniversalCallback;
import cn.uc.gamesdk.lib.log.Logger;
import cn.uc.gamesdk.lib.sdk.SdkContext;

/**
 * 图片、存储卡、应用启动与退出等杂项工具
 */
public class BitmapUtil {
    /**
     * Log tag is the fully qualified class name.
     */
    private static final String TAG = BitmapUtil.class.getName();

    /**
     * 把 assets 中 assetDir 下与 destPath 同名的文件复制到 destDir，返回该 asset 是否存在并已复制
     * （第 4 个参数调用方都传 null，不使用）
     */
    public static boolean copyAsset(String assetDir, String destPath, String destDir, Object unused) {
        // Only the last path segment is used: destPath "x/y/a.dat" reads assetDir/a.dat and writes
        // destDir/a.dat, not destPath itself.
        String name = new File(destPath).getName();
        InputStream is = SdkContext.openAsset(assetDir + File.separator + name);
        // A missing asset returns false before any directory or file is created.
        if (is == null) {
            return false;
        }
        OutputStream os = null;
        try {
            // Creates destDir when needed; an existing file of the same name is overwritten.
            new File(destDir).mkdirs();
            os = new FileOutputStream(new File(destDir, name));
            byte[] buffer = new byte[8192];
            int n;
            while ((n = is.read(buffer)) != -1) {
                os.write(buffer, 0, n);
            }
            return true;
        } catch (IOException e) {
            Logger.error(TAG, "copyAsset", "复制 " + name + " 失败: " + e.getMessage());
            return false;
        } finally {
            // Both streams are closed on every path, including after a failed copy.
            IoUtil.closeQuietly(is);
            IoUtil.closeQuietly(os);
        }
    }

    /** delayMillis 毫秒后退出游戏，参数同 exitGame */
    public static void exitDelayed(final String message, int delayMillis, final boolean showMessage,
            final boolean killProcess) {
        GlobalVars.globalHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The delayed exit always reports exit code 0.
                exitGame(message, 0, showMessage, killProcess);
            }
        }, delayMillis);
    }

    /** 退出游戏：showMessage 时提示 message，结束游戏的前台界面，killProcess 时结束进程 */
    public static void exitGame(String message, int exitCode, boolean showMessage, boolean killProcess) {
        // exitCode is only logged.
        Logger.debug(TAG, "exitGame", "退出游戏, code = " + exitCode);
        if (showMessage) {
            // The toast is posted to globalHandler and is not shown synchronously.
            SdkContext.showToast(message);
        }
        ActivityProvider.getInstance().requestActivity(new UniversalCallback<Activity>() {
            @Override
            public void callback(Integer code, Activity activity) {
                // finish is called when ActivityProvider hands the activity to this callback.
                activity.finish();
            }
        });
        if (killProcess) {
            // Ends this process right away, without waiting for the finish callback.
            Process.killProcess(Process.myPid());
        }
    }

    public static Spanned fromHtml(String html) {
        return Html.fromHtml(html);
    }

    /** 用 HTTP HEAD 取得远程文件的大小，失败或未知时为 -1 */
    public static long getRemoteFileSize(String url) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            // HEAD asks only for headers, so no body is downloaded.
            conn.setRequestMethod("HEAD");
            // Any status other than 200, redirects included, counts as unknown.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return -1;
            }
            String length = conn.getHeaderField("Content-Length");
            // A missing Content-Length header gives -1.
            return length == null ? -1 : Long.parseLong(length);
        } catch (IOException e) {
            Logger.debug(TAG, "getRemoteFileSize", "获取文件大小失败: " + e.getMessage());
            return -1;
        } finally {
            if (conn != null) {
                // Disconnect on every path, including after a failed connection.
                conn.disconnect();
            }
        }
    }

    public static String getSdCardPath() {
        // Returns the path even when storage is not mounted; check isSdCardMounted first.
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    /** 应用的外部存储目录，不可用时为应用内部文件目录 */
    public static String getStorageDir() {
        // getExternalFilesDir returns null when external storage is unavailable.
        File dir = GlobalVars.context.getExternalFilesDir(null);
        return (dir != null ? dir : GlobalVars.context.getFilesDir()).getAbsolutePath();
    }

    /** 存储卡已挂载时为存储卡路径，否则为应用内部文件目录 */
    public static String getStoragePath() {
        // Unlike getStorageDir, this falls back by mount state and uses the storage root, not the
        // app directory.
        return isSdCardMounted() ? getSdCardPath() : GlobalVars.context.getFilesDir().getAbsolutePath();
    }

    public static boolean hasPermission(Context context, String permission) {
        // Checks both the calling process and this app.
        return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** 存储卡已挂载且可写 */
    public static boolean isSdCardAvailable() {
        return isSdCardMounted() && Environment.getExternalStorageDirectory().canWrite();
    }

    public static boolean isSdCardMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** 启动应用的入口界面，没有入口时返回 false */
    public static boolean launchApp(Activity activity, String packageName) {
        // null when the package is not installed or has no launcher entry.
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            return false;
        }
        activity.startActivity(intent);
        return true;
    }

    /** 读取 assets 中的图片，不存在时为 null */
    public static Bitmap loadAssetBitmap(Context context, String path) {
        InputStream is = null;
        try {
            is = context.getAssets().open(path);
            // decodeStream returns null for data it cannot decode, so null can also mean an
            // unreadable image.
            return BitmapFactory.decodeStream(is);
        } catch (IOException e) {
            Logger.debug(TAG, "loadAssetBitmap", "assets 中没有 " + path);
            return null;
        } finally {
            IoUtil.closeQuietly(is);
        }
    }

    public static Drawable toDrawable(Bitmap bitmap) {
        // Uses the app's Resources so the bitmap is scaled for screen density.
        return new BitmapDrawable(GlobalVars.context.getResources(), bitmap);
    }
}
