package cn.uc.gamesdk.lib.download;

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

public class EventCache {
    public Queue<cn.uc.gamesdk.lib.data.QueueItem> getQueue(boolean p0) {
        // SKELETON
        return null;
    }
}
