package cn.uc.gamesdk.core.view.widget.loginwidget.phone;

import org.json.JSONObject;

/**
 * 手机号登录配置
 */
public class PhoneLoginConfig {
    /** 是否关闭手机号登录（phoneLoginSwitch 为 0 时关闭） */
    private static boolean disabled = false;
    /** 轮询间隔配置（phoneLoginConfig.loopTime） */
    private static JSONObject loopTime = null;

    public static void parseSwitch(JSONObject systemConfig) {
        // A missing key defaults to 1, so only an explicit 0 disables phone login. systemConfig
        // must not be null.
        disabled = systemConfig.optInt("phoneLoginSwitch", 1) == 0;
    }

    public static void setLoopTime(JSONObject loopTimeConfig) {
        loopTime = loopTimeConfig;
    }
}
