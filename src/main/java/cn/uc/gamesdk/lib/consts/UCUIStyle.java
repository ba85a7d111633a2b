package cn.uc.gamesdk.lib.consts;

/** 界面风格 */
public enum UCUIStyle {
    /**
     * SIMPLE is the only declared style.
     */
    SIMPLE;
}
