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

public class RequestQueue {
    public void add(String p0, cn.uc.gamesdk.lib.net.request.ChannelCheckRequest p1) {
        // SKELETON
    }
    public void add(String p0, cn.uc.gamesdk.lib.net.request.GameCheckRequest p1) {
        // SKELETON
    }
    public void add(String p0, cn.uc.gamesdk.lib.net.request.SystemConfigRequest p1) {
        // SKELETON
    }
    public void clear() {
        // SKELETON
    }
    public static cn.uc.gamesdk.lib.net.RequestQueue getInstance() {
        // SKELETON
        return null;
    }
    public cn.uc.gamesdk.lib.net.ApiResponse getResponse(String p0, boolean p1) {
        // SKELETON
        return null;
    }
    public boolean sendAll() {
        // SKELETON
        return false;
    }
}
