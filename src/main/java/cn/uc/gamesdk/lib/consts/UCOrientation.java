package cn.uc.gamesdk.lib.consts;

/** 屏幕方向 */
public enum UCOrientation {
    /**
     * LANDSCAPE is the only declared orientation.
     */
    LANDSCAPE;
}
