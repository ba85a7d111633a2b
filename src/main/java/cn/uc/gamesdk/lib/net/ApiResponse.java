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

public class ApiResponse {
    public static cn.uc.gamesdk.lib.net.ApiResponse create(int p0, String p1) {
        // SKELETON
        return null;
    }
    public int getCode() {
        // SKELETON
        return 0;
    }
    public Object getData() {
        // SKELETON
        return null;
    }
    public String getErrorMessage() {
        // SKELETON
        return null;
    }
    public boolean isSuccess() {
        // SKELETON
        return false;
    }
    public static void setListener(cn.uc.gamesdk.lib.net.ResponseListener p0) {
        // SKELETON
    }
}
