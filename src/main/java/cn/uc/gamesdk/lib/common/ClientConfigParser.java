package cn.uc.gamesdk.lib.common;

import cn.uc.gamesdk.lib.config.ConfigManager;

import org.json.JSONObject;

/**
 * 保存网关下发的客户端配置(clientConfig)全文，存入ConfigManager的"clientConfig"项
 */
public class ClientConfigParser {
    public static void parse(JSONObject config) {
        // Stores the whole object as one JSON string. config must not be null.
        ConfigManager.getInstance().put("clientConfig", config.toString());
    }
}
