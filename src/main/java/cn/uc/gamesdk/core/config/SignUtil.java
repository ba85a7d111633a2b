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

public class SignUtil {
    public static cn.uc.gamesdk.core.config.SignResult sign(String p0, String p1, String p2, String p3) {
        // SKELETON
        return null;
    }
    public static cn.uc.gamesdk.core.config.SignResult verify(String p0, String p1, String p2, String p3, String p4) {
        // SKELETON
        return null;
    }
}
