package cn.uc.gamesdk.lib.util.apk;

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

public class FileWriter {
    public static boolean writeComment(String p0, String p1) throws IOException {
        // SKELETON
        return false;
    }
}
