package cn.uc.gamesdk.lib.common;

import java.util.HashMap;
import java.util.Map;

/**
 * 网关下发的按action附加到URL上的参数
 */
public class UrlParams {
    private static final Map<String, Map<String, String>> params = new HashMap<String, Map<String, String>>();

    public static synchronized void clear() {
        params.clear();
    }

    public static synchronized void put(String action, Map<String, String> actionParams) {
        params.put(action, actionParams);
    }
}
