package cn.uc.gamesdk.core.activity;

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

public class ActivityProvider {
    public static cn.uc.gamesdk.core.activity.ActivityProvider getInstance() {
        // SKELETON
        return null;
    }
    public void onDialogShowing() {
        // SKELETON
    }
    public void onDialogShown() {
        // SKELETON
    }
    public void requestActivity(cn.uc.gamesdk.lib.global.UniversalCallback<Activity> p0) {
        // SKELETON
    }
}
