package cn.uc.gamesdk.core.setting;

import cn.uc.gamesdk.lib.consts.UCUIStyle;

/**
 * 游戏设置的SDK界面风格
 */
public class UiSettings {
    /**
     * Simple style is the default until the game sets another.
     */
    public static UCUIStyle uiStyle = UCUIStyle.SIMPLE;
}
