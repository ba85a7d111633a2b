package cn.uc.gamesdk.core.view.widget.config;

/**
 * 扩展内容控件配置
 */
public class ExContentConfig extends BaseConfig {
    /**
     * Defaults to false; filled by parseJson from the matching key.
     */
    public boolean visibile;
}
