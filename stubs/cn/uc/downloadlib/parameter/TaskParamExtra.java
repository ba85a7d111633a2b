package cn.uc.downloadlib.parameter;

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

public class TaskParamExtra {
    public int contentType;
    public long downloadId;
    public long fileSize;
    public int gameId;
    public int hashSize;
    public String headMd5;
    public String tailCrc;
    public TaskParamExtra() {
    }
}
