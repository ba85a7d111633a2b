/*
 * Wraps the download library's manager in a lazily created singleton that initializes it once and
 * turns polled task state into DownloadListener callbacks. Callers create a task, register a
 * listener under its id, then start it. An accepted start schedules a per-task Timer whose
 * StateQueryTask reads TaskInfo and hands it to dispatchTaskCallback. The listener and poll maps
 * are the state shared between caller threads and those Timer threads. Success and failure end a
 * task through cancelTask, which drops the listener, stops the poll and the library task, then
 * releases it from a stat-report callback.
 */
package cn.uc.gamesdk.core.download;

import android.content.Context;

import cn.uc.downloadlib.IUCDownloadManager;
import cn.uc.downloadlib.UCDownloadManager;
import cn.uc.downloadlib.parameter.GetTaskId;
import cn.uc.downloadlib.parameter.InitParam;
import cn.uc.downloadlib.parameter.ServerResourceParam;
import cn.uc.downloadlib.parameter.TaskInfo;
import cn.uc.downloadlib.parameter.TaskParam;
import cn.uc.gamesdk.lib.common.AppVersionInfo;
import cn.uc.gamesdk.lib.log.Logger;
import cn.uc.gamesdk.lib.global.GlobalVars;
import cn.uc.gamesdk.lib.global.UniversalCallback;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class DownloadController
{
	private static final String APP_KEY = "YOUR_APP_KEY";
	protected final String tag = getClass().getSimpleName();
	private IUCDownloadManager downloadManager;
	private static DownloadController instance;

	/**
	 * Polls one task on its own Timer, which only this task uses, so cancelling that Timer ends
	 * the polling thread.
	 */
	private class StateQueryTask extends TimerTask
	{
		long taskId;
		Timer timer;

		StateQueryTask(long taskId, Timer timer)
		{
			this.taskId = taskId;
			this.timer = timer;
		}

		/**
		 * Also drops the poll entry and cancels the owning Timer, so a later startTask for the
		 * same id can schedule a fresh poll.
		 */
		@Override
		public boolean cancel()
		{
			Logger.info(tag, "queryStateTask cancel", "downloadId:" + taskId);
			boolean result = super.cancel();
			queryTasks.remove(taskId);
			timer.cancel();
			return result;
		}

		/**
		 * Runs on the Timer thread, so listener callbacks arrive there rather than on the thread
		 * that started the task.
		 */
		@Override
		public void run()
		{
			TaskInfo info = new TaskInfo();
			downloadManager.getTaskInfo(taskId, info);
			dispatchTaskCallback(taskId, info);

		}
	}

	/**
	 * Maps one polled status to at most one listener call. Once the listener is removed nothing is
	 * dispatched, which silences a tick that races with cancelTask.
	 */
	private void dispatchTaskCallback(long taskId, TaskInfo info)
	{
		DownloadListener listener = listeners.get(taskId);
		if (listener == null)
		{
			return;
		}
		int status = info.mTaskStatus;
		Logger.info(tag, "callback", "downloadId：" + taskId + " msg:" + DownloadMessages.getInstance()
				.getMessage(status));

		// Status codes match the DownloadMessages table: 0 idle, 1 running, 2 success, 3 failed, 4
		// stopped. Unlike success and failure, a stop leaves the listener and the poll in place.
		switch (status)
		{
			case 4:
				listener.onStop(taskId);
				break;
			case 0:
			{
				Logger.warn(tag, "callback", "又见IDLE状态");
				break;
			}
			case 1:
			{
				// Progress is skipped while the file size is not positive, which also avoids
				// dividing by zero. Multiplying before dividing keeps the percentage: 512 of 2048
				// bytes gives 512*100/2048 = 25.
				if (info.mFileSize > 0)
				{
					int progress = (int) (info.mDownloadBytes * 100 / info.mFileSize);
					listener.onProgress(taskId, progress);
				}
				break;
			}
			case 2:
			{
				listener.onSuccess(taskId, info.mFileName);
				// Ending the task here removes the listener and cancels the poll, so later ticks
				// dispatch nothing for this id.
				cancelTask(taskId);
				break;
			}
			case 3:
			{
				Logger.info(tag, "callback", "mErrorCode:" + info.mErrorCode + " - " + DownloadMessages.getInstance().getMessage(info.mErrorCode));
				listener.onFail(taskId, info.mErrorCode);
				cancelTask(taskId);
				break;
			}
			default:
			{
				Logger.warn(tag, "callback", "invalidate status:" + info.mTaskStatus);
				break;
			}
		}

	}

	/**
	 * Both maps are keyed by task id and synchronized, since Timer threads reach them too. A
	 * listener is removed when its task is cancelled or removed.
	 */
	private final Map<Long, DownloadListener> listeners = Collections.synchronizedMap(new HashMap<Long, DownloadListener>());

	private final Map<Long, StateQueryTask> queryTasks = Collections.synchronizedMap(new HashMap<Long, StateQueryTask>());
	private long queryIntervalMs = 1000;

	private void initDownloadManager(Context context, InitParam param)
	{
		int result = downloadManager.init(context, param);
		Logger.info(tag, "init", "result:" + result);
	}

	/**
	 * Initializes the library with GlobalVars.context, so that context must be set before the
	 * first getInstance call. The init result is only logged, not checked.
	 */
	private DownloadController()
	{
		downloadManager = UCDownloadManager.getInstance();

		InitParam param = new InitParam();
		param.mAppKey = APP_KEY;
		param.mAppName = "9game_sdk";
		param.mAppVersion = AppVersionInfo.versionName;
		param.mPartnerId = "0";
		initDownloadManager(GlobalVars.context, param);
	}

	/**
	 * Synchronized so that concurrent first calls create and initialize a single controller.
	 */
	public static synchronized DownloadController getInstance()
	{
		if (instance == null)
		{
			instance = new DownloadController();
		}
		return instance;
	}

	/**
	 * Tears the task down directly, without the stat report that releaseTask waits for, and
	 * returns 0 whatever the library reports.
	 */
	public int removeTask(long taskId)
	{
		listeners.remove(taskId);
		downloadManager.stopTask(taskId);
		downloadManager.resetTask(taskId);
		downloadManager.releaseTask(taskId);
		return 0;
	}

	/**
	 * The library release runs inside the callback given to StatReporter.sendStat, so it happens
	 * only when that callback is invoked.
	 */
	private void releaseTask(final long taskId)
	{
		StatReporter.sendStat(new UniversalCallback<Void>()
		{
			public void handleResult(Integer code, Void data)
			{
				int result = downloadManager.releaseTask(taskId);
				Logger.info(tag, "releaseTask", "result:" + result);
			}

			@Override
			public void callback(Integer code, Void data)
			{
				handleResult(code, data);
			}
		}, taskId);
	}

	private int stopTask(long taskId)
	{
		int result = downloadManager.stopTask(taskId);
		Logger.info(tag, "stopTask", "result:" + result);
		return result;
	}

	/**
	 * Polling starts only when a listener is registered and the task is not polled yet, first
	 * after 1s and then every queryIntervalMs.
	 */
	private void startQueryStateTask(long downloadId)
	{
		Logger.info(tag, "startQueryStateTask", "");
		if (listeners.get(downloadId) == null || queryTasks.containsKey(downloadId))
			return;
		Timer timer = new Timer();
		StateQueryTask task = new StateQueryTask(downloadId, timer);
		queryTasks.put(downloadId, task);
		// 延迟1s，之后按查询间隔轮询
		timer.schedule(task, 1000, queryIntervalMs);
	}

	public int queryTaskStat(long taskId, Map<String,String> map)
	{
		return downloadManager.getTaskStat(taskId, map);
	}

	/**
	 * 创建任务
	 *
	 * @param params
	 * @param result
	 * @return 创建结果码
	 */
	public int createTask(TaskParam params, GetTaskId result)
	{
		int createResult = downloadManager.createTask(params, result);
		Logger.info(tag, "createTask", "createResult:" + createResult);
		return createResult;
	}

	public void addServerResource(long taskId, ServerResourceParam param)
	{
		downloadManager.addServerResource(taskId, param);
	}

	public void registerListener(long downloadId, DownloadListener listener)
	{
		listeners.put(downloadId, listener);
	}

	public void setContentTypeBlacklist(long downloadId, List<String> blackList)
	{
		downloadManager.setContentTypeBlacklist(downloadId, blackList);
	}

	public int uninit()
	{
		return downloadManager.uninit();
	}

	public int startTask(long downloadId)
	{
		Logger.info(tag, "startTask", "taskid:" + downloadId);
		int startRet = downloadManager.startTask(downloadId);
		Logger.info(tag, "startTask", "result:" + startRet);
		// Per DownloadMessages, 10000 is success and 10006 means the task is already running, and
		// both start polling. Any other code is logged, replaced by 25001 for the caller, and the
		// task is released.
		if (startRet != 10000 && startRet != 10006)
		{
			String errorMsg = DownloadMessages.getInstance().getMessage(startRet);
			Logger.warn(tag, "startTask", "result:" + errorMsg);
			startRet = 25001;
			releaseTask(downloadId);
		}
		else
		{
			startQueryStateTask(downloadId);
		}

		return startRet;
	}

	/**
	 * Returns a fresh snapshot from the library on the caller's thread; no listener is involved.
	 */
	public TaskInfo getTaskInfo(long downloadId)
	{
		TaskInfo info = new TaskInfo();
		downloadManager.getTaskInfo(downloadId, info);
		return info;
	}

	/**
	 * The period is read only when a poll is scheduled, so a change affects only polls started
	 * afterwards.
	 */
	public void setQueryInterval(long interval)
	{
		queryIntervalMs = interval;
	}

	/**
	 * The listener is removed first, so a tick already running finds none and dispatches nothing.
	 * Returns true only when the library stop returned 10000.
	 */
	public boolean cancelTask(long downloadId)
	{
		listeners.remove(downloadId);
		StateQueryTask task = queryTasks.get(downloadId);
		if (task != null)
			task.cancel();
		int stopResult = stopTask(downloadId);
		releaseTask(downloadId);
		return stopResult == 10000;
	}
}
