package cn.uc.gamesdk.core.config;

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

public class MsgStore {
    public static void setState(String p0, String[] p1) {
        // SKELETON
    }
}
