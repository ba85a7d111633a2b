package cn.uc.gamesdk.lib.config;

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

public class ConfigManager {
    public String getConfig(String p0) {
        // SKELETON
        return null;
    }
    public static cn.uc.gamesdk.lib.config.ConfigManager getInstance() {
        // SKELETON
        return null;
    }
    public String getString(String p0) {
        // SKELETON
        return null;
    }
    public void put(String p0, String p1) {
        // SKELETON
    }
}
