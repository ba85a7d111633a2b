package cn.uc.gamesdk.core.so;

import cn.uc.gamesdk.lib.log.Logger;

import io.sigpipe.jbsdiff.Patch;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;

/**
 * 增量包合成：基础文件 + 差分包 => 新文件
 */
public class SdkResPatch {
    private static final String TAG = "SdkResPatch";

    /**
     * Returns true only when Patch.patch completed. On any failure it returns false, and newPath
     * may be left holding a partial file.
     */
    public static boolean patch(String basePath, String newPath, String deltaPath) {
        OutputStream out = null;
        try {
            // The base and delta files are each read whole into memory.
            byte[] base = Files.readAllBytes(new File(basePath).toPath());
            byte[] delta = Files.readAllBytes(new File(deltaPath).toPath());
            out = new FileOutputStream(newPath);
            Patch.patch(base, delta, out);
            return true;
        } catch (Exception e) {
            Logger.error(TAG, "patch", "合成失败：" + e.getMessage());
            return false;
        } finally {
            // A failing close is only logged and does not change the value already returned.
            try {
                if (out != null) {
                    out.close();
                }
            } catch (Exception e) {
                Logger.error(TAG, "patch", "关闭文件流时出现异常");
            }
        }
    }
}
