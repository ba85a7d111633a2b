package cn.uc.gamesdk.lib.util.crypto;

import java.nio.charset.Charset;

import cn.uc.gamesdk.lib.util.digest.Md5Util;

/**
 * 文本哈希
 */
public class HashUtil {
    /** 文本（UTF-8）的 MD5 十六进制串 */
    public static String hash(String text) {
        // Encodes as UTF-8 so the same text always gives the same hash.
        return Md5Util.getMd5(text.getBytes(Charset.forName("UTF-8")));
    }
}
