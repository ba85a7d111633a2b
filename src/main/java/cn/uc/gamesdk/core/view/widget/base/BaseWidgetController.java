package cn.uc.gamesdk.core.view.widget.base;

import org.json.JSONObject;

/**
 * 控件控制器基类：与 BaseWidget 一样从 assets 读取控件配置 JSON（conf/widgetconf/...）
 */
public class BaseWidgetController {
    /**
     * Delegates to a private BaseWidget, so loading behaves exactly like BaseWidget.loadJson.
     */
    private final BaseWidget widget = new BaseWidget();

    protected BaseWidgetController() {
    }

    /**
     * @param path assets 中的文件路径
     * @return 文件内容的 JSON；文件不存在或不是 JSON 时为 null
     */
    public JSONObject loadConfig(String path) {
        return widget.loadJson(path);
    }
}
