/*
 * Routes named actions from a web page bridge to native SDK handlers and returns each outcome as a
 * ServiceResult. execute compares the action against the string constants in one fixed if-else
 * chain, calls the matching private handler with the JSON params, and falls back to an
 * action-not-found result for any other name. Most handlers read global SDK state from GlobalVars
 * or helper classes and answer at once. Two static fields hold state across calls and instances:
 * pageParamsMap, written by setPageParams and read or emptied by getPageParams and
 * clearPageParams, and currentNativeSourcePageInfo, stored by jumpToNativePage and read back by
 * getNativeSourcePageInfo. isSynch reports false for sign, verifySign and down9Game and true for
 * every other action name.
 */
package cn.uc.gamesdk.service;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.ClipboardManager;

import cn.uc.gamesdk.bridge.api.Service;
import cn.uc.gamesdk.bridge.api.ServiceResult;
import cn.uc.gamesdk.core.config.MsgStore;
import cn.uc.gamesdk.core.config.SignUtil;
import cn.uc.gamesdk.core.installer.ApkDownloader;
import cn.uc.gamesdk.core.installer.ApkInstaller;
import cn.uc.gamesdk.core.installer.DownloadConfig;
import cn.uc.gamesdk.core.installer.VersionCondition;
import cn.uc.gamesdk.core.module.config.BusinessConfig;
import cn.uc.gamesdk.core.module.event.EventTracker;
import cn.uc.gamesdk.core.setting.UiSettings;
import cn.uc.gamesdk.core.view.LoadingDialog;
import cn.uc.gamesdk.core.view.NativePageView;
import cn.uc.gamesdk.core.view.PageLauncher;
import cn.uc.gamesdk.lib.common.AppVersionInfo;
import cn.uc.gamesdk.lib.base.ClientConfig;
import cn.uc.gamesdk.lib.sdk.SdkContext;
import cn.uc.gamesdk.lib.db.DbHelper;
import cn.uc.gamesdk.lib.db.msg.MsgQuery;
import cn.uc.gamesdk.lib.model.AccountRecord;
import cn.uc.gamesdk.lib.consts.UCUIStyle;
import cn.uc.gamesdk.lib.log.Logger;
import cn.uc.gamesdk.lib.extra.ExtraInfo;
import cn.uc.gamesdk.lib.sys.SysUtil;
import cn.uc.gamesdk.lib.global.GlobalVars;
import cn.uc.gamesdk.lib.util.BitmapUtil;
import cn.uc.gamesdk.lib.util.PhoneUtil;
import cn.uc.gamesdk.lib.util.DimenUtil;
import cn.uc.gamesdk.lib.util.StringUtil;
import cn.uc.gamesdk.lib.util.network.ApnUtil;

import java.net.URLEncoder;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommonService extends Service {
	/**
	 * Log tag for this service; execute also passes it to the action-not-found result.
	 */
	private static final String TAG = "CommonService";
	/** 获取sdk相关信息 */
	private static final String ACTION_GET_SDK_INFO = "getSdkInfo";
	/** 获取游戏相关信息 */
	private static final String ACTION_GET_GAME_INFO = "getGameInfo";
	/** 获取当前登录用户相关信息 */
	private static final String ACTION_GET_CURR_USER = "getCurrUser";
	/** 获取手机手机信息 */
	private static final String ACTION_GET_PHONE_INFO = "getPhoneInfo";
	/** 获取网络信息 */
	private static final String ACTION_GET_NETWORK_INFO = "getNetworkInfo";
	/** 设置页面传参 */
	private static final String ACTION_SET_PAGE_PARAMS = "setPageParams";
	/** 获取页面传参 */
	private static final String ACTION_GET_PAGE_PARAMS = "getPageParams";
	/** 清空页面传参 */
	private static final String ACTION_CLEAR_PAGE_PARAMS = "clearPageParams";
	/** 获取当前设备相关功能开放情况 */
	private static final String ACTION_GET_FEATURE_SWITCH = "getFeatureSwitch";

	/** 显示Toast信息 */
	private static final String ACTION_TOAST = "toast";
	/** 显示正在加载指示Dialog */
	private static final String ACTION_SHOW_LOADING_INDICATOR = "showloadingIndicator";
	/** 隐藏正在加载指示Dialog */
	private static final String ACTION_HIDE_LOADING_INDICATOR = "hideLoadingIndicator";
	/** 发送统计信息 */
	private static final String ACTION_STAT = "stat";
	/** 签名结果 */
	private static final String ACTION_SIGN = "sign";
	/** 签名结果验证 **/
	private static final String ACTION_VERIFY_SIGN = "verifySign";
	/** 设置native页面提交的UI、BC内容 **/
	private static final String ACTION_SET_NATIVE_UI_STYLE = "setNativeUIStyle";
	/**
	 * native页面通过此方法，获取打开SDK其他页面的内容
	 */
	private static final String ACTION_GET_NATIVE_SOURCE_PAGE_INFO = "getNativeSourcePageInfo";
	/**
	 * 跳转到其他native页面接口
	 */
	private static final String ACTION_JUMP_TO_NATIVE_PAGE = "jumpToNativePage";

	/**
	 * 跳转至sdk其他页面
	 */
	private static final String ACTION_JUMP_TO_SDK_PAGE = "jumpToSdkPage";
	/**
	 * 动态设置WebView，如ua
	 */
	private static final String ACTION_SET_WEB_VIEW = "setWebView";

	/**
	 * 获取客户端配置
	 */
	private static final String ACTION_GET_CLIENT_CONFIG = "getClientConfig";

	/**
	 * 根据hash和param打开sdk其他页面
	 */
	private static final String ACTION_JUMP_TO_SDK_PAGE_WITH_HASH_AND_PARAMS = "jumpToSdkPageWithHashAndParams";
	/**
	 * 判定当前是否是游客
	 */
	private static final String ACTION_IS_GUEST = "isGuest";

	/**
	 * Native复制文本内容到系统剪切板
	 */
	private static final String ACTION_SET_CLIP_TEXT = "setClipText";

	/**
	 * 判定app是否安装
	 */
	private static final String ACTION_GET_APP_INSTALL_STATE = "getAppInstallState";

	/**
	 * 获取4399参数
	 */
	private static final String ACTION_GET_4399_ARGS = "get4399Args";
	/**
	 * 提交页面行为
	 */
	private static final String ACTION_SUBMIT_EVENT = "submitEvent";

	/**
	 * 取得消息
	 */
	private static final String ACTION_GET_MSG = "getMsg";

	/**
	 * 设置消息已读
	 */
	private static final String ACTION_SET_MSG_READ = "setMsgRead";

	/**
	 * 跳转下载九游
	 */
	private static final String ACTION_JUMP_TO_SDK_DOWNLOAD_NINE_GAME = "jumpToSdkDownLoadNineGame";

	/**
	 * One of the three action names for which isSynch returns false.
	 */
	private static final String ACTION_DOWN_9_GAME = "down9Game";
	/**
	 * 页面之间传递的参数
	 */
	public static HashMap<String,Object> pageParamsMap = new HashMap<String, Object>();

	/**
	 * 打开当前页面的native页面信息
	 */
	public static JSONObject currentNativeSourcePageInfo = null;

	/**
	 * 执行控制器action
	 * 
	 * @param action
	 *            :控制器名称
	 * @param params
	 *            :传递的json格式参数
	 * @param callback
	 *            :回调id
	 */
	@Override
	public ServiceResult execute(final String action, JSONObject params,
			String callback) {
		// Every branch below assigns result, so null is never returned for a matched name. Each
		// test calls equals on the constant, so a null action reaches the not-found branch instead
		// of throwing.
		ServiceResult result = null;
		if (ACTION_GET_SDK_INFO.equals(action)) {
			result = getSdkInfo();
		} else if (ACTION_GET_GAME_INFO.equals(action)) {
			result = getGameInfo();
		} else if (ACTION_GET_CURR_USER.equals(action)) {
			result = getCurrUser();
		} else if (ACTION_GET_NETWORK_INFO.equals(action)) {
			result = getNetworkInfo();
		} else if (ACTION_GET_FEATURE_SWITCH.equals(action)) {
			result = getFeatureSwitch();
		} else if (ACTION_SET_PAGE_PARAMS.equals(action)) {
			// setPageParams, getPageParams and clearPageParams all work on the static
			// pageParamsMap, so a value set from one page can be read from another until it is
			// cleared.
			result = setPageParams(params);
		} else if (ACTION_GET_PAGE_PARAMS.equals(action)) {
			result = getPageParams(params);
		} else if (ACTION_CLEAR_PAGE_PARAMS.equals(action)) {
			result = clearPageParams();
		} else if (ACTION_STAT.equals(action)) {
			result = stat(params);
		} else if (ACTION_TOAST.equals(action)) {
			result = this.toast(params);
		} else if (ACTION_GET_PHONE_INFO.equals(action)) {
			result = getPhoneInfo();
		} else if (ACTION_SIGN.equals(action)) {
			result = sign(params);
		} else if (ACTION_VERIFY_SIGN.equals(action)) {
			result = this.verifySign(params);
		} else if (ACTION_GET_NATIVE_SOURCE_PAGE_INFO.equals(action)) {
			result = this.getNativeSourcePageInfo();
		} else if (ACTION_SET_NATIVE_UI_STYLE.equals(action)) {
			result = this.setNativeUIStyle(params);
		} else if (ACTION_JUMP_TO_NATIVE_PAGE.equals(action)) {
			result = this.jumpToNativePage(params);
		} else if (ACTION_JUMP_TO_SDK_PAGE.equals(action)) {
			// The only branch that logs before calling its handler.
			Logger.debug(TAG, "jumpToSdkPage", "jumpToSdkPage");
			result = this.jumpToSdkPage(params);
		} else if (ACTION_SET_WEB_VIEW.equals(action)) {
			result = this.setWebView(params);

		} else if (ACTION_GET_CLIENT_CONFIG.equals(action)) {
			result = this.getClientConfig();
		}

		else if (ACTION_JUMP_TO_SDK_PAGE_WITH_HASH_AND_PARAMS.equals(action)) {
			result = this.jumpToSdkPageWithHashAndGetParams(params);
		} else if (ACTION_IS_GUEST.equals(action)) {
			result = this.isGuest(params);
		} else if (ACTION_SHOW_LOADING_INDICATOR.equals(action)) {
			result = this.showLoadingIndicator();
		} else if (ACTION_HIDE_LOADING_INDICATOR.equals(action)) {
			result = this.hideLoadingIndicator();
		} else if (ACTION_SET_CLIP_TEXT.equals(action)) {
			result = this.setClipText(params);
		} else if (ACTION_GET_APP_INSTALL_STATE.equals(action)) {
			result = this.getAppInstallState(params);
		} else if (ACTION_GET_4399_ARGS.equals(action)) {
			result = this.get4399Args();
		} else if (ACTION_SUBMIT_EVENT.equals(action)) {
			result = this.submitEvent(params);
		} else if (ACTION_GET_MSG.equals(action)) {
			result = this.getMsg(params);
		} else if (ACTION_SET_MSG_READ.equals(action)) {
			result = this.setMsgRead(params);
		}else if (ACTION_JUMP_TO_SDK_DOWNLOAD_NINE_GAME.equals(action)) {

			result = jumpToSdkDownLoadNineGame(params);
		}else if(ACTION_DOWN_9_GAME.equals(action)){
			result = download9Game(params);
		}
		else {
			// Any name not matched above, including null, ends here.
			result = ServiceResultConverter.toActionNotFoundResult(TAG, action);
		}

		return result;
	}
	
	/**
	 * 下载9g
	 * @param params 
	 * @return
	 */

	private ServiceResult download9Game(JSONObject params) {
		// Defaults used when params is null. When params is present, each missing key falls back
		// to the same value: tarVer -1, channel DownloadConfig.UNSET_PATH, and both flags true.
		int tarVer = -1;
		String channel = DownloadConfig.UNSET_PATH;
		boolean isNeedInstall =true;
		boolean isShowProgress = true;
		if(params!=null){
			tarVer = params.optInt("tarVer", -1);
			channel = params.optString("channelId", channel);
			isNeedInstall = params.optBoolean("isNeedInstall", true);
			isShowProgress = params.optBoolean("isShowProgress", true);
		}
		// isNeedInstall picks the handler. ApkInstaller downloads and then installs and takes the
		// channel. ApkDownloader only downloads and never sees channelId, so that key has no
		// effect when isNeedInstall is false.
		if(isNeedInstall){
			new ApkInstaller(tarVer, channel ,isShowProgress).startDownloadAndInstall();
		}else{
			new ApkDownloader(tarVer,isShowProgress).startDownload();
		}
		// Success is returned as soon as the download is started, so the result says nothing about
		// whether the download or install later succeeds.
		return ServiceResultConverter.toWrapSuccessResult(null);
	}

	/**
	 * 跳转下载九游
	 * @param params
	 * @return
	 */
	private ServiceResult jumpToSdkDownLoadNineGame(JSONObject params) {
		ServiceResult result = null;
		// A null params object is the only error case. Any non-null object, even an empty one, is
		// passed whole to VersionCondition, which decides what to do, and the call reports
		// success.
		if (params == null) {
			Logger.error(TAG, "jumpToSdkDownLoadNineGame", "接口参数为空");
			result = ServiceResultConverter.toErrorResult("参数无效");
		} else {
			VersionCondition condition = new VersionCondition(params);
			condition.performAction();
			result = ServiceResultConverter.toWrapSuccessResult(null);
		}
		return result;
	}

	/**
	 * 取得4399相关的参数 portalGameId：4399游戏ID state
	 * 
	 * @return
	 */
	private ServiceResult get4399Args() {
		ServiceResult result = null;
		// A logged-in account object is required, because the stored account record is looked up
		// by its account name.
		if (GlobalVars.curLoginVo == null) {
			result = ServiceResultConverter.toErrorResult("账号未登录");
		} else {
			String account = GlobalVars.curLoginVo.getAccount();
			AccountRecord record = DbHelper.getAccountTable().findBy("account", account);
			if (record == null) {
				result = ServiceResultConverter
						.toErrorResult("数据库异常，未查到当前登录的记录");
			} else {
				String portalGameId = record.portalGameId;
				String state = record.state;
				// Both portalGameId and state must be non-empty. For example, a record with
				// portalGameId "123" and an empty state gives the missing gameId-or-state error,
				// not a partial result.
				if (StringUtil.isNotEmpty(portalGameId)
						&& StringUtil.isNotEmpty(state)) {
					JSONObject json;
					try {
						json = new JSONObject();
						json.put("portalGameId", portalGameId);
						json.put("state", state);
						result = ServiceResultConverter.toWrapSuccessResult(json);
					} catch (JSONException e) {
						Logger.error(TAG, "get4399Args", "组织json失败 portalGameId:"
								+ portalGameId + " state:" + state);
						result = ServiceResultConverter.toErrorResult("参数组织成json失败");
					}

				} else {
					result = ServiceResultConverter
							.toErrorResult("当前记录缺少gameId或者state");
				}

			}
		}
		return result;
	}

	/**
	 * 关闭加载指示
	 * 
	 * @return
	 */
	private ServiceResult hideLoadingIndicator() {
		Logger.debug(TAG, "hideLoadingIndicator", "H5  call hideLoadingIndicator");
		// The dialog is hidden first and then released. The next showLoadingIndicator call goes
		// through LoadingDialog.show again.
		LoadingDialog.hide();
		LoadingDialog.release();
		return ServiceResultConverter.toWrapSuccessResult(null);
	}

	/**
	 * 开启加载指示
	 * 
	 * @return
	 */
	private ServiceResult showLoadingIndicator() {
		Logger.debug(TAG, "showLoadingIndicator", "H5  call showLoadingIndicator");

		// Shown with GlobalVars.context rather than the bridge ctx that other handlers use.
		LoadingDialog.show(GlobalVars.context);
		return ServiceResultConverter.toWrapSuccessResult(null);
	}

	/**
	 * 判定是否是游客
	 * 
	 * @param params
	 * @return
	 */
	private ServiceResult isGuest(JSONObject params) {
		JSONObject result = new JSONObject();
		try {
			// params is ignored; the answer comes only from the GlobalVars.isGuest flag.
			result.put("isGuest", GlobalVars.isGuest);
		} catch (Exception e) {
			e.printStackTrace();
			return ServiceResultConverter.toErrorResult("isGuest", e);
		}

		return ServiceResultConverter.toWrapSuccessResult(result);
	}

	/**
	 * 根据hash和get参数跳转到sdkPage
	 * 
	 * @param params
	 * @return
	 */
	private ServiceResult jumpToSdkPageWithHashAndGetParams(JSONObject params) {
		// Pending log output is flushed before another page is opened. The same step appears in
		// jumpToSdkPage and jumpToNativePage.
		Logger.flush();

		// params is read without a null check, so callers must send an object. A missing
		// uiBusiness or hash is passed on as null.
		String uiBusiness = params.optString("uiBusiness", null);
		String hashStr = params.optString("hash", null);
		String getParam = "";
		// Builds a query string from the getParams array. Only the value is URL-encoded; the key
		// is appended as given. Entries lacking either key or value are skipped, and an element
		// that is not an object throws JSONException, which is caught so that only that element is
		// skipped.
		JSONArray paramList = params.optJSONArray("getParams");
		if (paramList != null) {

			for (int i = 0; i < paramList.length(); i++) {
				try {
					JSONObject param = paramList.getJSONObject(i);
					if (param.has("key") && param.has("value")) {
						getParam += param.getString("key") + "="
								+ URLEncoder.encode(param.getString("value")) + "&";
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			// Drops the trailing '&'. For example, [{key:"a",value:"x y"},{key:"b"}] builds
			// "a=x+y&" and becomes "a=x+y". If the array is missing or every entry is skipped, an
			// empty string is passed on.
			if (getParam.length() > 0) {
				getParam = getParam.substring(0, getParam.length() - 1);
			}
		}
		PageLauncher.openSdkPageWithHash(uiBusiness, hashStr, getParam);
		return ServiceResultConverter.toWrapSuccessResult(null);
	}

	private ServiceResult getClientConfig() {
		// Returns the ClientConfig.getConfig() object unchanged.
		return ServiceResultConverter.toWrapSuccessResult(ClientConfig.getConfig());
	}

	/**
	 * H5请求设置WebView的ua
	 * @param params
	 * @return
	 */
	private ServiceResult setWebView(JSONObject params) {
		// The user agent of this bridge's WebView changes only when the "ua" key is present.
		// Without it nothing changes, but success is still returned.
		if(params.has("ua")){
			String ua = params.optString("ua");
			webView.getSettings().setUserAgentString(ua);
			Logger.debug(TAG, "setWebView", "ua = "+ua);
		}
		return ServiceResultConverter
				.toWrapSuccessResult(null);
	}

	/**
	 * 跳转到sdkPage
	 * 
	 * @param params
	 * @return
	 */
	private ServiceResult jumpToSdkPage(JSONObject params) {
		Logger.flush();
		String uiBusiness = params.optString("uiBusiness", null);

		// These two uiBusiness values open the account page with an empty first argument. Every
		// other value, including null, goes to openSdkPage.
		if ("updatePassword".equals(uiBusiness)
				|| "accountSecurityMode".equals(uiBusiness)) {
			PageLauncher.openAccountPage("", uiBusiness);
			return ServiceResultConverter.toWrapSuccessResult(null);
		}

		PageLauncher.openSdkPage(uiBusiness);
		return ServiceResultConverter.toWrapSuccessResult(null);
	}

	/**
	 * 跳转到native页面
	 * 
	 * @param params
	 * @return
	 */
	private ServiceResult jumpToNativePage(JSONObject params) {
		Logger.flush();
		// The whole params object is stored before launching, so the opened native page can read
		// it back through getNativeSourcePageInfo. Each jump overwrites the previous value. A
		// missing pageId is read as 0 by optInt.
		currentNativeSourcePageInfo = params;
		PageLauncher.openNativePage(params.optInt("pageId"), params.optString("uiBusiness", null));
		return ServiceResultConverter.toWrapSuccessResult(null);
	}

	/**
	 * 设置UI、BC内容
	 * 
	 * @param params
	 * @return
	 */
	private ServiceResult setNativeUIStyle(JSONObject params) {
		((NativePageView) ctx).setUIConfig(params);
		// setNativeUIStyle casts ctx to NativePageView, so it only works when the bridge context
		// is a native page view.
		return ServiceResultConverter.toWrapSuccessResult(null);
	}

	/**
	 * native页面通过此方法，获取打开SDK其他页面的内容
	 * 
	 * @return
	 */
	private ServiceResult getNativeSourcePageInfo() {
		// Returns the params of the most recent jumpToNativePage call, or null if no jump has
		// happened since the class was loaded.
		return ServiceResultConverter
				.toWrapSuccessResult(currentNativeSourcePageInfo);
	}

	/**
	 * 签名
	 * 
	 * @param params
	 * @return
	 */
	private ServiceResult sign(JSONObject params) {
		// Missing data, mode and ver are passed to SignUtil as null.
		String signData = params.optString("data", null);
		String signMode = params.optString("mode", null);
		String ver = params.optString("ver", null);
		String domain = params.optString("business", null);
		// When StringUtil.isEmpty reports the business value as empty, the current domain of the
		// bridge context is used instead. Unlike most handlers, the result goes through
		// toSuccessResult with SignUtil's getResult value rather than the wrap variant.
		if (StringUtil.isEmpty(domain)) {
			domain = ctx.getCurrentDomain();
		}
		return ServiceResultConverter.toSuccessResult(
				SignUtil.sign(signData, domain, ver, signMode).getResult());
	}

	/**
	 * Verifies a signature with the same data, mode and ver keys as sign plus "sign". The domain
	 * always comes from the bridge context, because there is no business override. Note that
	 * SignUtil.verify takes its arguments in the order data, sign, mode, domain, ver.
	 */
	private ServiceResult verifySign(JSONObject params) {
		String signData = params.optString("data", null);
		String signMode = params.optString("mode", null);
		String ver = params.optString("ver", null);
		String sign = params.optString("sign", null);

		String domain = ctx.getCurrentDomain();
		Logger.debug(TAG, "verifySign", "");
		return ServiceResultConverter.toSuccessResult(SignUtil.verify(
				signData, sign, signMode, domain, ver).getResult());
	}

	/**
	 * 提示信息
	 * 
	 * @param params
	 * @return
	 */
	private ServiceResult toast(JSONObject params) {
		// optString without a default yields "" when msg is missing, so an empty toast is
		// requested.
		String msg = params.optString("msg");
		SdkContext.showToast(msg);
		return ServiceResultConverter.toWrapSuccessResult(null);
	}

	/**
	 * 统计信息
	 * 
	 * @param params
	 * @return
	 */
	private ServiceResult stat(JSONObject params) {
		// business is required. If action is "click", step may be absent. Otherwise step is
		// required, and every missing-field case returns the same error text.
		String business = params.optString("business", null);
		String step = params.optString("step", null);
		String content = params.optString("content", null);
		boolean instant = params.optBoolean("instant", false);
		String action = params.optString("action", null);
		if (business != null) {
			// "click"动作同时发送enter和close两个统计点
			if (StringUtil.isNotEmpty(action)
					&& StringUtil.isEqual(action, "click")) {
				Logger.stat(business, "enter", content, instant);
				Logger.stat(business, "close", content, instant);
			} else if (step != null) {
				Logger.stat(business, step, content, instant);
			} else {
				return ServiceResultConverter
						.toErrorResult("business step 参数不能为空");
			}
		} else {
			return ServiceResultConverter
					.toErrorResult("business step 参数不能为空");
		}
		return ServiceResultConverter.toWrapSuccessResult(null);
	}

	/**
	 * 清空参数
	 * 
	 * @return
	 */
	private ServiceResult clearPageParams() {
		// Removes every stored key for all pages, because the map is static and shared.
		pageParamsMap.clear();
		return ServiceResultConverter.toWrapSuccessResult(null);
	}

	/**
	 * 取得页面参数
	 * 
	 * @param params
	 * @return
	 */
	private ServiceResult getPageParams(JSONObject params) {
		// A missing key is an error. A key that was never set still succeeds and wraps null.
		String key = params.optString("key", null);
		if (key == null) {
			return ServiceResultConverter.toErrorResult("key值不能为空");
		} else {
			return ServiceResultConverter.toWrapSuccessResult(pageParamsMap.get(key));
		}
	}

	/**
	 * 设置页面参数
	 * 
	 * @param params
	 * @return
	 */
	private ServiceResult setPageParams(JSONObject params) {
		// opt returns null when value is absent, so a null value is stored under the key. Setting
		// an existing key again overwrites the old value.
		String key = params.optString("key", null);
		Object value = params.opt("value");
		if (key == null) {
			return ServiceResultConverter.toErrorResult("key值不能为空");
		} else {
			pageParamsMap.put(key, value);
			return ServiceResultConverter.toWrapSuccessResult(null);
		}
	}

	/**
	 * 取得当前设备相关功能开放情况
	 * 
	 * @return
	 */
	private ServiceResult getFeatureSwitch() {
		JSONObject result = new JSONObject();
		try {
			// Both flags come from the game parameters' feature switch, so GlobalVars.gameParam
			// must be set before this action is called.
			result.put("enablePayHistory", GlobalVars.gameParam
					.getFeatureSwitch().isEnablePayHistory());
			result.put("enableUserChange", GlobalVars.gameParam
					.getFeatureSwitch().isEnableUserChange());
			// The auto-login state comes from SysUtil rather than the game parameters.
			result.put("isAutoLogin", SysUtil.isAutoLogin());
		} catch (JSONException e) {
			e.printStackTrace();
			return ServiceResultConverter.toErrorResult("getFeatureSwitch", e);
		}
		return ServiceResultConverter.toWrapSuccessResult(result);
	}

	/**
	 * 取得网络信息
	 * 
	 * @return
	 */
	private ServiceResult getNetworkInfo() {
		JSONObject result = new JSONObject();
		try {
			// The network type is read with the bridge context's Android Context.
			result.put("apnType", ApnUtil.getApnType(ctx.getContext()));
		} catch (JSONException e) {
			e.printStackTrace();
			return ServiceResultConverter.toErrorResult("getNetworkInfo", e);
		}
		return ServiceResultConverter.toWrapSuccessResult(result);
	}

	/**
	 * 取得手机相关信息
	 * 
	 * @return
	 */
	private ServiceResult getPhoneInfo() {
		JSONObject result = new JSONObject();
		// All three values are read with the SdkContext context. org.json removes a key when put
		// is given null, so a value that comes back null is left out of the result rather than
		// sent as null.
		String mobileNumber = PhoneUtil.getMobileNumber(SdkContext.getContext());
		String imsi = PhoneUtil.getImsi(SdkContext.getContext());
		String imei = PhoneUtil.getImei(SdkContext.getContext());
		try {
			result.put("mobileNumber", mobileNumber);
			result.put("imei", imei);
			result.put("imsi", imsi);
		} catch (JSONException e) {
			return ServiceResultConverter.toErrorResult("getPhoneInfo", e);
		}
		return ServiceResultConverter.toWrapSuccessResult(result);
	}

	/**
	 * 复制文本到剪切板
	 * 
	 * @return
	 */
	@SuppressLint("NewApi")
	private ServiceResult setClipText(JSONObject params) {
		ServiceResult res = null;
		// Both a params object and a "content" key are required; anything else returns "param
		// error".
		if (params != null && params.has("content")) {
			try {
				String content = params.getString("content");
				// Before Honeycomb (API 11), only the older android.text.ClipboardManager with
				// setText exists. Newer devices use android.content.ClipboardManager with a
				// plain-text ClipData labelled "ucgamesdk". The NewApi suppression covers the
				// classes referenced only in that second branch.
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
					ClipboardManager clipboard = (ClipboardManager) GlobalVars.context
							.getSystemService(Context.CLIPBOARD_SERVICE);
					clipboard.setText(content);
				} else {
					android.content.ClipboardManager clipboard = (android.content.ClipboardManager) GlobalVars.context
							.getSystemService(Context.CLIPBOARD_SERVICE);
					ClipData clip = ClipData.newPlainText("ucgamesdk", content);
					clipboard.setPrimaryClip(clip);
				}
				res = ServiceResultConverter.toWrapSuccessResult(null);
			} catch (JSONException e) {
				res = ServiceResultConverter.toErrorResult("param error", e);
			}
		} else {
			res = ServiceResultConverter.toErrorResult("param error");
		}
		return res;
	}

	/**
	 * 提交页面行为
	 * 
	 * @return
	 */
	private ServiceResult submitEvent(JSONObject params) {
		// A missing eventType is submitted as the empty string, because optString without a
		// default returns "".
		String eventType = params.optString("eventType");
		EventTracker.getInstance().submit(eventType);
		return ServiceResultConverter.toWrapSuccessResult(null);
	}

	/**
	 * 取得sdk相关信息
	 * 
	 * @return
	 */
	private ServiceResult getSdkInfo() {
		JSONObject result = new JSONObject();
		try {
			// The login-widget flag takes precedence. Otherwise the style is "simple" only when
			// the configured UI style has the same ordinal as UCUIStyle.SIMPLE, and "standard" for
			// any other style.
			if(GlobalVars.isUsingLoginWidget){
				result.put("uiStyle", "loginwidget");
			}else{
				if (UiSettings.uiStyle.ordinal() == UCUIStyle.SIMPLE.ordinal()) {
					result.put("uiStyle", "simple");
				} else {
					result.put("uiStyle", "standard");
				}
			}
			result.put("ve", AppVersionInfo.version);
			result.put("os", "android");
			result.put("fr", AppVersionInfo.fromId);
			result.put("ex", ExtraInfo.build(false));
			result.put("si", SysUtil.getSi());

			// Build.VERSION.SDK is the string form of the API level.
			result.put("androidSdkVer", android.os.Build.VERSION.SDK);
			result.put("model", android.os.Build.MODEL);
					
			// The screen size is sent twice, under hyphenated and camelCase keys, so pages reading
			// either name get the same values.
			result.put("res-x",DimenUtil.getScreenWidth());
			result.put("res-y",DimenUtil.getScreenHeight());
			result.put("resX", DimenUtil.getScreenWidth());
			result.put("resY", DimenUtil.getScreenHeight());

		} catch (Exception e) {
			return ServiceResultConverter.toErrorResult("getSdkInfo", e);
		}
		return ServiceResultConverter.toWrapSuccessResult(result);
	}

	/**
	 * 取得游戏相关信息
	 * 
	 * @return
	 */
	private ServiceResult getGameInfo() {
		JSONObject result = new JSONObject();
		try {
			// Values come from GlobalVars.gameParam and other globals. The game parameters must be
			// initialised, and any null values are dropped from the JSON by put.
			result.put("gameId", GlobalVars.gameParam.getGameId());
			result.put("cpId", GlobalVars.gameParam.getCpId());
			result.put("serverId", GlobalVars.gameParam.getServerId());
			result.put("serverName", GlobalVars.gameParam.getServerName());
			result.put("channelId", GlobalVars.packChannelId);
			result.put("gameAccountTitle", GlobalVars.gameAccountTitle);
			result.put("resFlag", GlobalVars.resFlag);

		} catch (JSONException e) {
			return ServiceResultConverter.toErrorResult("getGameInfo", e);
		}
		return ServiceResultConverter.toWrapSuccessResult(result);
	}

	/**
	 * 取得当前登录用户信息 sid ucid account gameName isDebug:debug模式 nickname
	 * isRandomPassword randomPassword:随机密码 accountType:账号类型
	 * @return
	 */
	private ServiceResult getCurrUser() {
		JSONObject result = new JSONObject();
		try {
			result.put("sid", GlobalVars.currentSid);
			result.put("ucid", GlobalVars.ucid);
			result.put("account", GlobalVars.ucAccount);
			result.put("gameName", GlobalVars.gameName);
			result.put("isDebug", GlobalVars.debugMode);
			result.put("nickname", GlobalVars.nickname);
			result.put("isRandomPassword", GlobalVars.isRandomPassword);
			result.put("randomPassword", GlobalVars.randomPassword);
			// accountType is the empty string when no account is logged in, instead of being left
			// out.
			result.put("accountType", GlobalVars.curLoginVo==null ? "" : GlobalVars.curLoginVo.getAccountType());
		} catch (JSONException e) {
			return ServiceResultConverter.toErrorResult("getCurrUser", e);
		}
		return ServiceResultConverter.toWrapSuccessResult(result);
	}

	/**
	 * 取得消息信息
	 */
	private ServiceResult getMsg(JSONObject params) {
		// business holds pipe-separated names, for example "a|b", which the split turns into
		// {"a","b"}. The business config values under "5" are joined with commas and passed along
		// with the number 4. An empty business returns success wrapping null without touching the
		// database.
		String business = params.optString("business");

		MsgQuery msgQuery = DbHelper.getMsgTable();
		if (StringUtil.isNotEmpty(business)) {
			return ServiceResultConverter.toWrapSuccessResult(msgQuery
					.queryMessages(business.split("\\|"), StringUtil.join(
							BusinessConfig.getInstance().getValues("5"), ","), 4));
		} else {
			return ServiceResultConverter.toWrapSuccessResult(null);
		}
	}

	/**
	 * 设置消息已读
	 */
	private ServiceResult setMsgRead(JSONObject params) {
		String business = params.optString("business");
		if (StringUtil.isNotEmpty(business)) {
			// Split the same way as in getMsg. The array is final so the background thread can use
			// it.
			final String[] array = business.split("\\|");

			// The state change and broadcasts run on a new thread, so success is returned before
			// the messages are actually marked as read.
			Thread t = new Thread(new Runnable() {
				@Override
				public void run() {
					// Marks every listed business as read first, then sends one broadcast per
					// business on the same Intent with show=false. Each loop overwrites the
					// business extra, so "a|b" sends two broadcasts, first with business "a" and
					// then with "b".
					MsgStore.setState("has_read", array);
					Intent intent = new Intent(
							"uc.bubble.update.action");
					intent.putExtra("show", false);
					for (int i = 0; i < array.length; i++) {
						intent.putExtra("business", array[i]);
						GlobalVars.context.sendBroadcast(intent);
					}
				}
			});
			t.start();
		}
		return ServiceResultConverter.toWrapSuccessResult(null);
	}

	/**
	 * Public handler that is not reached through execute's chain. An empty permission logs the bad
	 * input and returns an error. Otherwise the result is reported under the key "hasPermisson",
	 * spelled as written, which callers must match.
	 */
	public ServiceResult hasPermission(JSONObject params) {
		ServiceResult res = null;
		String permission = params.optString("permission");
		if (StringUtil.isEmpty(permission)) {
			Logger.log(TAG,"hasPermission","json", "H5传入数据不符合规定要求",null, 3, "core_4.0.7.2");
			res = ServiceResultConverter.toErrorResult("input data Error");
		} else {
			boolean hasPermission = BitmapUtil.hasPermission(ctx.getContext(), permission);
			JSONObject result = new JSONObject();
			try {
				result.put("hasPermisson", hasPermission);
			} catch (JSONException e) {
				Logger.log(TAG,"hasPermission","json", "构建H5响应信息异常",e, 2, "core_4.0.7.2");
				return ServiceResultConverter.toErrorResult("get isExit error");
			}
			res = ServiceResultConverter.toWrapSuccessResult(result);
		}
		return res;
	}

	@Override
	public boolean isSynch(String action) {
		// Only these three action names report false; every other name, including unknown ones,
		// reports true.
		if (ACTION_SIGN.equals(action) || ACTION_VERIFY_SIGN.equals(action) || ACTION_DOWN_9_GAME.equals(action)) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Needs a packageName key; without it, or with null json, the result is "params error".
	 */
	private ServiceResult getAppInstallState(JSONObject json) {
		JSONObject result = new JSONObject();
		ApplicationInfo appInfo = null;
		if (json != null && json.has("packageName")) {
			try {
				String packageName = json.getString("packageName");
				boolean isInstalled = true;
				try {
					// GET_UNINSTALLED_PACKAGES also finds packages that were uninstalled but still
					// keep a data directory, and these count as installed here.
					appInfo = GlobalVars.context.getPackageManager()
							.getApplicationInfo(packageName,
									PackageManager.GET_UNINSTALLED_PACKAGES);
				} catch (PackageManager.NameNotFoundException e) {
					appInfo = null;
				}
				if (appInfo == null) {
					isInstalled = false;
				}
				result.put("isInstalled", isInstalled);
				return ServiceResultConverter.toWrapSuccessResult(result);
			} catch (JSONException e) {
				return ServiceResultConverter.toErrorResult("getAppInstallState", e);
			}
		}
		return ServiceResultConverter.toErrorResult("params error");
	}
}
