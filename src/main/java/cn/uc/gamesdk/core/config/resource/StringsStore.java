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

public class StringsStore {
    public static cn.uc.gamesdk.core.config.resource.StringsStore getInstance() {
        // SKELETON
        return null;
    }
    public void save(String p0, String p1) {
        // SKELETON
    }
}
