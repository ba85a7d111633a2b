package cn.uc.gamesdk.core.view.widget.config;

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

public class BaseConfig {
    public String bgDisablePath;
    public String bgFocusPath;
    public String bgNormalPath;
    public int bottomMargin;
    public String disableTextColor;
    public boolean enable;
    public int height;
    public String icon;
    public int leftMargin;
    public int progress;
    public int rightMargin;
    public String source;
    public String text;
    public String textColor;
    public float textSize;
    public int topMargin;
    public int width;
    public cn.uc.gamesdk.core.view.widget.config.BaseConfig parseJson(JSONObject p0, cn.uc.gamesdk.core.view.widget.config.BaseConfig p1) {
        // SKELETON
        return null;
    }
}
