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

public class SystemConfigRequest {
    public SystemConfigRequest() {
    }
    public void setDebug(boolean p0) {
        // SKELETON
    }
    public void setKey(String p0) {
        // SKELETON
    }
}
