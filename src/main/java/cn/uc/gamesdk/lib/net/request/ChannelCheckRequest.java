package cn.uc.gamesdk.lib.net.request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 渠道检查请求(system.channel.check)的数据
 */
public class ChannelCheckRequest {
    private String deviceId;
    private String imei;
    private String imsi;
    private String mac;

    public ChannelCheckRequest() {
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setImsi(String imsi) {
        this.imsi = imsi;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public JSONObject toJson() throws JSONException {
        JSONObject data = new JSONObject();
        // JSONObject.put with a null value removes the key, so unset fields are left out of the
        // JSON rather than sent as null.
        data.put("deviceId", deviceId);
        data.put("imei", imei);
        data.put("imsi", imsi);
        data.put("mac", mac);
        return data;
    }
}
