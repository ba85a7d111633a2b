package cn.uc.gamesdk.core.message.tips;

import cn.uc.gamesdk.lib.config.ConfigManager;

import org.json.JSONObject;

/**
 * 消息提示配置（系统配置 msgTips 下发），存入配置管理
 */
public class MsgTips {
    public static void parse(JSONObject msgTips) {
        // The whole msgTips object is stored as one string.
        ConfigManager.getInstance().put("msgTips", msgTips.toString());
    }
}
