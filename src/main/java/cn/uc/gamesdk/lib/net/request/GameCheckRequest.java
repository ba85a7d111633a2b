package cn.uc.gamesdk.lib.net.request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 游戏版本检查请求(system.game.check)的数据
 */
public class GameCheckRequest {
    private String apkVersion;
    private String deviceId;
    private int sdkVersion;

    public GameCheckRequest() {
    }

    public void setApkVersion(String apkVersion) {
        this.apkVersion = apkVersion;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setSdkVersion(int sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public JSONObject toJson() throws JSONException {
        JSONObject data = new JSONObject();
        data.put("apkVersion", apkVersion);
        data.put("deviceId", deviceId);
        // sdkVersion is an int and is always sent, as 0 when unset. String fields left null are
        // omitted.
        data.put("sdkVersion", sdkVersion);
        return data;
    }
}
