package cn.uc.gamesdk.core.setting;

/**
 * 悬浮按钮设置
 */
public class FloatButtonSetting {
    /** 是否隐藏悬浮按钮 */
    public static boolean hidden = false;
}
