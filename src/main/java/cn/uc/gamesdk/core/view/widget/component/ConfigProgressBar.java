package cn.uc.gamesdk.core.view.widget.component;

import android.content.Context;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.view.Gravity;
import android.widget.ProgressBar;

import cn.uc.gamesdk.core.view.widget.config.BaseConfig;
import cn.uc.gamesdk.core.view.widget.style.ButtonStyler;

/**
 * 按配置显示的水平进度条：bgNormalPath 为底图，bgFocusPath 为进度图，初始进度为 progress
 */
public class ConfigProgressBar extends ProgressBar {

    /**
     * The custom layers are used only when both images load. Otherwise the bar keeps the platform
     * horizontal style, but max and progress are still applied.
     */
    public ConfigProgressBar(Context context, BaseConfig config) {
        super(context, null, android.R.attr.progressBarStyleHorizontal);
        Drawable background = ButtonStyler.loadDrawable(context, config.bgNormalPath);
        Drawable progress = ButtonStyler.loadDrawable(context, config.bgFocusPath);
        if (background != null && progress != null) {
            // The ClipDrawable shows only the left part of the progress image, in proportion to
            // the level the ProgressBar gives it.
            LayerDrawable layers = new LayerDrawable(new Drawable[] {
                    background, new ClipDrawable(progress, Gravity.LEFT, ClipDrawable.HORIZONTAL)
            });
            // ProgressBar finds the track and the clipped layer by these ids, so the ids must
            // match the layer order.
            layers.setId(0, android.R.id.background);
            layers.setId(1, android.R.id.progress);
            setProgressDrawable(layers);
        }
        // Max is fixed at 100, so config.progress reads as a percent. For example, 40 fills 40% of
        // the width.
        setMax(100);
        setProgress(config.progress);
    }
}
