package cn.uc.gamesdk.lib.download.service;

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

public class DownloadService {
    public long insert(cn.uc.gamesdk.lib.data.task.TaskInfo p0) {
        // SKELETON
        return 0;
    }
}
