package cn.uc.gamesdk.lib.net;

/**
 * 网关响应监听：每个服务调用的响应都会通知到它
 */
public interface ResponseListener {
    /**
     * Called on the thread that sent the request, for failed calls too.
     */
    void onResponse(String service, ApiResponse response);
}
