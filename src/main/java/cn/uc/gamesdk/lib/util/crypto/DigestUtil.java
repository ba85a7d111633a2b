package cn.uc.gamesdk.lib.util.crypto;

import java.io.FileInputStream;
import java.nio.charset.Charset;

import cn.uc.gamesdk.lib.util.IoUtil;
import cn.uc.gamesdk.lib.util.digest.Md5Util;

/**
 * 本地配置文件的摘要和解码（配置文件以 UTF-8 明文保存）
 */
public class DigestUtil {
    /** 文件内容的 MD5 十六进制串，读取失败时为 null */
    public static String digest(FileInputStream fis) {
        // The stream is not closed here; the caller owns it.
        byte[] data = IoUtil.readBytes(fis);
        return data == null ? null : Md5Util.getMd5(data);
    }

    /** 保存的字节转为文本（UTF-8） */
    public static String decode(byte[] data) {
        // Malformed UTF-8 bytes are replaced, not rejected.
        return new String(data, Charset.forName("UTF-8"));
    }
}
