package cn.uc.gamesdk.core.view.widget.base;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

import cn.uc.gamesdk.lib.global.GlobalVars;
import cn.uc.gamesdk.lib.log.Logger;
import cn.uc.gamesdk.lib.util.IoUtil;

/**
 * 控件基类：从 assets 读取控件配置 JSON（conf/widgetconf/...）
 */
public class BaseWidget {
    private static final String TAG = "BaseWidget";

    protected BaseWidget() {
    }

    /**
     * @param path assets 中的文件路径
     * @return 文件内容的 JSON；文件不存在或不是 JSON 时为 null
     */
    public JSONObject loadJson(String path) {
        InputStream in = null;
        try {
            in = GlobalVars.context.getAssets().open(path);
            // The asset bytes are decoded as UTF-8 before parsing.
            return new JSONObject(new String(IoUtil.readBytes(in), "UTF-8"));
        } catch (IOException e) {
            // A missing file is logged at debug level and malformed JSON as an error. Both cases
            // return null.
            Logger.debug(TAG, "loadJson", "配置不存在:" + path);
        } catch (JSONException e) {
            Logger.error(TAG, "loadJson", "配置格式错误:" + path);
        } finally {
            if (in != null) {
                try {
                    // A failing close is only logged and does not change the result.
                    in.close();
                } catch (IOException e) {
                    Logger.error(TAG, "loadJson", e.toString());
                }
            }
        }
        return null;
    }
}
