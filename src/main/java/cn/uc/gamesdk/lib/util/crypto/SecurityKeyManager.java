package cn.uc.gamesdk.lib.util.crypto;

/**
 * 服务器下发的通信密钥：setKey 暂存，applyKey 启用；未下发时用默认密钥
 */
public class SecurityKeyManager {
    private static final String DEFAULT_KEY = "";
    private static String pendingKey = DEFAULT_KEY;
    private static String currentKey = DEFAULT_KEY;

    public static void setKey(String key) {
        // Has no effect on getKey until applyKey is called.
        pendingKey = key;
    }

    public static void applyKey() {
        // Makes the pending key current; it stays pending, so applying again gives the same key.
        currentKey = pendingKey;
    }

    public static String getKey() {
        return currentKey;
    }

    public static void useDefaultKey() {
        // Resets only the current key; a later applyKey brings back the pending key.
        currentKey = DEFAULT_KEY;
    }
}
