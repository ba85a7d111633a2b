package cn.uc.gamesdk.core.stat.report;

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

public class EventReporter {
    public static cn.uc.gamesdk.core.stat.report.EventReporter getInstance() {
        // SKELETON
        return null;
    }
    public void reportItem(cn.uc.gamesdk.lib.data.QueueItem p0) {
        // SKELETON
    }
    public void reportType(int p0) {
        // SKELETON
    }
    public void setInterval(int p0) {
        // SKELETON
    }
}
