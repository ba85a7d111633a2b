package cn.uc.gamesdk.lib.data.task;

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

public class TaskInfo {
    public TaskInfo() {
    }
    public String getName() {
        // SKELETON
        return null;
    }
    public void setAd(boolean p0) {
        // SKELETON
    }
    public void setFinished(boolean p0) {
        // SKELETON
    }
    public void setName(String p0) {
        // SKELETON
    }
    public void setSavePath(String p0) {
        // SKELETON
    }
    public void setState(int p0) {
        // SKELETON
    }
}
