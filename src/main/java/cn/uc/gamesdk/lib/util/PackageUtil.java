package cn.uc.gamesdk.lib.util;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.io.File;

import cn.uc.gamesdk.lib.global.GlobalVars;

/**
 * 已安装应用和 apk 文件的包信息，安装 apk
 */
public class PackageUtil {

    public static boolean isInstalled(String packageName) {
        // Queries the package manager with flags 0.
        return installedInfo(packageName) != null;
    }

    public static boolean isPackageInstalled(String packageName) {
        // Alias for isInstalled.
        return isInstalled(packageName);
    }

    /** 已安装应用的版本号，未安装时为 -1 */
    public static int getInstalledVersionCode(String packageName) {
        PackageInfo info = installedInfo(packageName);
        return info == null ? -1 : info.versionCode;
    }

    /** 已安装应用的版本名，未安装时为 null */
    public static String getVersionName(String packageName) {
        PackageInfo info = installedInfo(packageName);
        return info == null ? null : info.versionName;
    }

    /** apk 文件的包名，无法解析时为 null */
    public static String getApkPackageName(String apkPath) {
        PackageInfo info = archiveInfo(apkPath);
        return info == null ? null : info.packageName;
    }

    /** apk 文件的版本号，无法解析时为 -1 */
    public static int getApkVersionCode(String apkPath) {
        PackageInfo info = archiveInfo(apkPath);
        return info == null ? -1 : info.versionCode;
    }

    public static int getVersionCode(String apkPath) {
        // Alias for getApkVersionCode; it reads the apk file, not an installed package.
        return getApkVersionCode(apkPath);
    }

    /** 调起系统安装界面安装 apk，apkPath 为文件路径或 file:// URI */
    public static void installApk(String apkPath) {
        // A "file:" string is parsed as a URI; anything else is treated as a plain path.
        Uri apkUri = apkPath.startsWith("file:") ? Uri.parse(apkPath) : Uri.fromFile(new File(apkPath));
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        // Starting an activity from a non-Activity Context requires FLAG_ACTIVITY_NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        GlobalVars.context.startActivity(intent);
    }

    private static PackageInfo installedInfo(String packageName) {
        try {
            // NameNotFoundException means the package is not installed, which becomes null.
            return GlobalVars.context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    private static PackageInfo archiveInfo(String apkPath) {
        // getPackageArchiveInfo returns null for files it cannot parse, which the callers map to
        // null or -1.
        return GlobalVars.context.getPackageManager().getPackageArchiveInfo(apkPath, 0);
    }
}
