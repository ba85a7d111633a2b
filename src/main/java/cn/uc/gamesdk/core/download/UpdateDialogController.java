/*
 * Shows the update dialogs for download progress, download errors and exit confirmation, all drawn
 * by one UpdateGameDialog that is created lazily on the UI thread of an activity from
 * ActivityProvider. Each show method builds a config from a base JSON file plus a per-dialog file,
 * sets default texts, lets a JSON string from ConfigManager override them, and passes a click
 * listener that maps button codes to Callback methods. The exit confirmation view is attached
 * once, when the dialog is first created. showErrorDialog and sendRate do nothing unless the
 * dialog already exists and is showing.
 */
package cn.uc.gamesdk.core.download;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import cn.uc.gamesdk.core.activity.ActivityProvider;
import cn.uc.gamesdk.core.view.update.ConfirmDialog;
import cn.uc.gamesdk.core.view.update.UpdateGameDialog;
import cn.uc.gamesdk.core.view.widget.base.BaseWidgetController;
import cn.uc.gamesdk.core.view.widget.config.ImageViewConfig;
import cn.uc.gamesdk.core.view.widget.config.UpdateGameDialogConfig;
import cn.uc.gamesdk.lib.config.ConfigManager;
import cn.uc.gamesdk.lib.global.GlobalVars;
import cn.uc.gamesdk.lib.global.UniversalCallback;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateDialogController extends BaseWidgetController {
  public final int ACTION_CANCEL = 10;
  public final int ACTION_CONFIRM = 11;
  public final int ACTION_RETRY = 12;

  /**
   * Relative paths of the widget JSON files passed to loadConfig; dialogConfigFile is the base
   * that each other file is laid over.
   */
  private final String configDir = "conf" + File.separator + "widgetconf" + File.separator;
  private final String dialogConfigFile = configDir + "updateGameDialog.json";
  // 进度
  private final String progressConfigFile = configDir
      + "updateGameByDownloadManager.json";
  // 完成
  private final String successConfigFile = configDir + "updateGameDownloadSucc.json";
  // 出错
  private final String errorConfigFile = configDir + "updateGameException.json";
  // 稍后更新
  private final String laterConfigFile = configDir
      + "updateGameUpdateLater.json";
  // 缓存完成
  private final String cacheConfigFile = configDir + "updateGameCacheSucc.json";

  public final String titleKey = "title";
  public final String contentKey = "content";
  public final String mainBtnKey = "mainBtnText";
  public final String assistBtnKey = "assitBtnText";
  // 进度
  public final String progressText = "正在下载...(%d%%)";
  public final String activityText = "本活动需要安装最新版本《九游游戏中心》";
  public final String backgroundText = "后台下载";
  // 退出确认
  public final String exitConfirmText = "是否确定取消";
  public final String yesText = "是";
  public final String noText = "否";
  public final String titleText = "提示";
  public final String defaultTitle = "提示";

  public final String unknownErrorText = "未知错误";
  public final String retryText = "立即重试";
  public final String laterText = "稍候下载";

  /**
   * Created on the first show and reused afterwards; null until an activity has been supplied.
   */
  private UpdateGameDialog dialog;

  private Callback callback;

  public UpdateDialogController() {
  }

  /**
   * The activity arrives through a callback from ActivityProvider, so the dialog is built and
   * shown later on that activity's UI thread, where the content text is wrapped by toAdvXml just
   * before setup.
   */
  private void showDialog(final UpdateGameDialogConfig config,
                          final DialogInterface.OnClickListener listener) {
    ActivityProvider.getInstance().requestActivity(
        new UniversalCallback<Activity>() {
          public void show(Integer key, final Activity activity) {
            activity.runOnUiThread(new Runnable() {

              @Override
              public void run() {
                // On first creation the exit confirmation view is built too, using the new
                // dialog's owner activity.
                if (dialog == null) {
                  dialog = new UpdateGameDialog(activity);
                  /*
                   * 设置退出确认视图
                   */
                  showExitDialog();
                }
                config.exContentLayoutConfig.source = toAdvXml(config.exContentLayoutConfig.source);

                // 设置
                dialog.setup(config, listener);
                // Setup runs on every call, so an already shown dialog switches to the new config
                // and listener without being shown again.
                if (!dialog.isShowing()) {
                  dialog.show();
                }
              }

            });
          }

          @Override
          public void callback(Integer key, Activity result) {
            show(key, result);
          }

        });

  }

  /**
   * Parses the base dialog file, then the override file into the same object so its fields replace
   * the base ones; the hidden logo and the 24 title margin are set after both, so no file can
   * change them, and before resolutionAdapt.
   */
  private UpdateGameDialogConfig buildConfig(String filePath) {
    JSONObject rootConfig = loadConfig(dialogConfigFile);
    UpdateGameDialogConfig config = new UpdateGameDialogConfig();
    config.parseJson(rootConfig, config);

    JSONObject overrideConfig = loadConfig(filePath);
    if (overrideConfig != null) {
      config.parseJson(overrideConfig, config);
    }

    ((ImageViewConfig) config.logoConfig).visibile = false;
    config.titleConfig.leftMargin = 24;

    config.resolutionAdapt();
    return config;
  }

  /**
   * Wraps each newline-separated line in a text element inside one adv element; for example the
   * text a, newline, b becomes <adv><text>a</text><text>b</text></adv>.
   */
  private String toAdvXml(String text) {
    StringBuffer sb = new StringBuffer();
    sb.append("<adv>");
    String[] lines = text.split("\n");
    for (String line : lines) {
      sb.append("<text>");
      sb.append(line);
      sb.append("</text>");
    }

    sb.append("</adv>");
    return sb.toString();
  }

  /**
   * Builds the confirmation from the later-update file with local default texts, lets the
   * downloadExitConfirmDialog remote config replace them, wraps the content with toAdvXml, then
   * attaches the view and sets it up with exitClickListener.
   */
  private void showExitDialog() {
    UpdateGameDialogConfig config = buildConfig(laterConfigFile);

    ConfirmDialog confirmView = new ConfirmDialog(dialog.getOwnerActivity());

    config.titleConfig.text = titleText;
    config.exContentLayoutConfig.source = exitConfirmText;
    config.mainBtnConfig.text = yesText;
    config.assistBtnConfig.text = noText;

    String configText = ConfigManager.getInstance().getConfig(
        "downloadExitConfirmDialog");

    JSONObject remoteConfig = null;
    if (configText != null) {
      try {
        remoteConfig = new JSONObject(configText);
      } catch (JSONException e) {
      }
    }
    // remoteConfig is null both when no config exists and when it fails to parse, so the defaults
    // above stay; a present config may override any subset of keys, each missing key keeping its
    // default.
    if (remoteConfig != null) {
      config.titleConfig.text = remoteConfig.optString(titleKey,
          defaultTitle);
      config.exContentLayoutConfig.source = remoteConfig.optString(
          contentKey, exitConfirmText);
      config.mainBtnConfig.text = remoteConfig.optString(mainBtnKey,
          yesText);
      config.assistBtnConfig.text = remoteConfig.optString(assistBtnKey,
          noText);
    }

    config.exContentLayoutConfig.source = toAdvXml(config.exContentLayoutConfig.source);

    confirmView.setConfig(config);

    dialog.setConfirmView(confirmView);

    dialog.setup(confirmView, exitClickListener);
  }

  /**
   * Button code 1 goes to the dialog's main button; code 2 tells the callback to continue in the
   * background, then dismisses; other codes do nothing.
   */
  DialogInterface.OnClickListener progressClickListener = new DialogInterface.OnClickListener() {

    @Override
    public void onClick(DialogInterface dialog, int which) {
      switch (which) {
        case 1:
          UpdateDialogController.this.dialog.onMainButton();
          break;
        case 2:
          if (callback != null) {
            callback.onBackground();
          }
          UpdateDialogController.this.dialog.dismiss();
          break;
        default:
          break;
      }
    }
  };

  /**
   * Title, content and main button come from the downloadProgressDialog remote config when
   * present, else the progress defaults; the assist button text stays as the config files set it.
   */
  public void showProgressDialog() {
    UpdateGameDialogConfig config = buildConfig(progressConfigFile);

    config.titleConfig.text = progressText;
    config.exContentLayoutConfig.source = activityText;
    config.mainBtnConfig.text = backgroundText;
    String configText = ConfigManager.getInstance().getConfig(
        "downloadProgressDialog");

    JSONObject remoteConfig = null;
    if (configText != null) {
      try {
        remoteConfig = new JSONObject(configText);
      } catch (JSONException e) {
      }
    }
    if (remoteConfig != null) {
      config.titleConfig.text = remoteConfig.optString(titleKey,
          progressText);
      config.exContentLayoutConfig.source = remoteConfig.optString(
          contentKey, activityText);
      config.mainBtnConfig.text = remoteConfig.optString(mainBtnKey,
          backgroundText);
    }

    showDialog(config, progressClickListener);
  }

  /**
   * Sends the rate as an extra on a broadcast from the dialog's activity; nothing is sent while
   * the dialog is hidden or not yet created.
   */
  public void sendRate(int rate) {
    if (dialog != null && dialog.isShowing()) {
      Intent i = new Intent();
      i.setAction("cn.uc.gamesdk.lib.util.net.updaterate");
      i.putExtra("rate", rate);
      dialog.getOwnerActivity().sendBroadcast(i);
    }
  }

  public void setCallback(Callback callback) {
    this.callback = callback;
  }

  public interface Callback {
    void onExitConfirm();

    void onBackPressed();

    void onBackground();

    void onRetryConfirm();

    void onLater();
  }

  /**
   * Code 1 goes to the main button, code 2 confirms exit and dismisses, and code 3 reports the
   * back press to the callback and then to the dialog.
   */
  DialogInterface.OnClickListener exitClickListener = new DialogInterface.OnClickListener() {

    @Override
    public void onClick(DialogInterface dialog, int which) {
      switch (which) {
        case 1:
          UpdateDialogController.this.dialog.onMainButton();
          break;
        case 2:
          if (callback != null) {
            callback.onExitConfirm();
          }
          UpdateDialogController.this.dialog.dismiss();
          break;
        case 3:
          if (callback != null) {
            callback.onBackPressed();
          }
          UpdateDialogController.this.dialog.onBackPressed();
          break;
        default:
          break;
      }
    }
  };


  /**
   * The given message is the default content, so a content key in the remote config replaces it.
   */
  public void showErrorDialog(String message) {
    if (dialog != null && dialog.isShowing()) {
      UpdateGameDialogConfig config = buildConfig(errorConfigFile);

      config.titleConfig.text = titleText;
      config.exContentLayoutConfig.source = message;
      config.mainBtnConfig.text = retryText;
      config.assistBtnConfig.text = laterText;
      String configText = ConfigManager.getInstance().getConfig(
          "downloadErrorDialog");

      JSONObject remoteConfig = null;
      if (configText != null) {
        try {
          remoteConfig = new JSONObject(configText);
        } catch (JSONException e) {
        }
      }
      if (remoteConfig != null) {
        config.titleConfig.text = remoteConfig.optString(titleKey,
            titleText);
        config.exContentLayoutConfig.source = remoteConfig.optString(
            contentKey, message);
        config.mainBtnConfig.text = remoteConfig.optString(mainBtnKey,
            retryText);
        config.assistBtnConfig.text = remoteConfig.optString(assistBtnKey,
            laterText);
      }

      showDialog(config, errorClickListener);
    }
  }

  public void dismissDialog() {
    // Dismissal is posted 500 ms later on the global handler, and the null check runs only then,
    // so a dialog created in the meantime is also dismissed.
    GlobalVars.globalHandler.postDelayed(new Runnable() {
      @Override
      public void run() {
        if (dialog != null) {
          dialog.dismiss();
        }
      }
    }, 500);
  }

  public boolean isDialogShowing() {
    return dialog != null && dialog.isShowing();
  }

  /**
   * Code 1 goes to the main button; code 2 reports a later download and code 3 a retry, each then
   * dismissing the dialog.
   */
  DialogInterface.OnClickListener errorClickListener = new DialogInterface.OnClickListener() {

    @Override
    public void onClick(DialogInterface dialog, int which) {
      switch (which) {
        case 1:
          UpdateDialogController.this.dialog.onMainButton();
          break;
        case 2:
          if (UpdateDialogController.this.callback != null) {
            UpdateDialogController.this.callback.onLater();
          }
          UpdateDialogController.this.dialog.dismiss();
          break;
        case 3:
          if (UpdateDialogController.this.callback != null) {
            UpdateDialogController.this.callback.onRetryConfirm();
          }
          UpdateDialogController.this.dialog.dismiss();
          break;
        default:
          break;
      }
    }
  };
}
