package cn.uc.gamesdk.lib.util;

/**
 * 版本号比较
 */
public class VersionUtil {
    /**
     * 按点分隔的数字逐段比较（缺少的段按 0 算）：first 较新返回 1，相同返回 0，较旧返回 -1
     */
    public static int compareVersion(String first, String second) {
        String[] a = first.split("\\.");
        String[] b = second.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            // Parts must be integers after trimming, or Integer.parseInt throws
            // NumberFormatException.
            int x = i < a.length ? Integer.parseInt(a[i].trim()) : 0;
            int y = i < b.length ? Integer.parseInt(b[i].trim()) : 0;
            if (x != y) {
                // Compares numbers, not text: "1.10" is newer than "1.9", and "1.2" equals
                // "1.2.0".
                return x > y ? 1 : -1;
            }
        }
        return 0;
    }
}
