package cn.uc.gamesdk.core.config.business;

import cn.uc.gamesdk.core.config.resource.NavigationConfig;

import org.json.JSONObject;

/**
 * 业务页面地址，取自导航配置
 */
public class BusinessUrlConfig {
    /**
     * 返回业务对应的页面地址，没有时返回 null
     */
    public static String getUrl(String business) {
        JSONObject navigation = NavigationConfig.load();
        if (navigation == null) {
            return null;
        }
        // An absent business key gives null, not an empty string.
        return navigation.optString(business, null);
    }
}
