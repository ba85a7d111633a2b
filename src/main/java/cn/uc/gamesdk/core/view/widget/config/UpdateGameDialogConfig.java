package cn.uc.gamesdk.core.view.widget.config;

import android.view.ViewGroup;

import cn.uc.gamesdk.core.view.ad.AdInfo;
import cn.uc.gamesdk.lib.util.DimenUtil;
import cn.uc.gamesdk.lib.util.StringUtil;

/**
 * 游戏更新对话框配置：对话框本身的尺寸与背景，加上 logo、标题、关闭按钮、进度条、扩展内容、主按钮、辅助按钮七个子配置。
 * 尺寸以 dp 表示，resolutionAdapt 后换算为屏幕像素。create* 为各状态的默认配置，to* 把配置转换到另一状态。
 */
public class UpdateGameDialogConfig extends BaseConfig {
    /**
     * The %d takes the percentage and %% prints a literal percent sign. Formatting with 45 ends in
     * "(45%)". The text must be formatted before it is shown.
     */
    public static final String DOWNLOADING_TITLE = "正在下载...(%d%%)";

    /**
     * The child configs are created with the object and keep these subtypes, so the casts in
     * create* and to* hold. parseJson fills them in place from nested objects.
     */
    public BaseConfig assistBtnConfig = new ButtonConfig();
    public int bottomPadding;
    public BaseConfig closeBtnConfig = new ButtonConfig();
    public BaseConfig exContentLayoutConfig = new ExContentConfig();
    public BaseConfig logoConfig = new ImageViewConfig();
    public BaseConfig mainBtnConfig = new ButtonConfig();
    public BaseConfig progressBarConfig = new ProgressBarConfig();
    public BaseConfig titleConfig = new TextConfig();

    /**
     * All sizes stay 0 and all strings stay null until createDefault or parseJson sets them.
     */
    public UpdateGameDialogConfig() {
    }

    /**
     * 默认配置：logo、标题、关闭按钮、扩展内容和两个按钮，不显示进度条；强制更新时辅助按钮为“退出游戏”
     */
    public static UpdateGameDialogConfig createDefault(boolean mandatory) {
        // Every size below is in dp. createDefault does not convert them; each state factory calls
        // resolutionAdapt once afterwards.
        UpdateGameDialogConfig config = new UpdateGameDialogConfig();
        config.width = 300;
        // WRAP_CONTENT is negative, so resolutionAdapt leaves it unchanged.
        config.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        config.bgNormalPath = "update_dialog_bg.png";
        config.bottomPadding = 12;

        ImageViewConfig logo = (ImageViewConfig) config.logoConfig;
        logo.visibile = true;
        logo.bgNormalPath = "update_logo.png";
        logo.width = 32;
        logo.height = 32;
        logo.leftMargin = 12;
        logo.topMargin = 8;

        TextConfig title = (TextConfig) config.titleConfig;
        title.visibile = true;
        title.text = "游戏更新";
        title.textSize = 16;
        title.textColor = "#ffffff";
        title.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        title.height = 48;
        title.leftMargin = 8;

        ButtonConfig close = (ButtonConfig) config.closeBtnConfig;
        close.visibile = true;
        close.icon = "update_close.png";
        close.width = 20;
        close.height = 20;
        close.leftMargin = 12;
        close.rightMargin = 12;

        ProgressBarConfig progressBar = (ProgressBarConfig) config.progressBarConfig;
        progressBar.visibile = false;
        progressBar.bgNormalPath = "update_progress_bg.png";
        progressBar.bgFocusPath = "update_progress_fg.png";
        progressBar.width = 276;
        progressBar.height = 6;
        progressBar.bottomMargin = 8;

        ExContentConfig content = (ExContentConfig) config.exContentLayoutConfig;
        content.visibile = true;
        // The content starts empty; each state factory or its caller supplies the real markup.
        content.source = "";
        content.height = 60;
        content.leftMargin = 12;
        content.rightMargin = 12;

        ButtonConfig main = (ButtonConfig) config.mainBtnConfig;
        main.visibile = true;
        main.enable = true;
        main.text = "立即更新";
        main.textSize = 15;
        main.textColor = "#ffffff";
        main.disableTextColor = "#a0a0a0";
        main.bgNormalPath = "update_btn_main.png";
        main.bgFocusPath = "update_btn_main_press.png";
        main.bgDisablePath = "update_btn_disable.png";
        main.height = 40;
        main.leftMargin = 12;
        main.rightMargin = 6;
        main.topMargin = 12;

        ButtonConfig assist = (ButtonConfig) config.assistBtnConfig;
        assist.visibile = true;
        assist.enable = true;
        // In mandatory mode the assist button leaves the game instead of postponing.
        assist.text = mandatory ? "退出游戏" : "稍后再说";
        assist.textSize = 15;
        assist.textColor = "#ffffff";
        assist.bgNormalPath = "update_btn_assist.png";
        assist.bgFocusPath = "update_btn_assist_press.png";
        assist.height = 40;
        assist.leftMargin = 6;
        assist.rightMargin = 12;
        return config;
    }

    /**
     * 发现新版本：扩展内容显示更新说明
     */
    public static UpdateGameDialogConfig createNewVersion(boolean mandatory, String noticeXml) {
        // The factories build on createDefault and convert sizes exactly once at the end. Any size
        // change must come before resolutionAdapt.
        UpdateGameDialogConfig config = createDefault(mandatory);
        config.titleConfig.text = "发现新版本";
        // noticeXml is used as given; a null leaves the content source null.
        config.exContentLayoutConfig.source = noticeXml;
        config.resolutionAdapt();
        return config;
    }

    /**
     * 下载中（推荐体验）：显示进度条，扩展内容为推广内容，没有推广内容时不显示扩展内容和按钮
     */
    public static UpdateGameDialogConfig createDownloadManager(boolean mandatory) {
        UpdateGameDialogConfig config = createDefault(mandatory);
        // The title keeps the %d placeholder until it is formatted with the download percentage.
        config.titleConfig.text = DOWNLOADING_TITLE;
        ((ProgressBarConfig) config.progressBarConfig).visibile = true;
        config.mainBtnConfig.text = "立即体验";
        config.assistBtnConfig.text = "取消下载";
        config.exContentLayoutConfig.source = AdInfo.getContent();
        // With no promotion content, only the logo, title, close button and progress bar remain
        // visible.
        if (StringUtil.isEmpty(config.exContentLayoutConfig.source)) {
            ((ExContentConfig) config.exContentLayoutConfig).visibile = false;
            ((ButtonConfig) config.mainBtnConfig).visibile = false;
            ((ButtonConfig) config.assistBtnConfig).visibile = false;
        }
        config.resolutionAdapt();
        return config;
    }

    /**
     * 下载完成，等待安装
     */
    public static UpdateGameDialogConfig createDownloadSuccess(boolean mandatory) {
        UpdateGameDialogConfig config = createDefault(mandatory);
        config.titleConfig.text = "下载完成";
        config.exContentLayoutConfig.source = "<adv><text>新版本已下载完成，请安装后继续游戏</text></adv>";
        config.mainBtnConfig.text = "立即安装";
        config.resolutionAdapt();
        return config;
    }

    /**
     * 已有缓存的安装包，免流量安装
     */
    public static UpdateGameDialogConfig createCacheSuccess(boolean mandatory) {
        UpdateGameDialogConfig config = createDefault(mandatory);
        config.titleConfig.text = "新版本已就绪";
        config.exContentLayoutConfig.source = "<adv><text>新版本安装包已缓存，安装无需消耗流量</text></adv>";
        config.mainBtnConfig.text = "免流量安装";
        config.resolutionAdapt();
        return config;
    }

    /**
     * 下载出错：主按钮放弃（强制更新时退出游戏），辅助按钮重试，扩展内容由调用方填写错误信息
     */
    public static UpdateGameDialogConfig createException(boolean mandatory) {
        UpdateGameDialogConfig config = createDefault(mandatory);
        config.titleConfig.text = "下载失败";
        // Here the main button gives up and the assist button retries, the reverse of the default
        // roles.
        config.mainBtnConfig.text = mandatory ? "退出游戏" : "稍后再试";
        config.assistBtnConfig.text = "立即重试";
        config.resolutionAdapt();
        return config;
    }

    /**
     * 取消确认提示：主按钮确认取消（强制更新时退出游戏），辅助按钮返回
     */
    public static UpdateGameDialogConfig createPrompt(boolean mandatory) {
        UpdateGameDialogConfig config = createDefault(mandatory);
        ((ImageViewConfig) config.logoConfig).visibile = false;
        config.titleConfig.text = "提示";
        // This is set in dp before resolutionAdapt, so it is scaled with everything else.
        config.titleConfig.leftMargin = 24;
        config.exContentLayoutConfig.source = mandatory
                ? "<adv><text>不更新将无法继续游戏，确定退出吗？</text></adv>"
                : "<adv><text>确定要取消吗？</text></adv>";
        config.mainBtnConfig.text = mandatory ? "退出游戏" : "确定";
        config.assistBtnConfig.text = "返回";
        config.resolutionAdapt();
        return config;
    }

    /**
     * 转为下载页：不显示进度条，主按钮开始下载
     */
    public static UpdateGameDialogConfig toDownloadPage(UpdateGameDialogConfig config) {
        ((ProgressBarConfig) config.progressBarConfig).visibile = false;
        ((ExContentConfig) config.exContentLayoutConfig).visibile = true;
        ((ButtonConfig) config.mainBtnConfig).visibile = true;
        // The to* methods change the given object in place and return it. They touch no sizes, so
        // no rescaling is needed.
        config.mainBtnConfig.enable = true;
        config.mainBtnConfig.text = "立即下载";
        return config;
    }

    /**
     * 转为下载中：显示进度条和下载进度标题，主按钮不可用，不显示辅助按钮
     */
    public static UpdateGameDialogConfig toDownloading(UpdateGameDialogConfig config) {
        ((ProgressBarConfig) config.progressBarConfig).visibile = true;
        // A fresh download starts the bar empty. ConfigProgressBar uses a max of 100.
        config.progressBarConfig.progress = 0;
        config.titleConfig.text = DOWNLOADING_TITLE;
        ((ExContentConfig) config.exContentLayoutConfig).visibile = true;
        ((ButtonConfig) config.mainBtnConfig).visibile = true;
        config.mainBtnConfig.enable = false;
        config.mainBtnConfig.text = "正在下载";
        ((ButtonConfig) config.assistBtnConfig).visibile = false;
        return config;
    }

    /**
     * 转为可安装：进度条满，主按钮安装，不显示辅助按钮
     */
    public static UpdateGameDialogConfig toInstallReady(UpdateGameDialogConfig config) {
        ((ProgressBarConfig) config.progressBarConfig).visibile = true;
        // 100 equals the bar's max, so the bar draws full.
        config.progressBarConfig.progress = 100;
        config.titleConfig.text = "下载完成";
        ((ButtonConfig) config.mainBtnConfig).visibile = true;
        config.mainBtnConfig.enable = true;
        config.mainBtnConfig.text = "立即安装";
        ((ButtonConfig) config.assistBtnConfig).visibile = false;
        return config;
    }

    /**
     * 把对话框及各子配置的尺寸、边距由 dp 换算为屏幕像素（MATCH_PARENT/WRAP_CONTENT 等负值不变）
     */
    public void resolutionAdapt() {
        // Call this only once. A second call scales pixel values again: 300 dp at density 2.0
        // becomes 600, then 1200.
        scale(this);
        // bottomPadding is not a BaseConfig field, so scale() does not cover it.
        this.bottomPadding = DimenUtil.dipToPx(this.bottomPadding);
        // A new child config field must be listed here, or its sizes stay in dp.
        BaseConfig[] children = {logoConfig, titleConfig, closeBtnConfig, progressBarConfig,
                exContentLayoutConfig, mainBtnConfig, assistBtnConfig};
        for (BaseConfig child : children) {
            scale(child);
        }
    }

    private static void scale(BaseConfig config) {
        // Only positive sizes are converted. MATCH_PARENT and WRAP_CONTENT are negative flags and
        // 0 stays 0. Margins are always converted.
        if (config.width > 0) {
            config.width = DimenUtil.dipToPx(config.width);
        }
        if (config.height > 0) {
            config.height = DimenUtil.dipToPx(config.height);
        }
        config.leftMargin = DimenUtil.dipToPx(config.leftMargin);
        config.topMargin = DimenUtil.dipToPx(config.topMargin);
        config.rightMargin = DimenUtil.dipToPx(config.rightMargin);
        config.bottomMargin = DimenUtil.dipToPx(config.bottomMargin);
    }
}
