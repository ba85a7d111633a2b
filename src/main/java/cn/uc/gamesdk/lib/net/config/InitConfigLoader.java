package cn.uc.gamesdk.lib.net.config;

import cn.uc.gamesdk.lib.common.AppVersionInfo;
import cn.uc.gamesdk.lib.log.Logger;
import cn.uc.gamesdk.lib.net.ApiResponse;
import cn.uc.gamesdk.lib.net.RequestSender;

import org.json.JSONObject;

/**
 * 从网关获取初始化配置(服务system.initConfig)，存入InitConfigCache
 */
public class InitConfigLoader {
    private static final String TAG = "InitConfigLoader";

    /**
     * @param retryCount 失败后的重试次数
     * @param unused 保留参数
     */
    public static void load(int retryCount, Object unused) {
        // Sends an empty data object to the stored gateway address.
        ApiResponse response = RequestSender.send(null, "system.initConfig", "{}", AppVersionInfo.version);
        Logger.debug(TAG, "load", "code:" + response.getCode());
        if (response.isSuccess()) {
            InitConfigCache.put((JSONObject) response.getData());
        } else if (retryCount > 0) {
            load(retryCount - 1, unused);
        }
    }

    /** 尚未取得初始化配置时需要获取 */
    public static boolean shouldLoad() {
        return InitConfigCache.get() == null;
    }
}
