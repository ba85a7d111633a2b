/*
 * Collects a download task's statistics from DownloadController, adds device, app and network
 * fields, and uploads them as one line of key=value pairs. sendStat queries at once; if nothing is
 * there yet it polls on a new thread, and in every path the callback gets -2 after the attempt,
 * whether or not anything was sent.
 */
package cn.uc.gamesdk.core.download;

import android.os.Build;

import cn.uc.gamesdk.core.config.SdkConfig;
import cn.uc.gamesdk.lib.common.AppVersionInfo;
import cn.uc.gamesdk.lib.log.LogConstants;
import cn.uc.gamesdk.lib.log.LogUploader;
import cn.uc.gamesdk.lib.log.Logger;
import cn.uc.gamesdk.lib.log.ToastUtil;
import cn.uc.gamesdk.lib.settings.SdkSettings;
import cn.uc.gamesdk.lib.global.GlobalVars;
import cn.uc.gamesdk.lib.global.UniversalCallback;
import cn.uc.gamesdk.lib.util.DeviceUtil;
import cn.uc.gamesdk.lib.util.NetworkUtil;
import cn.uc.gamesdk.lib.util.StringUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

/**
 * 汇报下载模块的日志
 * 
 */
public class StatReporter {

	protected static final String TAG = StatReporter.class.getName();

	/**
	 * A new SimpleDateFormat is made on each call and formats in the default time zone.
	 */
	private static String formatNow() {
		SimpleDateFormat formatter = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss", Locale.CHINA);
		return formatter.format(new Date(System.currentTimeMillis()));
	}

	/**
	 * 上报下载任务的统计日志
	 * 
	 * @param callback
	 *            上报结束后回调
	 * @param taskId
	 *            下载模块返回的taskId
	 */
	public static void sendStat(final UniversalCallback<Void> callback,
			final long taskId) {

		final Map<String, String> params = new HashMap<String, String>();
		final DownloadController controller = DownloadController.getInstance();

		controller.queryTaskStat(taskId, params);

		// An empty map means the controller had nothing for this task; the query is repeated up to
		// twice, 200 ms apart, off the calling thread, so in this case the callback runs on that
		// new thread.
		if (params.size() == 0) {
			// 日志可能尚未生成,最多重试两次,每次等待200ms
			new Thread() {
				@Override
				public void run() {
					int waitMillis = 200;
					for (int i = 0; i < 2; i++) {
						try {
							Thread.currentThread()
									.sleep(waitMillis);
						} catch (InterruptedException ex) {
						}
						// Cleared before each query so every try starts from an empty map.
						params.clear();
						controller.queryTaskStat(taskId, params);

						if (params.size() != 0) {
							break;
						} else {
							Logger.error(TAG, "stat", "等了200ms获取到日志还是为空");
						}
					}

					if (params.size() != 0) {
						fillParams(params);
						upload(params);
					}

					callback.callback(-2, null);
				}
			}.start();
		} else {
			fillParams(params);
			upload(params);
			callback.callback(-2, null);
		}
	}

	/**
	 * These fields are written after the controller's stats, so any key they share is overwritten
	 * with these values; ver and build both get AppVersionInfo.VERSION.
	 */
	private static void fillParams(Map<String, String> params) {
		if (params != null) {

			params.put("ver", AppVersionInfo.VERSION);
			params.put("build", AppVersionInfo.VERSION);
			params.put("channel", GlobalVars.packChannelId);
			params.put("dn", String.valueOf(SdkSettings.getDn()));
			params.put("api", String.valueOf(Build.VERSION.SDK_INT));
			params.put("model", Build.MODEL);
			params.put("brand", Build.BRAND);

			// 当前时间
			params.put("stm", formatNow());

			// 网络情况
			params.put("net",
					String.valueOf(NetworkUtil.getNetworkType(GlobalVars.context)));

			params.put("fr", "android");
			params.put("ct", "ctDownload");
			params.put("ev_ac", "act_download_task_stat");

			params.put("mac", DeviceUtil.getMacAddress(GlobalVars.context));
		}
	}

	private static void upload(final Map<String, String> params) {
		// 发送日志
		final String msg = joinParams(params);
		if (StringUtil.isEmpty(msg)) {
			Logger.debug(TAG, "stat", "下载模块打点日志为空,不上传");
		} else {
			// In debug mode the joined line is shown as a toast and not uploaded.
			if (!SdkConfig.isDebugMode()) {
				// 发送给服务器
				LogUploader.upload(msg, LogConstants.DOWNLOAD_STAT_TYPE);
			} else {
				ToastUtil.show(msg);
			}
		}
	}

	/**
	 * Joins entries as key=value separated by a backtick, in HashMap order, then drops the
	 * trailing separator; for example a=1 and b=2 give a=1`b=2 or b=2`a=1. A null or empty map
	 * returns null.
	 */
	private static String joinParams(Map<String, String> params) {
		String result = null;
		if (params != null && params.size() != 0) {
			Iterator<String> keys = params.keySet().iterator();
			StringBuilder sb = new StringBuilder();
			while (keys.hasNext()) {
				String key = keys.next();
				String value = params.get(key);
				sb.append(key).append("=")
						.append(value).append("`");
			}
			sb.deleteCharAt(sb.length() - 1);
			result = sb.toString();
		}
		return result;
	}
}
