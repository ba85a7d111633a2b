/*
 * Downloads an APK update for a target file: startDownload records the file and the wanted
 * version, then the inherited start calls checkVersion, which asks the server through
 * RequestSender for a plan built from the file's installed version code. The reply's updType, url
 * and checksum fields fill the DownloadPlan, which BaseDownloader then carries out as a patch, a
 * full download or an immediate success. onSuccess turns the null path sent when no download is
 * needed into the target file's own path.
 */
package cn.uc.gamesdk.core.download;

import cn.uc.downloadlib.parameter.TaskParamExtra;
import cn.uc.gamesdk.core.view.LoadingDialog;
import cn.uc.gamesdk.core.view.update.TaskParamHolder;
import cn.uc.gamesdk.lib.log.Logger;
import cn.uc.gamesdk.lib.net.ApiResponse;
import cn.uc.gamesdk.lib.net.RequestSender;
import cn.uc.gamesdk.lib.global.GlobalVars;
import cn.uc.gamesdk.lib.util.PackageUtil;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class ApkUpdateDownloader extends BaseDownloader {

	private static final int DEFAULT_TYPE = 1;

	private File targetFile;
	/**
	 * -1 means no destination version; buildCheckVersionParam sends destVer only when this is
	 * above zero.
	 */
	private int destVersion = -1;

	public ApkUpdateDownloader() {
	}

	/**
	 * Returns null unless headMd5, tailCrc, size and httpsUrl are all present; size uses -1 as its
	 * missing marker, so a reported size of -1 also yields null.
	 */
	private TaskParamHolder buildTaskConfig(JSONObject info) {
		TaskParamHolder config = null;
		if (info != null) {
			String md5 = info.optString("headMd5", null);
			if (md5 != null) {
				String crc32 = info.optString("tailCrc", null);
				if (crc32 != null) {
					long size = info.optLong("size", -1l);
					if (size != -1) {
						String httpsUrl = info.optString("httpsUrl", null);
						if (httpsUrl != null) {
							TaskParamExtra extra = new TaskParamExtra();
							extra.headMd5 = md5;
							extra.tailCrc = crc32;
							extra.fileSize = size;
							config = new TaskParamHolder(extra, httpsUrl);
						}
					}
				}
			}
		}
		return config;
	}

	private JSONObject buildCheckVersionParam(boolean isAllUpdate) {
		JSONObject params = new JSONObject();
		JSONObject info = new JSONObject();
		try {
			if (targetFile != null && targetFile.exists()) {
				int currVer = PackageUtil.getVersionCode(targetFile.getAbsolutePath());
				if (currVer != -1) {
					info.put(KEY_CURR_VER, "" + currVer);
				}
			}
			if (destVersion > 0) {
				info.put(KEY_DEST_VER, "" + destVersion);
			}
			// The type sent is always TYPE_PATCH; a full reply is asked for only through isAll,
			// which BaseDownloader sets on its retry path.
			params.put(KEY_TYPE, TYPE_PATCH);
			if (isAllUpdate) {
				params.put(KEY_IS_ALL, 1);
			}
			params.put(KEY_INFO, info);
		} catch (JSONException e) {
			Logger.error(tag, "getCheckVersionReqDataParam", "组织参数除错");
		}

		return params;
	}

	public long startDownload(File targetFile, String targetFolder,
			String fileName, int destVersion) {
		Logger.debug(tag, "start", "folder:" + targetFolder + " fileName:"
				+ fileName + " destVer:" + destVersion);
		// Both fields must be set before start, because checkVersion reads them synchronously from
		// inside it.
		this.destVersion = destVersion;
		this.targetFile = targetFile;
		return start(targetFolder, fileName);
	}

	@Override
	protected boolean checkVersion(DownloadPlan plan,
			boolean isAll) {
		boolean success = false;

		Logger.debug(tag, "checkVersion", "isAll:" + isAll);

		JSONObject param = buildCheckVersionParam(isAll);
		if (param == null) {
			Logger.error(tag, "checkVersion", "请求参数的data为空");
		} else {

			if (showProgress) {
				LoadingDialog.showLoading(GlobalVars.context);
			}

			ApiResponse response = RequestSender.send(null,
					"pack.url.get", param.toString(), "core_4.0.7.2");

			if (showProgress) {
				LoadingDialog.hideLoading();
			}

			if (response == null || response.isSuccess() == false) {
				Logger.error(tag, "checkVersion", "资源APK版本检查失败");
			} else {
				JSONObject json = (JSONObject) response.getData();
				// A null data object still counts as success but leaves the plan at NO_TYPE with a
				// null url, which BaseDownloader's check then rejects as a failed version check.
				if (json != null) {
					plan.downloadType = json.optInt("updType");
					plan.url = json.optString("url");

					plan.file = targetFile;
					plan.taskConfig = buildTaskConfig(json);
				}
				Logger.debug(tag, "checkVersion", "downloadType:"
						+ plan.downloadType + " url:" + plan.url);
				success = true;
			}
		}
		return success;
	}

	@Override
	public void onSuccess(long taskId, String path) {
		// A null path comes from BaseDownloader's TYPE_NONE branch, so the listener gets the
		// existing target file's path instead.
		if (path == null && listener != null && targetFile != null) {
			listener.onSuccess(taskId, targetFile.getAbsolutePath());
		} else {
			super.onSuccess(taskId, path);
		}
	}

}
