package cn.uc.gamesdk.core.view.widget.config;

/**
 * 图片控件配置
 */
public class ImageViewConfig extends BaseConfig {
    /**
     * Set per state by UpdateGameDialogConfig; parseJson may override it.
     */
    public boolean visibile;
}
