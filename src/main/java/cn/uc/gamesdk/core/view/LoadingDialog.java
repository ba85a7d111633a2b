package cn.uc.gamesdk.core.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

import cn.uc.gamesdk.core.activity.ActivityProvider;
import cn.uc.gamesdk.lib.global.GlobalVars;
import cn.uc.gamesdk.lib.global.UniversalCallback;

/**
 * 加载中提示框，显示在前台 Activity 上（所有操作都在主线程执行）
 */
public class LoadingDialog {
    private static final String LOADING_TEXT = "加载中...";
    private static ProgressDialog dialog = null;

    /**
     * 显示加载提示
     *
     * @param context 应用上下文，提示框依附于前台 Activity
     */
    public static void show(Context context) {
        // The context argument is not used. The dialog attaches to whatever Activity
        // ActivityProvider delivers.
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
                            dialog.setMessage(LOADING_TEXT);
                            dialog.setCancelable(false);
                        }
                        dialog.show();
                    }
                });
            }
        });
    }

    /**
     * Alias of show.
     */
    public static void showLoading(Context context) {
        show(context);
    }

    /**
     * 隐藏加载提示（可再次 show）
     */
    public static void hide() {
        // Posted to the global handler. hide keeps the dialog object, so the next show on the same
        // Activity reuses it.
        GlobalVars.globalHandler.post(new Runnable() {
            @Override
            public void run() {
                if (dialog != null) {
                    dialog.hide();
                }
            }
        });
    }

    /**
     * Alias of hide.
     */
    public static void hideLoading() {
        hide();
    }

    /**
     * 关闭加载提示
     */
    public static void dismiss() {
        // Dismisses but keeps the reference. A later show on the same Activity reuses and re-shows
        // it.
        GlobalVars.globalHandler.post(new Runnable() {
            @Override
            public void run() {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
    }

    /**
     * 关闭并释放加载提示
     */
    public static void release() {
        // Dismisses and drops the reference, so the next show always builds a new dialog.
        GlobalVars.globalHandler.post(new Runnable() {
            @Override
            public void run() {
                if (dialog != null) {
                    dialog.dismiss();
                    dialog = null;
                }
            }
        });
    }
}
