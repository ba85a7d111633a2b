package cn.uc.gamesdk.core.view.widget.config;

import java.lang.reflect.Field;

import org.json.JSONObject;

import cn.uc.gamesdk.lib.log.Logger;

/**
 * 控件配置基类：尺寸、边距、文字、背景图等，字段名即配置 JSON 中的键名
 */
public class BaseConfig {
    private static final String TAG = "BaseConfig";

    /**
     * Each public field name is the JSON key parseJson reads, so renaming a field changes which
     * key fills it.
     */
    public String bgDisablePath;
    public String bgFocusPath;
    public String bgNormalPath;
    public int bottomMargin;
    public String disableTextColor;
    public boolean enable;
    public int height;
    public String icon;
    public int leftMargin;
    public int progress;
    public int rightMargin;
    public String source;
    public String text;
    public String textColor;
    public float textSize;
    public int topMargin;
    public int width;

    /**
     * 把 JSON 中与 config 字段同名的值写到 config 上，子配置（BaseConfig 类型的字段）按同名子对象递归解析
     *
     * @param json   配置 JSON
     * @param config 写入的配置
     * @return config；json 为 null 或不含任何字段时返回 null（config 保持原样）
     */
    public BaseConfig parseJson(JSONObject json, BaseConfig config) {
        if (json == null) {
            return null;
        }
        boolean found = false;
        try {
            // getFields returns the public fields of the runtime class, inherited ones included,
            // so subclass fields such as visibile are filled too. A key missing from the JSON
            // leaves its field unchanged.
            for (Field field : config.getClass().getFields()) {
                String name = field.getName();
                if (!json.has(name)) {
                    continue;
                }
                Class<?> type = field.getType();
                if (type == int.class) {
                    // If a key is present but its value can't be converted, the field is set to 0,
                    // NaN or false and the old value is lost.
                    field.setInt(config, json.optInt(name));
                } else if (type == float.class) {
                    field.setFloat(config, (float) json.optDouble(name));
                } else if (type == boolean.class) {
                    field.setBoolean(config, json.optBoolean(name));
                } else if (type == String.class) {
                    field.set(config, json.optString(name));
                } else if (BaseConfig.class.isAssignableFrom(type)) {
                    // A null child is skipped, not created. A child object with no matching keys
                    // does not count as a hit.
                    BaseConfig child = (BaseConfig) field.get(config);
                    if (child == null || child.parseJson(json.optJSONObject(name), child) == null) {
                        continue;
                    }
                } else {
                    continue;
                }
                // Reached only when a field was actually written. Other field types fall through
                // to continue above.
                found = true;
            }
        } catch (IllegalAccessException e) {
            // An access failure ends the loop. Fields already written keep their new values, and
            // the result still depends on found.
            Logger.error(TAG, "parseJson", e.toString());
        }
        return found ? config : null;
    }
}
