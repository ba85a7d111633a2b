package cn.uc.gamesdk.core.manager;

import java.io.File;

/**
 * 临时文件清理
 */
public class TempFileManager {
    /**
     * 删除 path + ext 临时文件
     */
    public static void deleteTemp(String path, String ext) {
        // ext is appended directly, so it includes the dot, e.g. path "a/b" and ext ".tmp" give
        // a/b.tmp.
        File temp = new File(path + ext);
        if (temp.exists()) {
            temp.delete();
        }
    }
}
