package cn.uc.gamesdk.lib.net;

import cn.uc.gamesdk.lib.common.AppVersionInfo;
import cn.uc.gamesdk.lib.net.request.ChannelCheckRequest;
import cn.uc.gamesdk.lib.net.request.GameCheckRequest;
import cn.uc.gamesdk.lib.net.request.SystemConfigRequest;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 多业务请求队列：按服务名收集请求，sendAll逐个发送，响应存入ResponseCache供getResponse读取
 */
public class RequestQueue {
    private static final RequestQueue instance = new RequestQueue();
    /**
     * Keyed by service name in insertion order. Adding the same service again replaces its data
     * but keeps its original position.
     */
    private final Map<String, JSONObject> requests = new LinkedHashMap<String, JSONObject>();

    public static RequestQueue getInstance() {
        return instance;
    }

    public synchronized void add(String service, ChannelCheckRequest request) {
        try {
            requests.put(service, request.toJson());
        } catch (JSONException e) {
            // A toJson failure surfaces as an unchecked error at add time, not at send time.
            throw new IllegalArgumentException(e);
        }
    }

    public synchronized void add(String service, GameCheckRequest request) {
        try {
            requests.put(service, request.toJson());
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public synchronized void add(String service, SystemConfigRequest request) {
        try {
            requests.put(service, request.toJson());
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** 清空队列中的请求和已收到的响应 */
    public synchronized void clear() {
        requests.clear();
        ResponseCache.getInstance().clear();
    }

    public ApiResponse getResponse(String service, boolean remove) {
        return ResponseCache.getInstance().get(service, remove);
    }

    /**
     * 发送队列中的全部请求后清空队列
     * @return 全部请求都得到了网关的响应时为true，有请求连不上网关时为false
     */
    public synchronized boolean sendAll() {
        // Only transport codes -3, 10 and 99 count as unanswered. A server error code still counts
        // as answered.
        boolean allAnswered = true;
        for (Map.Entry<String, JSONObject> entry : requests.entrySet()) {
            ApiResponse response;
            try {
                // Requests are sent one at a time on the caller's thread while this queue's lock
                // is held, so add and clear wait until all are done.
                response = RequestSender.post(null, entry.getKey(), entry.getValue(), AppVersionInfo.version);
            } catch (JSONException e) {
                response = ApiResponse.create(ApiResponse.CODE_NO_RESPONSE, e.getMessage());
            }
            // Every response is cached before its code is checked, so failed ones can be read as
            // well.
            ResponseCache.getInstance().put(entry.getKey(), response);
            int code = response.getCode();
            if (code == ApiResponse.CODE_NO_CONNECTION || code == ApiResponse.CODE_TIMEOUT || code == ApiResponse.CODE_NO_RESPONSE) {
                allAnswered = false;
            }
        }
        // The queue is emptied even when some requests failed; nothing is retried.
        requests.clear();
        return allAnswered;
    }
}
