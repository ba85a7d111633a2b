package cn.uc.gamesdk.core.view.tips;

/**
 * 自动登录提示
 */
public class LoginTips {
    /** 显示时长（秒） */
    private static int showTime = 3;

    public static void setShowTime(int seconds) {
        // Seconds, stored as given with no range check.
        showTime = seconds;
    }
}
