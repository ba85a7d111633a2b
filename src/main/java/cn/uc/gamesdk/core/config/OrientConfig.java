package cn.uc.gamesdk.core.config;

import cn.uc.gamesdk.lib.config.ConfigManager;

import org.json.JSONObject;

/**
 * 横竖屏配置（系统配置 orientConfig 下发），存入配置管理
 */
public class OrientConfig {
    public static void parse(JSONObject config) {
        JSONObject orientConfig = config.optJSONObject("orientConfig");
        // When orientConfig is missing or not an object, the stored value is left unchanged.
        if (orientConfig != null) {
            ConfigManager.getInstance().put("orientConfig", orientConfig.toString());
        }
    }
}
