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

public class ConfigProgressBar extends ProgressBar {
    public ConfigProgressBar(Context p0, cn.uc.gamesdk.core.view.widget.config.BaseConfig p1) {
        super(p0);
    }
}
