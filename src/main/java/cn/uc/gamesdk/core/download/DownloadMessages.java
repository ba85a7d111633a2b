/*
 * Turns numeric download codes into Chinese log text through one lazily created singleton table.
 * Library return codes, task states, error codes and one version-check code share a single
 * SparseArray. Their key ranges don't overlap, so one getMessage call serves all of them. In the
 * shown code, DownloadController and Downloader use it only to build log and warning text.
 */
package cn.uc.gamesdk.core.download;

import android.util.SparseArray;

public class DownloadMessages
{
	// 任务状态
	public static final String TASK_STATE_SUCCESS = "任务成功";
	public static final String  TASK_STATE_IDLE= "任务闲置";
	public static final String  TASK_STATE_RUNNING = "任务运行";
	public static final String  TASK_STATE_STOPPED = "任务停止";
	public static final String  TASK_STATE_FAILED = "任务失败";

	//返回码
	public static final String SUCCESS = "成功";
	public static final String PARAM_ERROR = "参数错误";
	public static final String UNSUPPORTED_SCHEMA = "不支持的schema";
	public static final String ALREADY_INITIALIZED = "下载模块已经初始化";
	public static final String NOT_INITIALIZED = "下载模块未初始化";
	public static final String TASK_EXISTS = "任务已经存在";
	public static final String TASK_NOT_EXISTS = "任务不存在";
	public static final String TASK_ALREADY_STOPPED = "任务已经停止";
	public static final String TASK_RUNNING = "任务正在运行";
	public static final String TOO_MANY_TASKS = "并行下载任务太多";
	public static final String DOWNLOAD_FAILED = "下载失败";
	public static final String CHECK_FAILED = "下载文件校验失败";
	public static final String DOWNLOAD_IO_ERROR = "下载读写异常";
	public static final String CONNECT_TIMEOUT = "连接超时";
	public static final String LENGTH_MISMATCH  = "文件长度不匹配";
	public static final String LENGTH_EMPTY = "文件长度为空";
	public static final String CONNECT_TYPE_ERROR = "连接类型异常";
	public static final String CONNECT_STATE_ERROR = "连接状态异常";
	public static final String CONNECT_ERROR = "连接错误";
	public static final String NETWORK_ERROR = "网络异常";
	public static final String DATA_READ_ERROR = "数据读取异常";
	public static final String TASK_INIT_ERROR = "任务初始化异常";
	public static final String FILE_IO_ERROR = "文件读写异常";
	public static final String NO_SPACE = "手机空间不足";
	public static final String UNKNOWN_ERROR = "未知错误";
	public static final String WRITE_FILE_ERROR = "写文件异常";

	private static DownloadMessages instance;

	/**
	 * Keyed by int code. It is filled once in the constructor and only read afterwards.
	 */
	private final SparseArray<String> messages = new SparseArray<String>();

	private DownloadMessages()
	{
		if (messages.size() == 0)
		{
			fillMessages();
		}
	}

	/**
	 * Synchronized so that concurrent first calls build a single table.
	 */
	public static synchronized DownloadMessages getInstance()
	{

		if (instance == null)
		{
			instance = new DownloadMessages();
		}
		return instance;
	}

	/**
	 * Keys are 10000 to 10009 for return codes, 300 to 313 plus -1 and -100 for errors, 0 to 4 for
	 * task states, and 31001 for the version check. A repeated key would replace the earlier text.
	 */
	private void fillMessages()
	{
		// 返回码
		messages.put(10000, SUCCESS);
		messages.put(10008, PARAM_ERROR);
		messages.put(10009, UNSUPPORTED_SCHEMA);
		messages.put(10002, ALREADY_INITIALIZED);
		messages.put(10001, NOT_INITIALIZED);
		messages.put(10003, TASK_EXISTS);
		messages.put(10004, TASK_NOT_EXISTS);
		messages.put(10005, TASK_ALREADY_STOPPED);
		messages.put(10006, TASK_RUNNING);
		messages.put(10007, TOO_MANY_TASKS);
		messages.put(312, DOWNLOAD_FAILED);
		messages.put(313, CHECK_FAILED);
		messages.put(308, DOWNLOAD_IO_ERROR);
		messages.put(310, CONNECT_TIMEOUT);
		messages.put(309, LENGTH_MISMATCH);
		messages.put(301, LENGTH_EMPTY);
		messages.put(302, CONNECT_TYPE_ERROR);
		messages.put(303, CONNECT_STATE_ERROR);
		messages.put(300, CONNECT_ERROR);
		messages.put(311, NETWORK_ERROR);
		messages.put(305, DATA_READ_ERROR);
		messages.put(-100, TASK_INIT_ERROR);
		messages.put(306, FILE_IO_ERROR);
		messages.put(307, NO_SPACE);
		messages.put(-1, UNKNOWN_ERROR);
		messages.put(304, WRITE_FILE_ERROR);

		// 下载状态
		messages.put(3, TASK_STATE_FAILED);
		messages.put(0, TASK_STATE_IDLE);
		messages.put(1, TASK_STATE_RUNNING);
		messages.put(4, TASK_STATE_STOPPED);
		messages.put(2, TASK_STATE_SUCCESS);

		// 版本检查错误
		messages.put(31001,"版本检查失败");
	}

	/**
	 * Codes missing from the table return the same text as -1. For example, 25001, which
	 * DownloadController.startTask substitutes for rejected starts, yields UNKNOWN_ERROR, while
	 * 10006 yields TASK_RUNNING.
	 */
	public String getMessage(int key){
		String ret = messages.get(key);
		if(ret == null)
		{
			ret = UNKNOWN_ERROR;
		}
		return ret;
	}
}
