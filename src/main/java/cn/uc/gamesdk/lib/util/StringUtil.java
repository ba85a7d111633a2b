package cn.uc.gamesdk.lib.util;

/**
 * 字符串工具
 */
public class StringUtil {
    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }

    public static boolean isNotEmpty(String text) {
        return !isEmpty(text);
    }

    public static boolean isEqual(String a, String b) {
        // Null-safe: two nulls are equal.
        return a == null ? b == null : a.equals(b);
    }

    /** 用 separator 连接各项；items 为 null 时返回 null */
    public static String join(String[] items, String separator) {
        if (items == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < items.length; i++) {
            if (i > 0) {
                sb.append(separator);
            }
            // A null item is appended as "null"; an empty array gives "".
            sb.append(items[i]);
        }
        return sb.toString();
    }
}
