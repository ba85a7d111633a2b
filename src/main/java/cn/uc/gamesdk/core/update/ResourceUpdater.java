package cn.uc.gamesdk.core.update;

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

public class ResourceUpdater {
    public static void checkUpdate() {
        // SKELETON
    }
    public static String getTarget() {
        // SKELETON
        return null;
    }
    public static Object getVersionInfo(String p0) {
        // SKELETON
        return null;
    }
    public static boolean needUpdate(Object p0, String p1, boolean p2) {
        // SKELETON
        return false;
    }
    public static void notifyReady(cn.uc.gamesdk.lib.global.UniversalCallback p0) {
        // SKELETON
    }
    public static boolean prepareJar(String p0, String p1) {
        // SKELETON
        return false;
    }
    public boolean isRunning() {
        // SKELETON
        return false;
    }
}
