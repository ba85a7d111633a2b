package cn.uc.gamesdk.lib.sdk;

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

public class SdkContext {
    public static boolean checkMemory(int p0) {
        // SKELETON
        return false;
    }
    public static boolean checkStorage(int p0) {
        // SKELETON
        return false;
    }
    public static Object getEnvironment() {
        // SKELETON
        return null;
    }
    public static String getInfo() {
        // SKELETON
        return null;
    }
    public static void showMessage(String p0) {
        // SKELETON
    }
    public static Context getContext() {
        // SKELETON
        return null;
    }
    public static void showToast(String p0) {
        // SKELETON
    }
    public static InputStream openAsset(String p0) {
        // SKELETON
        return null;
    }
}
