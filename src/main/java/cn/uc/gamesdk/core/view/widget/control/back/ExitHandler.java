package cn.uc.gamesdk.core.view.widget.control.back;

import cn.uc.gamesdk.core.view.widget.dialog.WebDialog;

/**
 * 退出 SDK 页面：关闭页面对话框
 */
public class ExitHandler {
    public static void handle() {
        // Only dismisses. The dialog and page view are kept for show to reuse.
        WebDialog.getInstance().close();
    }
}
