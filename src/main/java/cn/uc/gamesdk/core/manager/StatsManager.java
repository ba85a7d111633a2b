package cn.uc.gamesdk.core.manager;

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

public class StatsManager {
    public static cn.uc.gamesdk.core.manager.StatsManager getInstance() {
        // SKELETON
        return null;
    }
    public void prepare() {
        // SKELETON
    }
    public void start() {
        // SKELETON
    }
}
