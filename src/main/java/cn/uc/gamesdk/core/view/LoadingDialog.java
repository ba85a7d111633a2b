package cn.uc.gamesdk.core.view;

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

public class LoadingDialog {
    public static void dismiss() {
        // SKELETON
    }
    public static void hide() {
        // SKELETON
    }
    public static void hideLoading() {
        // SKELETON
    }
    public static void release() {
        // SKELETON
    }
    public static void show(Context p0) {
        // SKELETON
    }
    public static void showLoading(Context p0) {
        // SKELETON
    }
}
