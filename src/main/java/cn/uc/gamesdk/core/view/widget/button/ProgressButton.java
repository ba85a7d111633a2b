package cn.uc.gamesdk.core.view.widget.button;

import android.content.Context;
import android.widget.Button;

/**
 * 对话框与表单中使用的按钮，外观由 ButtonStyler 按状态设置
 */
public class ProgressButton extends Button {
    /**
     * Plain Button; this constructor applies no style.
     */
    public ProgressButton(Context context) {
        super(context);
    }
}
