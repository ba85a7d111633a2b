package cn.uc.gamesdk.core.config;

import cn.uc.gamesdk.lib.log.Logger;

import org.json.JSONArray;

/**
 * 运营商配置（系统配置 operatorConfig 下发，未下发时为空）
 */
public class OperatorConfig {
    private static final String TAG = "OperatorConfig";

    public static JSONArray operators = getDefault();

    /** 未下发时没有运营商配置 */
    public static JSONArray getDefault() {
        return new JSONArray();
    }

    public static void parse(JSONArray operatorArray) {
        // The given array is kept as is, not copied, so later changes to it show in operators.
        operators = operatorArray;
        for (int i = 0; i < operatorArray.length(); i++) {
            Logger.debug(TAG, "parse", "operator:" + operatorArray.opt(i));
        }
    }
}
