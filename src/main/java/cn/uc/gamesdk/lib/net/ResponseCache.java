package cn.uc.gamesdk.lib.net;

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

public class ResponseCache {
    public cn.uc.gamesdk.lib.net.ApiResponse get(String p0, boolean p1) {
        // SKELETON
        return null;
    }
    public static cn.uc.gamesdk.lib.net.ResponseCache getInstance() {
        // SKELETON
        return null;
    }
}
