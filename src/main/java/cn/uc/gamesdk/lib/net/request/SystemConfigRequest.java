package cn.uc.gamesdk.lib.net.request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 系统配置请求(system.config / system.configByKey)的数据
 */
public class SystemConfigRequest {
    private boolean debug;
    private String key;

    public SystemConfigRequest() {
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public JSONObject toJson() throws JSONException {
        JSONObject data = new JSONObject();
        data.put("debug", debug);
        // An unset key is omitted from the JSON. debug is always sent and defaults to false.
        data.put("key", key);
        return data;
    }
}
