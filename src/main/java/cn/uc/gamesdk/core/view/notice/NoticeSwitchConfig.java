package cn.uc.gamesdk.core.view.notice;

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

public class NoticeSwitchConfig {
    public static void set(HashMap<String, Boolean> p0) {
        // SKELETON
    }
}
