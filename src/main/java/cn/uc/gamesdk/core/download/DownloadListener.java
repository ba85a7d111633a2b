/*
 * Receives one download task's events by id: start, percent progress, stop, success path, failure
 * code.
 */
package cn.uc.gamesdk.core.download;

/**
 * <b>功能描述</b>:下载回调监听<br>
 * 
 */
public interface DownloadListener
{
	void onFail(long taskId, int result);

	void onProgress(long taskId, int progress);

	void onStart(long taskId);

	void onStop(long taskId);

	void onSuccess(long taskId, String path);

}
