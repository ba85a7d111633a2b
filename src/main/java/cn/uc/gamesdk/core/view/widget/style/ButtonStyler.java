package cn.uc.gamesdk.core.view.widget.style;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;

import cn.uc.gamesdk.lib.log.Logger;
import cn.uc.gamesdk.lib.util.StringUtil;

/**
 * 按 assets 中的图片名取得 Drawable，并给控件设置普通/按下两态背景
 */
public class ButtonStyler {
    private static final String TAG = "ButtonStyler";
    /** 图片在 assets 中的目录 */
    private static final String IMAGE_DIR = "ucgamesdk/images/";

    /**
     * 读取 assets 中的图片（.9.png 带九宫格信息时为 NinePatchDrawable）
     *
     * @return 图片不存在时返回 null
     */
    public static Drawable getDrawable(Context context, String name) {
        InputStream in = null;
        try {
            in = context.getAssets().open(IMAGE_DIR + name);
            // The stream is closed in finally after decoding. A failure while closing is only
            // logged.
            return Drawable.createFromStream(in, name);
        } catch (IOException e) {
            Logger.error(TAG, "getDrawable", "图片不存在:" + name);
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    Logger.error(TAG, "getDrawable", e.toString());
                }
            }
        }
    }

    /**
     * 读取配置中的图片，未配置图片名时返回 null
     */
    public static Drawable loadDrawable(Context context, String name) {
        // A null or empty name skips the asset lookup and means no image.
        if (StringUtil.isEmpty(name)) {
            return null;
        }
        return getDrawable(context, name);
    }

    public static void setBackground(View view, String name) {
        // A null drawable removes the view's background.
        view.setBackgroundDrawable(loadDrawable(view.getContext(), name));
    }

    /**
     * 设置两态背景：按下或获得焦点时为 pressedName，其余为 normalName
     */
    public static void setStateBackground(View view, String normalName, String pressedName) {
        Context context = view.getContext();
        StateListDrawable drawable = new StateListDrawable();
        // StateListDrawable uses the first entry that matches. The empty state set is the fallback
        // and must stay last.
        drawable.addState(new int[] {android.R.attr.state_pressed}, loadDrawable(context, pressedName));
        drawable.addState(new int[] {android.R.attr.state_focused}, loadDrawable(context, pressedName));
        drawable.addState(new int[] {}, loadDrawable(context, normalName));
        view.setBackgroundDrawable(drawable);
    }
}
