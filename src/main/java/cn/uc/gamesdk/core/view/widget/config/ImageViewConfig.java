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

public class ImageViewConfig extends cn.uc.gamesdk.core.view.widget.config.BaseConfig {
    public boolean visibile;
}
