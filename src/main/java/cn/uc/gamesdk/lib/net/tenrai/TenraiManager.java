package cn.uc.gamesdk.lib.net.tenrai;

import java.util.List;

/**
 * tenrai地址列表及其缓存设置（-1表示未下发）
 */
public class TenraiManager {
    public static List<String> tenraiList;
    /**
     * -1 means the gateway has not sent a value. The setters store any number as given.
     */
    private static int cacheTimeout = -1;
    private static int ipCount = -1;

    public static void setCacheTimeout(int seconds) {
        cacheTimeout = seconds;
    }

    public static void setIpCount(int count) {
        ipCount = count;
    }
}
