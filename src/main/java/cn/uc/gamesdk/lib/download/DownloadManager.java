package cn.uc.gamesdk.lib.download;

import android.content.Context;

import cn.uc.gamesdk.lib.download.service.DownloadService;
import cn.uc.gamesdk.lib.global.GlobalVars;
import cn.uc.gamesdk.lib.log.Logger;

/**
 * 资源下载管理：任务表(DownloadService)和待上报事件缓存(EventCache)
 */
public class DownloadManager {
    private static final String TAG = "DownloadManager";
    private static final DownloadManager instance = new DownloadManager();
    private static final EventCache eventCache = new EventCache();
    private static DownloadService service;
    private static Context serviceContext;

    public static DownloadManager getInstance() {
        return instance;
    }

    public static EventCache getEventCache() {
        return eventCache;
    }

    /**
     * Synchronized so concurrent callers share one helper. The context check compares references,
     * so any different Context object replaces the helper, even one for the same app.
     */
    public static synchronized DownloadService getService() {
        // 任务表属于当前的应用Context
        if (service == null || serviceContext != GlobalVars.context) {
            serviceContext = GlobalVars.context;
            service = new DownloadService(serviceContext);
        }
        return service;
    }

    /** 恢复任务表：上次运行中断的未完成任务重置为未运行 */
    public void restore() {
        int count = getService().resetUnfinished();
        Logger.debug(TAG, "restore", "reset unfinished tasks:" + count);
    }
}
