package cn.uc.gamesdk.bridge.api;

import org.json.JSONObject;

/**
 * 服务调用结果，toString()为返回给页面的json。
 */
public class ServiceResult {
    private final Status status;
    private final JSONObject message;

    public ServiceResult(Status status, JSONObject message) {
        this.status = status;
        this.message = message;
    }

    @Override
    public String toString() {
        // Only the message goes to the page; a null message gives "null", and the status is not
        // included.
        return String.valueOf(message);
    }

    public enum Status {
        OK;
    }

}
