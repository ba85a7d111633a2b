package cn.uc.gamesdk.core.view.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;

/**
 * 依附于 Activity 的 SDK 对话框基类：attachLayout 换上新的内容视图，返回键回到上一个内容视图
 */
public abstract class BaseDialog extends Dialog {
    protected View contentView;
    /** attachLayout 换下的上一个内容视图，返回键时换回 */
    private View previousView;

    public BaseDialog(Activity activity) {
        super(activity);
        // Window features must be requested before content is set, so this stays in the
        // constructor.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setOwnerActivity(activity);
    }

    /**
     * 把视图设为对话框的内容
     */
    protected abstract void applyContentView(View view);

    /**
     * 换上新的内容视图，记住换下的视图
     */
    protected void attachLayout(View view) {
        // Only one level is kept. A second attach overwrites the earlier previous view.
        this.previousView = this.contentView;
        this.contentView = view;
        applyContentView(view);
    }

    @Override
    public void show() {
        super.show();
        // Recorded on every show, so closeCurrentDialog targets the dialog shown most recently.
        DialogHelper.currentDialog = this;
    }

    @Override
    public void onBackPressed() {
        // Back restores the previous view once. The next press falls through to the default
        // cancel.
        if (previousView != null) {
            this.contentView = previousView;
            this.previousView = null;
            applyContentView(contentView);
        } else {
            super.onBackPressed();
        }
    }
}
