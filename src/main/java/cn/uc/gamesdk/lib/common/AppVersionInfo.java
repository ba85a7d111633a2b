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

public class AppVersionInfo {
    public static String version;
    public static String versionName;
    public static String VERSION;
    public static String fromId;
}
