package cn.uc.gamesdk.core.update;

import cn.uc.gamesdk.core.config.resource.AssetLoader;
import cn.uc.gamesdk.core.config.resource.ResourceConfig;
import cn.uc.gamesdk.lib.global.GlobalVars;
import cn.uc.gamesdk.lib.global.UniversalCallback;
import cn.uc.gamesdk.lib.log.Logger;
import cn.uc.gamesdk.lib.util.IoUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Collections;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 资源更新：assets 中 resFlag 的资源包尚未在本地可用时复制之；资源 jar 包（zip）解到资源目录
 */
public class ResourceUpdater {
    private static final String TAG = "ResourceUpdater";

    /**
     * This flag is static, so every instance reports the same state through isRunning.
     */
    private static boolean running = false;

    /**
     * 是否正在更新资源
     */
    public boolean isRunning() {
        return running;
    }

    public static void checkUpdate() {
        String resFlag = GlobalVars.resFlag;
        // Runs synchronously. running is true only while copyAssets executes on the calling
        // thread.
        if (needUpdate(getVersionInfo(resFlag), resFlag, false)) {
            Logger.debug(TAG, "checkUpdate", "更新资源：" + resFlag);
            running = true;
            AssetLoader.copyAssets();
            running = false;
        }
    }

    /**
     * 资源包解出的目标目录
     */
    public static String getTarget() {
        return AssetLoader.getUiDir();
    }

    /**
     * assets 中 resFlag 资源包的版本信息，没有时为 null
     */
    public static Object getVersionInfo(String resFlag) {
        return AssetLoader.findTask(resFlag);
    }

    /**
     * 有资源包，且强制更新或本地资源不可用时需要更新
     */
    public static boolean needUpdate(Object versionInfo, String resFlag, boolean force) {
        // Without a packaged resource nothing is updated, even when force is true. Otherwise an
        // update is needed when forced or when the local resource check fails.
        return versionInfo != null
                && (force || !ResourceConfig.checkResource(ResourceConfig.getState(), resFlag));
    }

    /**
     * 资源更新结束，资源可用
     */
    public static void notifyReady(UniversalCallback callback) {
        // running is cleared before the callback, so the callback sees the update as finished.
        // Code 0 means the resource is ready.
        running = false;
        if (callback != null) {
            callback.callback(0, null);
        }
    }

    /**
     * 把资源 jar 包解到目标目录
     */
    public static boolean prepareJar(String targetDir, String jarPath) {
        ZipFile zip = null;
        try {
            zip = new ZipFile(jarPath);
            for (ZipEntry entry : Collections.list(zip.entries())) {
                // Each entry keeps its relative path under targetDir. For example, entry
                // "ui/a.png" is written to targetDir/ui/a.png.
                File dest = new File(targetDir, entry.getName());
                if (entry.isDirectory()) {
                    dest.mkdirs();
                    continue;
                }
                // Parent folders are created even when the archive has no directory entry for
                // them.
                dest.getParentFile().mkdirs();
                OutputStream out = new FileOutputStream(dest);
                try {
                    // Each entry is read whole into memory before it is written.
                    out.write(IoUtil.readBytes(zip.getInputStream(entry)));
                } finally {
                    IoUtil.closeQuietly(out);
                }
            }
            // An IOException stops extraction and returns false. Files already written stay in
            // place.
            return true;
        } catch (IOException e) {
            Logger.error(TAG, "prepareJar", "解压资源包失败：" + e.getMessage());
            return false;
        } finally {
            IoUtil.closeQuietly(zip);
        }
    }
}
