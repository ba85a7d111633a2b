package cn.uc.gamesdk.core.display;

/**
 * 高清(retina)显示开关，由系统配置 retinaSwitch 下发
 */
public class RetinaConfig {
    /**
     * Off until the system config turns it on.
     */
    public static boolean enabled = false;
}
