/*
 * Constants shared by the installer classes: the target package, the download folder, the
 * NO_VERSION marker and the event keys looked up in ApkInstaller's eventMap.
 */
package cn.uc.gamesdk.core.installer;

import cn.uc.gamesdk.lib.util.BitmapUtil;

import java.io.File;

/**
 * 下载配置
 */
public class DownloadConfig {

    public static final String PACKAGE_NAME = "cn.ninegame.gamemanager";

    /**
     * Built once at class load from the storage path.
     */
    public static final String DOWNLOAD_DIR = BitmapUtil.getStoragePath() + File.separator + "" + File.separator
            + "downloads" + File.separator + "ninegame";

    public static final String UNSET_PATH = null;

    public static final int NO_VERSION = -1;
    
    public static final String EVENT_APK_EXIST = "apkExist";
    public static final String EVENT_DOWN_APK = "downApk";
    public static final String EVENT_APK_INSTALL = "apkInstall";
    
}
