package cn.uc.gamesdk.lib.global;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * SDK 全局变量
 */
public class GlobalVars {
    public static int apiLimitCount;
    public static int apiLimitPeriod;
    public static String apkChannelId;
    /**
     * Process-wide mutable state with no locking. DownloadManager and HostManager read context on
     * every call, so replacing it redirects later database and preference access.
     */
    public static Context context;
    public static LoginVo curLoginVo;
    public static String currentSid;
    public static boolean debugMode;
    public static boolean devMode;
    public static int firstTipsDispalyDelay;
    public static String gameAccountTitle;
    public static String gameName;
    public static GameParam gameParam;
    public static int getMsgInterval;
    public static int getTipsInfoDelay;
    /**
     * Bound to the main looper, so work posted here runs on the UI thread.
     */
    public static Handler globalHandler = new Handler(Looper.getMainLooper());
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
