package cn.uc.gamesdk.lib.common;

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

public class SwitchManager {
    public static boolean isSwitchOn(String p0) {
        // SKELETON
        return false;
    }
    public static void putBoolean(String p0, boolean p1) {
        // SKELETON
    }
    public static void putInt(String p0, int p1) {
        // SKELETON
    }
    public static boolean isEnabled(String p0) {
        // SKELETON
        return false;
    }
}
