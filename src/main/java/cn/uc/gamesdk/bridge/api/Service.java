package cn.uc.gamesdk.bridge.api;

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

public abstract class Service {
    protected cn.uc.gamesdk.bridge.api.ServiceContext ctx;
    protected WebView webView;
    protected Service() {
    }
    public abstract cn.uc.gamesdk.bridge.api.ServiceResult execute(String p0, JSONObject p1, String p2);
    public boolean isSynch(String p0) {
        // SKELETON
        return false;
    }
}
