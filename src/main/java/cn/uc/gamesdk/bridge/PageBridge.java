package cn.uc.gamesdk.bridge;

import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import cn.uc.gamesdk.bridge.api.Service;
import cn.uc.gamesdk.bridge.api.ServiceContext;
import cn.uc.gamesdk.lib.global.GlobalVars;
import cn.uc.gamesdk.lib.log.Logger;
import cn.uc.gamesdk.lib.util.StringUtil;
import cn.uc.gamesdk.service.CommonService;
import cn.uc.gamesdk.service.ServiceResultConverter;

import org.json.JSONObject;

/**
 * 页面调用服务的入口：以NAME加入页面的WebView（addJavascriptInterface），
 * 页面调用 exec(action, params, callback)。
 */
public class PageBridge {
    private static final String TAG = "PageBridge";
    /** 页面中的对象名 */
    public static final String NAME = "gamesdk";

    private final WebView webView;
    private final ServiceContext ctx;

    public PageBridge(WebView webView, ServiceContext ctx) {
        this.webView = webView;
        this.ctx = ctx;
    }

    /**
     * 执行CommonService的action。
     * 
     * @param action 动作名称
     * @param params json格式参数，可为空
     * @param callback 异步action完成后以结果json调用的页面函数
     * @return 同步action的结果json；异步action返回null
     */
    @JavascriptInterface
    public String exec(final String action, final String params, final String callback) {
        Logger.debug(TAG, "exec", "action:" + action);
        // A new service is made for each call, so calls share no service state.
        final Service service = new CommonService();
        service.init(webView, ctx);
        // Synchronous actions run on the calling thread and return their JSON directly; others run
        // on a new thread.
        if (service.isSynch(action)) {
            return run(service, action, params, callback);
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String result = PageBridge.run(service, action, params, callback);
                // The result reaches the WebView through GlobalVars.globalHandler, not from the
                // worker thread.
                GlobalVars.globalHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The page function is called with the result JSON as its argument, e.g.
                        // callback "cb" and result {"a":1} give cb({"a":1});.
                        webView.evaluateJavascript(callback + "(" + result + ");", null);
                    }
                });
            }
        }).start();
        // Asynchronous actions return null here; their result arrives through the callback.
        return null;
    }

    private static String run(Service service, String action, String params, String callback) {
        try {
            // Null or empty params become a null JSON object.
            JSONObject json = StringUtil.isEmpty(params) ? null : new JSONObject(params);
            return service.execute(action, json, callback).toString();
        } catch (Exception e) {
            // Any exception, including a params parse error, becomes an error result string
            // instead of reaching the page.
            return ServiceResultConverter.toErrorResultStr(action, e);
        }
    }
}
