package cn.uc.gamesdk.core.stat.event;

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

public class SubmitEventStore {
    public Set<String> getEvents() {
        // SKELETON
        return null;
    }
    public static cn.uc.gamesdk.core.stat.event.SubmitEventStore getInstance() {
        // SKELETON
        return null;
    }
}
