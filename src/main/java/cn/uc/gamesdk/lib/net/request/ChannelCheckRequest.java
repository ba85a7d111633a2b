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

public class ChannelCheckRequest {
    public ChannelCheckRequest() {
    }
    public void setDeviceId(String p0) {
        // SKELETON
    }
    public void setImei(String p0) {
        // SKELETON
    }
    public void setImsi(String p0) {
        // SKELETON
    }
    public void setMac(String p0) {
        // SKELETON
    }
}
