package cn.uc.gamesdk.core.view;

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

public class PageLauncher {
    public static void openAccountPage(String p0, String p1) {
        // SKELETON
    }
    public static void openNativePage(int p0, String p1) {
        // SKELETON
    }
    public static void openSdkPage(String p0) {
        // SKELETON
    }
    public static void openSdkPageWithHash(String p0, String p1, String p2) {
        // SKELETON
    }
}
