/*
 * Drives one download from a URL into a folder and relays its events to an optional listener.
 * start checks the URL, prepares the folder and target name, and builds a TaskParam, adding
 * anti-hijack data from the request holder when the switch is on. It then creates the library task
 * and lets dispatchCreateResult start it. Starting registers this object with DownloadController,
 * so polled events come back through its DownloadListener methods, which forward to listener. The
 * url, folderPath, filePath and request fields are overwritten by each start or setRequest.
 */
package cn.uc.gamesdk.core.download;

import cn.uc.downloadlib.parameter.Constant;
import cn.uc.downloadlib.parameter.GetTaskId;
import cn.uc.downloadlib.parameter.ServerResourceParam;
import cn.uc.downloadlib.parameter.TaskParam;
import cn.uc.downloadlib.parameter.TaskParamExtra;
import cn.uc.gamesdk.core.view.update.TaskParamHolder;
import cn.uc.gamesdk.lib.common.SwitchManager;
import cn.uc.gamesdk.lib.sdk.SdkContext;
import cn.uc.gamesdk.lib.log.Logger;
import cn.uc.gamesdk.lib.config.ConfigManager;
import cn.uc.gamesdk.lib.global.GlobalVars;
import cn.uc.gamesdk.lib.util.BitmapUtil;
import cn.uc.gamesdk.lib.util.StringMatcher;
import cn.uc.gamesdk.lib.util.StringUtil;
import cn.uc.gamesdk.lib.util.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Downloader implements DownloadListener
{
	protected final String tag = getClass().getSimpleName();
	private String url;
	private String folderPath;
	private String filePath;
	private TaskParamHolder request;

	protected DownloadListener listener;

	/**
	 * 10003 (task already exists) only logs: no listener is registered and nothing is started, so
	 * this call produces no events. Any other non-success code goes to onFail with the id read
	 * from GetTaskId.
	 */
	private void dispatchCreateResult(int errorCode, final long taskId, TaskParam taskParam)
	{
		Logger.info(tag, "dispatchCreateResult", "createResult:" + DownloadMessages.getInstance().getMessage(errorCode));
		switch (errorCode)
		{
			// The content-type blacklist is set before the task starts, and the HTTPS resource is
			// added after startTask returns.
			case 10000:
			{
				setContentTypeBlacklist(taskId);
				startTask(taskParam, taskId);
				addHttpsResource(taskId);
				break;
			}
			case 10003:
				Logger.info(tag, "dispatchCreateResult", "下载任务已经存在");
				break;
			default:
			{
				onFail(taskId, errorCode);
				break;
			}
		}
	}

	/**
	 * Reads a config JSON object whose keys are matched against url and whose values are JSON
	 * array strings of content types. The first matching key in iteration order wins. Unparseable
	 * config or value, no match, or an empty list leave the task without a blacklist.
	 */
	private void setContentTypeBlacklist(long downloadId)
	{
		JSONObject object = null;
		String blacklistConfig = ConfigManager.getInstance().getString("downloadContentTypeBlackList");
		
		if(blacklistConfig != null )
		{
			try
			{
				object = new JSONObject(blacklistConfig);
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
		}

		if(object != null)
		{
			ArrayList<String> list = null;
			String typeListStr = null;
			Iterator <String> it = object.keys();
			JSONArray blackList;
			while(it.hasNext())
			{
				String key = it.next();
				// url must be set before this runs; start assigns it before creating the task.
				if(key != null && StringMatcher.match(url, key))
				{
					typeListStr = object.optString(key, null);
					break;
				}
			}
			
			if(StringUtil.isEmpty(typeListStr))
			{
				Logger.info(tag, "setContentTypeBlacklist", "没有匹配的黑名单,不做设置");
				return;
			}

			try
			{
				blackList = new JSONArray(typeListStr);
			}
			catch (JSONException e)
			{
				blackList = null;
				e.printStackTrace();
			}
			if(blackList != null)
			{
				// For example, the value "[\"text/html\",\"text/plain\"]" becomes a two-entry list
				// passed to the controller.
				list = new ArrayList<String>();
				for(int i = 0; i<blackList.length(); i++)
				{
					String type = blackList.optString(i);
					if(type != null)
					{
						list.add(type);
					}
				}
			}
			if(list != null && list.size() != 0)DownloadController.getInstance().setContentTypeBlacklist(downloadId, list);
		}
	}

	/**
	 * 设置防劫持
	 * @param taskParam
	 */
	private void setAntiHijackIfNeed(TaskParam taskParam)
	{
		// Only the holder's existing TaskParamExtra is used, and it is changed in place, so
		// hashSize and gameId stay set on the request for later starts.
		boolean antiHiJackSwitch = SwitchManager.isSwitchOn("antiHijackSwitch");
		Logger.info(tag, "setAntiHijackIfNeed", "防劫持下载开关:"+(antiHiJackSwitch ? "开启":"关闭"));
		if(antiHiJackSwitch && request != null && request.taskParam != null)
		{
			TaskParamExtra paramExtra = request.taskParam;
			paramExtra.hashSize  = 10;
			paramExtra.gameId = GlobalVars.gameParam.getGameId();
			taskParam.setParamExtra(paramExtra);
			
			Logger.info(tag, "setAntiHijackIfNeed",
					"设置防劫持信息"+
					"fileSize:" + paramExtra.fileSize +
					" headMd5:" +paramExtra.headMd5 +
					" tailCrc:" + paramExtra.tailCrc +
					" contentType:" + paramExtra.contentType +
					" downloadId:" + paramExtra.downloadId +
					" gameId:" + paramExtra.gameId +
					" hashSize:" + paramExtra.hashSize
					);
		}
	}

	/**
	 * The listener must be registered before controller.startTask, because the controller
	 * schedules polling only for ids that have one. Only 10000 counts as started here; any other
	 * code, including 10006 which the controller accepts and polls, reaches onFail.
	 */
	private void startTask(TaskParam taskParam, long downloadId)
	{
		DownloadController controller = DownloadController.getInstance();
		controller.registerListener(downloadId, this);
		int startResult = controller.startTask(downloadId);
		if (startResult == 10000)
		{
			onStart(downloadId);
		}
		else
		{
			onFail(downloadId, startResult);
		}
	}

	/**
	 * Returns true only when folderPath is non-empty and the folder exists or could be created and
	 * is writable.
	 */
	private boolean canReadWriteFile(String folderPath, String fileName)
	{
		boolean result = false;
		if(StringUtil.isNotEmpty(folderPath) && StringUtil.isNotEmpty(folderPath))
		{
			File folder = new File(folderPath);
			if(!folder.exists() && !folder.mkdirs())
			{
				Logger.warn(tag, "canRWFile", "文件夹不存在并且创建失败");
			}
			else
			{
				result = folder.canWrite();
			}
		}

		Logger.info(tag, "canRWFile", "result:" + result);
		return result;
	}

	/**
	 * Adds the holder's HTTPS URL as an extra server resource of the already started task; nothing
	 * happens without one.
	 */
	private void addHttpsResource(long downloadId)
	{
		Logger.info(tag, "setAntiHijackIfNeed", "");
		if(request != null && request.httpsUrl != null)
		{
			Logger.info(tag, "setAntiHijackIfNeed", " httpsUrl:" + request.httpsUrl);
			ServerResourceParam resourceParam = new ServerResourceParam();
			resourceParam.mUrl = request.httpsUrl;
			resourceParam.mResType = Constant.ResourceType.RES_TYPE_HTTPS;
			DownloadController.getInstance().addServerResource(downloadId, resourceParam);
		}
	}

	//执行任务前准备目录
	private boolean prepareDownloadPaths(String folderPath, String filePath, String url)
	{
		boolean status = false;
		// Without a mounted SD card the failure is reported with task id -100, before any task
		// exists.
		if(!BitmapUtil.isSdCardMounted())
		{
			SdkContext.showToast("未发现已挂载SD卡");
			onFail(-100, 20000);
			return false;
		}
		// A null folder falls back to DownloadConstants.DOWNLOAD_DIR. The results are kept in
		// fields that start reads to build the TaskParam.
		this.folderPath = (folderPath == null) ? DownloadConstants.DOWNLOAD_DIR : folderPath;
		// An empty or missing name (DownloadConstants.EMPTY_PATH) is replaced by the name derived
		// from the URL.
		this.filePath = StringUtil.isEmpty(filePath) ? FileUtils.getFileName(url) : filePath;
		
		//文件存在，文件长度为0删除
		File file = new File(this.folderPath, this.filePath);
		// A zero-length file left at the target path is deleted; a non-empty one is kept.
		if(file.exists() && file.length() == 0)
		{
			file.delete();
		}
		
		//目录判断创建
		File folderFile = new File(this.folderPath);
		// Succeeds when the folder already exists or mkdirs creates it.
		if(folderFile.exists() || folderFile.mkdirs())
		{
			status = true;
		}
		return status;
	}

	public long start(String url, String folderPath, String fileName)
	{
		Logger.info(tag, "start", "url:" + url + " folder:" + folderPath + " fileName:" + fileName);
		// Returns -1 for a null URL and -100 when the folder cannot be prepared or written.
		// Otherwise it returns the id read from GetTaskId after createTask.
		long result = -1;
		if(url == null)
		{
			return result;
		}
		// canReadWriteFile gets the defaulted this.folderPath, so a null folder means the default one.
		boolean canRW = prepareDownloadPaths(folderPath, fileName, url) && canReadWriteFile(this.folderPath, url);
		this.url = url;
		
		if(!canRW)
		{
			Logger.warn(tag, "start", "文件创建失败");
			onFail(-100, 30000);
			return -100;
		}
		TaskParam taskParam = new TaskParam();
		// The folder gets a trailing separator and the name is passed separately. For example,
		// folder /data/dl and name a.apk give mFilePath /data/dl/ and mFileName a.apk.
		taskParam.mFilePath = this.folderPath+File.separator;
		taskParam.mUrl = url;
		taskParam.mFileName = this.filePath;

		GetTaskId taskId = new GetTaskId();
		DownloadController controller = DownloadController.getInstance();

		// Extra data is attached before createTask so that it is part of the created task.
		setAntiHijackIfNeed(taskParam);
		int errorCode = controller.createTask(taskParam, taskId);
		result = taskId.getTaskId();
		dispatchCreateResult(errorCode, result, taskParam);

		return result;
	}

	public void setListener(final DownloadListener listener)
	{
		this.listener = listener;
	}

	/**
	 * Stores the holder read by setAntiHijackIfNeed and addHttpsResource and stamps type onto its
	 * TaskParamExtra. A null holder clears it, so later starts use neither.
	 */
	public void setRequest(TaskParamHolder request, int type)
	{
		this.request = request;
		if(request == null)
		{
			return;
		}
		if(request.taskParam != null)
			request.taskParam.contentType = type;
	}

	/**
	 * Each callback forwards only when a listener is set; otherwise the event is dropped.
	 */
	@Override
	public void onFail(long taskId,int errorCode)
	{
		if (listener != null)
		{
			listener.onFail(taskId, errorCode);
		}
	}

	@Override
	public void onProgress(long taskId,int progress)
	{
		if (listener != null)
		{
			listener.onProgress(taskId, progress);
		}
	}

	@Override
	public void onStart(long taskId)
	{
		if (listener != null)
		{
			listener.onStart(taskId);
		}
	}

	@Override
	public void onStop(long taskId)
	{
		if (listener != null)
		{
			listener.onStop(taskId);
		}
	}

	@Override
	public void onSuccess(long taskId, String path)
	{
		if (listener != null)
		{
			listener.onSuccess(taskId, path);
		}
	}

}
