package cn.uc.gamesdk.lib.service;

import cn.uc.gamesdk.lib.log.Logger;
import cn.uc.gamesdk.lib.net.RequestSender;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息相关的服务端接口。
 */
public class MsgService {
    private static final String TAG = "MsgService";

    /**
     * Created lazily; getInstance is synchronized so only one instance is ever made.
     */
    private static MsgService instance = null;

    public static synchronized MsgService getInstance() {
        if (instance == null) {
            instance = new MsgService();
        }
        return instance;
    }

    /**
     * 提交消息的点击记录。
     */
    public void reportClick(String msgId, int ucid) {
        try {
            // If the JSON cannot be built, the error is logged and nothing is sent.
            send("msg.click", new JSONObject().put("msgId", msgId).put("ucid", ucid));
        } catch (JSONException e) {
            Logger.error(TAG, "reportClick", "组织json失败");
        }
    }

    /**
     * 提交消息的“不再提醒”状态。
     * 
     * @param nolongerDisplay 1：不再提醒，0：继续提醒
     */
    public void setNolongerDisplay(String msgId, int ucid, int nolongerDisplay) {
        try {
            // nolongerDisplay is sent as given; only 1 and 0 have a defined meaning.
            send("msg.nolongerDisplay", new JSONObject().put("msgId", msgId).put("ucid", ucid)
                    .put("nolongerDisplay", nolongerDisplay));
        } catch (JSONException e) {
            Logger.error(TAG, "setNolongerDisplay", "组织json失败");
        }
    }

    private void send(String service, JSONObject params) {
        Logger.debug(TAG, "send", service);
        // The first argument is null and the last is a fixed string passed through unchanged.
        RequestSender.send(null, service, params.toString(), "core_4.0.7.2");
    }
}
