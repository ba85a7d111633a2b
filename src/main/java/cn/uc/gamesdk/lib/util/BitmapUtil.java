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

public class BitmapUtil {
    public static boolean copyAsset(String p0, String p1, String p2, Object p3) {
        // SKELETON
        return false;
    }
    public static void exitDelayed(String p0, int p1, boolean p2, boolean p3) {
        // SKELETON
    }
    public static void exitGame(String p0, int p1, boolean p2, boolean p3) {
        // SKELETON
    }
    public static Spanned fromHtml(String p0) {
        // SKELETON
        return null;
    }
    public static long getRemoteFileSize(String p0) {
        // SKELETON
        return 0;
    }
    public static String getSdCardPath() {
        // SKELETON
        return null;
    }
    public static String getStorageDir() {
        // SKELETON
        return null;
    }
    public static String getStoragePath() {
        // SKELETON
        return null;
    }
    public static boolean hasPermission(Context p0, String p1) {
        // SKELETON
        return false;
    }
    public static boolean isSdCardAvailable() {
        // SKELETON
        return false;
    }
    public static boolean isSdCardMounted() {
        // SKELETON
        return false;
    }
    public static boolean launchApp(Activity p0, String p1) {
        // SKELETON
        return false;
    }
    public static Bitmap loadAssetBitmap(Context p0, String p1) {
        // SKELETON
        return null;
    }
    public static Drawable toDrawable(Bitmap p0) {
        // SKELETON
        return null;
    }
}
