package cn.uc.gamesdk.lib.global;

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

public class GlobalVars {
    public static int apiLimitCount;
    public static String apkChannelId;
    public static Context context;
    public static cn.uc.gamesdk.lib.global.LoginVo curLoginVo;
    public static String currentSid;
    public static boolean debugMode;
    public static boolean devMode;
    public static int firstTipsDispalyDelay;
    public static String gameAccountTitle;
    public static String gameName;
    public static cn.uc.gamesdk.lib.global.GameParam gameParam;
    public static int getMsgInterval;
    public static int getTipsInfoDelay;
    public static Handler globalHandler;
    public static boolean initSucceeded;
    public static boolean isGuest;
    public static boolean isRandomPassword;
    public static boolean isUsingLoginWidget;
    public static String nickname;
    public static String packChannelId;
    public static int portalGameId;
    public static String randomPassword;
    public static String resFlag;
    public static int tipsShowInterval;
    public static String ucAccount;
    public static int ucid;
}
