/*
 * Downloads an APK from the "url" given in the action JSON and installs it when the download
 * finishes. The constructor reads the URL. doAction starts a Downloader whose listener shows a
 * toast when the download starts and when it fails, and passes the downloaded file to the
 * installer on success.
 */
package cn.uc.gamesdk.core.msg.action;

import cn.uc.gamesdk.core.download.DownloadConstants;
import cn.uc.gamesdk.core.download.Downloader;
import cn.uc.gamesdk.core.download.DownloadMessages;
import cn.uc.gamesdk.core.download.EmptyDownloadListener;
import cn.uc.gamesdk.lib.sdk.SdkContext;
import cn.uc.gamesdk.lib.log.Logger;
import cn.uc.gamesdk.lib.msg.MsgInfo;
import cn.uc.gamesdk.lib.util.PackageUtil;
import cn.uc.gamesdk.lib.util.StringUtil;

import org.json.JSONObject;

/**
 * 下载某个url的apk文件
 */
public class DownloadApkAction extends MsgAction {
	
	private static final String TAG = "DownloadApk";
	
	private String downloadUrl = "";
	
	public DownloadApkAction(JSONObject actionJson, MsgInfo msgInfo) {
		super(actionJson, msgInfo);
		if (actionJson != null) {
			// A missing "url" key leaves the URL empty, and doAction then does nothing.
			downloadUrl = actionJson.optString("url", "");
		}
	}

	@Override
	protected void doAction() {
		Logger.debug(TAG, "action", "downloadUrl:" + downloadUrl);
		// An empty URL skips the download entirely, with no toast and no error.
		if(StringUtil.isNotEmpty(downloadUrl)) {
			Downloader downloader = new Downloader();
			downloader.setListener(new EmptyDownloadListener() {
				
				@Override
				public void onFail(long downloadId, int errCode) {
					// The error code is turned into user-facing text through the shared
					// DownloadMessages table.
					SdkContext.showToast(DownloadMessages.getInstance().getMessage(errCode));
				}
				
				@Override
				public void onStart(long downloadId) {
					SdkContext.showToast("开始下载...");
				}
				
				@Override
				public void onSuccess(long downloadId, String downloaded) {
					// The second callback argument is handed to the installer as the APK's
					// location.
					PackageUtil.installApk(downloaded);
				}
			});
			downloader.start(downloadUrl, DownloadConstants.DOWNLOAD_DIR, DownloadConstants.EMPTY_PATH);
		}
	}

}
