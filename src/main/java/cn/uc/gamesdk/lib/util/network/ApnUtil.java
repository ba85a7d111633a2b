package cn.uc.gamesdk.lib.util.network;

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

public class ApnUtil {
    public static int getApnType(Context p0) {
        // SKELETON
        return 0;
    }
}
