package cn.uc.gamesdk.lib.util;

import android.graphics.Color;

/**
 * 颜色解析
 */
public class ColorUtil {
    /** 解析 #RRGGBB / #AARRGGBB 形式的颜色 */
    public static int parseColor(String color) {
        // Throws IllegalArgumentException for text it cannot parse.
        return Color.parseColor(color);
    }
}
