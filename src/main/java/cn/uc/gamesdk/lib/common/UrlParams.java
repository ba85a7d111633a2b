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

public class UrlParams {
    public static void clear() {
        // SKELETON
    }
    public static void put(String p0, Map<String, String> p1) {
        // SKELETON
    }
}
