package cn.uc.gamesdk.lib.net;

import java.util.HashMap;
import java.util.Map;

/**
 * 网关响应缓存：按服务名保存已收到的响应
 */
public class ResponseCache {
    private static final ResponseCache instance = new ResponseCache();
    /**
     * One response per service. A later put for the same service overwrites the earlier one.
     */
    private final Map<String, ApiResponse> responses = new HashMap<String, ApiResponse>();

    public static ResponseCache getInstance() {
        return instance;
    }

    /**
     * @param remove 为true时取出后从缓存中删除
     * @return 没有该服务的响应时为null
     */
    public synchronized ApiResponse get(String service, boolean remove) {
        return remove ? responses.remove(service) : responses.get(service);
    }

    /**
     * Package-private, so only net classes store responses.
     */
    synchronized void put(String service, ApiResponse response) {
        responses.put(service, response);
    }

    synchronized void clear() {
        responses.clear();
    }
}
