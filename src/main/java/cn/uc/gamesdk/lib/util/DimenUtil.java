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

public class DimenUtil {
    public static float adjustTextSize(float p0, float p1) {
        // SKELETON
        return 0f;
    }
    public static int dipToPx(Context p0, int p1) {
        // SKELETON
        return 0;
    }
    public static int dipToPx(int p0) {
        // SKELETON
        return 0;
    }
    public static float getFontScale() {
        // SKELETON
        return 0f;
    }
    public static float getScale() {
        // SKELETON
        return 0f;
    }
    public static int getScreenHeight() {
        // SKELETON
        return 0;
    }
    public static int getScreenWidth() {
        // SKELETON
        return 0;
    }
    public static float scaleFontSize(int p0) {
        // SKELETON
        return 0f;
    }
    public static float scaleTextSize(float p0, float p1) {
        // SKELETON
        return 0f;
    }
    public static int toPx(int p0) {
        // SKELETON
        return 0;
    }
}
