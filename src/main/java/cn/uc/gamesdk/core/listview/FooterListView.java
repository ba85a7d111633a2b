package cn.uc.gamesdk.core.listview;

import android.content.Context;
import android.widget.ListView;

/**
 * 带加载底栏（LoadingFooterView）的列表，底栏加载完成后会把自己从列表移除
 */
public class FooterListView extends ListView {
    /**
     * Built in code only; there is no constructor taking an AttributeSet.
     */
    public FooterListView(Context context) {
        super(context);
    }
}
