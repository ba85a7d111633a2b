package cn.uc.gamesdk.lib.settings;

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

public class SdkSettings {
    public static String getOrientation() {
        // SKELETON
        return null;
    }
    public static String getResFlag() {
        // SKELETON
        return null;
    }
    public static int getResourceLoadState() {
        // SKELETON
        return 0;
    }
    public static boolean hasOrientation() {
        // SKELETON
        return false;
    }
    public static void setChannelId(String p0) {
        // SKELETON
    }
    public static void setCheckTime(long p0) {
        // SKELETON
    }
    public static void setJarSize(long p0) {
        // SKELETON
    }
    public static void setOrientation(String p0) {
        // SKELETON
    }
    public static void setResFlag(String p0) {
        // SKELETON
    }
    public static void setResourceVersion(String p0) {
        // SKELETON
    }
    public static String getConfigFileDigest() {
        // SKELETON
        return null;
    }
    public static int getUserAliveInterval() {
        // SKELETON
        return 0;
    }
    public static boolean hasSi() {
        // SKELETON
        return false;
    }
    public static void setAppCache(int p0) {
        // SKELETON
    }
    public static void setClientDown(int p0) {
        // SKELETON
    }
    public static void setConfigFileDigest(String p0) {
        // SKELETON
    }
    public static void setInitStat(int p0) {
        // SKELETON
    }
    public static void setResetUI(int p0) {
        // SKELETON
    }
    public static void setSi(String p0) {
        // SKELETON
    }
    public static String getDn() {
        // SKELETON
        return null;
    }
}
