package cn.uc.gamesdk.lib.log;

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

public class LogConstants {
    public static final int DOWNLOAD_STAT_TYPE = 0;
}
