package cn.uc.gamesdk.lib.util.http;

/**
 * 网络连接超时（毫秒），由系统配置 connectTimeout 更新
 */
public class HttpConfig {
    /**
     * Milliseconds. Both fields are public and mutable, so readers always see whatever value was
     * last assigned.
     */
    public static int normalTimeout = 15000;
    public static int proxyTimeout = 30000;
}
