package cn.uc.gamesdk.core.view.floating;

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

public class FloatViewConfig {
    public static void setMenuItemsConfig(JSONArray p0) {
        // SKELETON
    }
    public static void setMinToSide(int p0) {
        // SKELETON
    }
    public static void setRotateConfig(int p0, float p1, float p2) {
        // SKELETON
    }
    public static void setSwitch(String p0, boolean p1) {
        // SKELETON
    }
    public static void setTimeToSide(int p0) {
        // SKELETON
    }
    public static void setTimeToTransparent(int p0) {
        // SKELETON
    }
}
