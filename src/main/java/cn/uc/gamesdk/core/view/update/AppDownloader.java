/*
 * Downloads APK files either through the Android DownloadManager or on a plain HTTP worker thread,
 * and can check each file with a FileVerifier. On the manager path, an enqueued request is watched
 * by three things: a content observer on the downloads provider, a one-second idle timer, and a
 * broadcast receiver. The observer feeds ProgressHandler, which reports percentages, runs the size
 * and head checks and resets the idle counter; the timer cancels the download when that counter
 * runs out. CompleteReceiver handles the finished task: it runs the tail check, reports the local
 * path, installs the package and, once nothing is running, unregisters the listeners. The HTTP
 * path writes under a file lock to a name built from the url hash and remote size, checks size,
 * head and tail, and restarts with the verifier's retry url when a check fails. A static url set
 * keeps two HTTP threads from fetching the same url at once.
 */
package cn.uc.gamesdk.core.view.update;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

import cn.uc.gamesdk.lib.sdk.SdkContext;
import cn.uc.gamesdk.lib.log.Logger;
import cn.uc.gamesdk.lib.log.ToastUtil;
import cn.uc.gamesdk.lib.global.GlobalVars;
import cn.uc.gamesdk.lib.global.UniversalCallback;
import cn.uc.gamesdk.lib.util.BitmapUtil;
import cn.uc.gamesdk.lib.util.PackageUtil;
import cn.uc.gamesdk.lib.util.StringUtil;
import cn.uc.gamesdk.lib.util.crypto.HashUtil;
import cn.uc.gamesdk.lib.util.net.BaseDownloader;
import cn.uc.gamesdk.lib.util.NetworkUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.channels.FileLock;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 应用下载器
 * 
 */
public class AppDownloader extends BaseDownloader {
	private static final String TAG = "GameAppDownload";
	/** 下载文件名的格式为：%s_%d.apk 参数为：url哈希_文件大小 */
	private static final String APK_NAME_FORMAT = "%s_%d.apk";

	// ====================downloader的状态值
	public static final int STATE_NONE = 0;
	public static final int STATE_STARTED = 1;
	public static final int STATE_PAUSED = 2;
	public static final int STATE_FAILED = 3;
	public static final int STATE_STOPPED = 4;
	public static final int STATE_CANCELLED = 5;
	public static final int STATE_RETRY = 6;
	public static final int STATE_TIMEOUT = 7;
	public static final int STATE_CONNECT_TIMEOUT = 7;
	public static final int STATE_CHECKING = 10;

	// ====================应用下载回调值
	public static final int CODE_PROGRESS = 11; // 下载进度
	public static final int CODE_UNSUPPORTED = 12; // 当前系统不支持文件校验功能

	// ====================配置参数
	public static final String UPDATE_RATE_KEY = "cn.uc.gamesdk.lib.util.net.updaterate";

	// ====================参数取值
	public static final String MIME_APK = "application/vnd.android.package-archive";

	// ====================常量字符串
	public static final String DOWNLOADS_URI_STRING = "content://downloads/my_downloads";

	// ====================下载目录
	/**
	 * 1024 * 1024
	 */
	public static final int BYTES_PER_MB = 1048576;

	/**
	 * 1024
	 */
	public static final int BYTES_PER_KB = 1024;
	/**
	 * 非默认的下载目录（Download）
	 */
	public static final String DOWNLOAD_DIR = "ucgamesdk" + File.separator + "downloads";

	// ====================其他
	public static final Uri DOWNLOADS_URI = Uri.parse(DOWNLOADS_URI_STRING);
	/**
	 * Number of one-second timer ticks without any change in downloaded bytes before the manager
	 * download is cancelled with STATE_TIMEOUT; 40 ticks is about 40 seconds, counted only while
	 * tickEnabled is true.
	 */
	private static final int DEFAULT_IDLE_TICKS = 40;

	/**
	 * Shared by every instance and guarded by synchronizing on the set itself; a url is added
	 * before its worker thread starts and removed when the thread ends or just before a retry, so
	 * the retry is not rejected as a duplicate.
	 */
	private static Set<String> downloadingUrls = new HashSet<String>();

	// ====================状态变量
	private int idleTicks = DEFAULT_IDLE_TICKS; // 空闲时间
	/**
	 * Receives 1 with a failure message, 3 with the local uri on success, CODE_PROGRESS with a
	 * percentage, STATE_TIMEOUT, or CODE_UNSUPPORTED with the apk url.
	 */
	private UniversalCallback<Object> callback = null;
	private BroadcastReceiver completeReceiver = null;
	/**
	 * Keyed by DownloadManager id; each FileInfo holds the suppressed flag via setComplete,
	 * contentDisposition via setFilePath, the mime type via setHash and the url via setName, and
	 * the receiver reads the mime type back through getHash.
	 */
	private final HashMap<Long, FileInfo> taskMap = new HashMap<Long, FileInfo>();
	private ProgressObserver progressObserver = null;
	/**
	 * A Handler built with no arguments binds to the Looper of the constructing thread, so the
	 * downloader must be created on a thread that has one.
	 */
	private final ProgressHandler progressHandler = new ProgressHandler();
	private FileVerifier checker = null;
	/**
	 * Bytes-downloaded value from the latest progress message; any change to it restarts the idle
	 * countdown.
	 */
	private int lastProgress = 0;
	private Timer timer = null;
	private TimerTask timerTask = null;
	/**
	 * Gate for the timer task: while false, ticks pass without decrementing idleTicks.
	 */
	private boolean tickEnabled = false;
	private boolean useDownloadManager = true;
	/**
	 * Set true on every enqueue and cleared once the head check has run, so the size and head
	 * checks happen at most once per manager download.
	 */
	private boolean needLengthCheck = true;
	/**
	 * Id of the most recently enqueued manager download; CompleteReceiver only acts on broadcasts
	 * carrying this id.
	 */
	private long downloadId = -1;
	private String currentUrl = null;
	/**
	 * Destination of the latest manager download; the head check reads it and a failed check
	 * deletes it.
	 */
	private File currentFile = null;
	private final String notCompleteAction;

	/**
	 * @param callback
	 * 				下载回调
	 */
	public AppDownloader(UniversalCallback<Object> callback) {
		notCompleteAction = "android.intent.action.DOWNLOAD_NOT_COMPLETE";
		this.callback = callback;
		useDownloadManager = true;
	}

	/**
	 * 获取合适的下载单位
	 * 
	 * @param bytes
	 * 				bytes数量表示
	 * @return int <br>
	 *         按合适单位换算后的数值, 非正数时为0
	 */
	public static int toDisplayUnit(int bytes) {
		// Picks the unit from the size: 5000000 bytes gives scaleBytes(..., 2) = 4, 2048 gives 2,
		// and 500 stays 500; zero or negative input gives 0.
		if (bytes > 0) {
			if (bytes >= BYTES_PER_MB) {
				return scaleBytes(bytes, 2);
			} else if (bytes >= BYTES_PER_KB) {
				return scaleBytes(bytes, 1);
			} else {
				return scaleBytes(bytes, 0);
			}
		} else {
			return 0;
		}
	}

	/**
	 * 缩放字节 1:KB 0:B 2:MB
	 */
	public static int scaleBytes(int bytes, int displayUnit) {
		int retVal = 0;
		if (bytes > 0) {
			if (displayUnit == 1) {
				// Integer division happens before Math.round, so the fraction is already dropped:
				// 1535 bytes gives 1535 / 1024 = 1. A displayUnit other than 0, 1 or 2 gives 0.
				retVal = Math.round(bytes / BYTES_PER_KB);
			} else if (displayUnit == 2) {
				retVal = Math.round(bytes / BYTES_PER_MB);
			} else if (displayUnit == 0) {
				retVal = bytes;
			}
		}
		return retVal;
	}

	/**
	 * 从缓存目录搜索URL指定的APK资源的程序名
	 * 
	 * @param url
	 * @return
	 */
	public static String findCachedApk(String url) {
		// Uses the same hash that downloadByManagerNamed and the HTTP worker use to name their
		// files, so a match points to a download of this url.
		String hash = HashUtil.hash(url);
		File dir = new File(BitmapUtil.getSdCardPath() + File.separator + DOWNLOAD_DIR);
		if (dir.exists()) {
			File[] files = dir.listFiles();
			String fileName = null;
			String fileHash = null;
			String fileLength = null;
			// Matches names built from APK_NAME_FORMAT, capturing the hash and the declared size.
			Pattern pattern = Pattern.compile("^([a-zA-Z0-9]+)_([0-9]+)\\.apk$");
			Matcher matcher;
			for (File file : files) {
				fileName = file.getName();
				matcher = pattern.matcher(fileName);
				if (matcher.find() && matcher.groupCount() >= 2) {
					fileHash = matcher.group(1);
					fileLength = matcher.group(2);
					// A name is accepted only when its size part equals the real file length, so a
					// partly written file is skipped: "ab12_2048.apk" holding 1024 bytes does not
					// match.
					if (StringUtil.isEqual(fileHash, hash) && StringUtil.isEqual(fileLength, "" + file.length())) {
						return fileName;
					}
				}
			}

		}
		// An empty string means the directory is absent or no file matched.
		return "";
	}

	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	private boolean isActiveState(int state) {
		// Pending, running and paused count as in progress; only these states make ProgressHandler
		// report progress and run checks.
		return state == DownloadManager.STATUS_RUNNING || state == DownloadManager.STATUS_PENDING || state == DownloadManager.STATUS_PAUSED;
	}

	@SuppressLint("NewApi")
	private int getTotalSize(long downloadId) {
		DownloadManager downloadManager = (DownloadManager) appContext.getSystemService(
				Context.DOWNLOAD_SERVICE);
		DownloadManager.Query query = new DownloadManager.Query();
		query.setFilterById(downloadId);
		Cursor c = null;
		try {
			c = downloadManager.query(query);
			if (c != null && c.moveToFirst()) {
				return c.getInt(c.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
			}
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return 0;
	}

	/**
	 * 该系统 是否支持下载管理器
	 * 
	 * @return 可用的返回真, 否则返回假
	 */
	public static boolean isDownloadManagerAvailable() {
		// Probes the downloads provider: a non-null cursor means it is reachable. Below API 9 the
		// answer is always false.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
			Cursor cursor = SdkContext.getContext()
					.getContentResolver()
					.query(Uri.parse(DOWNLOADS_URI_STRING),
							null, null, null, null);
			if (cursor != null) {
				cursor.close();
				return true;
			}
		}
		return false;
	}

	/**
	 * 用下载管理器下载
	 * 
	 * @param url
	 * 				下载地址
	 * @param contentDisposition
	 * 			HTTP contentDisposition
	 * @param mimeType
	 * 			MIME类型
	 * @param fileSize 
	 * 			文件大小，用于生成文件名
	 * @param suppressed
	 * 			是否不上报下载进度
	 */
	public long downloadByManager(String url, String contentDisposition, String mimeType, long fileSize, boolean suppressed) {
		return downloadByManagerNamed(url, contentDisposition, mimeType, fileSize, suppressed, null);
	}

	/**
	 * 用下载管理器下载
	 * 
	 * @param url
	 * 				下载地址
	 * @param contentDisposition
	 * 			HTTP contentDisposition
	 * @param mimeType
	 * 			MIME类型
	 * @param fileSize 
	 * 			文件大小，用于生成文件名
	 * @param suppressed
	 * 			是否不上报下载进度
	 * @param savedFileName
	 * 			保存的文件名，为null时按url和文件大小生成
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public long downloadByManagerNamed(String url, String contentDisposition, String mimeType, long fileSize, boolean suppressed, String savedFileName) {
		Logger.debug(TAG, "DownloadByManager", String.format("下载管理器下载：url=%s,contentDisposition=%s,mimeType=%s", url, contentDisposition, mimeType));
		// Set before any check, so the verifier match and the https toasts in the handler and
		// receiver refer to this url even when this call fails early.
		currentUrl = url;
		long downloadId = -1;
		// Without network the call sets the inherited downloadState to -1, reports code 1 and
		// returns -1 before touching storage.
		if (!NetworkUtil.isNetworkAvailable(appContext)) {
			downloadState = -1;
			if (callback != null) {
				callback.callback(1, "下载失败,请检查网络设置");
			}
			return downloadId;
		}
		// Without an SD card only a toast is shown; no callback is made and -1 is returned.
		if (BitmapUtil.isSdCardAvailable()) {		
			File path = new File(BitmapUtil.getSdCardPath() + File.separator + DOWNLOAD_DIR);
			if (!path.exists() && !path.mkdirs()) {
				SdkContext.showToast("创建下载目录失败,请尝试重启游戏");
				if (callback != null) {
					callback.callback(1, "下载失败,请检查SD卡");
				}
				return downloadId;
			}
			if (StringUtil.isNotEmpty(url)) {
				String name;
				if(savedFileName != null) {
					name = savedFileName;
				} else {
					// For example, hash "ab12" with size 2048 gives "ab12_2048.apk", the form
					// findCachedApk looks for.
					name = String.format(APK_NAME_FORMAT, HashUtil.hash(url), fileSize);
				}
				currentFile = new File(path.getAbsoluteFile() + File.separator + name);
				// A leftover file at the destination is removed before enqueueing; the receiver
				// also deletes the file when the manager reports ERROR_FILE_ALREADY_EXISTS.
				if (currentFile.exists()) {
					currentFile.delete();
				}

				// With the manager disabled, nothing is enqueued and -1 is returned.
				if (useDownloadManager) {
					Logger.debug(TAG, "DownloadMyManager", "开始下载：" + name);
					DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
					request.setDestinationUri(Uri.fromFile(currentFile));
					request.setVisibleInDownloadsUi(true);
					request.setShowRunningNotification(true);
					// The completed-notification mode is only requested on API levels above
					// HONEYCOMB_MR2.
					if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR2) {
						request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
					}
					// The receiver and observer are registered once and reused by later downloads
					// until CompleteReceiver finds nothing running and unregisters them; a fresh
					// receiver starts with an empty taskMap.
					if (completeReceiver == null) {
						completeReceiver = new CompleteReceiver();
						taskMap.clear();
						IntentFilter intentFilter = new IntentFilter();
						intentFilter.addAction("android.intent.action.DOWNLOAD_COMPLETE");
						intentFilter.addAction("android.intent.action.DOWNLOAD_NOT_COMPLETE");
						appContext.registerReceiver(completeReceiver,
								intentFilter);
					}
					if (progressObserver == null) {
						progressObserver = new ProgressObserver();
						// The suppressed flag is applied only when the observer is created, so a
						// later call made while the observer is still registered keeps the earlier
						// flag.
						progressObserver.setSuppressed(suppressed);
						appContext.getContentResolver().registerContentObserver(
								DOWNLOADS_URI, true, progressObserver);
					}
					request.setMimeType(mimeType);
					request.setVisibleInDownloadsUi(true);
					DownloadManager downloadManager = (DownloadManager) appContext.getSystemService(Context.DOWNLOAD_SERVICE);
					// Re-arms the one-time size and head checks for the new download.
					needLengthCheck = true;
					downloadId = downloadManager.enqueue(request);
					this.downloadId = downloadId;
					Logger.debug(TAG, "DownloadByManager", this.downloadId + "");

					// Each new download gets the full 40-tick idle allowance.
					idleTicks = DEFAULT_IDLE_TICKS;
					if (timer == null) {
						timer = new Timer(true);
					}
					// The timer task is built only when none exists, and the download then shares
					// it; the task is set to null when it fires a timeout or when the receiver
					// finishes a download.
					if(timerTask == null){
						timerTask = new TimerTask() {

							public void run() {
								if (tickEnabled) {
									idleTicks--;

									// From 40, the count reaches 0 after 40 runs, about 40 seconds
									// without progress.
									if (idleTicks <= 0) {
										if (callback != null) {
											// Stops this task and its timer from inside the run;
											// the fields are nulled so the next enqueue creates
											// new ones.
											cancel();
											timer.cancel();
											// 下一次下载重新创建定时器
											timerTask = null;
											timer = null;
											// Removal and the callback are posted to the global
											// handler instead of running on the Timer thread, and
											// the id is read from the field at run time.
											GlobalVars.globalHandler.post(new Runnable() {
												@Override
												public void run() {
													cancelDownload(AppDownloader.this.downloadId);
													callback.callback(STATE_TIMEOUT, "连接超时！");
													Logger.debug(TAG, "DownloadMyManager", "下载连接超时");
												}
											});
											
										}
									}
								}
							}

						};
						resumeTickCheck();
						// The first run happens immediately and later runs every 1000 ms.
						timer.schedule(timerTask, 0, 1000); // 每1s激活一次
					}

					// The observer queries progress for the newest id only.
					progressObserver.setDownloadId(downloadId);

					synchronized (taskMap) {
						FileInfo info = new FileInfo();
						info.setComplete(suppressed);
						info.setFilePath(contentDisposition);
						info.setHash(mimeType);
						info.setName(url);
						taskMap.put(downloadId, info);
					}
					
				}
			} else {
				Logger.error(TAG, "HttpDownload", "url为空");
				SdkContext.showToast("url为空");
			}
		} else {
			SdkContext.showToast("未找到存储卡，请启用后重试");
		}
		// Returns the manager id, or -1 when no request was enqueued.
		return downloadId;
	}

	/**
	 * 取消所有的下载任务
	 */
	public void cancelAllDownloads() {
		 // The timer is stopped first so no timeout callback fires while tasks are being removed.
		 if(timerTask != null){
			 timerTask.cancel();
			 timerTask = null;
		 }
		 
		 if (timer != null) {
			 timer.cancel();
			 timer = null;
		 }
		 
		 synchronized (taskMap) {
			 Set<Long> ids = taskMap.keySet();
			 // cancelDownload does not touch taskMap, so walking its key set while holding the
			 // lock does not change it underneath the loop.
			 for (Long id : ids) {
				 cancelDownload(id);
			 }
			 taskMap.clear();
				
		 }
	}

	/**
	 * 取消下载
	 * 
	 * @param downloadId
	 */
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	public synchronized void cancelDownload(long downloadId) {
		DownloadManager dm = (DownloadManager) appContext.getSystemService(Context.DOWNLOAD_SERVICE);
		// Removes the entry from the download manager; the method is synchronized on this
		// downloader.
		dm.remove(downloadId);
	}

	/**
	 * 设置下载校验器
	 */
	public void setChecker(FileVerifier checker) {
		this.checker = checker;
	}

	/**
	 * 打开浏览器下载
	 */
	public void openInBrowser(String url) {
		Logger.debug(TAG, "DownloadByBroswer", "");
		Intent intent = new Intent();
		// The new-task flag lets the view intent start from the application context, which is not
		// an activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction("android.intent.action.VIEW");
		intent.setData(Uri.parse(url));
		try {
			appContext.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			SdkContext.showToast("下载失败,不存在下载程序");
			Logger.error(TAG, "DownloadByManager", "下载失败,不存在下载程序");
		}
	}

	/**
	 * 配置 是否使用 下载管理器
	 */
	public void setUseDownloadManager(boolean useDownloadManager) {
		this.useDownloadManager = useDownloadManager;
	}

	/**
	 * HTTP静默下载到默认目录
	 * 
	 * @param url url
	 * @param contentDisposition contentDisposition,无用参数
	 * @param mimeType mimeType,无用参数
	 * @return 下载目录可用时返回true
	 */
	public synchronized boolean downloadByHttp(String url, String contentDisposition, String mimeType){
		return downloadByHttpToDir(url, null, contentDisposition, mimeType);
	}
	
	/**
	 * HTTP静默下载
	 * 
	 * @param url url
	 * @param targetPathName 需要创建的目录路径名,如果为null使用默认下载目录
	 * @param contentDisposition contentDisposition,无用处参数
	 * @param mimeType mimeType,无用参数
	 * @return 下载目录可用时返回true
	 */
	public synchronized boolean downloadByHttpToDir(final String url, String targetPathName, final String contentDisposition, final String mimeType) {
		Logger.debug(TAG, "downloadByHttp", String.format("HTTP后台下载：url=%s,contentDisposition=%s,mimeType=%s", url, contentDisposition, mimeType));
		// Stays true once the directory exists, including when the url is already being fetched;
		// only a failed mkdirs returns false.
		boolean result = true;
		currentUrl = url;
		final String dirPathName;
		
		// targetPathName only decides which directory is checked or created; the worker thread
		// always writes into the default download directory.
		if (targetPathName == null) {
			dirPathName = BitmapUtil.getSdCardPath() + File.separator + DOWNLOAD_DIR;
		} else {
			dirPathName = targetPathName;
		}
		File downloadDir = new File(dirPathName);
		
		if (!downloadDir.exists() && !downloadDir.mkdirs()) {
			Logger.error(TAG, "downloadByHttp", "创建下载目录失败");
			return false;
		}
		synchronized (downloadingUrls) {
			// A url already in the set starts no second thread.
			if (downloadingUrls.contains(url)) {
				Logger.debug(TAG, "downloadByHttp", "已经存在下载");
			} else {
				downloadingUrls.add(url);
				new Thread(new Runnable() {
					InputStream inputStream = null;
					FileOutputStream fileOutput = null;
					FileLock fileLock = null;
	
					public void run() {
						// The do-while(false) lets each break skip straight to removing the url
						// from the set at the end of run.
						do {
							long length = BitmapUtil.getRemoteFileSize(url);
							// A remote size of -1 ends the attempt without creating a file.
							if (length == -1) {
								break;
							}
	
							// The name carries the remote size, so findCachedApk accepts the file
							// only once it reaches that length.
							String name = String.format(APK_NAME_FORMAT, HashUtil.hash(url), length);
							// 文件始终保存在默认下载目录
							String newpath = BitmapUtil.getSdCardPath() + File.separator + DOWNLOAD_DIR + File.separator + name;
							File newFile = new File(newpath);
	
							try {
								// 获取互斥锁
								if (!newFile.exists()) {
									newFile.createNewFile();
								}
								fileOutput = new FileOutputStream(newFile);
								// tryLock returns null when another process holds the lock; an
								// overlapping lock inside this process throws, and the catch below
								// handles it.
								fileLock = fileOutput.getChannel().tryLock();
	
								if (fileLock == null || !fileLock.isValid()) {
									Logger.debug(TAG, "downloadByHttp", "下载文件已经被其他线程/进程锁定");
									break;
								} else {
									Logger.debug(TAG, "downloadByHttp", "获取下载文件锁成功");
								}
	
								HttpURLConnection httpConn = (HttpURLConnection) new URL(url).openConnection();
	
								Logger.debug(TAG, "downloadByHttp", "下载开始: " + newpath);
								inputStream = httpConn.getInputStream();
								// Checks apply only when a verifier is set and it claims this url.
								boolean needCheck = checker != null && checker.matchesUrl(url);
							
								// getContentLength gives -1 when the server sends no length.
								int totalSize = httpConn.getContentLength();
								if (needCheck) {
									
									 // On a size mismatch the url leaves the set, a new download
									 // starts with the retry url, and return ends this thread;
									 // finally still releases the lock and closes the streams.
									 if (!checker.matchesSize(totalSize)) {
										 Logger.debug(TAG, "downloadByHttp", "文件长度校验失败");
										 ToastUtil.showByKey("st_downLoad_fileLength_f");
										 //重试
										 synchronized (downloadingUrls) { downloadingUrls.remove(url); }
										 downloadByHttpToDir(checker.getRetryUrl(), newpath, contentDisposition, mimeType);
										 return;
									 }else{
										 ToastUtil.showByKey("st_downLoad_fileLength_s");
										 Logger.debug(TAG, "downloadByHttp", "文件长度校验成功");
									 }
								}
								// 长度未知(-1)时按10240读取
								byte[] buffer = new byte[totalSize >= FileVerifier.MAX_READ_SIZE || totalSize < 0 ? FileVerifier.MAX_READ_SIZE : totalSize];
								// 一次读取不一定能达到需要的长度，读满缓冲区（或读到结尾）后再校验
								int byteCount = 0;
								int headRead;
								// A single read may return fewer bytes, so the loop keeps reading
								// until the buffer is full or the stream ends.
								while (byteCount < buffer.length
										&& (headRead = inputStream.read(buffer, byteCount, buffer.length - byteCount)) != -1) {
									byteCount += headRead;
								}
								if (needCheck) {
									// The verifier receives the whole buffer, including unfilled
									// zero bytes when the stream ended before it was full.
									if (!checker.verifyMd5(buffer)) {
										ToastUtil.showByKey("st_downLoad_md5_f");
										Logger.debug(TAG, "downloadByHttp", "文件头校验失败");
										//重试
										synchronized (downloadingUrls) { downloadingUrls.remove(url); }
										downloadByHttpToDir(checker.getRetryUrl(), newpath, contentDisposition, mimeType);
										return;
									} else {
										ToastUtil.showByKey("st_downLoad_md5_s");
										Logger.debug(TAG, "downloadByHttp", "文件头校验成功");
									}
								}
								
								// Only the bytes actually read are written, and only after the
								// head check has passed.
								fileOutput.write(buffer, 0, byteCount);
								// The rest of the body is copied in 4096-byte chunks.
								buffer = new byte[4096];
	
								while (true) {
									int readSize = inputStream.read(buffer);
									if (readSize == -1) {
										break;
									} else {
										fileOutput.write(buffer, 0, readSize);
									}
								}
	
								fileOutput.flush();
								
								// The tail check runs on the flushed file on disk.
								if(needCheck){
									//验证结束数据的CRC校验
									if(!checker.verifyTail(newFile)){
										ToastUtil.showByKey("st_downLoad_crc_f");
										//文件crc校验失败,删除文件
										if(newFile.exists() && newFile.isFile()){
											newFile.delete();
											Logger.debug(TAG, "downloadByHttp", "delete file :"+newFile);
										}
										SdkContext.showToast("文件校验失败,重新下载.");
										//重试
										synchronized (downloadingUrls) { downloadingUrls.remove(url); }
										downloadByHttpToDir(checker.getRetryUrl(), dirPathName, contentDisposition, mimeType);
										return;
									} else {
										ToastUtil.showByKey("st_downLoad_crc_s");
										Logger.debug(TAG, "downloadByHttp", "文件尾校验成功");
									}
								}
								
								Logger.debug(TAG, "downloadByHttp", "下载成功: " + newpath);
							} catch (Exception e) {
								e.printStackTrace();
								// HTTPS下载失败时按是否已有缓存上报
								if (currentUrl != null && currentUrl.startsWith("https")) {
									String tempName = findCachedApk(currentUrl);
									if (StringUtil.isNotEmpty(tempName)) {
										// 有cache
										ToastUtil.showByKey("st_downLoad_https_s");
									} else {
										// 没有cache
										ToastUtil.showByKey("st_downLoad_https_f");
									}

								}
							} finally {
								try {
									// The lock is released before the stream that owns its channel
									// is closed; this runs on every exit from the try, including
									// the retry returns.
									if (fileLock != null) {
										fileLock.release();
									}
	
									if (fileOutput != null) {
										fileOutput.close();
									}
	
									if (inputStream != null) {
										inputStream.close();
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						} while (false);
						synchronized (downloadingUrls) {
							// The url leaves the set after a normal finish, a failure or any
							// break, so a later call may download it again.
							downloadingUrls.remove(url);
						}
					}
				}).start();
			}
		}
		return result;
	}

	/**
	 * 启动tick检查
	 */
	public void resumeTickCheck() {
		tickEnabled = true;
	}

	/**
	 * Packs bytes-so-far into arg1, the total into arg2 and the status into obj, and hands them to
	 * ProgressHandler.
	 */
	public void postProgress(long downloadId) {
		int[] result = queryProgress(downloadId);
		progressHandler.sendMessage(progressHandler.obtainMessage(ProgressHandler.MSG_PROGRESS, result[0], result[1], Integer.valueOf(result[2])));
	}

	/**
	 * 停止tick检查
	 */
	public void pauseTickCheck() {
		tickEnabled = false;
	}

	/**
	 * 重试下载
	 */
	public void retryDownload(String apkURL) {

		// API levels 10 to 13 get CODE_UNSUPPORTED with the apk url and no download.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD
				&& Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			if (callback != null) {
				callback.callback(CODE_UNSUPPORTED, apkURL);
			}
			return;
		}
		// The new download uses the verifier's retry url rather than apkURL, so checker must be
		// set before this call.
		long fileSize = BitmapUtil.getRemoteFileSize(checker.getRetryUrl());
		downloadByManager(checker.getRetryUrl(),
				"",
				MIME_APK, fileSize, false);
	}

	/**
	 * 查询下载进度
	 * 
	 * @param id
	 * 			下载id
	 * @return int[3],第一个元素为当前累计数量,第二个元素为最大累计数量,第三个元素为下载状态
	 */
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	public int[] queryProgress(long id) {
		// The defaults stay when the manager has no row for the id: sizes -1 and status 0, which
		// matches no DownloadManager status, so ProgressHandler takes its not-active branch.
		int result[] = { -1, -1, 0 };

		DownloadManager.Query query = new DownloadManager.Query();
		query.setFilterById(id);

		Cursor c = null;
		try {
			DownloadManager downloadManager = (DownloadManager) appContext.getSystemService(Context.DOWNLOAD_SERVICE);
			c = downloadManager.query(query);
			if (c != null && c.moveToFirst()) {
				result[0] = c.getInt(c.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
				result[1] = c.getInt(c.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
				result[2] = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
			}
		} finally {
			if (c != null) {
				c.close();
			}
		}

		return result;
	}

	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	private class CompleteReceiver extends BroadcastReceiver {

		public synchronized void onReceive(Context context,
				Intent intent) {
			Logger.debug(TAG, "CompleteReceiver", "receiver completeBroadcast");
			
			// Broadcasts that arrive after the listeners have been torn down are ignored.
			if (completeReceiver == null || progressObserver == null) {
				return;
			}

			DownloadManager dm = (DownloadManager) appContext
					.getSystemService(Context.DOWNLOAD_SERVICE);
			long receiverDownloadId = intent.getLongExtra(
					DownloadManager.EXTRA_DOWNLOAD_ID, -1);
			
			// Only the newest download is processed; broadcasts for other ids, including the
			// running-task check below, are skipped.
			if(downloadId == receiverDownloadId){

			if (receiverDownloadId != -1 && taskMap.containsKey(receiverDownloadId)) {
				String mimeType;
				// Removing the entry means a second broadcast for the same id, such as a system
				// complete after a not-complete, finds nothing to process.
				synchronized (taskMap) {
					mimeType = taskMap.remove(Long.valueOf(receiverDownloadId))
							.getHash();
				}

				// The mime type was stored through setHash; only APK downloads are checked,
				// reported and installed here.
				if (StringUtil.isNotEmpty(mimeType) && StringUtil.isEqual(MIME_APK, mimeType)) {
					// 查询下载状态
					DownloadManager.Query query = new DownloadManager.Query();
					query.setFilterById(receiverDownloadId);
					Cursor cursor = dm.query(query);
					int status;
					if (cursor != null && cursor.moveToFirst()) {
						status = cursor
								.getInt(cursor
										.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS));
						// 下载成功，安装apk
						if (DownloadManager.STATUS_SUCCESSFUL == status) {
							if (currentUrl != null && currentUrl.startsWith("https")) {
								ToastUtil.showByKey("st_downLoad_https_s");
							}
							boolean needCheck = checker != null && checker.matchesUrl(currentUrl);
							boolean isValid = true;
							String localPath = cursor.getString(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_LOCAL_URI));
							if (needCheck) {
								File file = new File(localPath.replace("file://", ""));
								isValid = checker.verifyTail(file);
								if (!isValid) {
									Logger.debug(TAG, "CompleteReceiver", "文件尾校验失败");
									ToastUtil.showByKey("st_downLoad_crc_f");
									file = new File(Uri.parse(localPath).getPath());
									if(file.exists()){
										file.delete();
									}
									// 重试
									retryDownload(checker.getRetryUrl());
									SdkContext.showToast("文件校验失败,重新下载.");
									cursor.close();
									return;
								} else {
									ToastUtil.showByKey("st_downLoad_crc_s");
								}
							}
							Logger.debug(TAG, "CompleteReceiver", String.format("下载成功，status = %d", status));
							if (callback != null
									&& status == DownloadManager.STATUS_SUCCESSFUL) {
								// Code 3 carries the local uri string; installation follows right
								// after.
								callback.callback(3, localPath);
							}
							PackageUtil.installApk(localPath);
						} else {
							if (currentUrl != null && currentUrl.startsWith("https")) {
								ToastUtil.showByKey("st_downLoad_https_f");
							}
							int reason = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_REASON));
							if (DownloadManager.STATUS_FAILED == status) {
								Logger.debug(TAG, "CompleteReceiver", String.format("下载失败，status = %d, reason = %d", status, reason));
								String msg = "";
								switch (reason) {
								
								case DownloadManager.ERROR_FILE_ALREADY_EXISTS:
									String localPath = cursor.getString(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_LOCAL_URI));
									File file = new File(Uri.parse(localPath).getPath());
									if(file.exists() && file.isFile()){
										file.delete();
										Logger.debug(TAG, "CompleteReceiver", "delete file :"+localPath);
									}
									msg = "文件写入失败，请重试";
									break;
								case DownloadManager.ERROR_FILE_ERROR:
									msg = "文件写入错误";
									break;
								case DownloadManager.ERROR_UNKNOWN:
								case DownloadManager.ERROR_HTTP_DATA_ERROR:
								case DownloadManager.ERROR_TOO_MANY_REDIRECTS:
								case DownloadManager.ERROR_CANNOT_RESUME:
								case DownloadManager.ERROR_UNHANDLED_HTTP_CODE:
									msg = "下载过程中出现未知错误,请检查网络设置";
									break;
								case DownloadManager.ERROR_DEVICE_NOT_FOUND:
									msg = "找不到SD卡";
									break;
								case DownloadManager.ERROR_INSUFFICIENT_SPACE:
									msg = "SD卡空间不足";
									break;
								default:
									msg = "下载过程中出现未知错误";
									break;
								}
								// The failed entry is removed from the manager before code 1 and
								// the message are reported.
								cancelDownload(receiverDownloadId);

								if (callback != null) {
									callback.callback(1, msg);
								}
							} else if (DownloadManager.STATUS_PAUSED == status) {
								// A paused download only shows a toast and is left in the manager.
								switch (reason) {
								case DownloadManager.PAUSED_QUEUED_FOR_WIFI:
								case DownloadManager.PAUSED_WAITING_FOR_NETWORK:
									SdkContext.showToast("网络中断，等待重连");
									break;
								case DownloadManager.PAUSED_UNKNOWN:
								case DownloadManager.PAUSED_WAITING_TO_RETRY:
									SdkContext.showToast("未知原因导致暂停");
									break;
								default:
									break;

								}
							}
						}

						// 结束超时检查定时器
						timerTask.cancel();
						// Runs for every status found in the row, including paused, so after this
						// broadcast the idle timeout no longer applies to the task.
						timer.cancel();
						timer = null;
						timerTask = null;
					}
					// 处理过当前任务,关闭游标
					cursor.close();
				}
			}

				// 查询下载中的任务
				DownloadManager.Query query = new DownloadManager.Query();
				// Counts the downloads the manager still reports as running; when there are none,
				// the receiver and observer are unregistered and nulled, so the next enqueue
				// registers fresh ones.
				query.setFilterByStatus(DownloadManager.STATUS_RUNNING);
				Cursor cursor = dm.query(query);
				int count = cursor.getCount();
				cursor.close();
	
				if (count <= 0) {
					appContext.unregisterReceiver(completeReceiver);
					taskMap.clear();
					completeReceiver = null;
					appContext.getContentResolver().unregisterContentObserver(progressObserver);
					progressObserver = null;
				}
			}
		}
	}

	@SuppressWarnings("deprecation")
	@SuppressLint("HandlerLeak")
	private class ProgressHandler extends Handler {
		public static final int MSG_PROGRESS = 0;

		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MSG_PROGRESS: {
				int state = ((Integer) msg.obj).intValue();
				if (isActiveState(state)) {
					int totalSize = msg.arg2;
					// 不知道文件大小时不上报进度
					if (totalSize < 0) {
						break;
					}
					// Size and head checks run only while the one-time flag is set and the
					// verifier claims the current url.
					if ((checker != null && checker.matchesUrl(currentUrl)) && needLengthCheck) {
						boolean matchSize = checker.matchesSize(totalSize);
						boolean matchHead = true;
						if (matchSize) {
							// 下载超过10K后进行文件头校验
							int downloadSize = msg.arg1;
							// The head check waits for enough data: more than MAX_READ_SIZE bytes
							// downloaded, or a smaller file fully downloaded, for example total
							// 4000 with 4000 received. Until then matchHead stays true and the
							// download continues.
							if (downloadSize > FileVerifier.MAX_READ_SIZE || (totalSize < FileVerifier.MAX_READ_SIZE && totalSize == downloadSize)) {
								needLengthCheck = false;
								ToastUtil.showByKey("st_downLoad_fileLength_s");
								matchHead = checker.verifyHead(currentFile, totalSize);
								if (matchHead) {
									ToastUtil.showByKey("st_downLoad_md5_s");
								} else {
									ToastUtil.showByKey("st_downLoad_md5_f");
								}
							}
						} else {
							ToastUtil.showByKey("st_downLoad_fileLength_f");
						}
						// A failed check removes the download, deletes the partial file and starts
						// a retry; break skips the progress report.
						if (!matchSize || !matchHead) {
							cancelDownload(downloadId);
							if(currentFile.exists()){
								currentFile.delete();
							}
							retryDownload(checker.getRetryUrl());
							break;
						}
					}
					// Any change in the byte count restarts the idle countdown at 40 ticks.
					if (lastProgress != msg.arg1) {
						idleTicks = DEFAULT_IDLE_TICKS;
						lastProgress = msg.arg1;
					}
					if (callback != null) {
						// For example, 512000 of 2048000 bytes gives 0.25 * 100 = 25 percent.
						callback.callback(CODE_PROGRESS, (int) (((float) lastProgress / totalSize) * 100));
					}
				} else if (progressObserver != null && completeReceiver != null && state != DownloadManager.STATUS_SUCCESSFUL) {
					// 如果失败，发送broadcast
					Intent intent = new Intent("android.intent.action.DOWNLOAD_NOT_COMPLETE");
					// A failed state, or status 0 from a missing row, is turned into a
					// not-complete broadcast carrying the observer's id, so CompleteReceiver's id
					// check accepts it.
					intent.putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, progressObserver.getDownloadId());
					GlobalVars.context.sendBroadcast(intent);
				}
			}
				break;
			}
		}
	}

	/**
	 * Registered on the whole downloads uri with descendants, so any change there triggers a query
	 * for this observer's single id.
	 */
	class ProgressObserver extends ContentObserver {
		private long downloadId;
		private boolean suppressed;

		public ProgressObserver() {
			// Passing progressHandler makes onChange, and so the progress query, run on that
			// handler's thread.
			super(progressHandler);
		}

		public long getDownloadId() {
			return downloadId;
		}

		public void setDownloadId(long downloadId) {
			this.downloadId = downloadId;
		}

		public void setSuppressed(boolean suppressed) {
			this.suppressed = suppressed;
		}

		public void onChange(boolean selfChange) {
			// When suppressed, no progress message is posted, so nothing resets idleTicks during
			// the download.
			if (!suppressed) {
				postProgress(downloadId);
			}
		}
	}
}
