package cn.uc.gamesdk.core.runtime;

import cn.uc.gamesdk.lib.consts.UCOrientation;

/**
 * 游戏设置的屏幕方向
 */
public class ScreenConfig {
    /**
     * Landscape is the default until the game sets an orientation.
     */
    public static UCOrientation orientation = UCOrientation.LANDSCAPE;
}
