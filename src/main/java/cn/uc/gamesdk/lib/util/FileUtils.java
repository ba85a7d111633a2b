package cn.uc.gamesdk.lib.util;

/**
 * 文件名工具
 */
public class FileUtils {
    /** url 或路径最后一段的文件名（去掉 ? 和 # 之后的部分） */
    public static String getFileName(String url) {
        // The part after '?' is cut first, so a '#' inside the query is dropped too:
        // "dir/b.apk?x=1#top" gives "b.apk". A trailing '/' gives "".
        String name = url;
        int end = name.indexOf('?');
        if (end >= 0) {
            name = name.substring(0, end);
        }
        end = name.indexOf('#');
        if (end >= 0) {
            name = name.substring(0, end);
        }
        return name.substring(name.lastIndexOf('/') + 1);
    }
}
