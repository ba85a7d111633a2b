package cn.uc.gamesdk.core.config.resource;

import android.content.Context;

import cn.uc.gamesdk.core.update.ResourceUpdater;
import cn.uc.gamesdk.lib.global.GlobalVars;
import cn.uc.gamesdk.lib.util.StringUtil;

/**
 * 资源状态：资源包复制完成为可用(1)，否则不可用(0)；状态保存在本地
 */
public class ResourceConfig {
    private static final String PREFS_NAME = "sdk_resource";
    private static final int STATE_READY = 1;

    public static ResourceUpdater updater = new ResourceUpdater();

    /**
     * 资源可用且 resFlag 的资源包已在本地
     */
    public static boolean checkResource(int state, String resFlag) {
        // A ready state alone is not enough; the resFlag directory must also exist locally.
        return state == STATE_READY && StringUtil.isNotEmpty(resFlag)
                && AssetLoader.getResDir(resFlag).isDirectory();
    }

    public static int getState() {
        // State 0, not ready, when nothing has been saved.
        return GlobalVars.context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getInt("state", 0);
    }

    public static void setResourceReady(boolean ready) {
        // Any state other than 1 counts as not ready in checkResource.
        setState(ready ? STATE_READY : 0);
    }

    public static void setState(int state) {
        GlobalVars.context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putInt("state", state).apply();
    }
}
