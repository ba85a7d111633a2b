/*
 * Holds shared error codes, result ids, download modes and the download directory used by the
 * downloaders.
 */
package cn.uc.gamesdk.core.download;

import cn.uc.gamesdk.lib.util.BitmapUtil;

import java.io.File;

public class DownloadConstants {
	public static final int SDK_REQUEST_CODE = 10086;


	/**
	 * Error Code
	 */
	public static final int ERR_DOWNLOAD_FAILED = 25000;
	public static final int ERR_SAVE_FAILED = 25001;
	public static final int ERR_HTTP_FAILED = 25002;
	public static final int ERR_CHECKSUM_FAILED = 25003;

	/**
	 * 重试不会发送给回调
	 */
	public static final int CODE_BASE_ERROR = 30000;
	/**
	 * Both constants equal 30001, so BaseDownloader.onFail treats this value as a request to check
	 * the version again with isAll.
	 */
	public static final int CODE_VERSION_ERROR = CODE_BASE_ERROR + 1;
	public static final int CODE_VERSION_RETRY = CODE_BASE_ERROR + 1;

	/**
	 * 立即结束
	 */
	public static final long RESULT_IMMEDIATE = 31000;

	/**
	 * 资源更新结果检查
	 */
	public static final int CODE_CHECK_FAILED = 31001;

	public static final int CODE_TIMEOUT = 20000;

	public static final long RESULT_FAILED = -100;

	public static final int MODE_FULL = 0;
	public static final int MODE_PATCH = 1;

	/**
	 * Built once at class load from BitmapUtil.getStorageDir followed by ucgamesdk and downloads.
	 */
	public static final String DOWNLOAD_DIR = BitmapUtil.getStorageDir() + File.separator + "ucgamesdk" + File.separator + "downloads";

	public static final String EMPTY_PATH = null;

}
