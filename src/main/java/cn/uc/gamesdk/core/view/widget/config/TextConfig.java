package cn.uc.gamesdk.core.view.widget.config;

/**
 * 文字控件配置
 */
public class TextConfig extends BaseConfig {
    /**
     * parseJson reads this from the key with the same name.
     */
    public boolean visibile;
}
