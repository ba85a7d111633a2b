package cn.uc.gamesdk.core.config.resource;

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

public class AssetLoader {
    public static boolean copyAssets() {
        // SKELETON
        return false;
    }
    public static cn.uc.gamesdk.lib.data.task.TaskInfo findTask(String p0) {
        // SKELETON
        return null;
    }
    public static String getJarDir() {
        // SKELETON
        return null;
    }
    public static String getJarPath(String p0, boolean p1) {
        // SKELETON
        return null;
    }
    public static cn.uc.gamesdk.lib.resource.rex.RexProject getRexProject(String p0) {
        // SKELETON
        return null;
    }
    public static InputStream openAsset(String p0) throws IOException {
        // SKELETON
        return null;
    }
}
