package cn.uc.gamesdk.core.view.progress;

import android.app.Activity;
import android.app.ProgressDialog;

import cn.uc.gamesdk.core.activity.ActivityProvider;
import cn.uc.gamesdk.lib.global.GlobalVars;
import cn.uc.gamesdk.lib.global.UniversalCallback;

/**
 * 初始化进度提示：在前台 Activity 上显示标题与消息，dismiss 延时关闭后回调
 */
public class ProgressView {
    private static ProgressView instance = null;
    private ProgressDialog dialog = null;

    /** 初始化开始时取得，同时开始跟踪前台 Activity，进度与更新提示才能显示在它上面 */
    public static synchronized ProgressView getInstance() {
        // Runs before the null check, so every call makes sure ActivityProvider exists, not only
        // the first call.
        ActivityProvider.getInstance();
        if (instance == null) {
            instance = new ProgressView();
        }
        return instance;
    }

    /**
     * Passes a null title, so any title already set is kept.
     */
    public void setMessage(String message) {
        show(null, message);
    }

    public void setMessages(String title, String message) {
        show(title, message);
    }

    /**
     * delay 毫秒后关闭提示框，然后回调 callback（code 0）
     */
    public void dismiss(int delay, final UniversalCallback<Object> callback) {
        // Runs after delay milliseconds on the global handler. The callback fires even if no
        // dialog was ever shown.
        GlobalVars.globalHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (dialog != null) {
                    dialog.dismiss();
                    // Cleared so that the next show builds a fresh dialog.
                    dialog = null;
                }
                if (callback != null) {
                    callback.callback(0, null);
                }
            }
        }, delay);
    }

    /**
     * 显示提示框（已显示时只更新文字），title 为 null 时不改标题
     */
    private void show(final String title, final String message) {
        ActivityProvider.getInstance().requestActivity(new UniversalCallback<Activity>() {
            @Override
            public void callback(Integer code, final Activity activity) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A new dialog is built when the foreground Activity has changed, because
                        // a dialog stays bound to the Activity it was created with.
                        if (dialog == null || dialog.getOwnerActivity() != activity) {
                            dialog = new ProgressDialog(activity);
                            dialog.setOwnerActivity(activity);
                            dialog.setCancelable(false);
                        }
                        if (title != null) {
                            dialog.setTitle(title);
                        }
                        dialog.setMessage(message);
                        // Show is only called when the dialog is not already visible. Repeated
                        // messages therefore just update the text.
                        if (!dialog.isShowing()) {
                            dialog.show();
                        }
                    }
                });
            }
        });
    }
}
