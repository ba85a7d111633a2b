package cn.uc.gamesdk.lib.settings;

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

public class DeviceInfo {
    public static String getApkVersion(Context p0) {
        // SKELETON
        return null;
    }
    public static String getDeviceId(Context p0) {
        // SKELETON
        return null;
    }
    public static int getSdkVersion(Context p0) {
        // SKELETON
        return 0;
    }
}
