package cn.uc.gamesdk.core.module.config;

import cn.uc.gamesdk.lib.config.ConfigManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 业务配置：下发的客户端配置中 businessConfig（键 -> 值数组）
 */
public class BusinessConfig {
    private static BusinessConfig instance = new BusinessConfig();

    public static BusinessConfig getInstance() {
        return instance;
    }

    /**
     * 键对应的值，没有时为空数组
     */
    public String[] getValues(String key) {
        // A missing clientConfig, unparsable JSON, no businessConfig object, or a key whose value
        // is not an array all end as an empty array. The result is never null.
        JSONArray values = null;
        String clientConfig = ConfigManager.getInstance().getConfig("clientConfig");
        if (clientConfig != null) {
            try {
                JSONObject businessConfig = new JSONObject(clientConfig).optJSONObject("businessConfig");
                values = businessConfig == null ? null : businessConfig.optJSONArray(key);
            } catch (JSONException e) {
                values = null;
            }
        }
        if (values == null) {
            return new String[0];
        }
        String[] result = new String[values.length()];
        for (int i = 0; i < result.length; i++) {
            // Elements that are not strings come back in their string form.
            result[i] = values.optString(i);
        }
        return result;
    }
}
