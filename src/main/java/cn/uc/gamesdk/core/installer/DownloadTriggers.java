/*
 * A single shared instance holds the event names that may start a pre-download; it starts with
 * c_init and c_login_success. isTriggered returns true only when the target package is not
 * installed and the event is in the set. PreDownloader clears the set after a successful download,
 * so later events stop triggering.
 */
package cn.uc.gamesdk.core.installer;

import cn.uc.gamesdk.core.gamecenter.event.SdkEvent;
import cn.uc.gamesdk.lib.log.Logger;
import cn.uc.gamesdk.lib.util.PackageUtil;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * 下载触发器，当事件触发时尝试进行相关工作，比如下载
 */
public class DownloadTriggers {

    private final String tag = getClass().getSimpleName();

    private static DownloadTriggers instance;
    
    /**
     * Wrapped as a synchronized set, since events can be added, checked and cleared from different
     * threads.
     */
    private final Set<String> triggerSet;

    private DownloadTriggers() {
        triggerSet = Collections.synchronizedSet(new HashSet<String>());
        addTrigger(SdkEvent.c_init.toString());
        addTrigger(SdkEvent.c_login_success.toString());
    }

    /**
     * The second null check inside the lock stops two racing threads from each creating an
     * instance.
     */
    public static DownloadTriggers getInstance() {
        if (instance != null) {
            return instance;
        }

        synchronized (DownloadTriggers.class) {
            if (instance != null) {
                return instance;
            }

            instance = new DownloadTriggers();
        }

        return instance;
    }
    
    /**
     * The installed check runs on every call, so installing the package turns all triggers off
     * without changing the set.
     */
    public boolean isTriggered(String event) {
        boolean is9GameInstalled = PackageUtil.isPackageInstalled(DownloadConfig.PACKAGE_NAME);
        Logger.debug(tag, "", "is9GameInstalled:" + is9GameInstalled);
        boolean triggered = false;
        if (!is9GameInstalled) {
            triggered = triggerSet.contains(event);
        }
        Logger.debug(tag, "", "trigger:" + triggered);
        return triggered;
    }
    
    public void clearTriggers() {
        triggerSet.clear();
    }
    
    public void addTrigger(String event) {
        triggerSet.add(event);
    }
    
    public void removeTrigger(String event) {
        triggerSet.remove(event);
    }
}
