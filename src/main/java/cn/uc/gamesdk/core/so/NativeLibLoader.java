package cn.uc.gamesdk.core.so;

import cn.uc.gamesdk.lib.global.GlobalVars;
import cn.uc.gamesdk.lib.log.Logger;

import java.io.File;

/**
 * 预加载应用 native 库目录中的 so 库
 */
public class NativeLibLoader {
    private static final String TAG = "NativeLibLoader";

    public static void load() {
        String libDir = GlobalVars.context.getApplicationInfo().nativeLibraryDir;
        // If the directory is missing or cannot be listed, the result is null and nothing is
        // loaded.
        File[] files = libDir == null ? null : new File(libDir).listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.getName().endsWith(".so")) {
                try {
                    System.load(file.getAbsolutePath());
                } catch (UnsatisfiedLinkError e) {
                    Logger.error(TAG, "load", "加载" + file.getName() + "失败：" + e.getMessage());
                }
            }
        }
    }
}
