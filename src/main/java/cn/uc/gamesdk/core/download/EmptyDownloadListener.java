/*
 * Implements every DownloadListener callback as a no-op, so it can stand in wherever a listener is
 * required.
 */
package cn.uc.gamesdk.core.download;

public class EmptyDownloadListener implements DownloadListener{

	@Override
	public void onFail(long taskId, int result) {}

	@Override
	public void onProgress(long taskId, int progress) {}

	@Override
	public void onStart(long taskId) {}

	@Override
	public void onStop(long taskId) {}

	@Override
	public void onSuccess(long taskId, String path) {}
}
