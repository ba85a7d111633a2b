package cn.uc.gamesdk.lib.common;

/**
 * SDK 版本信息
 */
public class AppVersionInfo {
    /** SDK 版本号 */
    public static String VERSION = "4.0.7.2";
    /** 请求和日志中带的版本串 */
    public static String version = "core_" + VERSION;
    /** 版本名 */
    public static String versionName = VERSION;
    /** 客户端来源 */
    public static String fromId = "android";
}
