package cn.uc.gamesdk.lib.log;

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

public class LogUploader {
    public static void upload(String p0, int p1) {
        // SKELETON
    }
}
