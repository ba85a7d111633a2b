package cn.uc.gamesdk.core.config;

import cn.uc.gamesdk.lib.log.Logger;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 运营商配置（系统配置 operatorConfig 下发，未下发时使用内置默认值）
 */
public class OperatorConfig {
    private static final String TAG = "OperatorConfig";

    private static final String DEFAULT_OPERATORS = "[{\"name\":\"中国移动\",\"codes\":[\"46000\",\"46002\",\"46007\"]},"
            + "{\"name\":\"中国联通\",\"codes\":[\"46001\",\"46006\"]},"
            + "{\"name\":\"中国电信\",\"codes\":[\"46003\",\"46005\",\"46011\"]}]";

    public static JSONArray operators = getDefault();

    public static JSONArray getDefault() {
        try {
            return new JSONArray(DEFAULT_OPERATORS);
        } catch (JSONException e) {
            return new JSONArray();
        }
    }

    public static void parse(JSONArray operatorArray) {
        operators = operatorArray;
        for (int i = 0; i < operatorArray.length(); i++) {
            Logger.debug(TAG, "parse", "operator:" + operatorArray.opt(i));
        }
    }
}
