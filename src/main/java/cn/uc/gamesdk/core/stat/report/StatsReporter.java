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

public class StatsReporter {
    public static cn.uc.gamesdk.core.stat.report.StatsReporter getInstance() {
        // SKELETON
        return null;
    }
    public void start() {
        // SKELETON
    }
}
