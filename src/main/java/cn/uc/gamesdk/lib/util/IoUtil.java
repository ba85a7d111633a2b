package cn.uc.gamesdk.lib.util;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;

import cn.uc.gamesdk.lib.log.Logger;

/**
 * 流操作
 */
public class IoUtil {
    /**
     * Log tag is the fully qualified class name.
     */
    private static final String TAG = IoUtil.class.getName();

    public static void closeQuietly(Closeable closeable) {
        // A null argument is ignored, so this can be called from finally blocks before a stream
        // was opened.
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                Logger.debug(TAG, "closeQuietly", "关闭流失败");
            }
        }
    }

    /** 读出流的全部内容，读取失败时返回 null */
    public static byte[] readBytes(InputStream is) {
        // The stream is not closed here; the caller owns it.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        try {
            int n;
            while ((n = is.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            Logger.error(TAG, "readBytes", "读取失败: " + e.getMessage());
            // Partial data is discarded on failure, while an empty stream gives an empty array,
            // not null.
            return null;
        }
        return out.toByteArray();
    }
}
