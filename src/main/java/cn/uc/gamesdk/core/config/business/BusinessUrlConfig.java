package cn.uc.gamesdk.core.config.business;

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

public class BusinessUrlConfig {
    public static String getUrl(String p0) {
        // SKELETON
        return null;
    }
}
