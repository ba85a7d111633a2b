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

public class JsonUtil {
    public static JSONArray optJSONArray(JSONObject p0, String p1, JSONArray p2) {
        // SKELETON
        return null;
    }
    public static String optString(JSONObject p0, String p1, String p2) {
        // SKELETON
        return null;
    }
}
