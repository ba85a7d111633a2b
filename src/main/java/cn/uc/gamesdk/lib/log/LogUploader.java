package cn.uc.gamesdk.lib.log;

import org.json.JSONException;
import org.json.JSONObject;

import cn.uc.gamesdk.lib.common.AppVersionInfo;
import cn.uc.gamesdk.lib.net.ApiResponse;
import cn.uc.gamesdk.lib.net.RequestSender;

/**
 * 把日志文本通过服务 log.upload 发送给服务器
 */
public class LogUploader {
    private static final String TAG = LogUploader.class.getName();
    private static final String SERVICE = "log.upload";

    /**
     * Runs synchronously and blocks until the gateway replies or the request fails.
     */
    public static void upload(String text, int type) {
        JSONObject data = new JSONObject();
        try {
            data.put("type", type);
            data.put("content", text);
        } catch (JSONException e) {
            // If the JSON cannot be built, the text is dropped and nothing is sent.
            Logger.error(TAG, "upload", "构建日志数据失败");
            return;
        }
        // A null url means the HostManager gateway address. send parses the string back into a
        // JSONObject.
        ApiResponse response = RequestSender.send(null, SERVICE, data.toString(), AppVersionInfo.version);
        Logger.debug(TAG, "upload", "日志上传" + (response != null && response.isSuccess() ? "成功" : "失败"));
    }
}
