package cn.uc.gamesdk.core.view.progress;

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

public class ProgressView {
    public void dismiss(int p0, cn.uc.gamesdk.lib.global.UniversalCallback<Object> p1) {
        // SKELETON
    }
    public static cn.uc.gamesdk.core.view.progress.ProgressView getInstance() {
        // SKELETON
        return null;
    }
    public void setMessage(String p0) {
        // SKELETON
    }
    public void setMessages(String p0, String p1) {
        // SKELETON
    }
}
