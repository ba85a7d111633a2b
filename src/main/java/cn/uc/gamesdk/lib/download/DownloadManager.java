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

public class DownloadManager {
    public static cn.uc.gamesdk.lib.download.EventCache getEventCache() {
        // SKELETON
        return null;
    }
    public static cn.uc.gamesdk.lib.download.DownloadManager getInstance() {
        // SKELETON
        return null;
    }
    public static cn.uc.gamesdk.lib.download.service.DownloadService getService() {
        // SKELETON
        return null;
    }
    public void restore() {
        // SKELETON
    }
}
