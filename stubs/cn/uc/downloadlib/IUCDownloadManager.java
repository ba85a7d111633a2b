package cn.uc.downloadlib;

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

public interface IUCDownloadManager {
    void addServerResource(long p0, cn.uc.downloadlib.parameter.ServerResourceParam p1);
    int createTask(cn.uc.downloadlib.parameter.TaskParam p0, cn.uc.downloadlib.parameter.GetTaskId p1);
    void getTaskInfo(long p0, cn.uc.downloadlib.parameter.TaskInfo p1);
    int getTaskStat(long p0, Map<String, String> p1);
    int init(Context p0, cn.uc.downloadlib.parameter.InitParam p1);
    int releaseTask(long p0);
    void resetTask(long p0);
    void setContentTypeBlacklist(long p0, List<String> p1);
    int startTask(long p0);
    int stopTask(long p0);
    int uninit();
}
