/*
 * Fetches the SDK's system configuration from the server, keeps a copy on disk and spreads its
 * JSON fields into many static settings holders. requestSystemConfig does a blocking fetch that
 * prefers a successful cached response. On success, parseSystemConfigResult starts an async write
 * of the data plus its digest, then calls applySystemConfig. readSystemConfigFromLocal instead
 * loads the saved file if its digest still matches, otherwise a bundled copy, and applies it the
 * same way. Shared static state (requestState, requestLock, systemConfigCallback, configFromLocal)
 * links the fetch, the waiters and the parsers, and several by-key fetches run on their own
 * background threads.
 */
package cn.uc.gamesdk.core.config;

import android.text.TextUtils;

import cn.uc.gamesdk.bridge.TrustDomain;
import cn.uc.gamesdk.bridge.WebBridge;
import cn.uc.gamesdk.core.config.resource.AssetLoader;
import cn.uc.gamesdk.core.config.resource.NavigationConfig;
import cn.uc.gamesdk.core.config.resource.StringsStore;
import cn.uc.gamesdk.core.display.RetinaConfig;
import cn.uc.gamesdk.core.installer.DownloadTriggers;
import cn.uc.gamesdk.core.message.tips.MsgTips;
import cn.uc.gamesdk.core.password.PasswordUpdateConfig;
import cn.uc.gamesdk.core.setting.FloatButtonSetting;
import cn.uc.gamesdk.core.setting.LoginUiSetting;
import cn.uc.gamesdk.core.stat.report.EventReporter;
import cn.uc.gamesdk.core.stat.event.SubmitEventStore;
import cn.uc.gamesdk.core.view.ad.AdvertisementConfig;
import cn.uc.gamesdk.core.view.floating.FloatViewConfig;
import cn.uc.gamesdk.core.view.notice.NoticeSwitchConfig;
import cn.uc.gamesdk.core.view.tips.LoginTips;
import cn.uc.gamesdk.core.view.widget.config.ThirdPartyLoginConfig;
import cn.uc.gamesdk.core.view.widget.exdialog.ExitDialogContents;
import cn.uc.gamesdk.core.view.widget.loginwidget.phone.PhoneLoginConfig;
import cn.uc.gamesdk.lib.common.AppVersionInfo;
import cn.uc.gamesdk.lib.common.ClientConfigParser;
import cn.uc.gamesdk.lib.sdk.SdkContext;
import cn.uc.gamesdk.lib.common.SwitchManager;
import cn.uc.gamesdk.lib.common.UrlParams;
import cn.uc.gamesdk.lib.config.ConcurrentConfigHelper;
import cn.uc.gamesdk.lib.config.ConfigManager;
import cn.uc.gamesdk.lib.settings.SdkSettings;
import cn.uc.gamesdk.lib.consts.UCLoginFaceType;
import cn.uc.gamesdk.lib.global.GlobalVars;
import cn.uc.gamesdk.lib.global.UniversalCallback;
import cn.uc.gamesdk.lib.log.Logger;
import cn.uc.gamesdk.lib.log.ToastUtil;
import cn.uc.gamesdk.lib.net.ApiResponse;
import cn.uc.gamesdk.lib.net.HostManager;
import cn.uc.gamesdk.lib.net.RequestSender;
import cn.uc.gamesdk.lib.net.ResponseCache;
import cn.uc.gamesdk.lib.net.request.SystemConfigRequest;
import cn.uc.gamesdk.lib.net.tenrai.TenraiLogSwitch;
import cn.uc.gamesdk.lib.net.tenrai.TenraiManager;
import cn.uc.gamesdk.lib.resource.rex.RexProject;
import cn.uc.gamesdk.lib.util.FileUtil;
import cn.uc.gamesdk.lib.util.IoUtil;
import cn.uc.gamesdk.lib.util.StringUtil;
import cn.uc.gamesdk.lib.util.crypto.DigestUtil;
import cn.uc.gamesdk.lib.util.crypto.SecurityKeyManager;
import cn.uc.gamesdk.lib.util.http.HttpConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every member is static, so all callers share one request state and one set of parsed values.
 */
public class SystemConfigController {
	private static final String TAG = "SystemConfigCtrl";

	/**
	 * requestState is only ever assigned in its initializer and in requestSystemConfig, so it
	 * never returns to IDLE once a request has run.
	 */
	private static final int STATE_IDLE = 0;

	private static final int STATE_REQUESTING = 1;

	private static final int STATE_DONE = 2;

	/* 网关下发的配置信息文件名
	 */
	private static final String SYSTEM_CONFIG_FILE_NAME = "uc_systemConfig.json";
	
	private static final String EXIT_DIALOG_LAYOUT_FILE_NAME = "exitDialogLayoutConfig.json";
	
	/* 网关下发的配置信息文件路径
	 */
	private static final String SYSTEM_CONFIG_FILE_PATH = GlobalVars.context.getFilesDir().getAbsolutePath() + File.separator + SYSTEM_CONFIG_FILE_NAME;
	
	/**
	 * Template filled by String.format: with "config" it yields
	 * ucgamesdk/config/uc_systemConfig.json (File.separator is "/" on Android).
	 * SYSTEM_CONFIG_FILE_PATH above is built during class initialization from GlobalVars.context,
	 * so that context must be set before this class is first touched or initialization fails.
	 */
	private static final String SYSTEM_CONFIG_SUB_PATH_FORMAT = "ucgamesdk" + File.separator + "%s" + File.separator + SYSTEM_CONFIG_FILE_NAME;
	
	/**
	 * REQUESTING only while requestSystemConfig's body runs; isRequesting and
	 * waitSystemConfigResult read it.
	 */
	private static int requestState = STATE_IDLE;

	/**
	 * Monitor that waitSystemConfigResult waits on; it is replaced with a fresh object on each
	 * wait.
	 */
	private static Object requestLock = new Object();

	/**
	 * Installed by waitSystemConfigResult; when invoked it notifies whatever object requestLock
	 * refers to at that moment.
	 */
	private static UniversalCallback<Boolean> systemConfigCallback = null;
	
	/**
	 * True while applying data read from disk, false once a network result is being applied;
	 * parseNavigationConfig reads it to decide whether a separate navigation fetch is worth
	 * starting.
	 */
	private static boolean configFromLocal = true;

	/**
	 * Only positive values override HttpConfig; a missing key yields -1, which, like 0 or a
	 * negative number, keeps the current timeout. Example: {"normal_timeout":5000} changes only
	 * normalTimeout.
	 */
	private static void parseConnectTimeout(JSONObject config) {
		Logger.debug(TAG, "parseConnectTimeout", "");
		if (config.has("connectTimeout")) {
			JSONObject connTimeout;
			try {
				connTimeout = config.getJSONObject("connectTimeout");
				int normalTimeout = connTimeout.optInt("normal_timeout", -1);
				int proxyTimeout = connTimeout.optInt("proxy_timeout", -1);
				// A connectTimeout value that is not an object throws inside the try and is only
				// printed, leaving both timeouts unchanged.
				if (normalTimeout > 0) {
					HttpConfig.normalTimeout = normalTimeout;
				}
				if (proxyTimeout > 0) {
					HttpConfig.proxyTimeout = proxyTimeout;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			Logger.debug(TAG, "parseConnectTimeout", "connectTimeout 节点未下发,获取本地默认");
		}
	}

	/**
	 * 解析tenrai配置
	 */
	private static void parseTenraiConfig(JSONObject systemConfig) {
		// Missing keys are passed on as -1; how TenraiManager treats -1 is decided there.
		Logger.debug(TAG, "parseTenraiConfig", "");
		if (systemConfig.has("tenraiConfig")) {
			JSONObject tenraiConfig = systemConfig.optJSONObject("tenraiConfig");
			int cacheTime = tenraiConfig.optInt("cacheTimeout", -1);
			int ipCount = tenraiConfig.optInt("ipCount", -1);
			TenraiManager.setCacheTimeout(cacheTime);
			TenraiManager.setIpCount(ipCount);
		} else {
			Logger.debug(TAG, "parseTenraiConfig", "tenraiConfig 节点未下发,获取本地默认");
		}
	}
	
	/**
	 * Switch values 0 and 1 become false and true, and any other number becomes false and is
	 * reported. Example: {"a":1,"b":2} sets a on and b off. The rotate thresholds go through
	 * Float.parseFloat, so a non-numeric string throws NumberFormatException to the caller, not
	 * JSONException.
	 */
	private static void parseFloatConfig(JSONObject config) throws JSONException {
		JSONObject floatConfig = null;
		if (config.has("floatConfig")) {
			floatConfig = config.optJSONObject("floatConfig");
		}

		if (floatConfig != null) {
			Logger.debug(TAG, "floatConfig", floatConfig.toString());
			JSONObject switchObj = null;
			// 解析悬浮窗的各个选项开关
			if (floatConfig.has("switch")) {
				switchObj = floatConfig.optJSONObject("switch");
			}
			if (switchObj != null) {
				Iterator<?> switchItor = switchObj.keys();
				while (switchItor.hasNext()) {
					String key = (String) switchItor.next();
					if (StringUtil.isEmpty(key)) continue;

					// A non-numeric value makes optInt return 0, so it is treated as off without a
					// report.
					int val = switchObj.optInt(key, 0);
					if (val == 0 || val == 1) {
						FloatViewConfig.setSwitch(key, val == 0 ? false : true);
					} else {
						FloatViewConfig.setSwitch(key, false);
						Logger.report(TAG, "parseFloatConfig", "json", key + " = "
								+ val, null, 62,
								"core_4.0.7.2");
					}
				}
			}
			
			// Defaults used when a key is absent: hold 300, rotate up 7.0, rotate down -7.0,
			// minToSide 10, timeToSide 8, timeToTransparent 8.
			int timeThreshold = floatConfig.optInt("rotateUpwardHold", 300);
			float rotateUp = Float.parseFloat(floatConfig.optString("rotateUpwardZ", "7.0"));
			float rotateDown = Float.parseFloat(floatConfig.optString("rotateDownwardZ", "-7.0"));
			FloatViewConfig.setRotateConfig(timeThreshold, rotateUp, rotateDown);
			
			int minToSide = floatConfig.optInt("minToSide", 10);
			FloatViewConfig.setMinToSide(minToSide);
			int timeToSide = floatConfig.optInt("timeToSide", 8);
			FloatViewConfig.setTimeToSide(timeToSide);
			int timeToTransparent = floatConfig.optInt("timeToTransparent", 8);
			FloatViewConfig.setTimeToTransparent(timeToTransparent);
			
			//悬浮窗菜单项配置
			if(floatConfig.has("showMenuItemsConfig")){
				// An empty or non-array menu config leaves the previously set menu items in place.
				JSONArray showMenuConfig = floatConfig.optJSONArray("showMenuItemsConfig");
				if(showMenuConfig != null && showMenuConfig.length() > 0){
					FloatViewConfig.setMenuItemsConfig(showMenuConfig);
				}
			}
		}
	}

	/**
	 * Same 0/1 rule as the float switches: 1 turns a log switch on, 0 or a non-numeric value turns
	 * it off, and any other number turns it off and is reported.
	 */
	private static void parseTenraiLogConfig(JSONObject config) throws JSONException {
		JSONObject logSwitches = null;

		if (config.has("openTenraiLog")) {
			logSwitches = config.optJSONObject("openTenraiLog");
		}

		if (logSwitches != null) {
			Iterator<?> keyItor = logSwitches.keys();

			while (keyItor.hasNext()) {
				String key = (String) keyItor.next();

				if (StringUtil.isEmpty(key)) continue;

				int val = logSwitches.optInt(key, 0);
				if (val == 0 || val == 1) {
					TenraiLogSwitch.set(key, val == 0 ? false : true);
				} else {
					TenraiLogSwitch.set(key, false);
					Logger.report(TAG, "parseTenraiLogConfig", "json", key + " = "
							+ val, null, 62,
							"core_4.0.7.2");
				}
			}
		}
	}

	/**
	 * The value is stored only while SdkSettings holds none, so the first non-empty value received
	 * wins and later configs cannot replace it. applySystemConfig passes the top-level data, not
	 * clientConfig.
	 */
	private static void parseSi(JSONObject systemConfig) {
		if (SdkSettings.hasSi() == false) {
			String si = systemConfig.optString("si", "");
			if (StringUtil.isNotEmpty(si)) {
				SdkSettings.setSi(si);
			}
		}
	}

	private static void parseMsgTips(JSONObject systemConfig) throws JSONException {
		if (systemConfig.has("msgTips")) {
			// getJSONObject throws when msgTips is not an object; the exception travels up through
			// parseClientConfig and stops every parser after it.
			JSONObject msgTips = systemConfig.getJSONObject("msgTips");
			if (msgTips != null) {
				MsgTips.parse(msgTips);
			}
		}
	}

	/**
	 * Three outcomes: an object is saved, a non-object value is only logged, and a missing key
	 * starts a background by-key fetch only when the config came from the network. Data read from
	 * disk never triggers that fetch.
	 */
	private static void parseNavigationConfig(final JSONObject systemConfig) {
		Logger.debug(TAG, "parseNavigationConfig", "");
		if (systemConfig.has("navigationConfig")) {
			JSONObject navCfg = systemConfig.optJSONObject("navigationConfig");
			if (navCfg == null) {
				Logger.debug(TAG, "parseNavigationConfig", "下发的导航数据为空");
			} else {
				NavigationConfig.save(navCfg.toString());
			}
		} else {
			// systemConfig 未下发导航数据
			if (!configFromLocal) {
				// The thread saves the fetched navigation config whenever it succeeds, which may
				// be after applySystemConfig has already returned.
				Logger.debug(TAG, "parseNavigationConfig", "systemConfig未下发导航数据，通过byKey获取");
				new Thread() {
					@Override
					public void run() {
						JSONObject navCfg = syncNavigationConfigByKey();
						if (navCfg == null) {
							Logger.debug(TAG, "parseNavigationConfig", "通过bykey单独去获取的导航数据失败");
						} else {
							NavigationConfig.save(navCfg.toString());
						}

					}

				}.start();
			}
		}
	}

	/**
	 * The array is stored whole as the text of "strings.json"; a non-array value is ignored.
	 */
	private static void parseStrings(JSONObject systemConfig) {
		Logger.debug(TAG, "parseStrings", "");
		if (systemConfig.has("strings")) {
			JSONArray stringsArray;
			stringsArray = systemConfig.optJSONArray("strings");
			if (stringsArray != null) {
				StringsStore.getInstance().save("strings.json", stringsArray.toString());
			}
		}
	}

	/**
	 * Only the loopTime sub-object is handed on; it may be null if absent.
	 */
	private static void parsePhoneLoginConfig(JSONObject systemConfig) {
		Logger.debug(TAG, "parsePhoneLoginConfig", "");
		if (systemConfig.has("phoneLoginConfig")) {
			JSONObject phoneLoginConfig;
			phoneLoginConfig = systemConfig.optJSONObject("phoneLoginConfig");
			if (phoneLoginConfig != null) {
				PhoneLoginConfig.setLoopTime(phoneLoginConfig.optJSONObject("loopTime"));
			}
		}
	}
	
	/**
	 * PhoneLoginConfig reads the switch from the full config object itself.
	 */
	private static void parseDisablePhoneLogin(JSONObject systemConfig) {
		Logger.debug(TAG, "parseDisablePhoneLogin", "");
		if (systemConfig.has("phoneLoginSwitch")) {
			PhoneLoginConfig.parseSwitch(systemConfig);
		}
	}
	
	private static void parseOrientConfig(JSONObject systemConfig) {
		Logger.debug(TAG, "parseOrientConfig", "");
		OrientConfig.parse(systemConfig);
	}

	/**
	 * A non-empty array is stored and parsed; an empty array, a non-array or a missing key all
	 * fall back to OperatorConfig.getDefault() without calling parse.
	 */
	private static void parseOperatorConfig(JSONObject systemConfig) {
		if (systemConfig.has("operatorConfig")) {
			OperatorConfig.operators = systemConfig.optJSONArray("operatorConfig");
			if (OperatorConfig.operators != null && OperatorConfig.operators.length() > 0) {
				OperatorConfig.parse(systemConfig.optJSONArray("operatorConfig"));
			} else {
				OperatorConfig.operators = OperatorConfig.getDefault();
			}
		} else {
			OperatorConfig.operators = OperatorConfig.getDefault();
		}
	}

	/**
	 * Runs on a named thread and reapplies only the clientConfig part of the response through
	 * parseFloatConfig. A retryCount of 0 or less makes no request at all. Parse failures,
	 * including NumberFormatException from the rotate values, are reported and leave earlier float
	 * settings in place.
	 */
	public static void asyncGetFloatMenuConfig(final int retryCount) {
		Logger.debug(TAG, "asyncGetFloatMenuConfig",
				"启动用于获取悬浮菜单配置的异步任务，尝试次数限制：" + retryCount);
		new Thread("asyncGetFloatMenuConfigThread") {
			@Override
			public void run() {
				// Blocks this thread until an attempt succeeds or retryCount attempts have failed.
				JSONObject response = syncSystemConfigByKey("floatConfig", retryCount);
				if (response != null) {
					Logger.debug(TAG, "asyncGetFloatMenuConfig", "syncSystemConfigByKey获取成功，内容：" + response.toString());
					try {
						if (response.has("clientConfig")) {
							JSONObject config = response.optJSONObject("clientConfig");
							parseFloatConfig(config);
						}
					} catch (Exception e) {
						Logger.report(TAG, "asyncGetFloatMenuConfig", "json", "数据解析错误", e, 3, "core_4.0.7.2");
					}
				}
			}
		}.start();
	}
	
	/**
	 * The file write starts on its own thread before applying, so the write does not depend on
	 * whether applying succeeds. A data object that is not a JSONObject fails the cast and is only
	 * reported.
	 */
	private static void parseSystemConfigResult(ApiResponse response) {
		try {
			JSONObject config = (JSONObject) response.getData();
			saveSystemConfigToFile(config);
			// Must be cleared before applySystemConfig so parseNavigationConfig treats this as
			// network data.
			configFromLocal = false;
			applySystemConfig(config);
		} catch (Exception e) {
			Logger.report(TAG, "parseSystemConfig", "json", "数据解析错误", e, 3, "core_4.0.7.2");
		}
	}
	
	/**
	 * The callback runs on the background thread.
	 */
	public static void asyncGetNoticeConfig(final UniversalCallback<String> cb) {
		new Thread() {
			@Override
			public void run() {
				// A single attempt; no retry.
				JSONObject response = syncSystemConfigByKey("notice", 1);
				
				String noticeConfig = null;
				if (response != null) {
					try {
						if (response.has("clientConfig")) {
							JSONObject config = response.getJSONObject("clientConfig");
							if (config != null && config.has("notice")) {
								JSONObject notice = config.getJSONObject("notice");
								if (notice != null && notice.has("data")) {
									JSONArray ary = notice.getJSONArray("data");
									noticeConfig = ary.toString();
								}
							}
						}
					} catch (JSONException e) {
						Logger.error(TAG, "asyncGetAdvertiseConfig", "解析Notice配置失败");
					}
				}

				Logger.debug(TAG, "asyncGetAdvertiseConfig", "noticeConfig：" + noticeConfig);
				// The status is -2 in every outcome, so callers can only tell success from failure
				// by whether the data is null.
				cb.callback(-2, noticeConfig);
			}
		}.start();
	}

	/**
	 * Runs asynchronously, so a reader right after this call may still see the old file or none.
	 */
	private static void saveExitDialogLayoutFile(final String content) {

		new Thread("saveConfigToFile") {
			@Override
			public void run() {
				String path = GlobalVars.context.getFilesDir() + File.separator + EXIT_DIALOG_LAYOUT_FILE_NAME;
				FileOutputStream os = null;
				try {
					// The file is deleted and recreated so the new layout replaces, rather than
					// extends, the old content.
					File file = new File(path);
					if (file.exists()) {
						file.delete();
					}
					file.createNewFile();
					os = new FileOutputStream(file);
					// getBytes() uses the platform default charset.
					os.write(content.getBytes());
					os.flush();
				} catch (Exception e) {
					Logger.report(TAG, "saveFile", "io", "无法将 " + content
							+ " 写入到" + path + "的文件中", e,
							2, AppVersionInfo.version);
				} finally {
					try {
						if (os != null) {
							os.close();
						}
					} catch (IOException e) {
						Logger.debug(TAG, "saveConfigToFile", "关闭流错误");
					}
				}
			}
		}.start();
	}
	
	/**
	 * 将网关下发下来的配置信息写入到本地文件
	 * @param data
	 */
	private static void saveSystemConfigToFile(final JSONObject data) {
		// Async: the file and its digest are updated some time after this returns, so an immediate
		// local read may still check against the previous digest.
		new Thread("writeToLocalFile") {
			@Override
			public void run() {
				FileUtil.writeFile(SYSTEM_CONFIG_FILE_PATH, data.toString());
				FileInputStream fis = null;
				try {
					// The digest is taken from the bytes actually on disk, which is what
					// isLocalFileModified later compares against.
					fis = new FileInputStream(new File(SYSTEM_CONFIG_FILE_PATH));
					SdkSettings.setConfigFileDigest(DigestUtil.digest(fis));
				} catch (FileNotFoundException e) {
					if(!new File(SYSTEM_CONFIG_FILE_PATH).delete())
						Logger.report(TAG, "writeToLocalFile", "resource", SYSTEM_CONFIG_FILE_PATH
								+ "文件删除失败", e, 3, "core_4.0.7.2");
				}finally {
					try {
						if(fis != null) {
							fis.close();
						}
					} catch (IOException e) {
						// 关闭流异常
						Logger.error(TAG, "writeToLocalFile", "关闭文件流时出现异常");
					}
				}
			}
		}.start();
	}
	
	/**
	 * Returns true at once when SdkSettings already holds a value for hasSi. Otherwise it waits
	 * for a running request or starts one, and the result is whether hasSi holds afterwards. Being
	 * static synchronized, it shares the class monitor with requestSystemConfig and
	 * syncSystemConfigByKey.
	 */
	public static synchronized boolean waitSystemConfigResult() {
		if (SdkSettings.hasSi()) return true;
		Logger.debug(TAG, "waitSystemConfigResult", "尚未获得si");
		
		if (isRequesting()) {
			try {
				Logger.debug(TAG, "waitSystemConfigResult", "SystemConfig 请求正在进行中");
				// The callback below reads the field, not a local, so it notifies the object
				// assigned here as long as no later wait replaces it.
				requestLock = new Object();
				
				systemConfigCallback = new UniversalCallback<Boolean>() {
					@Override
					public void callback(Integer status, Boolean data) {
						synchronized (requestLock) {
							requestLock.notify();
						}
					}
				};
				
				synchronized (requestLock) {
					// Rechecked under the lock so that a request that finished after the first
					// check does not leave this thread waiting with nobody to notify it. The wait
					// has no timeout.
					if (isRequesting()) {
						requestLock.wait();
					}
				}
				
				// If the request waited on did not deliver the value, one more full request is
				// made from this thread.
				if (!SdkSettings.hasSi()) {
					requestSystemConfig();
				}
			} catch (Exception e) {
				Logger.report(TAG, "waitSystemConfigResult", "INNER",
						e.getMessage(), e, 3,
						"core_4.0.7.2");
			}
		} else {
			Logger.debug(TAG, "waitSystemConfigResult", "没有正在进行的 SystemConfig 请求");
			requestSystemConfig();
		}
		
		boolean isExistSi = SdkSettings.hasSi();
		
		Logger.debug(TAG, "waitSystemConfigResult", "已完成 SystemConfig 请求, isExistSi="
				+ isExistSi);
		
		return isExistSi;
	} 

	/**
	 * Makes up to retryCount attempts by recursing with retryCount - 1. Example: with 2, a failed
	 * attempt recurses with 1, and a second failure recurses with 0, which returns null.
	 */
	private static synchronized JSONObject syncSystemConfigByKey(String key, int retryCount) {
		if (retryCount <= 0) {
			Logger.debug(TAG, "syncSystemConfigByKey", "syncSystemConfigByKey失败尝试次数已经超出限制，结束任务");
			return null;
		}

		Logger.debug(TAG, "syncSystemConfigByKey", "尝试syncSystemConfigByKey：" + retryCount);
		SystemConfigRequest req = new SystemConfigRequest();
		req.setDebug(GlobalVars.debugMode);
		req.setKey(key);

		// A cached full response is reused only if its data holds the requested key at its top
		// level; otherwise a by-key request is sent.
		ApiResponse resp = ResponseCache.getInstance().get("system.config", false);
		boolean isHit = false;
		if (resp != null && resp.isSuccess()) {
			JSONObject content = (JSONObject)resp.getData();
			if (content != null) {
				isHit = content.has(key);
			}
		}
		if (!isHit) {
			resp = RequestSender.send(HostManager.getServerUrl(), "system.configByKey", req, false, "core_4.0.7.2");
		}
		if (resp.isSuccess()) {
			return (JSONObject)resp.getData();
		} else {
			// Each retry checks the cache again before sending.
			return syncSystemConfigByKey(key, retryCount - 1);
		}
	}

	/**
	 * Blocking full config fetch. It sets the state that isRequesting() and
	 * waitSystemConfigResult() watch, and it moves to DONE whether the fetch succeeds, fails or
	 * throws. A successful cached response is used before any network send.
	 */
	public static synchronized boolean requestSystemConfig() {
		requestState = STATE_REQUESTING;
		try {
			ApiResponse resp = null;
			SystemConfigRequest req = new SystemConfigRequest();
			req.setDebug(GlobalVars.debugMode);
		
			// 是否并发缓存网关配置文件信息
			boolean concurrentGetConfig = ConcurrentConfigHelper.isConcurrent(SdkContext.getContext());
		
			// A cached response that is missing or unsuccessful leads to a network send; the
			// concurrency flag is passed to the sender.
			resp = ResponseCache.getInstance().get("system.config", false);
			if (resp == null || !resp.isSuccess()) {
				resp = RequestSender.send(HostManager.getServerUrl(), "system.config", req, concurrentGetConfig, "core_4.0.7.2");
			}

			if (resp.isSuccess()) {
				// onConfigReceived is called only for successful responses and only when the
				// concurrent mode was chosen.
				if (concurrentGetConfig) {
					ConcurrentConfigHelper.onConfigReceived();
				}
				parseSystemConfigResult(resp);
			}
			// Reflects only the response status: parse errors are swallowed in
			// parseSystemConfigResult, so true does not mean every field was applied.
			return resp.isSuccess();
		} finally {
			requestState = STATE_DONE;
		}
	}
	
	/**
	 * configFromLocal is set to true so navigation data missing from the local copy is not fetched
	 * separately.
	 */
	public static void readSystemConfigFromLocal() {
		Logger.debug(TAG, "readSystemConfigFromLocal", "read systemConfig from local");
		JSONObject localSysConfig = readLocalSystemConfigFile();
		if (localSysConfig != null) {
			configFromLocal = true;
			applySystemConfig(localSysConfig);
		} else {
			// When no local copy can be read, init is marked failed and a toast is shown from the
			// given string key.
			GlobalVars.initSucceeded = false;
			ToastUtil.show("LW_INIT_FAIL_SYSTEMCONFIG_LOCAL");
		}
	}
	
	/**
	 * 应用systemConfig数据
	 */
	private static void applySystemConfig(JSONObject data) {
		// All steps share one try, so an exception in any step skips every step after it. Example:
		// if neither the data nor clientConfig has a "host" array, parseHostConfig throws and
		// trust domains, log, si and all later settings keep their old values.
		try {
			if (data == null) {
				Logger.report(TAG, "setSystemConfig", "resource",
						"systemConfig 返回的data为null", null,
						63, "core_4.0.7.2");
				return;
			}

			// Most keys are read from clientConfig when present, otherwise from the whole object;
			// without clientConfig both arguments of the two-argument parsers are the same object.
			JSONObject config = data;
			if (data.has("clientConfig")) {
				config = data.optJSONObject("clientConfig");
			}

			Logger.debug(TAG, "setSystemConfig", config.toString());

			// gameId is read only from the top-level data.
			parseGameId(data);
			
			parseConnectTimeout(config);
			
			parseTenrai(config);

			parseClientConfig(config);

			// The two-argument parsers prefer the key in clientConfig and fall back to the
			// top-level data.
			parseHostConfig(data, config);
			
			parseTrustDomain(data, config);
			
			parseTrustDownloadDomain(data, config);

			parseLogConfig(data, config);

			parseAppCacheConfig(data, config);

			// si is read only from the top-level data.
			parseSi(data);

			parseAdvertisement(config);

			parseNoticeSwitch(config);

			parseSubmitEvents(config);

			parseEventInterval(config);

			parseUpdateNineGame(config);

			parseRetinaSwitch(config);

			parseAntiHijackSwitch(config);

			parseDown9GameContactor(config);

			parseNgDownProgressDialogConfig(config);

			parseDownloadContentTypeBlackList(config);

			parseAlixApkUrl(config);
			
		} catch (Exception e) {
			Logger.report(TAG, "setSystemConfig", "json", data.toString(), null, 62, "core_4.0.7.2");
		}
	}

	/**
	 * json 文件解析可信任的下载域名
	 * @param config
	 * @param subConfig
	 * @throws org.json.JSONException
	 */
	private static void parseTrustDownloadDomain(JSONObject config,
			JSONObject subConfig) throws JSONException {
		// A non-array value in clientConfig yields null here, without falling back to the top
		// level.
		JSONArray trustDomain = null;
		if (subConfig.has("trustDownloadDomain")) {
			trustDomain = subConfig.optJSONArray("trustDownloadDomain");
		} else {
			trustDomain = config.optJSONArray("trustDownloadDomain");
		}

		// The list is always cleared, so a config without the key resets it to the two built-in
		// domains below, unlike parseTrustDomain, which keeps its old list.
		TrustDomain.trustDownloadDomainList.clear();
		if(trustDomain != null) {
			int count = trustDomain.length();
			for (int i = 0; i < count; ++i) {
				String hostUrl = trustDomain.getString(i);
				TrustDomain.trustDownloadDomainList.add(hostUrl);
			}
		} else {
			// Used only when neither level gives an array.
			TrustDomain.trustDownloadDomainList.add("sdk-vendor.example");
			TrustDomain.trustDownloadDomainList.add("game-portal.example");
		}

	}

	/**
	 * optString with a null fallback returns null when the key is missing; missing or empty values
	 * keep any earlier stored URL.
	 */
	private static void parseAlixApkUrl(JSONObject clientConfig) {
		String alixApkUrl = clientConfig.optString("alixApkUrl", null);
		if (!StringUtil.isEmpty(alixApkUrl)) {
			ConfigManager.getInstance().put("alixApkUrl", alixApkUrl);
		}
	}

	/**
	 * Defaults when absent: size 10, upload 1, level 0. A missing log object leaves LogConfig
	 * untouched.
	 */
	private static void parseLogConfig(JSONObject config, JSONObject subConfig) throws JSONException {
		JSONObject logConfig = null;
		if (subConfig.has("log")) {
			logConfig = subConfig.optJSONObject("log");
		} else {
			logConfig = config.optJSONObject("log");
		}
		
		Logger.debug(TAG, "parseLogConfig", "logCfg = "
				+ (logConfig != null ? logConfig.toString() : ""));
		if (logConfig != null) {
			int logSizeOfKB = logConfig.optInt("size", 10);
			int upload = logConfig.optInt("upload", 1);
			int level = logConfig.optInt("level", 0);
			// When upload is 0 the level is set to 0 whatever level says. Example:
			// {"upload":0,"level":3} gives level 0, while {"level":3} gives level 3.
			if (upload == 0) {
				LogConfig.setLevel(upload);
			} else {
				LogConfig.setLevel(level);
			}
			LogConfig.setMaxSize(logSizeOfKB);
			LogConfig.apply();
		}
	}

	/**
	 * True only between the start and end of requestSystemConfig; false both before the first
	 * request and after any request.
	 */
	public static boolean isRequesting() {
		return requestState == STATE_REQUESTING;
	}

	/**
	 * Stored as JSON text; a missing or non-object value keeps the earlier entry.
	 */
	private static void parseDownloadContentTypeBlackList(JSONObject systemConfig) {
		JSONObject downloadContentTypeMap = systemConfig.optJSONObject("downloadContentTypeBlackList");
		if (downloadContentTypeMap != null) {
			ConfigManager.getInstance().put("downloadContentTypeBlackList", downloadContentTypeMap.toString());
		}
	}

	/**
	 * Acts only when the top-level data has appCache; clientConfig's value then overrides it.
	 * Example: data {"appCache":0,"clientConfig":{"appCache":1}} stores 1 and clears the WebView
	 * cache, but appCache present only in clientConfig does nothing.
	 */
	private static void parseAppCacheConfig(JSONObject config, JSONObject subConfig) throws JSONException {
		if (config.has("appCache")) {
			int appCache = config.optInt("appCache", 0);
			if (subConfig.has("appCache")) {
				appCache = subConfig.optInt("appCache", 0);
			}
			Logger.debug(TAG, "parseAppCacheConfig", "appCache = " + appCache);
			SdkSettings.setAppCache(appCache);
			// Only the value 1 clears the WebView cache; a failure there is reported and does not
			// stop the other parsers.
			if (appCache == 1) {
				try {
					WebBridge.clearWebviewCache(SdkContext.getContext());
				} catch (Exception e) {
					Logger.report(TAG, "parseAppCacheConfig", "INNER",
							e.getMessage(), e, 3,
							"core_4.0.7.2");
				}
			}
		}
	}

	/**
	 * The key is looked up with exactly this spelling. Each of the three dialog configs is stored
	 * separately and only when present, so absent ones keep their earlier values.
	 */
	private static void parseNgDownProgressDialogConfig(JSONObject clientConfig) {
		JSONObject ngDownProgressDialogConfig = clientConfig.optJSONObject("ngDownProgressDialogCOnfig");
		if (ngDownProgressDialogConfig != null) {
			ConfigManager configManager = ConfigManager.getInstance();
			JSONObject downloadProgressDialogConfig = ngDownProgressDialogConfig.optJSONObject("downloadProgressDialog");
			if (downloadProgressDialogConfig != null) {
				configManager.put("downloadProgressDialog", downloadProgressDialogConfig.toString());
			}
			JSONObject downloadExitConfirmDialogConfig = ngDownProgressDialogConfig.optJSONObject("downloadExitConfirmDialog");
			if (downloadExitConfirmDialogConfig != null) {
				configManager.put("downloadExitConfirmDialog", downloadExitConfirmDialogConfig.toString());
			}
			JSONObject downloadErrorDialogConfig = ngDownProgressDialogConfig.optJSONObject("downloadErrorDialog");
			if (downloadErrorDialogConfig != null) {
				configManager.put("downloadErrorDialog", downloadErrorDialogConfig.toString());
			}
		}
	}

	/**
	 * When the array is present the triggers are cleared first, so the list is replaced rather
	 * than extended; a missing key keeps the current triggers.
	 */
	private static void parseDown9GameContactor(JSONObject clientConfig) {
		JSONArray down9GameContactor = clientConfig.optJSONArray("down9GameContactor");
		if (down9GameContactor != null) {
			DownloadTriggers triggers = DownloadTriggers.getInstance();
			triggers.clearTriggers();
			for (int i = 0; i < down9GameContactor.length(); i ++) {
				String methodName = down9GameContactor.optString(i);
				triggers.addTrigger(methodName);
			}
		}
	}
	
	/**
	 * Picks the source by digest: an unchanged saved file is read directly. Otherwise it reads the
	 * resource project's copy under the files directory, falling back to the bundled asset.
	 * Returns null on any read or JSON failure.
	 */
	private static JSONObject readLocalSystemConfigFile() {
		JSONObject cacheData = null;
		InputStream is = null;
		String conf = "";
		try {
			// Treats a missing saved file the same as a changed one.
			if (isLocalFileModified()) {
				try {
					RexProject rexProject = AssetLoader.getRexProject(GlobalVars.resFlag);
					// Thrown so that a missing project takes the asset fallback below.
					if (rexProject == null) throw new IOException("no curRexProject");
					String projectName = rexProject.getName();
					String path = GlobalVars.context.getFilesDir() + File.separator
							+ String.format(SYSTEM_CONFIG_SUB_PATH_FORMAT,
							"ui" + File.separator + projectName + File.separator + "conf");
					is = new FileInputStream(path);
				} catch (IOException e) {
					// FileNotFoundException from the project path is an IOException, so a missing
					// project file also reaches this fallback. Example asset path:
					// ucgamesdk/config/uc_systemConfig.json.
					Logger.debug(TAG, "readLocalFile", "从渠道资源读取默认systemConfig信息失败，改从默认位置读取");				
					is = SdkContext.openAsset(String.format(SYSTEM_CONFIG_SUB_PATH_FORMAT, "config"));
				}
			} else {
				is = new FileInputStream(new File(SYSTEM_CONFIG_FILE_PATH));
			}
			if (is != null) {
				byte[] buffer = IoUtil.readBytes(is);
				// Bytes from every source go through DigestUtil.decode before JSON parsing.
				conf = DigestUtil.decode(buffer);
				
				cacheData = new JSONObject(conf);
			}
		} catch (FileNotFoundException e) {
			Logger.report(TAG, "readLocalFile", "io", "uc_systemConfig.json 文件不存在", e, 2, "core_4.0.7.2");
		} catch (IOException e) {
			Logger.report(TAG, "readLocalFile", "io", "uc_systemConfig.json 文件不存在", e, 2, "core_4.0.7.2");
		} catch (JSONException e) {
			Logger.report(TAG, "readLocalFile", "json", "读取uc_systemConfig.json文件后，转换成JSON对象错误，转化前的内容为 = " + conf, null, 2, "core_4.0.7.2");
		} finally {
			IoUtil.closeQuietly(is);
		}
		
		return cacheData;
	}

	/**
	 * Only exactly 1 enables it; a missing key disables it.
	 */
	private static void parseRetinaSwitch(JSONObject config) {
		RetinaConfig.enabled = config.optInt("retinaSwitch", 0) == 1;
	}

	/**
	 * Defaults to 1 when the key is absent.
	 */
	private static void parseAntiHijackSwitch(JSONObject config) {
		SwitchManager.putInt("antiHijackSwitch", config.optInt("antiHijackSwitch", 1));
	}
	
	/**
	 * Returns false only when the saved file exists, can be read and its digest equals the one
	 * stored when it was written.
	 */
	private static boolean isLocalFileModified() {
		File file = new File(SYSTEM_CONFIG_FILE_PATH);
		if (file.exists()) {
			FileInputStream fis = null;
			String digest = null;
			try {
				fis = new FileInputStream(file);
				digest = DigestUtil.digest(fis);
				String savedDigest = SdkSettings.getConfigFileDigest();
				// 与写入时记录的摘要一致，说明本地文件未被修改
				if(StringUtil.isEqual(digest, savedDigest))
					return false;
			} catch (FileNotFoundException e) {
				Logger.debug(TAG, "isFileModified", SYSTEM_CONFIG_FILE_PATH + "文件不存在");
			}finally{
				try {
					if(fis!= null)
						fis.close();
				} catch (IOException e) {
					Logger.error(TAG, "isFileModified", "关闭文件流时出现异常");
				}
			}
			// Reached when the file could not be opened or the digests differ.
			return true;
		}else{
			return true;
		}
	}

	/**
	 * A single attempt; null when the fetch fails or clientConfig.navigationConfig is missing.
	 */
	private static JSONObject syncNavigationConfigByKey() {
		Logger.debug(TAG, "syncNavigationConfigByKey", "");
		JSONObject navigationConfig = null;
		JSONObject config = syncSystemConfigByKey("navigationConfig", 1);
		if(config != null) {
			JSONObject configData = config.optJSONObject("clientConfig");
			if(configData != null) {
				navigationConfig = configData.optJSONObject("navigationConfig");
			}
		}
		return navigationConfig;
	}

	/**
	 * Replaces the whole switch map; optBoolean gives false for values that are not booleans.
	 */
	private static void parseNoticeSwitch(JSONObject config) {
		Logger.debug(TAG, "parseNoticeSwitch", "");
		if (config.has("noticeSwitch")) {
			JSONObject noticeSwitchesJSONObject = config.optJSONObject("noticeSwitch");
			Iterator<?> keys = noticeSwitchesJSONObject.keys();
			// Keys absent from this object are simply not in the new map.
			HashMap<String, Boolean> noticeSwitch = new HashMap<String, Boolean>();
			while (keys.hasNext()) {
				String key = (String)keys.next();
				noticeSwitch.put(key, noticeSwitchesJSONObject.optBoolean(key));
			}
			NoticeSwitchConfig.set(noticeSwitch);
		}
	}

	/**
	 * optJSONArray yields null when the value is not an array, and that null is passed on to
	 * AdvertisementConfig.
	 */
	private static void parseAdvertisement(JSONObject config) {
		if (config.has("advertisementConfig")) {
			JSONArray array = config.optJSONArray("advertisementConfig");
			Logger.debug(TAG, "parseAdvertise", "advConfig:" + array);
			AdvertisementConfig.set(array);
		} else {
			Logger.debug(TAG, "parseAdvertise", "advertisementConfig 节点未下发");
		}
	}

	/**
	 * Runs ClientConfigParser first, then the limits below, then the sub-parsers in a fixed order.
	 * A thrown exception stops the rest of this method and every later step of applySystemConfig.
	 */
	private static void parseClientConfig(JSONObject config) throws JSONException {

		ClientConfigParser.parse(config);

		if (config.has("apiLimitPeriod")) {
			int apiLimitPeriod = config.optInt("apiLimitPeriod",
					GlobalVars.apiLimitPeriod);
			// Limits and delays are taken only when positive; others are reported and the previous
			// value is kept. Example: apiLimitCount 0 keeps the current count. A non-numeric value
			// falls back to the current value.
			if (apiLimitPeriod > 0) {
				GlobalVars.apiLimitPeriod = apiLimitPeriod;
			} else {
				Logger.report(TAG, "parseClientConfig", "json",
						"apiLimitPeriod = " + apiLimitPeriod, null,
						62, "core_4.0.7.2");
			}
		}

		if (config.has("apiLimitCount")) {
			int apiLimitCount = config.optInt("apiLimitCount",
					GlobalVars.apiLimitCount);
			if (apiLimitCount > 0) {
				GlobalVars.apiLimitCount = apiLimitCount;
			} else {
				Logger.report(TAG, "parseClientConfig", "json",
						"apiLimitCount = " + apiLimitCount, null,
						62, "core_4.0.7.2");
			}
		}

		if (config.has("firstTipsDispalyTime")) {
			int firstTipsDispalyDelay = config.optInt("firstTipsDispalyTime",
					GlobalVars.firstTipsDispalyDelay);
			if (firstTipsDispalyDelay > 0) {
				GlobalVars.firstTipsDispalyDelay =
						firstTipsDispalyDelay;
			} else {
				Logger.report(TAG, "parseClientConfig", "json",
						"firstTipsDispalyTime = " + firstTipsDispalyDelay, null,
						62, "core_4.0.7.2");
			}
		}

		if (config.has("getTipsInfoTime")) {
			int getTipsInfoDelay = config.optInt("getTipsInfoTime",
					GlobalVars.getTipsInfoDelay);
			if (getTipsInfoDelay > 0) {
				GlobalVars.getTipsInfoDelay = getTipsInfoDelay;
			} else {
				Logger.report(TAG, "parseClientConfig", "json",
						"getTipsInfoTime = " + getTipsInfoDelay, null,
						62, "core_4.0.7.2");
			}
		}

		if (config.has("getMsgInterval")) {
			int getMsgInterval = config.optInt("getMsgInterval",
					GlobalVars.getMsgInterval);
			// Unlike the other values, 0 is accepted here.
			if (getMsgInterval >= 0) {
				GlobalVars.getMsgInterval = getMsgInterval;
			} else {
				Logger.report(TAG, "parseClientConfig", "json",
						"getMsgInterval = " + getMsgInterval, null,
						62, "core_4.0.7.2");
			}
		}

		if (config.has("tipsShowBlankPeriod")) {
			int tipsShowInterval = config.optInt("tipsShowBlankPeriod",
					GlobalVars.tipsShowInterval);
			if (tipsShowInterval > 0) {
				GlobalVars.tipsShowInterval =
						tipsShowInterval;
			} else {
				Logger.report(TAG, "parseClientConfig", "json",
						"tipsShowBlankPeriod = " + tipsShowInterval, null,
						62, "core_4.0.7.2");
			}
		}

		if (config.has("loginUISwitchByUC")) {
			int switchFlag = config.optInt("loginUISwitchByUC", 0);
			// The number is compared with enum ordinals; any number matching neither ordinal
			// selects DEFAULT.
			if (UCLoginFaceType.USE_STANDARD.ordinal() == switchFlag) {
				LoginUiSetting.faceType = UCLoginFaceType.USE_STANDARD;
			} else if (UCLoginFaceType.USE_WIDGET.ordinal() == switchFlag) {
				LoginUiSetting.faceType = UCLoginFaceType.USE_WIDGET;
			} else {
				LoginUiSetting.faceType = UCLoginFaceType.DEFAULT;
			}
		}

		// getInt throws on a non-numeric value; an absent key resets the flag to 0.
		if (config.has("resetUI")) {
			// 0或者1，默认为0。 0：不开 1：开
			SdkSettings.setResetUI(config.getInt("resetUI"));
		} else {
			SdkSettings.setResetUI(0);
		}
		
		// 活跃用户的心跳频率
		if (config.has("sendUserAliveInterval")) {
			// A present but non-numeric value gives 60; an absent key reuses SdkSettings' stored
			// interval.
			UserAliveReporter.setInterval(config.optInt("sendUserAliveInterval", 60));
		} else {
			UserAliveReporter.setInterval(SdkSettings.getUserAliveInterval());
		}

		// Three cases: a non-empty key is set and applied; an empty key is only reported and the
		// current key stays; a missing key is reported and the default key is used.
		if (config.has("securityKey")) {
			String key = config.optString("securityKey", "");
			if (!TextUtils.isEmpty(key)) {
				SecurityKeyManager.setKey(key);
				SecurityKeyManager.applyKey();
			} else {
				Logger.report(TAG, "parseClientConfig", "unknown", "密钥未下发", null, 62, "core_4.0.7.2");
			}
		} else {
			Logger.report(TAG, "parseClientConfig", "unknown", "密钥未下发", null, 62, "core_4.0.7.2");
			SecurityKeyManager.useDefaultKey();
		}
		
		// 是否隐藏悬浮按钮
		if (config.has("floatHidden")) {
			// A negative or non-numeric value is reported and treated as 0; only 1 hides the
			// button.
			int floatHidden = config.optInt("floatHidden", -1);
			if (floatHidden < 0) {
				Logger.report(TAG, "parseClientConfig", "", "是否隐藏悬浮按钮配置错误",
						null, 62, "core_4.0.7.2");
				floatHidden = 0;
			}
			FloatButtonSetting.hidden = (floatHidden == 1 ? true : false);
		}
		
		// 自动登录tips显示时间
		if (config.has("loginTipsShowTime")) {
			// A negative or non-numeric value is reported and replaced by 3.
			int loginShowValue = config.optInt("loginTipsShowTime", -1);
			if (loginShowValue < 0) {
				Logger.report(TAG, "parseClientConfig", "",
						"自动登录tips显示时间配置错误", null, 62,
						"core_4.0.7.2");
				loginShowValue = 3;
			}
			LoginTips.setShowTime(loginShowValue);
		}

		// Order matters: parseUrlAppendParams clears UrlParams before parseUrlPostParams adds to
		// it, so swapping them would drop the appended params.
		parsePasswordUpdateConfig(config);
		parseSwitchConfig(config);
		parseUrlAppendParams(config);
		parseThirdPartyConfig(config);
		parseExitDialogLayoutConfig(config);
		parseExitDialogContentsConfig(config);
		parseMsgTips(config);
		// 解析悬浮窗口
		parseFloatConfig(config);
		parseTenraiLogConfig(config);
		parseUrlPostParams(config);
		parseNavigationConfig(config);
		parseStrings(config);
		parsePhoneLoginConfig(config);
		parseDisablePhoneLogin(config);
		parseOrientConfig(config);
		parseCheckAppList(config);
		parseOperatorConfig(config);
	}

	/**
	 * The switch defaults to 1, meaning use the server content; any other value returns early and
	 * leaves ExitDialogContents unchanged. When enabled, a missing or non-array value passes null.
	 */
	private static void parseExitDialogContentsConfig(JSONObject sysCfg) {
		Logger.debug(TAG, "parseExitDialogContentsConfig", "");
		int exitDialogContentSwitch = sysCfg.optInt("useServerExitdialogContentSwitch", 1);
		Logger.debug(TAG, "parseExitDialogContentsConfig", "useServerExitDialogContentSwitch:" + exitDialogContentSwitch);
		if (exitDialogContentSwitch != 1) {
			Logger.debug(TAG, "parseExitDialogContentsConfig", "不使用下发退出框内容");
			return;
		}
		JSONArray contents = sysCfg.optJSONArray("exitDialogContents");
		ExitDialogContents.set(contents);
	}

	/**
	 * Only a non-empty object is written, asynchronously; an empty or non-object value is reported
	 * and the old file stays.
	 */
	private static void parseExitDialogLayoutConfig(JSONObject config) {
		if (config.has("exitDialogLayout")) {
			JSONObject layout = config.optJSONObject("exitDialogLayout");
			if (layout != null && layout.length() > 0) {
				saveExitDialogLayoutFile(layout.toString());
				Logger.debug(TAG, "parseExitDialogLayoutConfig", layout.toString());
			} else {
				Logger.report(TAG, "parseExitDialogLayoutConfig", "json",
						"parseExitDialogLayoutConfig key is null", null,
						62, "core_4.0.7.2");
			}
		} else {
			Logger.debug(TAG, "parseExitDialogConfig", "exitDialog 节点未下发");
		}
	}

	/**
	 * Defaults: disable 0, remind 6, force 12; only disable 1 disables the update.
	 */
	private static void parsePasswordUpdateConfig(JSONObject config) {
		if (config.has("randomPasswdUpdate")) {
			JSONObject updateConfig = config.optJSONObject("randomPasswdUpdate");
			if (updateConfig != null) {
				int disable = updateConfig.optInt("disable", 0);
				int remind = updateConfig.optInt("remind", 6);
				int force = updateConfig.optInt("force", 12);
				Logger.debug(TAG, "parsePasswordUpdateConfig", updateConfig.toString());
				if (disable == 1) {
					PasswordUpdateConfig.setDisabled(true);
				} else {
					PasswordUpdateConfig.setDisabled(false);
				}
				PasswordUpdateConfig.setForceInterval(force);
				PasswordUpdateConfig.setRemindInterval(remind);
			} else {
				Logger.report(TAG, "parsePasswordUpdateConfig", "json",
						"parsePasswordUpdateConfig key is null", null,
						62, "core_4.0.7.2");
			}
		} else {
			Logger.debug(TAG, "parsePasswordUpdateConfig", "randomPasswdUpdate 节点未下发");
		}
	}

	/**
	 * The six int switches are written on every call, taking their defaults when absent (1 for all
	 * but behaviorsLogsSwitch, which is 0).
	 */
	private static void parseSwitchConfig(JSONObject config) throws JSONException {
		// 控制设备鉴权的开关
		int deviceVerifySwitch = config.optInt("deviceVerifySwitch", 1);
		SwitchManager.putInt("deviceVerifySwitch", deviceVerifySwitch);

		// 短信登录验证码开关
		int smsCodeSwitch = config.optInt("smsCodeSwitch", 1);
		SwitchManager.putInt("smsCodeSwitch", smsCodeSwitch);

		int behaviorsLogsSwitch = config.optInt("behaviorsLogsSwitch", 0);
		SwitchManager.putInt("behaviorsLogsSwitch", behaviorsLogsSwitch);

		int hiddenButtonSwitch = config.optInt("hiddenButtonSwitch", 1);
		SwitchManager.putInt("hiddenButtonSwitch", hiddenButtonSwitch);

		// 退出框开关
		int exitDialogSwitch = config.optInt("exitDialogSwitch", 1);
		SwitchManager.putInt("exitDialogSwitch", exitDialogSwitch);

		int appUpdateSwitch = config.optInt("appUpdateSwitch", 1);
		SwitchManager.putInt("appUpdateSwitch", appUpdateSwitch);

		Logger.debug(TAG, "parseSwitchConfig", "deviceVerifySwitch:"
				+ deviceVerifySwitch);
		Logger.debug(TAG, "parseSwitchConfig", "smsCodeSwitch:"
				+ smsCodeSwitch);
		Logger.debug(TAG, "parseSwitchConfig", "behaviorsLogsSwitch:"
				+ behaviorsLogsSwitch);
		Logger.debug(TAG, "parseSwitchConfig", "hiddenButtonSwitch:"
				+ hiddenButtonSwitch);
		Logger.debug(TAG, "parseSwitchConfig", "exitDialogSwitch:"
				+ exitDialogSwitch);
		Logger.debug(TAG, "parseSwitchConfig", "appUpdateSwitch:"
				+ appUpdateSwitch);
		
		// These three flags are set only when present; any non-zero number means true, and a
		// non-numeric value throws.
		if (config.has("initstat")) {
			int initStat = config.getInt("initstat");
			SdkSettings.setInitStat(initStat);
			SwitchManager.putBoolean("initstat", initStat != 0);
		}
		
		if (config.has("clientDown")) {
			int clientDown = config.getInt("clientDown");
			SdkSettings.setClientDown(clientDown);
			SwitchManager.putBoolean("clientDown", clientDown != 0);
		}
		
		if (config.has("OrientLandscape")) {
			int orientLandscape = config.getInt("OrientLandscape");
			SwitchManager.putBoolean("OrientLandscape", orientLandscape != 0);
		}
	}

	/**
	 * Each action maps to its params; an action whose params come back null is skipped.
	 */
	private static void parseUrlAppendParams(JSONObject config) throws JSONException {
		// Cleared on every call, even without the key, so appended params from an earlier config
		// never survive.
		UrlParams.clear();
		if (config.has("urlAppendParams")) {
			JSONObject actionParams = config.getJSONObject("urlAppendParams");
			Iterator<?> keyset = actionParams.keys();
			while (keyset.hasNext()) {
				String act = (String) keyset.next();
				if (StringUtil.isEmpty(act)) {
					Logger.report(TAG, "parseUrlAppendParams", "json",
							"putURLAppendParams key is null", null,
							62, "core_4.0.7.2");
					// An empty action name stops the loop, so every action after it is skipped.
					break;
				}
				JSONObject params = actionParams.getJSONObject(act);
				Map<String, String> m = parseParamsMap(params);
				if (m != null) {
					UrlParams.put(act, m);
				}
			}
		}
	}

	/**
	 * Does not clear UrlParams; it adds to what parseUrlAppendParams just filled.
	 */
	private static void parseUrlPostParams(JSONObject config) throws JSONException {
		if (config.has("urlPostParams")) {
			JSONObject actionParams = config.getJSONObject("urlPostParams");
			Iterator<?> keyset = actionParams.keys();
			while (keyset.hasNext()) {
				String act = (String) keyset.next();
				if (StringUtil.isEmpty(act)) {
					Logger.report(TAG, "parseUrlPostParams", "json",
							"putURLPostParams key is null", null,
							62, "core_4.0.7.2");
					break;
				}
				JSONObject params = actionParams.getJSONObject(act);
				Map<String, String> m = parseParamsMap(params);
				if (m != null) {
					UrlParams.put(act, m);
				}
			}
		}
	}

	/**
	 * Returns null for an object with no keys or with any empty key.
	 */
	private static Map<String, String> parseParamsMap(JSONObject params) {
		Map<String, String> result = null;
		Iterator<?> keys = params.keys();
		while (keys.hasNext()) {
			String k = (String) keys.next();
			if (StringUtil.isEmpty(k)) {
				return null;
			}
			if (result == null) {
				result = new HashMap<String, String>();
			}
			// Values are stored as text: {"v":2} gives "2".
			result.put(k, params.opt(k).toString());
		}
		return result;
	}

	/**
	 * A non-numeric gameId gives 0.
	 */
	private static void parseGameId(JSONObject config) throws JSONException {
		if (config.has("gameId")) {
			GlobalVars.portalGameId = config.optInt("gameId");
		}
	}

	private static void parseThirdPartyConfig(JSONObject config) throws JSONException {
		if (config.has("thirdPartyConfig")) {
			ThirdPartyLoginConfig.parseConfig(config.optJSONArray("thirdPartyConfig"));
		}
	}

	/**
	 * A "host" array must exist in clientConfig or the top-level data, or getJSONArray throws. In
	 * debug mode host_debug from clientConfig replaces it.
	 */
	private static void parseHostConfig(JSONObject config, JSONObject subConfig) throws JSONException {
		JSONArray array = null;
		if (subConfig.has("host")) {
			array = subConfig.getJSONArray("host");
		} else {
			array = config.getJSONArray("host");
		}

		if (GlobalVars.debugMode && subConfig.has("host_debug")) {
			Logger.debug(TAG, "parseHostConfig", "使用hostDebug参数");
			array = subConfig.getJSONArray("host_debug");
		}

		// Each entry needs string fields scope and url; a missing one throws.
		int count = array.length();
		for (int i = 0; i < count; ++i) {
			JSONObject item;
			item = array.getJSONObject(i);
			HostManager.setHost(item.getString("scope"), item.getString("url"));
		}
	}

	/**
	 * The list is replaced only when an array is found; otherwise the old list stays.
	 */
	private static void parseTrustDomain(JSONObject config, JSONObject subConfig) throws JSONException {
		JSONArray trustDomain = null;
		if (subConfig.has("trustDomain")) {
			trustDomain = subConfig.optJSONArray("trustDomain");
		} else {
			trustDomain = config.optJSONArray("trustDomain");
		}
		
		if (trustDomain != null) {
			TrustDomain.trustDomainList.clear();
			int count = trustDomain.length();
			for (int i = 0; i < count; ++i) {
				String hostUrl = trustDomain.getString(i);
				TrustDomain.trustDomainList.add(hostUrl);
			}
		}
	}

	private static void parseSubmitEvents(JSONObject config) throws JSONException {
		if (config.has("submitEvents")) {
			JSONArray events = config.optJSONArray("submitEvents");
			if (events != null) {
				// The store's own set is cleared and refilled in place, so holders of that set see
				// the new events.
				Set<String> cache = SubmitEventStore.getInstance().getEvents();
				cache.clear();
				for (int i = 0; i < events.length(); ++i) {
					cache.add(events.getString(i));
				}
			}
		}
	}

	private static void parseUpdateNineGame(JSONObject config) {
		if (config.has("updateNineGame")) {
			JSONObject updateNineGame = config.optJSONObject("updateNineGame");
			ConfigManager.getInstance().put("updateNineGame", updateNineGame.toString());
		}
	}

	/**
	 * Only a non-empty array replaces SdkInitializer.appList; entries that cannot be read are
	 * skipped, and an empty array keeps the old list.
	 */
	private static void parseCheckAppList(JSONObject config) {
		if (config.has("checkAppList")) {
			JSONArray checkAppList = config.optJSONArray("checkAppList");
			ArrayList<String> listCheck = new ArrayList<String>();
			if (checkAppList != null && checkAppList.length() > 0) {
				for (int i = 0; i < checkAppList.length(); i ++) {
					try {
						listCheck.add(checkAppList.getString(i));
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				SdkInitializer.appList = listCheck;
			} else {
				Logger.debug(TAG, "parseCheckAppList", "下发渠道checkAppList数据为空");
			}
		}
	}

	/**
	 * A non-numeric value gives 0.
	 */
	private static void parseEventInterval(JSONObject config) throws JSONException {
		if (config.has("eventInterval")) {
			int eventInterval = config.optInt("eventInterval");
			EventReporter.getInstance().setInterval(eventInterval);
		}
	}

	private static void parseTenrai(JSONObject config) throws JSONException {
		if (config.has("tenrai")) {
			// The cast throws ClassCastException when the value is not an array; applySystemConfig
			// catches it and skips the later steps.
			JSONArray list = (JSONArray) config.get("tenrai");
			ArrayList<String> listTenrai = new ArrayList<String>();
			for (int i = 0; i < list.length(); i++) {
				listTenrai.add(list.getString(i));
			}
			TenraiManager.tenraiList = listTenrai;
		}
		// Runs whether or not "tenrai" was present.
		parseTenraiConfig(config);
	}
}
