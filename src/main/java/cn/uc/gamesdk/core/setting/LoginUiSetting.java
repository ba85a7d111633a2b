package cn.uc.gamesdk.core.setting;

import cn.uc.gamesdk.lib.consts.UCLoginFaceType;

/**
 * 登录界面设置
 */
public class LoginUiSetting {
    /**
     * Default face type until the game sets another.
     */
    public static UCLoginFaceType faceType = UCLoginFaceType.DEFAULT;
}
