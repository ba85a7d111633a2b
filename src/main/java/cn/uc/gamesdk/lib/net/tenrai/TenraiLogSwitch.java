package cn.uc.gamesdk.lib.net.tenrai;

import java.util.HashMap;
import java.util.Map;

/**
 * 网关下发的各项tenrai日志开关
 */
public class TenraiLogSwitch {
    private static final Map<String, Boolean> switches = new HashMap<String, Boolean>();

    public static synchronized void set(String key, boolean on) {
        // A later value for the same key replaces the earlier one.
        switches.put(key, on);
    }
}
