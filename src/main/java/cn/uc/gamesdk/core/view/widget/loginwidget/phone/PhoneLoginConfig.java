package cn.uc.gamesdk.core.view.widget.loginwidget.phone;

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

public class PhoneLoginConfig {
    public static void parseSwitch(JSONObject p0) {
        // SKELETON
    }
    public static void setLoopTime(JSONObject p0) {
        // SKELETON
    }
}
