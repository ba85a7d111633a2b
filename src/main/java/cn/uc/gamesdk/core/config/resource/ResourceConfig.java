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

public class ResourceConfig {
    public static cn.uc.gamesdk.core.update.ResourceUpdater updater;
    public static boolean checkResource(int p0, String p1) {
        // SKELETON
        return false;
    }
    public static int getState() {
        // SKELETON
        return 0;
    }
    public static void setResourceReady(boolean p0) {
        // SKELETON
    }
    public static void setState(int p0) {
        // SKELETON
    }
}
