package cn.uc.gamesdk.lib.net.config;

import org.json.JSONObject;

/**
 * 内存中的初始化配置(system.initConfig的响应数据)
 */
public class InitConfigCache {
    private static JSONObject config;

    public static synchronized JSONObject get() {
        return config;
    }

    /**
     * Package-private. Passing null has the same effect as clear().
     */
    static synchronized void put(JSONObject initConfig) {
        config = initConfig;
    }

    public static synchronized void clear() {
        config = null;
    }
}
