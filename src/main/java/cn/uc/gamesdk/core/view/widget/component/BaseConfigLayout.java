package cn.uc.gamesdk.core.view.widget.component;

import android.app.Activity;
import android.content.Context;
import android.widget.FrameLayout;

import cn.uc.gamesdk.core.view.widget.config.BaseConfig;

/**
 * 按配置构建内容的布局基类，子类在 initView 中建立视图，getConfig 返回当前配置
 */
public abstract class BaseConfigLayout extends FrameLayout {
    protected Context context;

    /**
     * @param activity 布局所在的 Activity
     * @param style    样式标识（目前只有 0）
     */
    public BaseConfigLayout(Activity activity, int style) {
        super(activity);
        // Keeps the Activity as context for subclasses. The style argument is not stored.
        this.context = activity;
    }

    public abstract void adjustContent();

    public abstract BaseConfig getConfig();

    /**
     * Subclasses build their views here. This base class never calls it.
     */
    protected abstract void initView();
}
