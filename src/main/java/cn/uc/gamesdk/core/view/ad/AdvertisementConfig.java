package cn.uc.gamesdk.core.view.ad;

import org.json.JSONArray;

/**
 * 服务端下发的推广配置（advertisementConfig 节点）
 */
public class AdvertisementConfig {
    private static JSONArray config = null;

    public static void set(JSONArray advConfig) {
        config = advConfig;
    }

    /**
     * Package-private. It is null until set is called.
     */
    static JSONArray get() {
        return config;
    }
}
