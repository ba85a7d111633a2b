package cn.uc.gamesdk.bridge.api;

import android.webkit.WebView;

import org.json.JSONObject;

/**
 * 页面可调用的服务基类。
 */
public abstract class Service {
    /** 调用服务的页面 */
    protected ServiceContext ctx;
    /** 页面所在的WebView */
    protected WebView webView;

    protected Service() {
    }

    /**
     * 绑定调用服务的WebView和页面。
     */
    public void init(WebView webView, ServiceContext ctx) {
        // PageBridge calls this before execute, so execute can use webView and ctx.
        this.webView = webView;
        this.ctx = ctx;
    }

    /**
     * 执行action
     * 
     * @param action 动作名称
     * @param params json格式参数
     * @param callback 回调id
     */
    public abstract ServiceResult execute(String action, JSONObject params, String callback);

    /**
     * action是否同步执行。
     */
    public boolean isSynch(String action) {
        // By default every action is synchronous; subclasses return false for actions that should
        // run on a background thread.
        return true;
    }
}
