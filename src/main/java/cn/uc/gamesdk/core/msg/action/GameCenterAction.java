/*
 * Opens the 九游 client, or offers to install or update it first when it is missing or older than a
 * target version. The constructor loads overrides for the package name, target version, download
 * URL and prompt text from the "updateNineGame" config into static fields, so every instance and
 * the static launchNineGame share them. doAction calls needsInstall, then either shows the update
 * dialog on the main thread or builds a launch Intent. The Intent's Bundle carries pullup_name,
 * pullup_action and a pullup_params JSON string that is enriched with the current account and
 * channel values.
 */
package cn.uc.gamesdk.core.msg.action;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import cn.uc.gamesdk.core.view.update.UpdateDialogManager;
import cn.uc.gamesdk.lib.config.ConfigManager;
import cn.uc.gamesdk.lib.global.GlobalVars;
import cn.uc.gamesdk.lib.log.Logger;
import cn.uc.gamesdk.lib.log.StatLogger;
import cn.uc.gamesdk.lib.msg.MsgInfo;
import cn.uc.gamesdk.lib.util.PackageUtil;
import cn.uc.gamesdk.lib.util.StringUtil;
import cn.uc.gamesdk.lib.util.VersionUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * "拉起九游客户端"的动作。
 */
public class GameCenterAction extends MsgAction {
	
	private static final String TAG = GameCenterAction.class.getSimpleName();

	/** 包名 */
	protected static String packageName = "cn.ninegame.gamemanager";
	/** 拉起九游的Intent action */
	public static final String PULLUP_ACTION = "cn.ninegame.gamemanager.action.PULLUP";
	
	/**
	 * This is the same JSONObject passed to the constructor, not a copy, so values added to it
	 * later, such as tarVer, change the caller's action JSON.
	 */
	protected JSONObject gameCenterParams;
	
	public GameCenterAction(JSONObject actionJson, MsgInfo msgInfo) {
		super(actionJson, msgInfo);
		this.gameCenterParams = actionJson;
		loadUpdateConfig();
		Logger.debug(TAG, "GameCenter", this.gameCenterParams.toString());
	}

	@Override
	protected void doAction() {
		Logger.debug(TAG, "action", "");
		StatLogger.record("st_9game_invoke_sdk_e");
		if (needsInstall()) { // 显示九游更新提示
			showUpdateDialog(gameCenterParams);
		} else { // 拉起九游
			launchNineGame(gameCenterParams);
		}
	}
	
	// 九游客户端更新相关
	// 以下字段可由配置项“updateNineGame”覆盖
	
	/** 版本名 */
	private static String versionName = "4.0.0";
	/** 版本号 */
	protected static String versionCode = "";
	/** 下载地址 */
	private static String updateUrl = "http://download.example/client/down?ch=KD_120&from=sdk";
	/** 更新提示内容 */
	private static String updateContent = "本活动需要安装最新版本《九游游戏中心》";
	
	/**
	 * 加载九游客户端更新配置参数。
	 */
	private void loadUpdateConfig() {
		// With no config, or config that is not valid JSON, the built-in defaults below stay in
		// effect.
		String cfg = ConfigManager.getInstance().getConfig("updateNineGame");
		if (StringUtil.isEmpty(cfg))
			return;

		JSONObject cfgJson = null;
		try {
			cfgJson = new JSONObject(cfg);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		if (cfgJson == null) {
			return;
		}

		// Each key falls back to its current value, so a config that sets only versionName leaves
		// the package name, URL and text unchanged. These writes are static, so they also affect
		// later calls to launchNineGame.
		packageName = cfgJson.optString("packageName", packageName);
		versionName = cfgJson.optString("versionName", versionName);
		versionCode = cfgJson.optString("versionCode", versionCode);
		updateUrl = cfgJson.optString("updateUrl", updateUrl);
		updateContent = cfgJson.optString("updateContent", updateContent);
	}
	
	/**
	 * 是否需要安装九游客户端。
	 * 
	 * @return 当前手机没有安装或版本不是最新，需要安装。
	 */
	protected boolean needsInstall() {
		boolean needInstall = false;
		// A missing package always needs an install. An installed one needs one only when the
		// version check below confirms it is current.
		boolean isInstalled = PackageUtil.isInstalled(packageName);// 是否已经安装
		if (!isInstalled) {
			needInstall = true;
			StatLogger.record("st_9game_needinstall_e");
		} else {
			String localVersionName = PackageUtil.getVersionName(packageName);//本地版本
			boolean isLatestVersion = false;
			try {
				// Any comparison result other than 1 counts as up to date. If compareVersion
				// throws, isLatestVersion stays false, so a malformed version string leads to the
				// update prompt rather than a launch.
				isLatestVersion = VersionUtil.compareVersion(versionName, localVersionName) != 1;
				// 提示客户端需要更新
				if(!isLatestVersion) {
					StatLogger.record("st_9game_needupdate_e");
				}
			} catch (Exception e) {
				Logger.debug(TAG, "versionName", "版本号格式不对");
			}
			if (!isLatestVersion) {
				needInstall = true;
			}
		}
		
		return needInstall;
	}
	
	/**
	 * 对话框样式的更新提示。
	 * 
	 * @param gameCenterParams
	 */
	private void showUpdateDialog(final JSONObject gameCenterParams) {
		// The dialog is built inside a Runnable so it is always created on the main thread.
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				final UpdateDialogManager updateDialog = new UpdateDialogManager();
				updateDialog.setNoticeText(updateContent);
				updateDialog.setMandatory(false);
				try {
					// versionCode defaults to "", so parseInt throws and tarVer is simply left out
					// unless the config supplies a numeric versionCode. For example, "25" adds
					// tarVer=25 to the params passed to the download page.
					int targetVersion = Integer.parseInt(versionCode);
					gameCenterParams.put("tarVer", targetVersion);
				} catch (Exception e) {
					Logger.debug(TAG, "setUpdateGameParams", "拉起九游客户端的下载任务未设置目标版本号");
				}
				updateDialog.startDownloadPage(gameCenterParams);
			}
		};
		// The Runnable runs inline when already on the main looper; otherwise it is posted through
		// the global handler, so the dialog may appear after this method returns.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			runnable.run();
		} else {
			GlobalVars.globalHandler.post(runnable);
		}
	}
	
	/**
	 * 拉起九游客户端活动。
	 * 
	 * @param nineGameParams 传给九游的参数包括三个参数：pullup_name、pullup_action、pullup_params。
	 */
	public static void launchNineGame(JSONObject nineGameParams) {
		StatLogger.record("st_9game_invoke_activity_e");
		Intent intent = new Intent();
		// The target Activity is derived from the possibly overridden packageName. For the default
		// package, that is the package name followed by ".activity.MainActivity".
		intent.setClassName(packageName, packageName + ".activity.MainActivity");
		intent.setAction(PULLUP_ACTION);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);

		Logger.debug(TAG, "onStartNineGameActivity", PULLUP_ACTION);
		// 非Activity的context启动需要新任务
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Bundle bundle = new Bundle();
		// All three helpers skip when the params object is null, so a null argument launches the
		// client with no extras.
		putPullupName(bundle, nineGameParams);
		putPullupAction(bundle, nineGameParams);
		addNineGameParams(bundle, nineGameParams);
		intent.putExtras(bundle);
		GlobalVars.context.startActivity(intent);
	}

	/**
	 * 添加nineGameParams相关参数到bundle中，key=pullup_params
	 * @param bundle Activity intent中带的参数，九游客户端从其中获取必要的参数。
	 * @param nineGameParams 为启动九游特意组装的参数。
	 */
	private static void addNineGameParams(Bundle bundle, JSONObject nineGameParams) {
		if (bundle == null || nineGameParams == null) {
			return;
		}
		// optJSONObject returns the nested object itself, so the fields added below also change
		// the caller's pullup_params.
		JSONObject params = nineGameParams.optJSONObject("pullup_params");
		if (params == null) {
			params = new JSONObject();
		}
		try {
			//如果账户昵称存在的话，则传入
			if (StringUtil.isNotEmpty(GlobalVars.nickname)) {
				params.put("nickName", GlobalVars.nickname);
			}
			//如果游戏id存在则传入
			if (GlobalVars.portalGameId != 0) {
				params.put("gameId", GlobalVars.portalGameId);
			}
			// 如果当前帐号存在
			if (GlobalVars.ucid != 0) {
				params.put("ucId", GlobalVars.ucid);
			}
			//如果sessionId存在则传入
			if (StringUtil.isNotEmpty(GlobalVars.currentSid)) {
				params.put("sid", GlobalVars.currentSid);
			}
			//如果打包渠道号存在则传入
			if (StringUtil.isNotEmpty(GlobalVars.packChannelId)) {
				params.put("chId", GlobalVars.packChannelId);
			}
			//apk渠道号
			if (StringUtil.isNotEmpty(GlobalVars.apkChannelId)) {
				params.put("apkChannelId", GlobalVars.apkChannelId);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		if (params != null) {
			String paramsStr = params.toString();
			// 参数中含有sid，不输出内容
			Logger.debug(TAG, "onStartNineGameActivity", "paramsStr length:" + paramsStr.length());
			bundle.putString("pullup_params", paramsStr);
		}
	}

	/**
	 * 根据nineGameParams添加key=pullup_action到bundle中。
	 * @param bundle
	 * @param nineGameParams
	 */
	private static void putPullupAction(Bundle bundle, JSONObject nineGameParams) {
		if (bundle == null || nineGameParams == null) {
			return;
		}
		// A missing pullup_action is stored in the Bundle as a null string rather than being left
		// out.
		String pullUpAction = nineGameParams.optString("pullup_action", null);
		Logger.debug(TAG, "onStartNineGameActivity", "pullUpAction:" + pullUpAction);

		// 所要拉起的九游活动的名称
		bundle.putString("pullup_action", pullUpAction);
	}

	/**
	 * 根据nineGameParams生成key=pullup_name并添加到bundle中。
	 * @param bundle
	 * @param nineGameParams
	 */
	private static void putPullupName(Bundle bundle, JSONObject nineGameParams) {
		if (bundle == null || nineGameParams == null) {
			return;
		}
		// As with pullup_action, a missing pullup_name is put into the Bundle as null.
		String pullUpName = nineGameParams.optString("pullup_name", null);
		Logger.debug(TAG, "onStartNineGameActivity", "pullUpName:" + pullUpName);

		bundle.putString("pullup_name", pullUpName);
	}
	
	
}
