package cn.uc.gamesdk.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.webkit.WebView;

import cn.uc.gamesdk.bridge.api.ServiceContext;
import cn.uc.gamesdk.lib.global.GlobalVars;
import cn.uc.gamesdk.service.CommonService;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PageBridgeTest {
    private Application app;
    private WebView webView;
    private PageBridge bridge;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        GlobalVars.context = app;
        CommonService.pageParamsMap.clear();
        webView = new WebView(app);
        webView.addJavascriptInterface(new PageBridge(webView, new ServiceContext() {
            public Context getContext() {
                return app;
            }

            public String getCurrentDomain() {
                return "pay";
            }
        }), PageBridge.NAME);
        bridge = (PageBridge) shadowOf(webView).getJavascriptInterface(PageBridge.NAME);
    }

    private JSONObject call(String action, String params) throws Exception {
        return new JSONObject(bridge.exec(action, params, "cb"));
    }

    @Test
    public void pageCallsServiceThroughBridge() throws Exception {
        JSONObject r = call("setPageParams", "{\"key\":\"k\",\"value\":{\"a\":1}}");
        assertTrue(r.getBoolean("success"));
        assertEquals(1, call("getPageParams", "{\"key\":\"k\"}").getJSONObject("data").getInt("a"));
    }
}
