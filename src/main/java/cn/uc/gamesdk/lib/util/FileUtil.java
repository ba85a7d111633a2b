package cn.uc.gamesdk.lib.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import cn.uc.gamesdk.lib.global.GlobalVars;
import cn.uc.gamesdk.lib.log.Logger;

/**
 * 文件操作
 */
public class FileUtil {
    /**
     * Log tag is the fully qualified class name.
     */
    private static final String TAG = FileUtil.class.getName();

    /** 删除文件；目录连同其内容一起删除 */
    public static void deleteFile(String path) {
        delete(new File(path));
    }

    private static void delete(File file) {
        // listFiles returns null for plain files and unreadable directories; children are deleted
        // first so each directory is empty when deleted.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        // The result of delete is ignored; failures are silent.
        file.delete();
    }

    /** 文件大小，文件不存在时为 0 */
    public static long getFileSize(String path) {
        // File.length is 0 for a missing file, and unspecified for a directory.
        return new File(path).length();
    }

    /** 应用数据目录下的路径转为相对该目录的路径，其它路径不变 */
    public static String toRelativePath(String path) {
        // base is the parent of filesDir plus a separator: /data/data/pkg/files/a.txt becomes
        // files/a.txt.
        String base = GlobalVars.context.getFilesDir().getParent() + File.separator;
        return path.startsWith(base) ? path.substring(base.length()) : path;
    }

    /** 以 UTF-8 写入文本（覆盖），必要时创建上级目录 */
    public static void writeFile(String path, String text) {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null) {
            // Creates missing parent directories; the write then replaces any existing content.
            parent.mkdirs();
        }
        OutputStream os = null;
        try {
            os = new FileOutputStream(file);
            // Encodes explicitly as UTF-8, independent of the platform default.
            os.write(text.getBytes("UTF-8"));
        } catch (IOException e) {
            Logger.error(TAG, "writeFile", "写入 " + path + " 失败: " + e.getMessage());
        } finally {
            IoUtil.closeQuietly(os);
        }
    }
}
