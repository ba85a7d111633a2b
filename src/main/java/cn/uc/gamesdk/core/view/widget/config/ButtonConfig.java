package cn.uc.gamesdk.core.view.widget.config;

/**
 * 按钮控件配置
 */
public class ButtonConfig extends BaseConfig {
    /**
     * parseJson fills this from the JSON key of the same name.
     */
    public boolean visibile;
}
