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

public class NativeLibLoader {
    public static void load() {
        // SKELETON
    }
}
