package cn.uc.gamesdk.core.module.config;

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

public class BusinessConfig {
    public static cn.uc.gamesdk.core.module.config.BusinessConfig getInstance() {
        // SKELETON
        return null;
    }
    public String[] getValues(String p0) {
        // SKELETON
        return null;
    }
}
