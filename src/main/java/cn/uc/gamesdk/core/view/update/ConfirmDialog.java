package cn.uc.gamesdk.core.view.update;

import android.app.Activity;

import cn.uc.gamesdk.core.view.widget.config.UpdateGameDialogConfig;

/**
 * 确认视图（如退出确认）：按配置构建的更新对话框布局，由 UpdateGameDialog.onMainButton 换上、返回键换回
 */
public class ConfirmDialog extends UpdateGameDialogLayout {

    public ConfirmDialog(Activity activity) {
        super(activity);
    }

    /**
     * Rebuilds this layout's content from the given configuration.
     */
    public void setConfig(UpdateGameDialogConfig config) {
        applyConfig(config);
    }
}
