package cn.uc.gamesdk.core.config;

import cn.uc.gamesdk.lib.global.GlobalVars;

/**
 * SDK运行配置
 */
public class SdkConfig {
    /**
     * 是否联调(debug)模式
     */
    public static boolean isDebugMode() {
        // Read on every call, so a change to GlobalVars.debugMode takes effect at once.
        return GlobalVars.debugMode;
    }
}
