package cn.uc.gamesdk.lib.extra;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import cn.uc.gamesdk.lib.global.GlobalVars;
import cn.uc.gamesdk.lib.util.NetworkUtil;

/**
 * 附加信息串：渠道号、apk 渠道号、网络类型，形如 ch=..`apkch=..`net=..
 */
public class ExtraInfo {
    /** urlEncode 为 true 时返回 URL 编码（UTF-8）后的串 */
    public static String build(boolean urlEncode) {
        // Fields are joined by backticks. A null id appears as the text "null". Example:
        // ch=12`apkch=34`net=<type>.
        String text = "ch=" + GlobalVars.packChannelId + "`apkch=" + GlobalVars.apkChannelId + "`net="
                + NetworkUtil.getNetworkType(GlobalVars.context);
        if (!urlEncode) {
            return text;
        }
        try {
            // Encoding turns each backtick into %60 and each '=' into %3D.
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
