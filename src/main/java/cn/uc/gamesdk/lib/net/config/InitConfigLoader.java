package cn.uc.gamesdk.lib.net.config;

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

public class InitConfigLoader {
    public static void load(int p0, Object p1) {
        // SKELETON
    }
    public static boolean shouldLoad() {
        // SKELETON
        return false;
    }
}
