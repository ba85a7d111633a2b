package cn.uc.gamesdk.core.module.event;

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

public class EventTracker {
    public static cn.uc.gamesdk.core.module.event.EventTracker getInstance() {
        // SKELETON
        return null;
    }
    public void submit(String p0) {
        // SKELETON
    }
}
