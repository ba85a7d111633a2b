package cn.uc.gamesdk.core.password;

/**
 * 随机密码修改提醒配置（系统配置 randomPasswdUpdate 下发）
 */
public class PasswordUpdateConfig {
    /**
     * These defaults apply until the system config calls the setters. The setters store values as
     * given, with no range checks.
     */
    private static boolean disabled = false;
    private static int remindInterval = 6;
    private static int forceInterval = 12;

    public static void setDisabled(boolean isDisabled) {
        disabled = isDisabled;
    }

    public static void setForceInterval(int interval) {
        forceInterval = interval;
    }

    public static void setRemindInterval(int interval) {
        remindInterval = interval;
    }
}
