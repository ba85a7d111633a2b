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

public class FileUtil {
    public static void deleteFile(String p0) {
        // SKELETON
    }
    public static long getFileSize(String p0) {
        // SKELETON
        return 0;
    }
    public static String toRelativePath(String p0) {
        // SKELETON
        return null;
    }
    public static void writeFile(String p0, String p1) {
        // SKELETON
    }
}
