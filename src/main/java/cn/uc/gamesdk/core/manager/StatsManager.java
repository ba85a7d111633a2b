package cn.uc.gamesdk.core.manager;

import cn.uc.gamesdk.lib.log.Logger;
import cn.uc.gamesdk.lib.log.ToastUtil;
import cn.uc.gamesdk.lib.sdk.SdkContext;

/**
 * 初始化统计：记录初始化开始和设备信息统计点
 */
public class StatsManager {
    private static StatsManager instance = new StatsManager();

    public static StatsManager getInstance() {
        return instance;
    }

    public void prepare() {
        // Marks the start of init.
        ToastUtil.recordEvent("st_init_start");
    }

    public void start() {
        // Logs the device info stat point.
        Logger.stat("device", null, SdkContext.getInfo(), false);
    }
}
