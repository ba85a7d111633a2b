package cn.uc.gamesdk.lib.log;

/**
 * 日志上传的类型
 */
public class LogConstants {
    public static final int DOWNLOAD_STAT_TYPE = 0;
    /**
     * Package-private, so only log-package code such as Logger.flush uses it.
     */
    static final int SDK_LOG_TYPE = 1;
}
