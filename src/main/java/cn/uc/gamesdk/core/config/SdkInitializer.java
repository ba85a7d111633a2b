/*
 * Runs the SDK's start-up sequence. startInit checks memory and storage, blocks overlapping runs,
 * queues a system config request and hands the rest to a worker thread. That thread prepares
 * system parts and loads resources on a second thread. It then sends the batched requests,
 * resolves the channel id and resource flag (falling back to initChannelData when the resource
 * check fails) and may show a game update dialog. Both static flags, resourceInitDone from the
 * resource thread and initDone from the check path, must be set before tryFinishInit acts; it then
 * clears the re-entry guard and either dismisses the progress view, whose callback runs
 * onInitFinished, or exits the app when a bundled resource package was installed.
 */
package cn.uc.gamesdk.core.config;

import android.annotation.TargetApi;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;
import android.os.Environment;

import cn.uc.downloadlib.parameter.TaskParamExtra;
import cn.uc.gamesdk.core.config.resource.AssetLoader;
import cn.uc.gamesdk.core.config.resource.ResourceConfig;
import cn.uc.gamesdk.core.manager.EventManager;
import cn.uc.gamesdk.core.manager.StatsManager;
import cn.uc.gamesdk.core.manager.TempFileManager;
import cn.uc.gamesdk.core.plugin.PluginManager;
import cn.uc.gamesdk.core.installer.PreDownloader;
import cn.uc.gamesdk.core.runtime.ScreenConfig;
import cn.uc.gamesdk.core.runtime.StatusReporter;
import cn.uc.gamesdk.core.so.NativeLibLoader;
import cn.uc.gamesdk.core.stat.event.StatEvent;
import cn.uc.gamesdk.core.stat.report.EventReporter;
import cn.uc.gamesdk.core.stat.report.StatsReporter;
import cn.uc.gamesdk.core.update.ResourceUpdater;
import cn.uc.gamesdk.core.view.LoadingDialog;
import cn.uc.gamesdk.core.view.progress.ProgressView;
import cn.uc.gamesdk.core.view.update.TaskParamHolder;
import cn.uc.gamesdk.core.view.update.UpdateDialogManager;
import cn.uc.gamesdk.lib.consts.UCOrientation;
import cn.uc.gamesdk.lib.data.QueueItem;
import cn.uc.gamesdk.lib.data.task.TaskInfo;
import cn.uc.gamesdk.lib.download.DownloadManager;
import cn.uc.gamesdk.lib.download.service.DownloadService;
import cn.uc.gamesdk.lib.global.GlobalVars;
import cn.uc.gamesdk.lib.global.UniversalCallback;
import cn.uc.gamesdk.lib.log.Logger;
import cn.uc.gamesdk.lib.log.ToastUtil;
import cn.uc.gamesdk.lib.net.ApiResponse;
import cn.uc.gamesdk.lib.net.RequestQueue;
import cn.uc.gamesdk.lib.net.RequestSender;
import cn.uc.gamesdk.lib.net.config.InitConfigCache;
import cn.uc.gamesdk.lib.net.config.InitConfigLoader;
import cn.uc.gamesdk.lib.net.request.ChannelCheckRequest;
import cn.uc.gamesdk.lib.net.request.GameCheckRequest;
import cn.uc.gamesdk.lib.net.request.SystemConfigRequest;
import cn.uc.gamesdk.lib.sdk.SdkContext;
import cn.uc.gamesdk.lib.common.SwitchManager;
import cn.uc.gamesdk.lib.settings.ChannelStore;
import cn.uc.gamesdk.lib.settings.DeviceInfo;
import cn.uc.gamesdk.lib.settings.SdkSettings;
import cn.uc.gamesdk.lib.util.BitmapUtil;
import cn.uc.gamesdk.lib.util.DeviceInfoUtil;
import cn.uc.gamesdk.lib.util.FileUtil;
import cn.uc.gamesdk.lib.util.PackageUtil;
import cn.uc.gamesdk.lib.util.ResourceManager;
import cn.uc.gamesdk.lib.util.ResourceUtil;
import cn.uc.gamesdk.lib.util.StringUtil;

import java.io.File;
import java.util.Iterator;
import java.util.List;
import java.util.Queue;

import org.json.JSONObject;

/**
 * SDK初始化
 */
public class SdkInitializer
{

	private static final String TAG = SdkInitializer.class.getSimpleName();
	
	/**
	 * Set by startInit and tryFinishInit; their difference is logged as the total init time.
	 */
	private static long startTimeMillis;
	private static long endTimeMillis;
	
	/**
	 * initLock guards only initInProgress. startInit sets the flag under the lock and
	 * tryFinishInit clears it, so a second startInit call while a run is active returns without
	 * doing anything.
	 */
	private static final Object initLock = new Object();
	private static boolean initInProgress = false;
	/**
	 * Counts consecutive failed initChannelData outcomes and is reset to 0 on success. On the
	 * first failure the progress view gets two messages; from the second failure on it gets only
	 * the retry text.
	 */
	private static int retryCount = 0;
	private static final String EMPTY_STRING = "";
	/**
	 * Set true only after initChannelData installs a resource package from assets. tryFinishInit
	 * then shows the forced-exit notice and exits instead of dismissing normally. startInit resets
	 * it for each run.
	 */
	private static boolean resourceUpdated = false;
	/**
	 * resourceInitDone is set by the resource thread in initResources, and initDone by each end of
	 * the check path; tryFinishInit needs both.
	 */
	private static boolean resourceInitDone = false;
	private static boolean initDone = false;
	/**
	 * Package names to probe once init ends; when null or empty, checkInstalledApps does nothing.
	 */
	public static List<String> appList = null;
	
	/**
	 * Runs from the progress view's dismiss callback in tryFinishInit. Success reports status 0,
	 * starts plugins when enabled and triggers pre-download tagged with the INIT event; failure
	 * reports -100. The steps after the branch run in both cases.
	 */
	private static void onInitFinished() {
		// 初始化结果提示
		if (GlobalVars.initSucceeded) {
			ToastUtil.show("LW_INIT_SUCC");
			StatusReporter.report(0, "");
			
			if (PluginManager.enabled) {
				PluginManager.getInstance(GlobalVars.context).start();
			}
			
			PreDownloader.preDownloadIfNeeded(StatEvent.INIT.toString());
		} else {
			ToastUtil.show("LW_INIT_FAIL");
			StatusReporter.report(-100, "");
		}
		
		Logger.debug(TAG, "init", "");
		
		/*  启动九游客户端后台服务 */
		startNineGameService();
		
		ResourceUpdater.notifyReady(null);
		
		EventManager.getInstance().start();
		StatsReporter.getInstance().start();
		
		EventReporter.getInstance().reportType(101);
		
		/* 检测安装APP的情况  */
		checkInstalledApps();
	}
	
	/**
	 * 根据下发的配置检测APP的安装情况
	 */
	private static void checkInstalledApps() {
		// Records one installed or uninstall mark per non-empty package name; empty entries are
		// only logged.
		if (appList != null && appList.size() > 0) {
			for (int i = 0; i < appList.size(); i++) {
				String packageName = appList.get(i);
				if (StringUtil.isNotEmpty(packageName)) {
					if (PackageUtil.isInstalled(packageName)) {
						// 已安装
						ToastUtil.record(String.format("st_data_%s_installed", packageName));
					} else {
						// 未安装
						ToastUtil.record(String.format("st_data_%s_uninstall", packageName));
					}
				} else {
					Logger.debug(TAG, "checkAppInstallList", "下发了appList，但是值为空");
				}
			}
		}
	}

	private static final String jarsDir = "jars";
	private static final String odexSubDir = "odex";
	/**
	 * Evaluated once during static initialization, so GlobalVars.context must already be set when
	 * this class is first used, or getFilesDir fails with a NullPointerException. initChannelData
	 * deletes this directory after preparing a jar.
	 */
	private static final String odexDir = GlobalVars.context.getFilesDir().getParent() + File.separator + EMPTY_STRING + File.separator + jarsDir + File.separator + odexSubDir;

	/**
	 * Builds download parameters for the update dialog only when all four fields are present; any
	 * missing field yields null, and checkGameUpdate then leaves the dialog's selected item unset.
	 * For example, a response with headMd5 and bigFileSize 1048576 but no httpsUpdateUrl returns
	 * null.
	 */
	private static TaskParamHolder parseDownloadParam(final JSONObject param) {
		TaskParamHolder taskParam = null;
		String headMd5 = param.optString("headMd5", null);
		if (headMd5 != null) {
			String tailCrc = param.optString(EMPTY_STRING, null);
			if (tailCrc != null) {
				// -1 is the absent marker, so a real size of -1 would also be treated as missing.
				long bigFileSize = param.optLong("bigFileSize", -1L);
				if (bigFileSize != -1L) {
					String httpsUpdateUrl = param.optString("httpsUpdateUrl", null);
					if (httpsUpdateUrl != null) {
						TaskParamExtra extraParam = new TaskParamExtra();
						extraParam.fileSize = bigFileSize;
						extraParam.headMd5 = headMd5;
						extraParam.tailCrc = tailCrc;
						taskParam = new TaskParamHolder(extraParam, httpsUpdateUrl);
					}
				}
			}
		}
		
		return taskParam;
	}
	
	/**
	 * Entry point. It fails early (status -100, progress dismissed after 700 ms) on low memory or
	 * on a full but writable external card. It returns at once if a large update is running or
	 * another init is in progress.
	 */
	public static void startInit() {
		Logger.debug(TAG, "init", EMPTY_STRING + SdkContext.getInfo() + EMPTY_STRING);
		startTimeMillis = System.currentTimeMillis();
		
		final ProgressView progressView = ProgressView.getInstance();
		
		if (!SdkContext.checkMemory(2)) {
			if (progressView != null) {
				progressView.setMessage("手机内存不足，初始化失败");
				progressView.dismiss(700, null);
			}
			
			StatusReporter.report(-100, "手机内存不足，初始化失败");
			
		} else {
			File sdCard = Environment.getExternalStorageDirectory();  
		    // The storage check applies only when external storage is mounted and writable; with
		    // no card mounted, initialization continues.
		    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) 
		    		&& sdCard.canWrite()
		    		&& !SdkContext.checkStorage(1)) {
				ToastUtil.show("LW_INIT_FAIL_SDCARD");
				if (progressView != null) {
					progressView.setMessage(EMPTY_STRING);
					progressView.dismiss(700, null);
				}
				
				StatusReporter.report(-100, EMPTY_STRING);
				
		     } else {
		    	// 是否处于大版本更新进程中
		    	if (ResourceConfig.updater.isRunning()) {
		    		if (GlobalVars.devMode) {
		    			SdkContext.showMessage("开发提示：初始化正在执行中。如需改变联调模式、横竖屏、初始化参数等选项，请在初始化完成后进行，并再次执行初始化");
		    		}
		    		tryFinishInit();
		    		return ;
		    	}
		
		    	SdkSettings.setCheckTime(-1L);
		    	ApiResponse.setListener(null);
		    	
		    	// The check and the set happen under the lock so two concurrent callers cannot
		    	// both pass; the flag stays true until tryFinishInit clears it.
		    	synchronized (initLock) {
		    		if (initInProgress) {
		    			return;
		    		}
		    		initInProgress = true;
		    	}
		    	// Both done flags are cleared here, after the guard, so tryFinishInit cannot
		    	// complete this run on state left over from the previous one.
		    	resourceInitDone = false;
		    	initDone = false;
		    	
			    // 读取sp缓存的系统配置参数
			    SystemConfigController.readSystemConfigFromLocal();
			    
			    // 多业务请求发送
				RequestQueue reqQueue = RequestQueue.getInstance();
				// The queue is cleared before system.config is added; requestConfigs later adds
				// more requests to the same batch and sends them together.
				reqQueue.clear();
			    SystemConfigRequest initRequest = new SystemConfigRequest();
				initRequest.setDebug(GlobalVars.debugMode);
			    reqQueue.add("system.config", initRequest);
			    
			    resourceUpdated = false;
				// Runs the remaining steps in order on a new thread so the caller is not blocked
				// by network and file work. initResources returns at once after starting its own
				// thread, so the checks in checkResourceAndChannel overlap resource loading, and
				// whichever ends last completes init through tryFinishInit.
				new Thread(new Runnable() {
					@Override
					public void run() {
						// Resources are marked not ready when the orientation changed or the
						// stored load state is 1, so the later loading reloads them.
						boolean orientationChanged = isOrientationChanged(); //横竖屏状态改变
						boolean doRefresh = orientationChanged;
						
						if ( 1 == SdkSettings.getResourceLoadState() ) {
							Logger.debug(TAG, "init", EMPTY_STRING);
							doRefresh = true;
						}
						
						if(orientationChanged){
							Logger.debug(TAG, "init", "屏幕方向发生改变，重置资源");
						}
		
						// 重加载资源
						if (doRefresh) {
							ResourceConfig.setResourceReady(false);
						}
						//  初始化系统资源
						SystemInitializer.init();
						//  预加载native库
						NativeLibLoader.load();
						//  初始化统计器
						initStats();
						//  读取资源
						initResources();
						
						//  进行队列中的发送事件
						dispatchQueuedTasks();
		
						//  检查资源文件和参数
						checkResourceAndChannel();
					}
				}).start();
		    }
		}
	}
	
	/**
	 * 
	 * @param channelResponse 当channelId为空时，传入该参数
	 * @param assetsChannelId 当没有网络的情况下，从assets中获取
	 * @param listener 回调接口
	 */
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	private static void initChannelData(ApiResponse channelResponse, String assetsChannelId, UniversalCallback<Boolean> listener) {
		// 如果获取的channelId为空，则使用默认值
		String channelId = null;
		// Reports through listener: (0, copy result or true) when resources are usable, (-12,
		// false) when the channel request had no connection, and (-2, false) otherwise.
		// GlobalVars.packChannelId is first set to assetsChannelId and is replaced only when the
		// resource flag matches a bundled task.
		String resFlag = null;
		// 获取并缓存packChannelId/resFlag
		GlobalVars.packChannelId = assetsChannelId;
		resFlag = SdkSettings.getResFlag();
		GlobalVars.resFlag = resFlag;
		// 当resFlag为空时，向服务器请求channelId、resFlag
		if (StringUtil.isEmpty(GlobalVars.resFlag)) {
			// The caller passes the response only when it succeeded; otherwise the channel check
			// is sent again here.
			if (channelResponse == null) {
				 channelResponse = fetchChannelInfo();
			}
			
			if (channelResponse.isSuccess()) {
				JSONObject resultJson = (JSONObject) channelResponse.getData();
				channelId = resultJson.optString("channelId");
				resFlag = resultJson.optString("resFlag");
				
				// 缓存resFlag
				SdkSettings.setResFlag(resFlag);
				// 缓存channelId
				SdkSettings.setChannelId(channelId);
				// 存储渠道到静态变量中
				ChannelStore.save(channelId);
			} else {
				// No connection returns at once with -12 so the caller can show the network
				// message. Any other failure falls back to the assets channel id while resFlag
				// stays empty, which fails the non-empty check below and yields -2.
				if (channelResponse.getCode() == ApiResponse.CODE_NO_CONNECTION) {
					// 提示UI该错误
					listener.callback(-12, false);
					return ;
				} else {
					channelId = assetsChannelId;
				}
			}
			
		// 当resFlag不为空时，从缓存中取之
		} else {
			// With a cached resFlag, nothing is fetched and the assets channel id is used.
			channelId = assetsChannelId;
		}
		
		// 非法校验
		if (StringUtil.isNotEmpty(resFlag) && StringUtil.isNotEmpty(channelId)) {
			Logger.debug(TAG, "initChannelData", String.format("assets' channelId=%s,server's channelId=%s", 
					assetsChannelId, channelId));
			Logger.debug(TAG, "initChannelData", String.format("server's resFlag=%s", resFlag));
		
			//在assets中查看是否找到对应的资源文件
			if (channelId != null && resFlag != null && AssetLoader.findTask(resFlag) != null) {
				GlobalVars.packChannelId = channelId;
				GlobalVars.resFlag = resFlag;
				
				//重设资源状态
				ResourceConfig.setState(ResourceConfig.getState());
				
				// 可以获取到jar包，进行copy
				boolean copyResult = AssetLoader.copyAssets();
				
				listener.callback(0, copyResult);
			} else {
				ProgressView progressView = ProgressView.getInstance();
				if (progressView != null) {
					progressView.setMessage(EMPTY_STRING);
				}
				
				// 重置资源状态
				ResourceConfig.setResourceReady(false);
				
				//判断获取到的resFlag是否需要更新
				if (ResourceUpdater.needUpdate(ResourceUpdater.getVersionInfo(resFlag), resFlag, false)) {
					Logger.debug(TAG, "initChannelData", "请求资源更新成功");
					// 以当前时间作为默认taskId
					String taskId = String.valueOf(System.currentTimeMillis());
					// 读取即将开始更新的资源版本信息
					TaskInfo taskInfo = AssetLoader.findTask(resFlag);
					if (taskInfo != null) {
						// 存在对应资源时使用其名称作为taskId
						taskId = taskInfo.getName();
					}
					
					// jars目录下对应文件名
					String destFileNoExt = AssetLoader.getJarPath(taskId, false);
					
					Logger.debug(TAG, "initChannelData", EMPTY_STRING + destFileNoExt);
	
					boolean assetsFileExists = BitmapUtil.copyAsset("common" + File.separator + jarsDir, 
							destFileNoExt, AssetLoader.getJarDir(), null);
					Logger.debug(TAG, "initChannelData", EMPTY_STRING + assetsFileExists);
					
					// 处理优化jar包
					if (ResourceUpdater.prepareJar(ResourceUpdater.getTarget(), destFileNoExt)) {
						Logger.debug(TAG, "initChannelData", EMPTY_STRING);
						
						DownloadService downloadService = DownloadManager.getService();
						TaskInfo task = new TaskInfo();
						task.setName(taskId);
						task.setAd(false);
						task.setFinished(true);
						task.setState(1); 
						task.setSavePath(FileUtil.toRelativePath(destFileNoExt));
						long rowId = downloadService.insert(task);
						
						/**
						 * 记录资源jar大小
						 */
						long jarSize = FileUtil.getFileSize(AssetLoader.getJarPath(task.getName(), false));
						Logger.debug(TAG, "doAssetsUICopy", "检查初始化－执行初始化后的资源项目文件大小＝" + jarSize);
						SdkSettings.setJarSize(jarSize);
						
						// An insert returning -1 leaves the stored resource version unchanged, but
						// the path still reports success.
						if (rowId != -1) {
							// 记录最新的资源版本标识
							SdkSettings.setResourceVersion(task.getName());
						}
						
						// 尝试复制本地资源
						AssetLoader.copyAssets();
						
						// Forces tryFinishInit into its exit branch, so the app exits after the
						// notice instead of continuing.
						resourceUpdated = true;
						// 对应assets中的资源文件可用
						listener.callback(0, true);
					} else {
						// assets中对应的资源包不可用
						listener.callback(-2, false);
					}
					
					// 删除临时文件
					TempFileManager.deleteTemp(destFileNoExt, ".jar");	// 删除临时jar文件
					// This cleanup runs whether or not prepareJar succeeded.
					FileUtil.deleteFile(odexDir);
				} else {
					// 请求资源更新失败
					listener.callback(-2, false);
				}
			}
		} else {
			listener.callback(-2, false);
		}
	}
	
	/**
	 * Sends the channel check synchronously with the device identifiers. No-response and timeout
	 * both become code -5 with a user message; no-connection and other codes pass through
	 * unchanged, so callers can still tell them apart.
	 */
	public static ApiResponse fetchChannelInfo() {
		String deviceId = DeviceInfoUtil.getDeviceId(GlobalVars.context);
		String deviceMac = DeviceInfoUtil.getMac(GlobalVars.context);
		String deviceImei = DeviceInfoUtil.getImei(GlobalVars.context);
		String deviceImsi = DeviceInfoUtil.getImsi(GlobalVars.context);
		ChannelCheckRequest channelCheckReq = new ChannelCheckRequest();
		channelCheckReq.setDeviceId(deviceId);
		channelCheckReq.setMac(deviceMac);
		channelCheckReq.setImei(deviceImei);
		channelCheckReq.setImsi(deviceImsi);
		Logger.debug(TAG, "getChannelId", String.format("",deviceId,deviceMac,deviceImei,deviceImsi));
		ApiResponse response = RequestSender.send("system.channel.check", channelCheckReq, "core_4.0.7.2");
		Logger.debug(TAG, "getChannelId", EMPTY_STRING + deviceId + EMPTY_STRING + response.getCode());
		
		//网络异常
		if (response.getCode() == ApiResponse.CODE_NO_RESPONSE || response.getCode() == ApiResponse.CODE_TIMEOUT) {
			response = ApiResponse.create(-5, "网络没有响应，请稍后再试");
		}
		
		return response;
	}

	/**
	 * 横竖屏状态修改
	 * @return false 未发生改变 ; true 发生了变更
	 */
	private static boolean isOrientationChanged() {
		
		// Returns true only when an orientation was stored before and differs from cur, so the
		// first call after install returns false. cur is stored on every call, so each call
		// compares against the previous one.
		String cur = EMPTY_STRING;
		boolean result = false;
		if(UCOrientation.LANDSCAPE.ordinal() == ScreenConfig.orientation.ordinal()){
			cur = EMPTY_STRING;
		}else{
			cur = EMPTY_STRING;
		}
		
		String last = SdkSettings.getOrientation();
		
		if( SdkSettings.hasOrientation() ){
			result = !cur.equals(last);
		}
		SdkSettings.setOrientation(cur);
		return result;
	}
	
	/**
	 * 启动九游客户端后台服务
	 */
	private static void startNineGameService() {
		Logger.debug(TAG, "startNineGameClientBackgroundService", "启动九游客户端后台服务");

		// Starts another app's service through an explicit component and action; any exception is
		// caught and only logged, so the rest of onInitFinished still runs.
		try {
			ComponentName componentName = new ComponentName("cn.ninegame.gamemanager",
					"cn.ninegame.gamemanager.system.service.NotificationsPushService");
			Intent intent = new Intent();
			intent.setComponent(componentName);
			intent.setAction("cn.ninegame.gamemanager.pullup");

			GlobalVars.context.startService(intent);

		} catch (Exception e) {
			Logger.error(TAG, "startNineGameClientBackgroundService", "启动九游客户端后台服务失败，出错信息：" + e.getMessage());
		}
	}	
	
	private static void initStats() {
		// prepare must run before start.
		StatsManager.getInstance().prepare();
		StatsManager.getInstance().start();
	}

	private static void initResources() {
		// Runs on its own thread and sets resourceInitDone only after the download state is
		// restored and resources are loaded, then tries to finish.
		new Thread(new Runnable() {
			@Override
			public void run() {
				ResourceManager.init();
				
				Logger.debug(TAG, "initRes", EMPTY_STRING);
				DownloadManager.getInstance().restore();
				
				ResourceUtil.load(SdkContext.getEnvironment());
				
				Logger.debug(TAG, "init", EMPTY_STRING);
				resourceInitDone = true;
				tryFinishInit();
			}
		}).start();

	}
	
	private static void dispatchQueuedTasks() {
		// Reports each cached event item in queue order; items are not removed here.
		Queue<QueueItem> queue = DownloadManager.getEventCache().getQueue(false);
		if (queue != null && queue.size() > 0) {
			Iterator<QueueItem> it = queue.iterator();
			while (it.hasNext()) {
				QueueItem queueItem = it.next();
				EventReporter.getInstance().reportItem(queueItem);
			}
		}
	}
	
	private static void checkResourceAndChannel() {
		// Final stage of the worker thread. Each path ends with initDone set and tryFinishInit
		// called, either directly, through initChannelData's callback, or through checkGameUpdate.
		Logger.debug(TAG, "checkResource", "check resource&&channel");
		// packChannelId is captured below before a server response can overwrite the global, so
		// initChannelData gets the earlier value as its assets fallback.
		String resFlag = SdkSettings.getResFlag();
		GlobalVars.resFlag = resFlag;
		// 获取并缓存packChannelId/resFlag
		final String packChannelId = GlobalVars.packChannelId;
		
		// A failed batch send or a failed system config request ends init as failed.
		if (!requestConfigs()) {
			GlobalVars.initSucceeded = false;
			initDone = true;
			tryFinishInit();
			return ;
		}
		
		// 判断ResFlag是否存在，若不存在，则向服务器获取ResFlag和packChannelId
		RequestQueue reqQueue = RequestQueue.getInstance();
		ApiResponse channelResponse  = null;
		String channelId = null;
		if (StringUtil.isEmpty(resFlag)) {
			// Takes the channel response that requestConfigs queued when resFlag was empty; if it
			// is missing or failed, the check is sent again directly.
			channelResponse = reqQueue.getResponse("system.channel.check", true);
			if (channelResponse == null || !channelResponse.isSuccess()) {
				channelResponse = fetchChannelInfo();
			}
			
			if (channelResponse.isSuccess()) {
				JSONObject resultJson = (JSONObject) channelResponse.getData();
				channelId = resultJson.optString("channelId");
				resFlag = resultJson.optString("resFlag");
				// 替换渠道及资源标识
				GlobalVars.packChannelId = channelId;
				GlobalVars.resFlag = resFlag;
				SdkSettings.setChannelId(GlobalVars.packChannelId);
				// 存储渠道到静态变量中
				ChannelStore.save(GlobalVars.packChannelId);
				SdkSettings.setResFlag(resFlag);
			} else {
				String msg = null;
				// No connection gets the network message; anything else, including -5 from
				// fetchChannelInfo, gets the server-no-response message.
				if (ApiResponse.CODE_NO_CONNECTION == channelResponse.getCode()) {
					msg = "当前网络不稳定，请检查您的网络设置！";
				} else {
					msg = "服务器无响应，请稍后重试！";
					ToastUtil.showWithFlag("server_no_response", true);
				}
				SdkContext.showMessage(msg);

				GlobalVars.initSucceeded = false;
				initDone = true;
				tryFinishInit();
				return ;
			}
		}
		
		// 按resFlag检查资源
		boolean resourceCheckResult = ResourceConfig.checkResource(ResourceConfig.getState(), resFlag);
		
		final ProgressView progressView = ProgressView.getInstance();
		if(resourceCheckResult) {
			// 混入式接入资源读取成功
			Logger.debug(TAG, "init", "check resource successfully");
			
			// 准备初始化配置
	        prepareInitConfig();
			
			if(progressView != null)
				progressView.setMessage("检查是否存在更新资源……");
			
			ResourceUpdater.checkUpdate();
	        
			if (resourceUpdated) {
				GlobalVars.initSucceeded = true;
				initDone = true;
				tryFinishInit();
			} else {
				//尝试是否复制资源文件
				AssetLoader.copyAssets();
				// 检查游戏更新
				checkGameUpdate();
			}
		} else {
			// A successful channel response is passed on to avoid a second request; otherwise
			// initChannelData fetches its own.
			Logger.debug(TAG, "init", "check resource fails");
			/**
			 * 混入式接入资源读取失败，重新获取channelId、resFlag并检查资源包
			 */
			initChannelData(channelResponse != null && channelResponse.isSuccess() ? 
					channelResponse : null, packChannelId, 
					new UniversalCallback<Boolean>() {
				@Override
				public void callback(Integer reqFlag, Boolean data) {
					// 资源初始化
					if (data) {
						// data true: reload the init config, reset the retry count and continue to
						// the game update check.
						prepareInitConfig();
						
						retryCount = 0;
						checkGameUpdate();
					} else {
						String retryStr = null;
						if (-12 == reqFlag) {
							retryStr = "当前网络不稳定，请检查您的网络设置！";
						} else {
							retryStr = "服务器无响应，请稍后重试！";
							ToastUtil.showWithFlag("server_no_response", true);
						}
						retryCount++;
						if (retryCount > 1) {
							if(progressView != null)
								progressView.setMessage(retryStr);
						} else {
							if(progressView != null)
								progressView.setMessages(EMPTY_STRING, retryStr);
						}

						// data is false here, so init ends as failed.
						GlobalVars.initSucceeded = data;
						initDone = true;
						tryFinishInit();
					}
				}
			});
		}	
	}
	
	private static void prepareInitConfig() {
		Logger.debug(TAG, "PrepareInitConfig", "PrepareInitConfig start");

		// Loads on a background thread without waiting; the caller continues immediately.
		if (InitConfigLoader.shouldLoad()) {
			InitConfigCache.clear();
			new Thread(new Runnable() {
				@Override
				public void run() {
					InitConfigLoader.load(0, null);
				}
			}).start();
		}
	}
	
	private static void checkGameUpdate() {
		// 大版本更新开关
        boolean appUpdate = SwitchManager.isEnabled( "appUpdateSwitch" );
        Logger.debug(TAG, "gameUpdate", "appUpdateSwitch：" + appUpdate);
        if ( !appUpdate ) {
            Logger.debug(TAG, "init", "游戏更新功能禁用, 继续初始化");
            finishInitSuccess();
        } else {
            Logger.debug(TAG, "init", "游戏更新功能可用");

            // 通过用户对话框，提示最新版本
            ApiResponse gameCheckResponse = RequestQueue.getInstance().getResponse("system.game.check", true);
            if (gameCheckResponse == null || !gameCheckResponse.isSuccess()) {
                Logger.debug(TAG, "init", EMPTY_STRING);
                finishInitSuccess();
            } else {
    			// The loading dialog is hidden on the global handler's thread before any update
    			// dialog appears.
    			GlobalVars.globalHandler.post(new Runnable() {
    				
    				@Override
    				public void run() {
    					LoadingDialog.hide();
    				}
    			});
                JSONObject resultJson = (JSONObject) gameCheckResponse.getData();
                // Any non-zero value counts as true; for example, isNeedUpdate 1 with
                // isForceUpdate 0 shows a non-mandatory dialog.
                boolean isNeedUpdate = resultJson.optInt("isNeedUpdate", 0) == 0 ? false : true;
                if (isNeedUpdate) {
                    final boolean forceUpdate = resultJson.optInt("isForceUpdate", 0) == 0 ? false : true;
                    final String updateUrl = resultJson.optString("updateUrl", EMPTY_STRING);
                    final String desc = resultJson.optString("desc", EMPTY_STRING);
                    final TaskParamHolder taskParamHolder = parseDownloadParam(resultJson);
                    ToastUtil.recordEvent("st_init_update");
                    
                    GlobalVars.globalHandler.post(new Runnable() {
						@Override
        				public void run() {
        					UpdateDialogManager updateDialog = new UpdateDialogManager();
        					if (taskParamHolder != null) {
        						updateDialog.setSelectedItem(taskParamHolder);
        					}
        					updateDialog.setMandatory(forceUpdate);
        		    		updateDialog.setUpdateUrl(updateUrl);
        		    		updateDialog.setNoticeText(desc);
        		    		updateDialog.setResultCallback(new UniversalCallback<String>(){

                                @Override
                                public void callback(Integer reqFlag, String data) {
                                    new Thread(new Runnable(){
                                        @Override
                                        public void run() {
                                        	finishInitSuccess();
                                        }
                                    }).start();
                                }      
                            });
        		    		updateDialog.showNoticeDialog();
        				}
        			});
                   
                } else {
                    finishInitSuccess();
                }
            }
        }
	}
	
	/**
	 * Shared success ending for the update check paths.
	 */
	private static void finishInitSuccess() {
		GlobalVars.initSucceeded = true;
		initDone = true;
		tryFinishInit();
	}
	
	private static boolean requestConfigs() {
		// 本地缓存SDK资源版本信息
		String resourceTag = SdkSettings.getResFlag();
		
		RequestQueue reqQueue = RequestQueue.getInstance();
		if (StringUtil.isEmpty(resourceTag)) {
			String deviceId = DeviceInfoUtil.getDeviceId(GlobalVars.context);
			String deviceMac = DeviceInfoUtil.getMac(GlobalVars.context);
			String deviceImei = DeviceInfoUtil.getImei(GlobalVars.context);
			String deviceImsi = DeviceInfoUtil.getImsi(GlobalVars.context);
			ChannelCheckRequest channelCheckReq = new ChannelCheckRequest();
			channelCheckReq.setDeviceId(deviceId);
			channelCheckReq.setMac(deviceMac);
			channelCheckReq.setImei(deviceImei);
			channelCheckReq.setImsi(deviceImsi);
		    reqQueue.add("system.channel.check", channelCheckReq);
		}
		
		// 大版本更新开关
        boolean appUpdate = SwitchManager.isEnabled( "appUpdateSwitch" );
        Logger.debug(TAG, "multiRequest", "appUpdateSwitch:" + appUpdate);
        if ( appUpdate ) {
	        String deviceId = DeviceInfo.getDeviceId(GlobalVars.context);
	        int sdkVersion = DeviceInfo.getSdkVersion(GlobalVars.context);
	        String apkVersion = DeviceInfo.getApkVersion(GlobalVars.context);
	        GameCheckRequest gameCheckReq = new GameCheckRequest();
	        gameCheckReq.setDeviceId(deviceId);
	        gameCheckReq.setSdkVersion(sdkVersion);
	        gameCheckReq.setApkVersion(apkVersion);
	        reqQueue.add("system.game.check", gameCheckReq);
        }
        
        if (!reqQueue.sendAll()) {
        	return false;
        }
		
		return SystemConfigController.requestSystemConfig();
	}
	
	private static synchronized void tryFinishInit() {
		// The method is synchronized on the class, so the resource thread and the check thread
		// finishing together cannot both complete init; a call made while one flag is still false
		// does nothing.
		if (initDone && resourceInitDone) {
			// 初始化完成时间
			endTimeMillis = System.currentTimeMillis();
			Logger.debug(TAG, "initFinishCallback", String.format("初始化共耗时: %d", endTimeMillis - startTimeMillis));
			ToastUtil.recordEvent("st_init_end");
			/* 初始化完成，重置状态  */
			synchronized (initLock) {
				// Cleared before the UI work, so a new startInit can be accepted from this point
				// on.
				initInProgress = false;
			}
			
			final ProgressView progressView = ProgressView.getInstance();
			// A resource package was installed in this run: show a notice and exit after 3500 ms
			// whichever way the notice ends; onInitFinished is not run on this path.
			if (resourceUpdated) {
				ToastUtil.showWithCallback("resource_force_exit_updated", new Logger.ExitCallback() {
					@Override
					public void onSuccess() {
						if(progressView != null)
							progressView.setMessage(EMPTY_STRING);
						Logger.debug(TAG, "initFinishCallback", "");
						BitmapUtil.exitDelayed(EMPTY_STRING, 3500,
								false, true);
					}
					
					@Override
					public void onFailure() {
						if(progressView != null)
							progressView.setMessage(EMPTY_STRING);
						Logger.debug(TAG, "initFinishCallback", "");
						BitmapUtil.exitDelayed(EMPTY_STRING, 3500,
								false, true);
					}
				}, true);
			} else {
				// Dismiss delay is 300 ms after success and 700 ms after failure; onInitFinished
				// runs from the dismiss callback.
				int duration = 700;
				if (GlobalVars.initSucceeded) {
					if(progressView != null)
						progressView.setMessage(EMPTY_STRING);
					duration = 300;
				}
				
				if(progressView != null)
					progressView.dismiss(duration, new UniversalCallback<Object>() {
						@Override
						public void callback(Integer reqFlag, Object data) {
							onInitFinished();
						}
					});
			}
		}
	}

}
