/*
 * Shows the game-update screen in a dialog that neither the back key nor an outside touch can
 * cancel. setup must run before each show. It stores the config, sizes the window, builds an
 * UpdateGameDialogLayout, routes the layout's buttons to one DialogInterface.OnClickListener as
 * CLOSE, MAIN or ASSIST, and registers a receiver for the app-local update-rate broadcast. The
 * layout reports heights back through callback, which resizes the window, and each broadcast rate
 * is pushed into whichever layout is the current content view. onMainButton can swap in a
 * ConfirmDialog, and dismissal unregisters the receiver.
 */
package cn.uc.gamesdk.core.view.update;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;

import cn.uc.gamesdk.core.view.widget.config.UpdateGameDialogConfig;
import cn.uc.gamesdk.core.view.widget.dialog.BaseDialog;
import cn.uc.gamesdk.core.view.widget.style.ButtonStyler;
import cn.uc.gamesdk.lib.log.Logger;
import cn.uc.gamesdk.lib.global.GlobalVars;
import cn.uc.gamesdk.lib.global.UniversalCallback;
import cn.uc.gamesdk.lib.util.StringUtil;

public class UpdateGameDialog extends BaseDialog implements OnDismissListener, UniversalCallback<Integer> {
    private static final String TAG = "UpdateGameDialog";

    /**
     * These are the "which" codes the shared listener receives, one per button slot of the layout.
     */
    public static final int CLOSE = 1;
    public static final int MAIN = 2;
    public static final int ASSIST = 3;

    /**
     * Non-null exactly while the receiver is registered, so a repeated setup does not register a
     * second receiver.
     */
    private ProgressReceiver progressReceiver = null;
    private UpdateGameDialogConfig config = null;
    private ConfirmDialog confirmView = null;

    /**
     * 一种安全的Dialog  构造，必须依附在一个Activity中
     *
     * @param activity activity
     */
    public UpdateGameDialog(Activity activity) {
        super(activity);
        this.setCancelable(false);  // 不允许取消
        this.setCanceledOnTouchOutside(false);  // 不允许外部取消
        // The dialog is its own dismiss listener, so every dismissal reaches onDismiss and drops
        // the broadcast receiver.
        this.setOnDismissListener(this);
    }

    private void registerReceiver(UpdateGameDialogLayout layout) {
        if (progressReceiver == null) {
            Logger.log(TAG, "registerReceiver", "注册更新进度广播");
            IntentFilter uIntentFilter = new IntentFilter();
            uIntentFilter.addAction("cn.uc.gamesdk.lib.util.net.updaterate");
            progressReceiver = new ProgressReceiver();
            // Registered on the global context rather than the dialog's activity, so it stays
            // registered until onDismiss removes it. Only this app's broadcasts reach it.
            if (Build.VERSION.SDK_INT >= 33) {
                GlobalVars.context.registerReceiver(progressReceiver, uIntentFilter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                GlobalVars.context.registerReceiver(progressReceiver, uIntentFilter);
            }
        }
        // Runs even when the receiver already exists, so every setup starts the bar and the title
        // at 0 percent.
        layout.updateProgress(0);
    }

    /**
     * 获取界面配置
     *
     * @return UpdateGameDialogConfig
     */
    public UpdateGameDialogConfig getConfig() {
        return this.config;
    }

    @Override
    protected void applyContentView(View view) {
        super.setContentView(view);
    }

    /**
     * 绑定下载、取消、关闭按钮点击事件监听
     *
     * @param layout   页面布局结构
     * @param listener onClickListener
     */
    public void bindButtons(UpdateGameDialogLayout layout, final android.content.DialogInterface.OnClickListener listener) {
        // Each view click is forwarded with this dialog as the DialogInterface and a fixed code,
        // so one listener can tell the three slots apart by "which".
        layout.setCloseClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(UpdateGameDialog.this, CLOSE);
            }
        });
        layout.setMainClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(UpdateGameDialog.this, MAIN);
            }
        });
        layout.setAssistClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(UpdateGameDialog.this, ASSIST);
            }
        });
    }

    /**
     * 装备界面 每次展示前必须执行 否则没有任何内容
     *
     * @param config UpdateGameDialogConfig
     */
    public void setup(UpdateGameDialogConfig config, DialogInterface.OnClickListener listener) {
        // Stored before the layout is built because applyConfig immediately calls back into
        // resize, which reads config.width.
        this.config = config;
        WindowManager.LayoutParams params = this.getWindow().getAttributes();
        params.width = config.width;
        params.height = config.height;

        // 设置背景图
        this.getWindow().setBackgroundDrawable(ButtonStyler.loadDrawable(this.getOwnerActivity(), config.bgNormalPath));

        // 初始化页面布局结构
        UpdateGameDialogLayout layout = new UpdateGameDialogLayout(getOwnerActivity(), this);
        layout.applyConfig(config);

        // Must follow applyConfig, because the layout's listener setters read the config and the
        // button views that applyConfig creates.
        this.bindButtons(layout, listener);

        this.registerReceiver(layout);

        this.attachLayout(layout);

    }

    /**
     * 调整显示布局
     *
     * @param height height
     */
    public void resize(Integer callbackCode, Integer height) {
        // callbackCode is ignored and the width always stays config.width. Only the height
        // changes: it is first config.height from applyConfig, then possibly the layout's
        // 60%-of-screen cap.
        this.getWindow().setLayout(config.width, height);
    }

    @Override
    public void callback(Integer callbackCode, Integer extras) {
        this.resize(callbackCode, extras);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (progressReceiver != null) {
            Logger.log(TAG, "registerReceiver", "注销更新进度广播");
            // Nulled after unregistering so that a later setup registers again instead of
            // skipping.
            GlobalVars.context.unregisterReceiver(progressReceiver);
            progressReceiver = null;
        }
    }

    private class ProgressReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Checked again even though the filter has only this action. A missing rate, or missing
            // extras, read as 0.
            if (StringUtil.isEqual(intent.getAction(), "cn.uc.gamesdk.lib.util.net.updaterate")) {
                // The bar's max is set to 100 in the layout, so the rate is read as a percentage.
                int rate = intent.getIntExtra("rate", 0);
                Logger.log(TAG, "receiver", "更新进度:" + rate);
                ((UpdateGameDialogLayout) UpdateGameDialog.this.contentView).updateProgress(rate);
            }
        }
    }

    /**
     * 设置确认视图，onMainButton 时显示
     */
    public void setConfirmView(ConfirmDialog confirmDialog) {
        this.confirmView = confirmDialog;
    }

    /**
     * 绑定确认视图的按钮点击事件
     */
    public void setup(ConfirmDialog confirmDialog, DialogInterface.OnClickListener listener) {
        this.bindButtons(confirmDialog, listener);
    }

    /**
     * 换上确认视图，返回键回到之前的视图
     */
    public void onMainButton() {
        // Swaps only when a confirm view was set and it is not already showing, so repeated calls
        // do nothing.
        if (confirmView != null && contentView != confirmView) {
            this.attachLayout(confirmView);
        }
    }
}
