package cn.uc.gamesdk.core.view.widget.config;

import org.json.JSONArray;

/**
 * 第三方登录配置（系统配置 thirdPartyConfig 节点）
 */
public class ThirdPartyLoginConfig {
    private static JSONArray config = null;

    /**
     * Stores the array as given; a null argument clears it.
     */
    public static void parseConfig(JSONArray thirdPartyConfig) {
        config = thirdPartyConfig;
    }
}
