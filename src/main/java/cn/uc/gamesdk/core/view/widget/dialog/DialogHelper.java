package cn.uc.gamesdk.core.view.widget.dialog;

import android.app.Dialog;

/**
 * 当前显示的 SDK 对话框（最近一次 show 的 BaseDialog）
 */
public class DialogHelper {
    static Dialog currentDialog = null;

    /**
     * 关闭当前对话框
     */
    public static void closeCurrentDialog() {
        Dialog dialog = currentDialog;
        currentDialog = null;
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
