package cn.uc.gamesdk.core.view.widget.dialog;

import android.app.Activity;
import android.app.Dialog;

import cn.uc.gamesdk.core.activity.ActivityProvider;
import cn.uc.gamesdk.lib.global.UniversalCallback;

/**
 * 当前显示的 SDK 对话框（最近一次 show 的 BaseDialog）
 */
public class DialogHelper {
    static Dialog currentDialog = null;

    /**
     * 关闭前台 Activity 上的当前对话框
     */
    public static void closeCurrentDialog() {
        // The reference is cleared before the checks, so a repeated call does nothing even if the
        // dismiss below is skipped.
        final Dialog dialog = currentDialog;
        currentDialog = null;
        if (dialog != null && dialog.isShowing()) {
            ActivityProvider.getInstance().requestActivity(new UniversalCallback<Activity>() {
                @Override
                public void callback(Integer code, Activity activity) {
                    // Dismisses only when the dialog belongs to the activity handed back.
                    // Otherwise it stays open but is no longer recorded here.
                    if (dialog.getOwnerActivity() == activity) {
                        dialog.dismiss();
                    }
                }
            });
        }
    }
}
