package cn.uc.gamesdk.lib.util.digest;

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

public class Md5Util {
    public static String getMd5(byte[] p0) {
        // SKELETON
        return null;
    }
}
