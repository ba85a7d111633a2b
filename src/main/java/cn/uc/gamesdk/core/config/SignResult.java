package cn.uc.gamesdk.core.config;

import org.json.JSONObject;

/**
 * 签名或验签的结果，交给页面
 */
public class SignResult {
    /**
     * Holds the JSON built by SignUtil under the key "sign" or "result".
     */
    private final JSONObject result;

    public SignResult(JSONObject result) {
        this.result = result;
    }

    public JSONObject getResult() {
        return result;
    }
}
