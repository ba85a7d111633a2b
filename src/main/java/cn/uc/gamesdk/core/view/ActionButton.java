package cn.uc.gamesdk.core.view;

import android.content.Context;
import android.graphics.Color;
import android.widget.Button;

import cn.uc.gamesdk.core.view.widget.style.ButtonStyler;

/**
 * 标题栏按钮，背景图按按钮类型取 action_&lt;类型&gt;.png
 */
public class ActionButton extends Button {

    public ActionButton(int type, Context context) {
        super(context);
        setTextColor(Color.WHITE);
        // The image name comes from the type. For example, type 3 loads action_3.png.
        setBackgroundDrawable(ButtonStyler.getDrawable(context, "action_" + type + ".png"));
    }

    public void setLabel(String label) {
        setText(label);
    }
}
