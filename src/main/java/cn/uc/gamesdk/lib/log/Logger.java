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

public class Logger {
    public static void debug(String p0, String p1, String p2) {
        // SKELETON
    }
    public static void error(String p0, String p1, String p2) {
        // SKELETON
    }
    public static void error(String p0, String p1, String p2, String p3, Exception p4, int p5, String p6) {
        // SKELETON
    }
    public static void flush() {
        // SKELETON
    }
    public static void info(String p0, String p1, String p2) {
        // SKELETON
    }
    public static void log(String p0, String p1, String p2) {
        // SKELETON
    }
    public static void log(String p0, String p1, String p2, String p3, Exception p4, int p5, String p6) {
        // SKELETON
    }
    public static void logException(String p0, String p1, String p2, String p3, Exception p4, int p5, String p6) {
        // SKELETON
    }
    public static void report(String p0, String p1, String p2, String p3, Exception p4, int p5, String p6) {
        // SKELETON
    }
    public static void stat(String p0, String p1, String p2, boolean p3) {
        // SKELETON
    }
    public static void warn(String p0, String p1, String p2) {
        // SKELETON
    }

    public interface ExitCallback {
        void onFailure();
        void onSuccess();
    }

}
