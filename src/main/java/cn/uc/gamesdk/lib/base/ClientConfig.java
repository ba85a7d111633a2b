package cn.uc.gamesdk.lib.base;

import org.json.JSONException;
import org.json.JSONObject;

import cn.uc.gamesdk.lib.global.GlobalVars;
import cn.uc.gamesdk.lib.log.Logger;
import cn.uc.gamesdk.lib.util.http.HttpConfig;

/**
 * 当前生效的客户端配置（键名同系统配置）
 */
public class ClientConfig {
    private static final String TAG = ClientConfig.class.getName();

    public static JSONObject getConfig() {
        // Keys use the system config names, not the GlobalVars names; firstTipsDispalyTime comes
        // from firstTipsDispalyDelay.
        JSONObject config = new JSONObject();
        try {
            config.put("apiLimitCount", GlobalVars.apiLimitCount);
            config.put("firstTipsDispalyTime", GlobalVars.firstTipsDispalyDelay);
            config.put("getTipsInfoTime", GlobalVars.getTipsInfoDelay);
            config.put("getMsgInterval", GlobalVars.getMsgInterval);
            config.put("tipsShowBlankPeriod", GlobalVars.tipsShowInterval);
            // Both HTTP timeouts are nested under connectTimeout rather than placed at top level.
            JSONObject timeout = new JSONObject();
            timeout.put("normal_timeout", HttpConfig.normalTimeout);
            timeout.put("proxy_timeout", HttpConfig.proxyTimeout);
            config.put("connectTimeout", timeout);
        } catch (JSONException e) {
            Logger.error(TAG, "getConfig", "构建客户端配置失败");
        }
        return config;
    }
}
