package cn.uc.gamesdk.core.plugin;

import android.content.Context;

import cn.uc.gamesdk.lib.log.Logger;

/**
 * 插件管理，enabled 时初始化成功后启动
 */
public class PluginManager {
    private static final String TAG = "PluginManager";

    public static boolean enabled = false;

    private static PluginManager instance;

    private final Context context;
    private boolean started = false;

    private PluginManager(Context context) {
        this.context = context;
    }

    /**
     * The context is kept only from the first call. Later calls return that instance and ignore
     * their argument.
     */
    public static synchronized PluginManager getInstance(Context context) {
        if (instance == null) {
            instance = new PluginManager(context);
        }
        return instance;
    }

    /**
     * Only the first call starts anything; repeated calls return at once. It is synchronized so
     * two callers cannot both start.
     */
    public synchronized void start() {
        if (started) {
            return;
        }
        started = true;
        Logger.debug(TAG, "start", "插件启动：" + context.getPackageName());
    }
}
