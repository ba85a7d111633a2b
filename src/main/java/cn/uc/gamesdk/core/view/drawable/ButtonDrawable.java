package cn.uc.gamesdk.core.view.drawable;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

/**
 * 圆角按钮背景：普通/按下两种颜色，描边为文字颜色
 */
public class ButtonDrawable {
    private final int color;
    private final int pressedColor;
    private final int txtColor;
    private final int roundRadius;

    public ButtonDrawable(int color, int pressedColor, int txtColor, int roundRadius) {
        this.color = color;
        this.pressedColor = pressedColor;
        this.txtColor = txtColor;
        this.roundRadius = roundRadius;
    }

    public Drawable build() {
        StateListDrawable drawable = new StateListDrawable();
        // The pressed state must be added before the empty state set. The empty set matches every
        // state, so whichever comes first would always win.
        drawable.addState(new int[] {android.R.attr.state_pressed}, roundRect(pressedColor));
        drawable.addState(new int[] {}, roundRect(color));
        return drawable;
    }

    private GradientDrawable roundRect(int fillColor) {
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(fillColor);
        shape.setCornerRadius(roundRadius);
        // A 1-pixel border in the text color. The corner radius is also in pixels.
        shape.setStroke(1, txtColor);
        return shape;
    }
}
