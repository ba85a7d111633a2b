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

public class TaskParam {
    public String mFileName;
    public String mFilePath;
    public String mUrl;
    public TaskParam() {
    }
    public void setParamExtra(cn.uc.downloadlib.parameter.TaskParamExtra p0) {
        // SKELETON
    }
}
