package cn.uc.gamesdk.lib.util.crypto;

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

public class SecurityKeyManager {
    public static void applyKey() {
        // SKELETON
    }
    public static void setKey(String p0) {
        // SKELETON
    }
    public static void useDefaultKey() {
        // SKELETON
    }
}
