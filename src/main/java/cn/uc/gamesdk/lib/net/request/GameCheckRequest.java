package cn.uc.gamesdk.lib.net.request;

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

public class GameCheckRequest {
    public GameCheckRequest() {
    }
    public void setApkVersion(String p0) {
        // SKELETON
    }
    public void setDeviceId(String p0) {
        // SKELETON
    }
    public void setSdkVersion(int p0) {
        // SKELETON
    }
}
