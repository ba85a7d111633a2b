/*
 * Builds the update dialog's content from an UpdateGameDialogConfig: an optional logo, title and
 * close icon over either a progress bar or a thin divider, then an optional scrolling
 * extra-content area and a row with up to two buttons. The constructors only read the screen
 * metrics and create the empty vertical root. applyConfig builds all children, reports
 * config.height through the size callback and attaches the root, so it must run before any
 * listener setter or updateProgress. Progress values redraw the bar and re-format the title with
 * the percentage, and onSizeChanged caps the height at 60% of the screen and reports that cap
 * through the same callback.
 */
package cn.uc.gamesdk.core.view.update;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.uc.gamesdk.core.view.content.ContentViewFactory;
import cn.uc.gamesdk.core.view.widget.config.BaseConfig;
import cn.uc.gamesdk.core.view.widget.config.ButtonConfig;
import cn.uc.gamesdk.core.view.widget.config.ExContentConfig;
import cn.uc.gamesdk.core.view.widget.config.ImageViewConfig;
import cn.uc.gamesdk.core.view.widget.config.ProgressBarConfig;
import cn.uc.gamesdk.core.view.widget.config.TextConfig;
import cn.uc.gamesdk.core.view.widget.config.UpdateGameDialogConfig;
import cn.uc.gamesdk.core.view.widget.component.BaseConfigLayout;
import cn.uc.gamesdk.core.view.widget.component.ConfigProgressBar;
import cn.uc.gamesdk.core.view.widget.button.ProgressButton;
import cn.uc.gamesdk.core.view.widget.style.ButtonStyler;
import cn.uc.gamesdk.lib.log.Logger;
import cn.uc.gamesdk.lib.global.GlobalVars;
import cn.uc.gamesdk.lib.global.UniversalCallback;
import cn.uc.gamesdk.lib.util.BitmapUtil;
import cn.uc.gamesdk.lib.util.ColorUtil;
import cn.uc.gamesdk.lib.util.DimenUtil;
import cn.uc.gamesdk.lib.util.StringUtil;

/**
 * 游戏更新对话框样式
 */
public class UpdateGameDialogLayout extends BaseConfigLayout {
    private static final String TAG = "UpdateGameDialogLayout";

    /**
     * Refilled and attached by each applyConfig. Its id 0 is how applyConfig detects that it is
     * already attached.
     */
    private LinearLayout rootLayout; // 全局布局
    /**
     * Set by applyConfig. updateProgress and every listener setter dereference it, so none of them
     * may run before a config is applied.
     */
    private UpdateGameDialogConfig config; // 配置
    private RelativeLayout contentLayout; // 主容器
    private ProgressButton mainButton; // 下载按钮
    private ProgressButton assistButton; // 稍后更新按钮
    private ImageView logoView; // logo
    private TextView titleView; // 标题
    private ConfigProgressBar progressBar; // 进度
    private ScrollView exContentView; // 扩展内容
    private LinearLayout closeLayout; // 关闭布局
    /**
     * Receives (0, height) when a config is applied and when the measured height reaches the 60%
     * cap. It is null with the one-argument constructor, so those reports are skipped.
     */
    private UniversalCallback<Integer> sizeCallback; // 窗口大小
    private final int flag = 0; // 标识
    /**
     * Filled once in the constructor from the default display. onSizeChanged reads heightPixels
     * from it and nothing refreshes it later.
     */
    private DisplayMetrics displayMetrics = null;

    /**
     * 窗口装饰
     *
     * @param activity
     */
    public UpdateGameDialogLayout(Activity activity) {
        // Same setup as the two-argument constructor but with no size callback, so the hosting
        // window is never told about config or capped heights.
        super(activity, 0);
        // 大小变化 至于屏幕60% 内容自适应填充
        WindowManager wm = activity.getWindow().getWindowManager();
        this.displayMetrics = new DisplayMetrics();
        //屏幕分辨率设备信息
        wm.getDefaultDisplay().getMetrics(this.displayMetrics);
        this.initView();
    }

    /**
     * 窗口装饰
     *
     * @param activity
     */
    public UpdateGameDialogLayout(Activity activity, UniversalCallback<Integer> callback) {
        super(activity, 0);
        this.sizeCallback = callback;
        WindowManager wm = activity.getWindow().getWindowManager();
        this.displayMetrics = new DisplayMetrics();
        //屏幕分辨率设备信息
        wm.getDefaultDisplay().getMetrics(displayMetrics);
        this.initView();
    }

    /**
     * 初始化根布局
     */
    @Override
    protected void initView() {
        // 创建根布局容器
        this.rootLayout = new LinearLayout(context);
        // The root is only created here. It is added to this layout at the end of applyConfig, so
        // the layout shows nothing until a config is applied.
        this.rootLayout.setOrientation(LinearLayout.VERTICAL);
        // The views that applyConfig numbers start at 1, so findViewById(0) there is meant to
        // match only this root.
        this.rootLayout.setId(0); // 默认id
        // 设置内容填充大小为包裹模式
        this.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));

    }

    /**
     * 刷新进度
     *
     * @param progress 百分比
     */
    public void updateProgress(int progress) {
        // The bar stays null when it is hidden or before any config is applied.
        if (this.progressBar != null) {
            this.progressBar.setProgress(progress);
        }

        if (this.titleView != null) {
            // The title text is used as a String.format pattern with the progress as its only
            // argument. A pattern such as "Updating %d%%" with progress 45 shows "Updating 45%",
            // behind the logo separator if one was added.
            String source = this.config.titleConfig.text;
            this.titleView.setText(BitmapUtil.fromHtml(String.format(source, progress)));
        }
    }

    /**
     * 绑定按钮点击事件
     *
     * @param listener View.OnClickListener
     */
    public void setCloseClickListener(View.OnClickListener listener) {
        // The close layout exists only when the button is visible and has an icon.
        if (((ButtonConfig) this.config.closeBtnConfig).visibile && StringUtil.isNotEmpty(this.config.closeBtnConfig.icon)) {
            this.closeLayout.setOnClickListener(listener);
        }
    }

    /**
     * 安装
     *
     * @param config Config
     */
    public void applyConfig(UpdateGameDialogConfig config) {
        // Reported before anything is built, so the dialog window takes config.height first.
        // onSizeChanged may later report a smaller cap.
        if (this.sizeCallback != null) {
            this.sizeCallback.callback(0, config.height);
        }

        this.config = config;

        // 初始化根据配置文件重置界面
        this.rootLayout.removeAllViews(); // 删除根布局内容

        // 创建主容器 在自己内部填充内容  如果以后还要定制可以考虑使用其他容器进行扩展
        this.contentLayout = new RelativeLayout(context);

        // Ids count up from 1 in creation order so that later views can refer to earlier ones.
        // With the logo shown, the logo gets 1 and the title gets 2.
        int id = 1; // 下一个控件的id
        if (((ImageViewConfig) this.config.logoConfig).visibile) {
            // 顶部logo
            this.logoView = new ImageView(context);
            Drawable src = ButtonStyler.loadDrawable(context, this.config.logoConfig.bgNormalPath);
            this.logoView.setBackgroundDrawable(src);
            RelativeLayout.LayoutParams parameter = new RelativeLayout.LayoutParams(
                    this.config.logoConfig.width, this.config.logoConfig.height);
            parameter.leftMargin = this.config.logoConfig.leftMargin;
            parameter.topMargin = this.config.logoConfig.topMargin;

            this.contentLayout.addView(this.logoView, parameter);
            this.logoView.setId(id); // 记录 logo 的 Id

            // 更新下一个控件的ID
            ++id;
        }

        if (((TextConfig) this.config.titleConfig).visibile) {
            this.titleView = new TextView(context);
            this.titleView.setGravity(Gravity.CENTER_VERTICAL);
            RelativeLayout.LayoutParams parameter = new RelativeLayout.LayoutParams(
                    this.config.titleConfig.width, this.config.titleConfig.height);
            parameter.topMargin = this.config.titleConfig.topMargin;
            parameter.leftMargin = this.config.titleConfig.leftMargin;
            // id - 1 is the logo's id only because the title is the next view created after it.
            if (((ImageViewConfig) this.config.logoConfig).visibile) {
                parameter.addRule(RelativeLayout.RIGHT_OF, id - 1);
                // 设置 logo 分割线
                if (!this.config.titleConfig.text.startsWith("<font")) {
                    this.config.titleConfig.text = "<font color='#a0a0a0'>| </font>" + this.config.titleConfig.text;
                }
            }
            this.titleView.setText(BitmapUtil.fromHtml(this.config.titleConfig.text));
            this.titleView.setTextSize(DimenUtil.scaleTextSize(this.config.titleConfig.textSize, DimenUtil.getScale()));
            this.titleView.setTextColor(ColorUtil.parseColor(this.config.titleConfig.textColor));
            this.contentLayout.addView(this.titleView, parameter);

            this.titleView.setId(id); // 如果不需要其他控件依赖这个 那么可以去掉
            ++id;
        }

        // 关闭按钮
        if (((ButtonConfig) this.config.closeBtnConfig).visibile) {
            String icon = this.config.closeBtnConfig.icon;
            if (StringUtil.isNotEmpty(icon)) {
                Drawable src = ButtonStyler.loadDrawable(context, icon);

                ImageView closeIcon = new ImageView(context);
                closeIcon.setBackgroundDrawable(null);
                closeIcon.setImageDrawable(src);
                // The icon has no background and is scaled to sit at the right end of its box,
                // inside a right-gravity container.
                closeIcon.setScaleType(ImageView.ScaleType.FIT_END);

                // 套一个布局容器
                this.closeLayout = new LinearLayout(context);
                this.closeLayout.setGravity(Gravity.RIGHT);

                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        this.config.closeBtnConfig.width, this.config.closeBtnConfig.height);
                layoutParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
                closeIcon.setLayoutParams(layoutParams);
                // The margins are set on the same params object after it is attached, so they
                // still apply when the icon is measured.
                layoutParams.setMargins(
                        this.config.closeBtnConfig.leftMargin,
                        this.config.closeBtnConfig.topMargin,
                        this.config.closeBtnConfig.rightMargin,
                        this.config.closeBtnConfig.bottomMargin
                );
                this.closeLayout.addView(closeIcon);
                // The container is as wide as the icon plus its left and right margins, and as
                // tall as the title row. For example, width 40 with margins 10 and 10 gives 60,
                // and the click listener set later covers that whole box.
                RelativeLayout.LayoutParams lineParam = new RelativeLayout.LayoutParams(
                        config.closeBtnConfig.leftMargin + config.closeBtnConfig.rightMargin + this.config.closeBtnConfig.width,
                        this.config.titleConfig.height
                );
                // Pinned to the right edge and centered vertically in the content layout,
                // independent of the logo and title ids.
                lineParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                lineParam.addRule(RelativeLayout.CENTER_VERTICAL);

                this.contentLayout.addView(this.closeLayout, lineParam);
                this.closeLayout.setId(id); // 如果不需要其他控件依赖这个 那么可以去掉
                ++id;
            }
        }

        // 进度
        if (((ProgressBarConfig) this.config.progressBarConfig).visibile) {
            this.progressBar = new ConfigProgressBar(
                    context, this.config.progressBarConfig
            );
            RelativeLayout.LayoutParams parameter = new RelativeLayout.LayoutParams(
                    this.config.progressBarConfig.width, this.config.progressBarConfig.height);
            parameter.addRule(RelativeLayout.CENTER_HORIZONTAL);
            parameter.setMargins(
                    this.config.progressBarConfig.leftMargin,
                    this.config.progressBarConfig.topMargin,
                    this.config.progressBarConfig.rightMargin,
                    this.config.progressBarConfig.bottomMargin
            );
            this.contentLayout.addView(this.progressBar, parameter);
            this.progressBar.setId(id); // 如果不需要其他控件依赖这个 那么可以去掉
            // A max of 100 makes the broadcast rates and updateProgress values read as
            // percentages.
            this.progressBar.setMax(100);

            // 异步设置初始值
            GlobalVars.globalHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Runs later on GlobalVars.globalHandler and reads progressBarConfig.progress
                    // at that time, not during applyConfig.
                    UpdateGameDialogLayout.this.progressBar.setProgress(
                            UpdateGameDialogLayout.this.config.progressBarConfig.progress);
                }
            });
            ++id;
        } else { // 显示一条白线
            // When the bar is hidden, a 1-pixel translucent white line with the bar's width and
            // margins takes its place.
            TextView divider = new TextView(context);
            divider.setBackgroundColor(ColorUtil.parseColor("#20ffffff")); // 透明白

            RelativeLayout.LayoutParams parameter = new RelativeLayout.LayoutParams(
                    this.config.progressBarConfig.width, 1);
            parameter.addRule(RelativeLayout.CENTER_HORIZONTAL);
            parameter.setMargins(
                    this.config.progressBarConfig.leftMargin,
                    this.config.progressBarConfig.topMargin,
                    this.config.progressBarConfig.rightMargin,
                    this.config.progressBarConfig.bottomMargin
            );
            this.contentLayout.addView(divider, parameter);

            divider.setId(id); // 如果不需要其他控件依赖这个 那么可以去掉
            ++id;
        }

        // 现将临时布局添加到跟布局中
        RelativeLayout.LayoutParams parameters = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The content block spans the root's width, and its height follows the views added to it
        // above.
        this.rootLayout.addView(this.contentLayout, parameters);

        if (((ExContentConfig) this.config.exContentLayoutConfig).visibile) {
            // 将扩展布局文件设置为ScrollView填充
            this.exContentView = ContentViewFactory.createScrollView(this.config.exContentLayoutConfig.source);
            this.exContentView.setMinimumHeight(this.config.exContentLayoutConfig.height);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Weight 1 with a wrap-content height lets the scroll view take up leftover height in
            // the vertical root. setMinimumHeight keeps it at least the configured height.
            layoutParams.weight = 1;
            layoutParams.setMargins(
                    this.config.exContentLayoutConfig.leftMargin,
                    this.config.exContentLayoutConfig.topMargin,
                    this.config.exContentLayoutConfig.rightMargin,
                    this.config.exContentLayoutConfig.bottomMargin
            );
            this.rootLayout.addView(this.exContentView, layoutParams);
            this.exContentView.setId(id++); // 如果不需要其他控件依赖这个 那么可以去掉
        }

        // The row exists only if at least one button is visible, so the addView calls below never
        // see a null row and the final null check matches the flags.
        LinearLayout layout = null;
        if (((ButtonConfig) this.config.mainBtnConfig).visibile ||
                ((ButtonConfig) this.config.assistBtnConfig).visibile) {
            layout = new LinearLayout(context);
        }
        // 下载更新按钮
        if (((ButtonConfig) this.config.mainBtnConfig).visibile) {
            this.mainButton = new ProgressButton(context);
            this.mainButton.setTextColor(ColorUtil.parseColor(this.config.mainBtnConfig.textColor));
            this.mainButton.setText(this.config.mainBtnConfig.text);
            this.mainButton.setTextSize(DimenUtil.scaleTextSize(this.config.mainBtnConfig.textSize, DimenUtil.getScale()));

            this.mainButton.setEnabled(this.config.mainBtnConfig.enable);
            // An enabled button gets the normal and focus state backgrounds. A disabled one gets
            // the disable background and keeps textColor unless disableTextColor is non-empty.
            if (this.config.mainBtnConfig.enable) {
                ButtonStyler.setStateBackground(
                        this.mainButton, this.config.mainBtnConfig.bgNormalPath, this.config.mainBtnConfig.bgFocusPath
                );
            } else {
                if (StringUtil.isNotEmpty(this.config.mainBtnConfig.disableTextColor)) {
                    this.mainButton.setTextColor(ColorUtil.parseColor(this.config.mainBtnConfig.disableTextColor));
                }

                ButtonStyler.setBackground(
                        this.mainButton, this.config.mainBtnConfig.bgDisablePath
                );
            }

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    this.config.mainBtnConfig.width, this.config.mainBtnConfig.height);
            layoutParams.weight = 1;
            layoutParams.setMargins(
                    this.config.mainBtnConfig.leftMargin,
                    this.config.mainBtnConfig.topMargin,
                    this.config.mainBtnConfig.rightMargin,
                    this.config.mainBtnConfig.bottomMargin
            );
            layout.addView(this.mainButton, layoutParams);

        }

        // 稍后下载按钮
        if (((ButtonConfig) this.config.assistBtnConfig).visibile) {
            this.assistButton = new ProgressButton(context);
            this.assistButton.setTextColor(ColorUtil.parseColor(this.config.assistBtnConfig.textColor));
            this.assistButton.setText(this.config.assistBtnConfig.text);
            this.assistButton.setTextSize(DimenUtil.scaleTextSize(this.config.assistBtnConfig.textSize, DimenUtil.getScale()));
            ButtonStyler.setStateBackground(
                    this.assistButton, this.config.assistBtnConfig.bgNormalPath, this.config.assistBtnConfig.bgFocusPath
            );
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    this.config.assistBtnConfig.width, this.config.assistBtnConfig.height);
            layoutParams.setMargins(
                    this.config.assistBtnConfig.leftMargin,
                    this.config.assistBtnConfig.topMargin,
                    this.config.assistBtnConfig.rightMargin,
                    this.config.assistBtnConfig.bottomMargin
            );
            // Both buttons use weight 1, so any leftover width in the row is split equally between
            // them.
            layoutParams.weight = 1;
            layout.addView(this.assistButton, layoutParams);
        }

        // 排除两个按钮都不显示的情况
        if (layout != null) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The row's own margins come from mainBtnConfig even when only the assist button is
            // shown.
            layoutParams.setMargins(
                    this.config.mainBtnConfig.leftMargin,
                    this.config.mainBtnConfig.topMargin,
                    this.config.mainBtnConfig.rightMargin,
                    this.config.mainBtnConfig.bottomMargin
            );
            this.rootLayout.addView(layout, layoutParams);
            layout.setId(id++); // 如果不需要其他控件依赖这个 那么可以去掉
        }

        // The root has a parent after an earlier applyConfig, so it is removed before being added
        // again below.
        if (findViewById(0) != null) {
            this.removeView(this.rootLayout);
        }


        LinearLayout.LayoutParams lastLayoutParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // bottomPadding sits below the last child, whether that is the button row, the scroll view
        // or the content block.
        this.rootLayout.setPadding(0, 0, 0, this.config.bottomPadding);
        this.addView(this.rootLayout, lastLayoutParam);

    }

    /**
     * 获取配置
     *
     * @return BaseConfig 配置
     */
    @Override
    public BaseConfig getConfig() {
        return this.config;
    }

    /**
     * 绑定按钮事件
     *
     * @param listener
     */
    public void setMainClickListener(View.OnClickListener listener) {
        // When only the assist button is shown, it takes the main listener. bindButtons then calls
        // setAssistClickListener, which sets a listener on that same button.
        if (((ButtonConfig) this.config.mainBtnConfig).visibile) {
            this.mainButton.setOnClickListener(listener);
        } else if (((ButtonConfig) this.config.assistBtnConfig).visibile) { // 如果第一个按钮不显示 那么第二个按钮就是第一个按钮
            this.assistButton.setOnClickListener(listener);
        }
    }

    @Override
    public void adjustContent() {

    }

    /**
     * 绑定辅助按钮点击事件
     *
     * @param listener
     */
    public void setAssistClickListener(View.OnClickListener listener) {
        // The flag check matches the one that created assistButton, so the field is set whenever
        // this branch runs.
        if (((ButtonConfig) this.config.assistBtnConfig).visibile) {
            this.assistButton.setOnClickListener(listener);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        Logger.log(TAG, "onSizeChanged", "We are in our onSizeChanged method,width=" + w + ",height=" + h);
        // 界面高度超过屏幕60%时限制为屏幕的60%
        int height = (int) (this.displayMetrics.heightPixels * 0.6);
        if (h >= height) {
            if (this.sizeCallback != null) {
                this.sizeCallback.callback(0, height);
            }

            super.onSizeChanged(w, height, oldw, oldh);
        } else {
            super.onSizeChanged(w, h, oldw, oldh);
        }
    }
}
