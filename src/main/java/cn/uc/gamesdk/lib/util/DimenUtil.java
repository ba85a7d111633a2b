package cn.uc.gamesdk.lib.util;

import android.content.Context;
import android.util.DisplayMetrics;

import cn.uc.gamesdk.lib.global.GlobalVars;

/**
 * 尺寸换算（来自 DisplayMetrics）。界面缩放比例以短边 360dp 的屏幕为 1
 */
public class DimenUtil {
    private static final float BASE_WIDTH_DP = 360f;

    private static DisplayMetrics metrics() {
        return GlobalVars.context.getResources().getDisplayMetrics();
    }

    public static int dipToPx(Context context, int dip) {
        // Adding 0.5 rounds to the nearest pixel: 10dip at density 1.5 is 15.5, which becomes 15;
        // at density 2.75 it is 28.
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dipToPx(int dip) {
        return dipToPx(GlobalVars.context, dip);
    }

    public static int toPx(int dip) {
        return dipToPx(dip);
    }

    public static int getScreenWidth() {
        return metrics().widthPixels;
    }

    public static int getScreenHeight() {
        return metrics().heightPixels;
    }

    /** 界面缩放比例：屏幕短边（dp）/ 360 */
    public static float getScale() {
        DisplayMetrics dm = metrics();
        // Uses the short side, so rotation does not change the scale: 1080 px at density 3 is 360
        // dp, giving 1.0; 1440 px at 3.5 gives about 1.14.
        return Math.min(dm.widthPixels, dm.heightPixels) / dm.density / BASE_WIDTH_DP;
    }

    /** 用户设置的字体缩放 */
    public static float getFontScale() {
        return GlobalVars.context.getResources().getConfiguration().fontScale;
    }

    /** 按界面缩放比例换算的字号 */
    public static float scaleFontSize(int size) {
        return scaleTextSize(size, getScale());
    }

    public static float scaleTextSize(float size, float scale) {
        return size * scale;
    }

    /** 抵消用户字体缩放后的字号（setTextSize 按 sp 会再乘以 fontScale） */
    public static float adjustTextSize(float size, float fontScale) {
        // For size 16 and fontScale 1.25 this gives 12.8, which setTextSize in sp scales back to
        // 16.
        return size / fontScale;
    }
}
