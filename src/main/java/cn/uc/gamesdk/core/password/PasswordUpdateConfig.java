package cn.uc.gamesdk.core.password;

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

public class PasswordUpdateConfig {
    public static void setDisabled(boolean p0) {
        // SKELETON
    }
    public static void setForceInterval(int p0) {
        // SKELETON
    }
    public static void setRemindInterval(int p0) {
        // SKELETON
    }
}
