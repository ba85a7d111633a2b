package cn.uc.gamesdk.lib.net.tenrai;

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

public class TenraiManager {
    public static List<String> tenraiList;
    public static void setCacheTimeout(int p0) {
        // SKELETON
    }
    public static void setIpCount(int p0) {
        // SKELETON
    }
}
