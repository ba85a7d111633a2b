package cn.uc.gamesdk.lib.util;

import java.io.File;

import cn.uc.gamesdk.lib.global.GlobalVars;
import cn.uc.gamesdk.lib.log.Logger;

/**
 * SDK 资源目录
 */
public class ResourceManager {
    private static final String TAG = ResourceManager.class.getName();

    /** 建立应用文件目录下的 SDK 资源目录 ucgamesdk */
    public static void init() {
        // Created under the app's internal files directory.
        File dir = new File(GlobalVars.context.getFilesDir(), "ucgamesdk");
        // mkdirs returns false when the directory already exists; that is not an error here.
        dir.mkdirs();
        Logger.debug(TAG, "init", "资源目录 " + dir.getAbsolutePath());
    }
}
