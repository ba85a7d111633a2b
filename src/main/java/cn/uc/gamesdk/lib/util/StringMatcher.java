package cn.uc.gamesdk.lib.util;

/**
 * 通配符匹配：pattern 中的 * 匹配任意长度（含 0）的字符，其余字符须逐一相同，整串匹配
 */
public class StringMatcher {
    public static boolean match(String text, String pattern) {
        // t indexes text, p indexes pattern, star is the last '*' seen, and starText is where that
        // '*' began matching.
        int t = 0;
        int p = 0;
        int star = -1;
        int starText = 0;
        while (t < text.length()) {
            if (p < pattern.length() && pattern.charAt(p) == '*') {
                star = p++;
                starText = t;
            } else if (p < pattern.length() && pattern.charAt(p) == text.charAt(t)) {
                p++;
                t++;
            } else if (star >= 0) {
                // 让上一个 * 多匹配一个字符后重试
                p = star + 1;
                // Only the most recent '*' is retried.
                t = ++starText;
            } else {
                return false;
            }
        }
        // Leftover pattern may contain only '*': ("abc", "a*c") matches, while ("ab", "a*c") stops
        // at 'c' and fails; an empty text matches "" or "**".
        while (p < pattern.length() && pattern.charAt(p) == '*') {
            p++;
        }
        return p == pattern.length();
    }
}
