package cn.uc.gamesdk.lib.log;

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

public class ToastUtil {
    public static void record(String p0) {
        // SKELETON
    }
    public static void recordEvent(String p0) {
        // SKELETON
    }
    public static void show(String p0) {
        // SKELETON
    }
    public static void showWithCallback(String p0, Logger.ExitCallback p1, boolean p2) {
        // SKELETON
    }
    public static void showWithFlag(String p0, boolean p1) {
        // SKELETON
    }
    public static void stat(String p0) {
        // SKELETON
    }
    public static void showByKey(String p0) {
        // SKELETON
    }
}
