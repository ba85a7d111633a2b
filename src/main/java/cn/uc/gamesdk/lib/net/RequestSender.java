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

public class RequestSender {
    public static cn.uc.gamesdk.lib.net.ApiResponse send(String p0, cn.uc.gamesdk.lib.net.request.ChannelCheckRequest p1, String p2) {
        // SKELETON
        return null;
    }
    public static cn.uc.gamesdk.lib.net.ApiResponse send(String p0, String p1, String p2, String p3) {
        // SKELETON
        return null;
    }
    public static cn.uc.gamesdk.lib.net.ApiResponse send(String p0, String p1, cn.uc.gamesdk.lib.net.request.SystemConfigRequest p2, boolean p3, String p4) {
        // SKELETON
        return null;
    }
}
