package cn.uc.gamesdk.core.so;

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

public class SdkResPatch {
    public static boolean patch(String p0, String p1, String p2) {
        // SKELETON
        return false;
    }
}
