package cn.uc.gamesdk.core.msg.template;

import cn.uc.gamesdk.lib.global.GlobalVars;
import cn.uc.gamesdk.lib.log.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息弹窗模板管理，模板以json（含type）按模板id保存在本地。
 */
public class MsgTemplateManager {
    private static final String TAG = "MsgTemplateManager";
    /** 保存模板的SharedPreferences文件名 */
    public static final String PREFS_NAME = "sdk_msg_template";

    private static MsgTemplateManager instance = null;

    /**
     * Lazy singleton. It is synchronized so that concurrent first calls still build only one
     * instance.
     */
    public static synchronized MsgTemplateManager getInstance() {
        if (instance == null) {
            instance = new MsgTemplateManager();
        }
        return instance;
    }

    /**
     * 取得模板。
     * 
     * @param landscape 是否取横屏模板（横屏模板的id前加"land_"）
     * @param templateId 模板id
     * @return 没有该模板时为null
     */
    public MsgTemplate getTemplate(boolean landscape, String templateId) {
        // Landscape and portrait templates are stored under separate keys. For example, id "12" is
        // read from "land_12" in landscape.
        String key = landscape ? "land_" + templateId : templateId;
        String json = GlobalVars.context.getSharedPreferences(PREFS_NAME, 0).getString(key, null);
        if (json == null) {
            return null;
        }
        MsgTemplate template = new MsgTemplate();
        try {
            // A stored template without type still returns a template, with type null. Only text
            // that is not valid JSON returns null.
            template.type = new JSONObject(json).optString("type", null);
        } catch (JSONException e) {
            Logger.error(TAG, "getTemplate", "模板格式错误 id:" + key);
            return null;
        }
        return template;
    }
}
