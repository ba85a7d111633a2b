/*
 * Runs a multi-step update flow on one UpdateGameDialog whose content and click listener are
 * swapped each time showState moves to another numbered screen. Each screen's config is built by
 * parsing a per-screen JSON file over a shared base config, with a built-in factory config used
 * when the JSON is missing or fails to parse. There are two entry paths. showNoticeDialog leads to
 * startInstall, which uses a cached APK or runs a Downloader. startDownloadPage leads to
 * startDownload, which runs an ApkDownloader, rewrites the channel and installs. Both download
 * listeners broadcast progress, send success to an install prompt and send failure to the retry
 * screen. Every cancel path ends in onUserCancel.
 */
package cn.uc.gamesdk.core.view.update;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.PatternMatcher;
import android.view.KeyEvent;

import cn.uc.gamesdk.core.activity.ActivityProvider;
import cn.uc.gamesdk.core.download.DownloadConstants;
import cn.uc.gamesdk.core.download.DownloadController;
import cn.uc.gamesdk.core.download.DownloadListener;
import cn.uc.gamesdk.core.download.DownloadMessages;
import cn.uc.gamesdk.core.download.Downloader;
import cn.uc.gamesdk.core.installer.ApkDownloader;
import cn.uc.gamesdk.core.installer.ApkInstaller;
import cn.uc.gamesdk.core.installer.ChannelWriter;
import cn.uc.gamesdk.core.installer.DownloadConfig;
import cn.uc.gamesdk.core.msg.action.GameCenterAction;
import cn.uc.gamesdk.core.view.ad.AdInfo;
import cn.uc.gamesdk.core.view.widget.base.BaseWidget;
import cn.uc.gamesdk.core.view.widget.config.ButtonConfig;
import cn.uc.gamesdk.core.view.widget.config.ExContentConfig;
import cn.uc.gamesdk.core.view.widget.config.ImageViewConfig;
import cn.uc.gamesdk.core.view.widget.config.UpdateGameDialogConfig;
import cn.uc.gamesdk.lib.global.GlobalVars;
import cn.uc.gamesdk.lib.global.UniversalCallback;
import cn.uc.gamesdk.lib.log.Logger;
import cn.uc.gamesdk.lib.log.ToastUtil;
import cn.uc.gamesdk.lib.sdk.SdkContext;
import cn.uc.gamesdk.lib.util.BitmapUtil;
import cn.uc.gamesdk.lib.util.PackageUtil;
import cn.uc.gamesdk.lib.util.StringUtil;

import java.io.File;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * loadJson, called by readJsonCached, is not declared in this class and so is inherited from
 * BaseWidget.
 */
public class UpdateDialogManager extends BaseWidget {

    private final String logTag = getClass().getSimpleName();
    /**
     * Screen codes passed to showState and stored in lastState and currentState. None of them
     * equals 0, the value both fields start with.
     */
    private final int STATE_NOTICE = 100;
    private final int STATE_EXIT_PROMPT = 101;
    private final int STATE_TRIAL = 102;
    private final int STATE_RETRY = 103;
    private final int STATE_INSTALL = 104;
    private final int STATE_CANCEL_CONFIRM = 105;
    private final int STATE_DOWNLOAD_PAGE = 106;
    private final int STATE_DOWNLOADING = 107;
    private final int STATE_IDLE = 108;
    private final int STATE_UNUSED = 109;
    private final int STATE_INSTALL_READY = 110;
    /**
     * Relative directory of the screen layouts. Each file below describes one screen, and
     * readJsonCached reads it, with updateGameDialog.json parsed first as the base for all of
     * them.
     */
    private final String configDir = "conf" + File.separator + "widgetconf" + File.separator;
    private final String configUpdateDialogPath = configDir + "updateGameDialog.json";
    private final String configNewVersionPath = configDir + "updateGameNewVersion.json";
    private final String configDownloadManagerPath = configDir + "updateGameByDownloadManager.json";
    private final String configBrowserPath = configDir + "updateGameByBroswer.json";
    private final String configDownloadSuccPath = configDir + "updateGameDownloadSucc.json";
    private final String configExceptionPath = configDir + "updateGameException.json";
    private final String configUpdateLaterPath = configDir + "updateGameUpdateLater.json";
    private final String configCacheSuccPath = configDir + "updateGameCacheSucc.json";
    private final String configCloseGamePath = configDir + "gameCenterClose.json";
    public static final String NINE_GAME_PACKAGE = "cn.ninegame.gamemanager";
    /**
     * Static, so it is shared by every instance and read through isDismissed. It is reset to false
     * when the notice or the download page flow starts, and set to true by onUserCancel.
     */
    public static boolean sDismissed = false;
    /**
     * Maps a config path to its parsed JSON. Only successful loads are stored, and a builder
     * removes an entry when parsing it fails, so the file is read again on the next build.
     */
    private HashMap<String, JSONObject> jsonCache = new HashMap<String, JSONObject>();
    /**
     * Screen shown before currentState. Cancel-confirm's ASSIST and CLOSE buttons and the back key
     * on that screen return to it.
     */
    private int lastState = 0;
    private int currentState = 0;
    /**
     * Config of the dialog when showState was last entered. Passed back with lastState so the
     * previous screen is restored as it looked.
     */
    private UpdateGameDialogConfig currentConfig = null;
    private boolean isMandatory = false;
    /**
     * Download request used by startInstall. Its httpsUrl is a second key for the cached-APK
     * lookup.
     */
    private TaskParamHolder selectedItem;
    /**
     * Receives -2 from onUserCancel when the update is optional.
     */
    private UniversalCallback<String> resultCallback = null;
    private Activity currentActivity = null;
    private String noticeText;
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private String updateUrl;
    private boolean finished = false;
    /**
     * Picks between the two flows. When true, back and close presses open the close-game prompt
     * instead of the plain cancel confirm, retry runs startDownload instead of startInstall, and
     * successful downloads use the install-ready screen.
     */
    private boolean isAutoDownload = false;
    /**
     * The single dialog instance. It is created on the first showDialog and reused after that,
     * with only its config and listener replaced.
     */
    private UpdateGameDialog progressDialog = null;
    /**
     * -1 means no task id has been seen yet. The ids are recorded from onProgress callbacks so
     * onUserCancel can cancel the running tasks.
     */
    private long primaryDownloadId = -1;
    private long secondaryDownloadId = -1;
    /**
     * Set by startDownloadPage. It supplies "tarVer", "channelId" and the data for launching the
     * installed app.
     */
    private JSONObject updateInfo;
    /**
     * Path of the APK to install. Set from the cache lookup or from a listener's onSuccess, and
     * read when an install button is pressed.
     */
    private String apkFilePath;


    /**
     * Builds a config for newState when the caller passes null, attaches that screen's button
     * handling, shows it through showDialog, then records the state change. A non-null config from
     * the caller is used as given, apart from the content source that some screens overwrite.
     */
    private void showState(int newState, UpdateGameDialogConfig config) {
        // Taken before the new config is applied, which happens later on the UI thread. It
        // therefore holds the config currently on screen, or null if no dialog exists yet.
        this.currentConfig = this.progressDialog != null ? this.progressDialog.getConfig() : null;
        switch (newState) {
            case STATE_NOTICE:
                // Notice text becomes the ad XML content. For example "a\nb" becomes
                // "<adv><text>a</text><text>b</text></adv>".
                String xml = wrapAsAdvXml(this.noticeText);
                if (config == null) {
                    config = buildNewVersionConfig(this.isMandatory, xml);
                }
                // Assigned even when the caller supplied a config, so the notice content always
                // reflects the current noticeText.
                config.exContentLayoutConfig.source = xml;
                showDialog(config, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case UpdateGameDialog.MAIN:
                                UpdateDialogManager.this.startInstall();
                                break;
                            default:
                                UpdateDialogManager.this.showCancelConfirm();
                        }
                    }
                });
                break;
            // Shows nothing but still passes through the state bookkeeping below.
            case STATE_IDLE:
                break;
            // The MAIN button here ends the flow, and every other button goes to the cancel
            // confirm.
            case STATE_EXIT_PROMPT:
                if (config == null) {
                    config = this.buildUpdateConfig(this.isMandatory);
                }
                showDialog(config, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case UpdateGameDialog.MAIN:
                                dialog.dismiss();
                                UpdateDialogManager.this.onUserCancel();
                                break;
                            default:
                                UpdateDialogManager.this.showCancelConfirm();
                                break;
                        }
                    }
                });
                break;
            // Uses the downloading layout and relabels its main button. The longer label is used
            // only when the target package is absent and an APK is cached for the ad channel id.
            case STATE_TRIAL:
                if (config == null) {
                    config = this.buildDownloadingConfig(this.isMandatory);
                }
                ToastUtil.stat("st_update_ad_p");
                String channelId = AdInfo.getChannelId();
                String fileName = AppDownloader.findCachedApk(channelId);
                boolean foundApk = StringUtil.isNotEmpty(fileName);
                if (PackageUtil.isInstalled(NINE_GAME_PACKAGE)) {
                    config.mainBtnConfig.text = "立即体验";
                } else {
                    config.mainBtnConfig.text = foundApk ? "立即体验(免流量安装)" : "立即体验";
                }
                this.showTrialDialog(config, channelId);
                break;
            // MAIN gives up and ASSIST retries. Any other button, including close, opens a prompt
            // that depends on isAutoDownload.
            case STATE_RETRY:
                if (config == null) {
                    config = this.buildExceptionConfig(this.isMandatory);
                }
                showDialog(config, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case UpdateGameDialog.MAIN:
                                dialog.dismiss();
                                UpdateDialogManager.this.onUserCancel();
                                break;
                            // A retry needs mounted external storage. Without it, a toast is shown
                            // and the dialog stays on this screen.
                            case UpdateGameDialog.ASSIST:
                                if (!BitmapUtil.isSdCardMounted()) {
                                    SdkContext.showToast("未发现已挂载SD卡");
                                    return;
                                }
                                if (UpdateDialogManager.this.isAutoDownload) {
                                    UpdateDialogManager.this.startDownload();
                                } else {
                                    UpdateDialogManager.this.startInstall();
                                }
                                break;
                            default:
                                if (UpdateDialogManager.this.isAutoDownload) {
                                    UpdateDialogManager.this.showCloseGameDialog();
                                } else {
                                    UpdateDialogManager.this.showCancelConfirm();
                                }
                                break;
                        }
                    }

                });
                break;
            // Reached only from showInstallPrompt in auto-download mode. Unlike STATE_INSTALL, a
            // non-MAIN press ends the flow directly instead of asking for confirmation.
            case STATE_INSTALL_READY:
                if (config == null) {
                    config = this.buildInstallConfig(this.isMandatory);
                }
                this.showDialog(config, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case UpdateGameDialog.MAIN:
                                ToastUtil.stat("st_9game_downloading_c");
                                ToastUtil.stat("st_9game_install_e");
                                // Installs without dismissing, so the prompt stays up if the user
                                // backs out of the system installer.
                                PackageUtil.installApk(apkFilePath);
                                break;
                            default:
                                dialog.dismiss();
                                UpdateDialogManager.this.onUserCancel();
                                break;
                        }
                    }
                });
                break;
            // Install screen for the non-auto flow and for a cached APK. MAIN launches the
            // installer again on every press.
            case STATE_INSTALL:
                if (config == null) {
                    config = this.buildInstallConfig(this.isMandatory);
                }
                showDialog(config, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case UpdateGameDialog.MAIN:
                                ToastUtil.stat("st_9game_install_e");
                                PackageUtil.installApk(apkFilePath);
                                break;
                            default:
                                UpdateDialogManager.this.showCancelConfirm();
                                break;
                        }
                    }
                });
                break;
            // Also used by showCloseGameDialog with its own config, so both prompts share these
            // button actions.
            case STATE_CANCEL_CONFIRM:
                if (config == null) {
                    config = this.buildConfigFromPath(this.isMandatory, configUpdateLaterPath);
                }
                showDialog(config, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case UpdateGameDialog.MAIN:
                                if (isAutoDownload) {
                                    ToastUtil.stat("st_9game_dowloading_cancle_y_c");
                                }
                                dialog.dismiss();
                                UpdateDialogManager.this.onUserCancel();
                                break;
                            case UpdateGameDialog.ASSIST:
                            case UpdateGameDialog.CLOSE:
                                if (isAutoDownload) {
                                    ToastUtil.stat("st_9game_dowloading_cancle_n_c");
                                }
                                // Restores the screen that led here, with its saved config.
                                // Because showState then records the change, lastState afterwards
                                // becomes STATE_CANCEL_CONFIRM.
                                UpdateDialogManager.this.showState(lastState, currentConfig);
                                break;
                            default:
                                break;
                        }
                    }
                });
                break;
            // Same notice content as STATE_NOTICE, converted to the download-page layout. MAIN
            // starts the APK download and any other button ends the flow.
            case STATE_DOWNLOAD_PAGE:
                String pageXml = wrapAsAdvXml(this.noticeText);
                if (config == null) {
                    config = this.buildNewVersionConfig(this.isMandatory, pageXml);
                }
                config.exContentLayoutConfig.source = pageXml;
                // The conversion runs after the source is set, so it receives the notice XML.
                config = UpdateGameDialogConfig.toDownloadPage(config);
                this.showDialog(config, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case UpdateGameDialog.MAIN:
                                ToastUtil.stat("st_9game_downpage_c");
                                UpdateDialogManager.this.startDownload();
                                break;
                            default:
                                ToastUtil.stat("st_9game_downpage_x_c");
                                dialog.dismiss();
                                UpdateDialogManager.this.onUserCancel();
                                break;
                        }
                    }
                });
                break;
            // Shows progress. The notice XML replaces whatever AdInfo content
            // buildDownloadingConfig placed in the source.
            case STATE_DOWNLOADING:
                String downloadingXml = wrapAsAdvXml(this.noticeText);
                if (config == null) {
                    config = this.buildDownloadingConfig(this.isMandatory);
                }
                config.exContentLayoutConfig.source = downloadingXml;
                config = UpdateGameDialogConfig.toDownloading(config);
                this.showDialog(config, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            // Ignored while downloading. Only leaving the screen is handled.
                            case UpdateGameDialog.MAIN:
                                break;
                            default:
                                ToastUtil.stat("st_9game_downloading_x_c");
                                UpdateDialogManager.this.showCloseGameDialog();
                                break;
                        }
                    }
                });
                break;
            // An unknown code shows nothing and leaves lastState and currentState untouched.
            default:
                return;
        }
        // Runs only after a screen was handled, so lastState always holds the screen being left.
        this.lastState = this.currentState;
        this.currentState = newState;
    }

    public void setSelectedItem(TaskParamHolder selectedItem) {
        this.selectedItem = selectedItem;
    }

    public void setResultCallback(UniversalCallback<String> callback) {
        resultCallback = callback;
    }

    public void setUpdateUrl(String updateUrl) {
        this.updateUrl = updateUrl;
    }

    /**
     * Retry-screen config: updateGameException.json parsed over the base config. The built-in
     * exception config is used when the file is absent or fails to parse.
     */
    private UpdateGameDialogConfig buildExceptionConfig(boolean mandatory) {
        UpdateGameDialogConfig result = null;
        JSONObject config = this.readJsonCached(configExceptionPath);
        UpdateGameDialogConfig dialogConfig = buildDefaultConfig(mandatory);
        if (config != null) {
            UpdateGameDialogConfig updateDialogConfig = (UpdateGameDialogConfig) dialogConfig
                    .parseJson(config, dialogConfig);
            // parseJson fills dialogConfig in place. A non-null return marks success, and
            // dialogConfig itself is then kept.
            if (updateDialogConfig != null) {
                result = dialogConfig;
            }
        }
        // Dropping the cache entry makes the next call read the file again instead of reusing JSON
        // that failed to parse.
        if (null == result) {
            jsonCache.remove(configExceptionPath);
            result = UpdateGameDialogConfig.createException(mandatory);
        } else {
            // main button text may hold "mandatory||optional" variants
            String[] buttonValues = result.mainBtnConfig.text.split("\\|\\|");
            // Example: "Update now||Later" splits into two parts, so a mandatory update shows
            // "Update now" and an optional one shows "Later". Text without "||" yields one part
            // and is left unchanged.
            if (buttonValues.length == 2) {
                result.mainBtnConfig.text = mandatory ? buttonValues[0] : buttonValues[1];
            }
            result.resolutionAdapt();
        }
        return result;
    }

    /**
     * Generic builder for a JSON path layered on the base config. It falls back to the built-in
     * prompt config and is used for the cancel confirm and close-game prompts.
     */
    private UpdateGameDialogConfig buildConfigFromPath(boolean mandatory, String path) {
        JSONObject config = this.readJsonCached(path);
        UpdateGameDialogConfig dialogConfig = this.buildDefaultConfig(mandatory);
        UpdateGameDialogConfig result = null;
        if (config != null) {
            result = (UpdateGameDialogConfig) dialogConfig.parseJson(config, dialogConfig);
        }
        if (null == result) {
            jsonCache.remove(path);
            result = UpdateGameDialogConfig.createPrompt(mandatory);
        } else {
            result = dialogConfig;
            // main button text may hold "mandatory||optional" variants
            String[] buttonValues = result.mainBtnConfig.text.split("\\|\\|");
            if (buttonValues.length == 2) {
                result.mainBtnConfig.text = mandatory ? buttonValues[0] : buttonValues[1];
            }
            result.resolutionAdapt();
        }
        return result;
    }

    /**
     * A present key always holds a non-null value, because only successful loads are stored. A
     * missing or unreadable file is therefore retried on every call.
     */
    private JSONObject readJsonCached(String path) {
        JSONObject result = null;
        if (jsonCache.containsKey(path)) {
            result = jsonCache.get(path);
        } else {
            result = loadJson(path);
            if (null != result) {
                jsonCache.put(path, result);
            }
        }
        return result;
    }

    /**
     * Exit-prompt config from updateGameByBroswer.json, falling back to the built-in prompt
     * config, with the same "||" button-text choice.
     */
    private UpdateGameDialogConfig buildUpdateConfig(boolean mandatory) {
        JSONObject config = this.readJsonCached(configBrowserPath);
        UpdateGameDialogConfig defaultConfig = this.buildDefaultConfig(mandatory);
        UpdateGameDialogConfig result = null;
        if (config != null) {
            result = (UpdateGameDialogConfig) defaultConfig.parseJson(config, defaultConfig);
        }
        if (null == result) {
            jsonCache.remove(configBrowserPath);
            result = UpdateGameDialogConfig.createPrompt(mandatory);
        } else {
            result = defaultConfig;
            // main button text may hold "mandatory||optional" variants
            String[] buttonValues = result.mainBtnConfig.text.split("\\|\\|");
            if (buttonValues.length == 2) {
                result.mainBtnConfig.text = mandatory ? buttonValues[0] : buttonValues[1];
            }
            result.resolutionAdapt();
        }
        return result;
    }

    /**
     * Downloading-screen config. The JSON path shows AdInfo content, and when that content is
     * empty it hides the content area and both buttons, which leaves a progress-only dialog.
     */
    private UpdateGameDialogConfig buildDownloadingConfig(boolean mandatory) {
        JSONObject config = this.readJsonCached(configDownloadManagerPath);
        UpdateGameDialogConfig initialConfig = this.buildDefaultConfig(mandatory);
        UpdateGameDialogConfig downloadingConfig = null;
        if (config != null) {
            downloadingConfig = (UpdateGameDialogConfig) initialConfig.parseJson(config, initialConfig);
        }
        if (null == downloadingConfig) {
            jsonCache.remove(configDownloadManagerPath);
            downloadingConfig = UpdateGameDialogConfig.createDownloadManager(mandatory);
        } else {
            downloadingConfig = initialConfig;
            final ExContentConfig exContentConfig = (ExContentConfig) downloadingConfig.exContentLayoutConfig;
            exContentConfig.visibile = true;
            // Callers that pass no config to STATE_DOWNLOADING overwrite this source with the
            // notice XML, and STATE_TRIAL keeps it.
            downloadingConfig.exContentLayoutConfig.source = AdInfo.getContent();
            if (StringUtil.isEmpty(downloadingConfig.exContentLayoutConfig.source)) {
                ((ExContentConfig) downloadingConfig.exContentLayoutConfig).visibile = false;
                ((ButtonConfig) downloadingConfig.assistBtnConfig).visibile = false;
                ((ButtonConfig) downloadingConfig.mainBtnConfig).visibile = false;
            }
            downloadingConfig.resolutionAdapt();
        }
        return downloadingConfig;
    }

    /**
     * Base config shared by every other builder. The mandatory flag matters only for the built-in
     * fallback, because the JSON path ignores it.
     */
    private UpdateGameDialogConfig buildDefaultConfig(boolean mandatory) {
        JSONObject config = this.readJsonCached(configUpdateDialogPath);
        UpdateGameDialogConfig result = null;
        UpdateGameDialogConfig parsed = null;
        if (config != null) {
            result = new UpdateGameDialogConfig();
            parsed = (UpdateGameDialogConfig) result.parseJson(config, result);
        }
        // Also covers a null JSON. parsed stays null, so the built-in default replaces result.
        if (null == parsed) {
            jsonCache.remove(configUpdateDialogPath);
            result = UpdateGameDialogConfig.createDefault(mandatory);
        }
        return result;
    }

    /**
     * New-version screen. The notice XML is placed in a visible content area on the JSON path and
     * passed into the built-in fallback otherwise.
     */
    private UpdateGameDialogConfig buildNewVersionConfig(boolean mandatory, String noticeXml) {
        JSONObject config = this.readJsonCached(configNewVersionPath);
        UpdateGameDialogConfig initialConfig = this.buildDefaultConfig(mandatory);
        UpdateGameDialogConfig result = null;
        if (config != null) {
            result = (UpdateGameDialogConfig) initialConfig.parseJson(config, initialConfig);
        }
        if (null == result) {
            jsonCache.remove(configNewVersionPath);
            // initialConfig is replaced here because the method returns initialConfig on both
            // paths.
            initialConfig = UpdateGameDialogConfig.createNewVersion(mandatory, noticeXml);
        } else {
            final ExContentConfig exContentConfig = (ExContentConfig) initialConfig.exContentLayoutConfig;
            exContentConfig.visibile = true;
            initialConfig.exContentLayoutConfig.source = noticeXml;
            initialConfig.resolutionAdapt();
        }

        return initialConfig;
    }

    /**
     * Screen shown when an APK is already on disk. It is public, unlike the other builders, and is
     * used by startInstall and showInstallPrompt.
     */
    public UpdateGameDialogConfig buildCacheSuccConfig(boolean mandatory) {
        JSONObject config = this.readJsonCached(configCacheSuccPath);
        UpdateGameDialogConfig initialConfig = buildDefaultConfig(mandatory);
        UpdateGameDialogConfig result = null;
        if (config != null) {
            result = (UpdateGameDialogConfig) initialConfig.parseJson(config, initialConfig);
        }
        if (null == result) {
            jsonCache.remove(configCacheSuccPath);
            result = UpdateGameDialogConfig.createCacheSuccess(mandatory);
        } else {
            initialConfig.resolutionAdapt();
            result = initialConfig;
        }

        return result;
    }

    /**
     * Download-success screen, used by both install states when no config is passed.
     */
    private UpdateGameDialogConfig buildInstallConfig(boolean mandatory) {
        JSONObject config = this.readJsonCached(configDownloadSuccPath);
        UpdateGameDialogConfig initialConfig = this.buildDefaultConfig(mandatory);
        UpdateGameDialogConfig result = null;
        if (config != null) {
            result = (UpdateGameDialogConfig) initialConfig.parseJson(config, initialConfig);
        }
        if (null == result) {
            jsonCache.remove(configDownloadSuccPath);
            result = UpdateGameDialogConfig.createDownloadSuccess(mandatory);
        } else {
            initialConfig.resolutionAdapt();
            result = initialConfig;
        }

        return result;
    }

    /**
     * Attaches the trial-screen handler. MAIN opens the target app when it is installed and
     * otherwise downloads and installs it for the ad channel, and every other button goes to the
     * cancel confirm.
     */
    private void showTrialDialog(UpdateGameDialogConfig config, final String channelId) {
        this.showDialog(config, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case UpdateGameDialog.MAIN:
                        // An installed app is launched and the handler returns at once. A toast is
                        // shown if launching fails.
                        if (PackageUtil.isInstalled("cn.ninegame.gamemanager")) {
                            ToastUtil.stat("st_update_ad_activate_c");
                            if (!BitmapUtil.launchApp(currentActivity, "cn.ninegame.gamemanager")) {
                                SdkContext.showToast("打开九游游戏中心失败，请重新安装");
                            }
                            return;
                        }
                        // The installer runs on a new thread, so the click handler returns at once
                        // and the dialog stays up.
                        new Thread() {
                            public void run() {
                                ApkInstaller installer = new ApkInstaller(-1, channelId, false);
                                registerStatistics(installer);
                                installer.startDownloadAndInstall();
                            }
                        }.start();
                        break;
                    default:
                        showCancelConfirm();
                        break;
                }
            }
        });
    }

    /**
     * Maps the installer's event keys to statistic ids. "apkExist" and "downApk" report the same
     * id.
     */
    private void registerStatistics(ApkInstaller installer) {
        HashMap<String, String> eventMap = new HashMap<String, String>();
        eventMap.put("apkExist", "st_update_ad_down_c");
        eventMap.put("apkInstall", "st_update_ad_install_c");
        eventMap.put("downApk", "st_update_ad_down_c");
        installer.setEventMap(eventMap);
    }

    /**
     * In auto-download mode a supplied config is restyled as a plain text prompt: no logo, the
     * title shifted to a margin of 24, and both buttons relabelled. A null config is left for
     * showState to build.
     */
    private void showRetryDialog(UpdateGameDialogConfig config) {
        if (this.isAutoDownload && config != null) {
            ((ImageViewConfig) config.logoConfig).visibile = false;
            config.titleConfig.leftMargin = 24;
            config.titleConfig.text = "提示";
            config.mainBtnConfig.text = "稍候再试";
            config.assistBtnConfig.text = "立即重试";
        }
        this.showState(STATE_RETRY, config);
    }

    /**
     * Two hops: a post to the main looper to request an Activity, then, in the callback, a post to
     * the global handler to create or update the dialog. It can therefore be called from worker
     * threads, as startDownload and the download listeners do.
     */
    private void showDialog(final UpdateGameDialogConfig config, final DialogInterface.OnClickListener listener) {
        final UniversalCallback<Activity> callback = new UniversalCallback<Activity>() {

            @Override
            public void callback(Integer code, final Activity activity) {
                // Brackets the dialog work with onDialogShowing here and onDialogShown after
                // setup, on every call including reuses.
                ActivityProvider.getInstance().onDialogShowing();
                currentActivity = activity;
                GlobalVars.globalHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        // The first call creates the dialog, installs the back-key handler and
                        // shows it. Later calls only swap config and listener on the same window.
                        if (progressDialog == null) {
                            progressDialog = new UpdateGameDialog(activity);
                            progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

                                @Override
                                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                                    boolean consumed = true;
                                    // Only the release of BACK is acted on. The press event and
                                    // all other keys fall through unconsumed.
                                    if (event.getAction() == KeyEvent.ACTION_UP && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                                        // Back on the confirm screen returns to the screen before
                                        // it instead of stacking another confirmation.
                                        if (currentState == UpdateDialogManager.this.STATE_CANCEL_CONFIRM) {
                                            showState(lastState, currentConfig);
                                        } else if (isAutoDownload) {
                                            showCloseGameDialog();
                                        } else {
                                            showCancelConfirm();
                                        }
                                    } else {
                                        consumed = false;
                                    }
                                    return consumed;
                                }
                            });
                            progressDialog.setup(config, listener);
                            progressDialog.show();
                        } else {
                            // Reuses the visible dialog. The key listener set at creation keeps
                            // reading the current state fields.
                            progressDialog.setup(config, listener);
                        }
                        ActivityProvider.getInstance().onDialogShown();
                    }
                });
            }
        };
        // The Activity is requested from the main thread, and the dialog work happens in the
        // callback once an Activity is supplied.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                ActivityProvider.getInstance().requestActivity(callback);
            }
        });
    }

    /**
     * Each newline-separated line becomes one <text> element inside <adv>, and the line content is
     * inserted unchanged. noticeText must be set first.
     */
    private String wrapAsAdvXml(String noticeText) {
        StringBuffer buf = new StringBuffer();
        buf.append("<adv>");
        String[] lines = noticeText.split("\n");
        for (String line : lines) {
            buf.append("<text>");
            buf.append(line);
            buf.append("</text>");

        }
        buf.append("</adv>");
        return buf.toString();
    }

    /**
     * Null or empty text is replaced by a built-in notice, so the notice screens always have
     * content.
     */
    public void setNoticeText(String noticeText) {
        if (StringUtil.isEmpty(noticeText)) {
            noticeText = "更新雷达发现：\n最新版本就在前方，小伙伴们赶快更新吧！";
        }
        this.noticeText = noticeText;
    }

    public void setMandatory(boolean mandatory) {
        isMandatory = mandatory;
    }

    public static boolean isDismissed() {
        return sDismissed;
    }

    /**
     * Entry point of the install flow. It clears the dismissed flag before showing the notice
     * screen.
     */
    public void showNoticeDialog() {
        sDismissed = false;
        this.showState(STATE_NOTICE, null);
    }

    /**
     * Called after a successful download. Auto-download mode shows the cache-success layout with
     * the notice text in its install-ready form, and the other mode shows the plain install
     * screen.
     */
    private void showInstallPrompt() {
        if (this.isAutoDownload) {
            UpdateGameDialogConfig config = buildCacheSuccConfig(this.isMandatory);
            String xml = wrapAsAdvXml(this.noticeText);
            config.exContentLayoutConfig.source = xml;
            showState(STATE_INSTALL_READY, UpdateGameDialogConfig.toInstallReady(config));
        } else {
            showState(STATE_INSTALL, null);
        }
    }

    /**
     * Common end of every cancel path: marks the flow finished and dismissed, cancels both tracked
     * downloads and then reports the outcome.
     */
    private void onUserCancel() {
        finished = true;
        sDismissed = true;
        DownloadController dc = DownloadController.getInstance();
        // Only tasks whose id was seen in onProgress are cancelled. A download that never reported
        // progress keeps id -1 and is skipped.
        if (primaryDownloadId != -1) {
            dc.cancelTask(primaryDownloadId);
        }
        if (secondaryDownloadId != -1) {
            dc.cancelTask(secondaryDownloadId);
        }
        // A mandatory update exits the game. An optional one reports -2 with an empty string to
        // the result callback, if one is set.
        if (this.isMandatory) {
            BitmapUtil.exitGame("", 1, false, false);
        } else if (this.resultCallback != null) {
            this.resultCallback.callback(-2, "");
        }
    }

    private void showCancelConfirm() {
        showState(STATE_CANCEL_CONFIRM, null);
    }

    /**
     * Close prompt for the download flow, built from gameCenterClose.json and shown as
     * STATE_CANCEL_CONFIRM so it uses that screen's buttons.
     */
    private void showCloseGameDialog() {
        UpdateGameDialogConfig config = this.buildConfigFromPath(this.isMandatory, configCloseGamePath);
        ((ImageViewConfig) config.logoConfig).visibile = false;
        config.titleConfig.text = "提示";
        config.titleConfig.leftMargin = 24;
        // The statistic is sent after the show request, which itself completes asynchronously.
        this.showState(STATE_CANCEL_CONFIRM, config);
        ToastUtil.stat("st_9game_dowloading_cancle_p");
    }

    /**
     * Install-flow decision: install from a cached APK, else start a download while showing the
     * trial screen, else show retry when there is no external storage.
     */
    private void startInstall() {
        String cachedApk = AppDownloader.findCachedApk(this.updateUrl);
        // The second lookup runs only when the first misses and selectedItem points at a different
        // URL.
        if (StringUtil.isEmpty(cachedApk) && this.selectedItem != null && !this.selectedItem.httpsUrl.equals(this.updateUrl)) {
            cachedApk = AppDownloader.findCachedApk(this.selectedItem.httpsUrl);
        }
        if (StringUtil.isNotEmpty(cachedApk)) {
            UpdateGameDialogConfig config = buildCacheSuccConfig(this.isMandatory);
            // The path is built as SD-card root, download directory and file name, because
            // findCachedApk returns only the name.
            apkFilePath = BitmapUtil.getSdCardPath() + File.separator + AppDownloader.DOWNLOAD_DIR + File.separator + cachedApk;
            this.showState(STATE_INSTALL, config);
        } else {
            if (BitmapUtil.isSdCardMounted()) {
                // The trial screen is requested before the download thread starts. The download
                // then reports through adDownloadListener.
                this.showState(STATE_TRIAL, null);
                new Thread() {
                    public void run() {
                        Downloader downloader = new Downloader();
                        downloader.setListener(adDownloadListener);
                        downloader.setRequest(selectedItem, DownloadConstants.MODE_FULL);
                        downloader
                                .start(
                                        updateUrl,
                                        DownloadConstants.DOWNLOAD_DIR,
                                        DownloadConstants.EMPTY_PATH);
                    }
                }.start();
            } else {
                // With no external storage, the retry screen is built from its own JSON.
                this.showRetryDialog(null);
            }
        }
    }

    /**
     * Listener for the install-flow download started in startInstall.
     */
    private final DownloadListener adDownloadListener = new DownloadListener() {

        @Override
        public void onProgress(long taskId, int percent) {
            // Updated on each progress tick, so the id is available to onUserCancel as soon as
            // progress begins.
            primaryDownloadId = taskId;
            sendProgressBroadcast(percent);
        }

        @Override
        public void onFail(long taskId, int reason) {
            UpdateGameDialogConfig config = buildExceptionConfig(isMandatory);
            String message = DownloadMessages.getInstance().getMessage(reason);
            // The failure reason is turned into a message and wrapped as single-line ad XML for
            // the retry screen.
            config.exContentLayoutConfig.source = String.format("<adv><text>%s</text></adv>", message);
            showRetryDialog(config);
        }

        @Override
        public void onSuccess(long taskId, String path) {
            apkFilePath = path;
            showInstallPrompt();
            // Starts the installer at once, as well as showing the install prompt, which lets the
            // user start it again.
            PackageUtil.installApk(apkFilePath);
        }

        @Override
        public void onStart(long taskId) {
        }

        @Override
        public void onStop(long taskId) {
        }
    };

    /**
     * Entry point of the download flow. It stores the update info used later by startDownload and
     * the install receiver.
     */
    public void startDownloadPage(JSONObject info) {
        sDismissed = false;
        this.updateInfo = info;
        ToastUtil.stat("st_9game_downpage_p");
        this.showState(STATE_DOWNLOAD_PAGE, null);
    }

    public void showDownloadPage() {
        this.showState(STATE_DOWNLOAD_PAGE, null);
    }

    /**
     * Set before showing any screen, because handlers read this flag when buttons are pressed.
     */
    public void setAutoDownload(boolean autoDownload) {
        isAutoDownload = autoDownload;
    }

    /**
     * Runs the download on a new thread. The screen change is requested from that thread, which
     * showDialog supports.
     */
    private void startDownload() {
        if (!BitmapUtil.isSdCardMounted()) {
            this.showRetryDialog(buildExceptionConfig(this.isMandatory));
            return;
        } else {
            Thread t = new Thread() {
                @Override
                public void run() {
                    ToastUtil.stat("st_9game_downloading_p");
                    showState(STATE_DOWNLOADING, null);
                    // -1 when "tarVer" is absent. updateInfo must already be set by
                    // startDownloadPage.
                    int targetVersion = updateInfo.optInt("tarVer", -1);
                    ApkDownloader downloader = new ApkDownloader(targetVersion, false);
                    downloader.setListener(apkDownloadListener);
                    downloader.startDownload();
                }
            };
            t.start();
        }
    }

    /**
     * Listener for the download-page APK download started in startDownload.
     */
    private final DownloadListener apkDownloadListener = new DownloadListener() {

        @Override
        public void onProgress(long taskId, int percent) {
            secondaryDownloadId = taskId;
            sendProgressBroadcast(percent);
        }

        @Override
        public void onFail(long taskId, int reason) {
            UpdateGameDialogConfig config = buildExceptionConfig(isMandatory);
            String message = DownloadMessages.getInstance().getMessage(reason);
            config.exContentLayoutConfig.source = String.format("<adv><text>%s</text></adv>", message);
            showRetryDialog(config);
        }

        @Override
        public void onSuccess(long taskId, String path) {
            // A success without a path is treated as failure reason -1, so the user sees the retry
            // screen.
            if (null == path) {
                Logger.error(logTag, "onSuccess", "异常:下载成功,但缺少文件路劲");
                this.onFail(taskId, -1);
            } else {
                apkFilePath = path;
                showInstallPrompt();
                // The channel id from the update info is written into the downloaded APK before it
                // is installed. DownloadConfig.UNSET_PATH is used when the key is absent.
                String channelId = updateInfo.optString("channelId", DownloadConfig.UNSET_PATH);
                ChannelWriter writer = new ChannelWriter();
                // The receiver is registered before the installer starts so the package-added
                // broadcast is not missed. If the channel write fails, only the install prompt
                // appears, and its button installs the unmodified file.
                if (writer.changeChannelInfo(new File(path), channelId, true)) {
                    registerInstallReceiver();
                    PackageUtil.installApk(apkFilePath);
                } else {
                    Logger.error(logTag, "onSuccess", "修改渠道失败");
                }
            }

        }

        @Override
        public void onStart(long taskId) {
            ToastUtil.stat("st_update_ad_down_c");
            ToastUtil.stat("st_9game_download_e");
        }

        @Override
        public void onStop(long taskId) {
        }
    };

    /**
     * Any broadcast it receives while a dialog exists first dismisses the dialog and runs
     * onUserCancel. It then launches the app and unregisters when the package was added.
     */
    private BroadcastReceiver installReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (progressDialog != null) {
                progressDialog.dismiss();
                UpdateDialogManager.this.onUserCancel();
            }
            // The filter admits only this action, so this branch runs for each delivered
            // broadcast.
            if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)) {
                ToastUtil.stat("st_9game_install_success_e");
                ToastUtil.stat("st_9game_install_success_invoke_activity_e");
                GameCenterAction.launchNineGame(updateInfo);
                UpdateDialogManager.this.unregisterInstallReceiver();
            }
        }
    };

    /**
     * Registered on the global application context and limited to the install of
     * NINE_GAME_PACKAGE.
     */
    public void registerInstallReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        intentFilter.addDataScheme("package");
        // PATTERN_LITERAL requires the package name to match exactly, so installs of other
        // packages are ignored.
        intentFilter.addDataSchemeSpecificPart(NINE_GAME_PACKAGE, PatternMatcher.PATTERN_LITERAL);
        GlobalVars.context.registerReceiver(installReceiver, intentFilter);
    }

    /**
     * The field is initialised when the instance is created, so this always calls
     * unregisterReceiver, which is valid only after registerInstallReceiver has run.
     */
    public void unregisterInstallReceiver() {
        if (installReceiver != null) {
            GlobalVars.context.unregisterReceiver(installReceiver);
        }
    }

    /**
     * Does nothing until showDialog has received an Activity. After that it sends the percent as
     * the int extra "rate" on a fixed action.
     */
    public void sendProgressBroadcast(int progress) {
        if (this.currentActivity == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setAction("cn.uc.gamesdk.lib.util.net.updaterate");
        intent.putExtra("rate", progress);
        this.currentActivity.sendBroadcast(intent);
    }
}
