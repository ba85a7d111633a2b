package cn.uc.gamesdk.core.plugin;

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

public class PluginManager {
    public static boolean enabled;
    public static cn.uc.gamesdk.core.plugin.PluginManager getInstance(Context p0) {
        // SKELETON
        return null;
    }
    public void start() {
        // SKELETON
    }
}
