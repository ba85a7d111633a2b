package cn.uc.gamesdk.core.view.ad;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 更新下载时展示的推广：取推广配置的第一项
 */
public class AdInfo {

    /**
     * @return 推广包的渠道（缓存安装包的查找键），无推广时为空串
     */
    public static String getChannelId() {
        return first().optString("channelId");
    }

    /**
     * @return 推广内容（&lt;adv&gt;&lt;text&gt;… 形式），无推广时为空串
     */
    public static String getContent() {
        return first().optString("content");
    }

    private static JSONObject first() {
        JSONArray config = AdvertisementConfig.get();
        JSONObject item = config == null ? null : config.optJSONObject(0);
        // An empty object is used when there is no config, the array is empty, or the first item
        // is not an object. The getters then return empty strings, never null.
        return item == null ? new JSONObject() : item;
    }
}
