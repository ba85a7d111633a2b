package cn.uc.gamesdk.core.view.widget.style;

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

public class ButtonStyler {
    public static Drawable getDrawable(Context p0, String p1) {
        // SKELETON
        return null;
    }
    public static Drawable loadDrawable(Context p0, String p1) {
        // SKELETON
        return null;
    }
    public static void setBackground(View p0, String p1) {
        // SKELETON
    }
    public static void setStateBackground(View p0, String p1, String p2) {
        // SKELETON
    }
}
