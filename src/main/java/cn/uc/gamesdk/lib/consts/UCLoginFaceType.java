package cn.uc.gamesdk.lib.consts;

/** 登录界面类型 */
public enum UCLoginFaceType {
    /**
     * Reordering these changes their ordinal values.
     */
    DEFAULT, USE_STANDARD, USE_WIDGET;
}
