package cn.uc.gamesdk.core.view.widget.component;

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

public abstract class BaseConfigLayout extends FrameLayout {
    protected Context context;
    public BaseConfigLayout(Activity p0, int p1) {
        super(p0);
    }
    public abstract void adjustContent();
    public abstract cn.uc.gamesdk.core.view.widget.config.BaseConfig getConfig();
    protected abstract void initView();
}
