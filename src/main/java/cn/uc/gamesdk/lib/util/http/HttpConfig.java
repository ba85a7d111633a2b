package cn.uc.gamesdk.lib.util.http;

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

public class HttpConfig {
    public static int normalTimeout;
    public static int proxyTimeout;
}
