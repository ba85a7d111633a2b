package cn.uc.gamesdk.core.view.widget.config;

/**
 * 进度条控件配置
 */
public class ProgressBarConfig extends BaseConfig {
    /**
     * Shown only in download states; the defaults leave it false.
     */
    public boolean visibile;
}
