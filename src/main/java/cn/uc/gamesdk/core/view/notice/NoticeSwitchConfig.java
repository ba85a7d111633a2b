package cn.uc.gamesdk.core.view.notice;

import java.util.HashMap;

/**
 * 公告开关（系统配置 noticeSwitch 节点）
 */
public class NoticeSwitchConfig {
    private static final HashMap<String, Boolean> switches = new HashMap<String, Boolean>();

    public static void set(HashMap<String, Boolean> noticeSwitch) {
        // Replaces the whole map, so keys missing from the new config are dropped.
        switches.clear();
        switches.putAll(noticeSwitch);
    }
}
