package cn.uc.gamesdk.core.config.resource;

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

public class NavigationConfig {
    public static void save(String p0) {
        // SKELETON
    }
}
