package cn.uc.gamesdk.lib.util;

import android.app.*;
import android.content.*;
import android.graphics.*;
import android.graphics.drawable.*;
import android.os.*;
import android.text.*;
import android.view.*;
import android.webkit.*;
import android.widget.*;
import java.io.*;
import java.util.*;
import org.json.*;

public class PackageUtil {
    public static String getApkPackageName(String p0) {
        // SKELETON
        return null;
    }
    public static int getApkVersionCode(String p0) {
        // SKELETON
        return 0;
    }
    public static int getInstalledVersionCode(String p0) {
        // SKELETON
        return 0;
    }
    public static int getVersionCode(String p0) {
        // SKELETON
        return 0;
    }
    public static String getVersionName(String p0) {
        // SKELETON
        return null;
    }
    public static void installApk(String p0) {
        // SKELETON
    }
    public static boolean isInstalled(String p0) {
        // SKELETON
        return false;
    }
    public static boolean isPackageInstalled(String p0) {
        // SKELETON
        return false;
    }
}
