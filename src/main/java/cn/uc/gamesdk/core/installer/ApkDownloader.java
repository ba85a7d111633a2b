/*
 * Wraps one APK download and relays its events. startDownload creates the download directory,
 * registers this object with a new ApkUpdateDownloader and starts the transfer. Each callback is
 * then forwarded to the optional outer listener. When showNotification is true, onStart builds a
 * progress dialog whose buttons can cancel the task or start a new download. Progress rates and
 * error messages are pushed to that dialog, and onSuccess dismisses it after removing other files
 * in the destination folder. setListener has to be called before startDownload, or the outer
 * listener misses any event raised during that call.
 */
package cn.uc.gamesdk.core.installer;

import cn.uc.gamesdk.core.download.ApkUpdateDownloader;
import cn.uc.gamesdk.core.download.DownloadConstants;
import cn.uc.gamesdk.core.download.DownloadController;
import cn.uc.gamesdk.core.download.DownloadListener;
import cn.uc.gamesdk.core.download.DownloadMessages;
import cn.uc.gamesdk.core.download.UpdateDialogController;
import cn.uc.gamesdk.lib.log.Logger;
import cn.uc.gamesdk.lib.util.StringUtil;

import java.io.File;

public class ApkDownloader implements DownloadListener {

    /**
     * Log tag taken from the runtime class, so a subclass logs under its own simple name.
     */
    protected final String tag = getClass().getSimpleName();

    /**
     * Passed unchanged to ApkUpdateDownloader.startDownload; PreDownloader passes
     * DownloadConfig.NO_VERSION here.
     */
    private final int versionCode;

    /**
     * Drives both the downloader's own progress display and whether onStart creates the dialog.
     */
    private final boolean showNotification;
    
    /**
     * A package already in the download directory, or null when none was found; handed to the
     * downloader as is.
     */
    private final File apkFile;

    /**
     * Stays null until onStart runs with showNotification set, so every dialog call is
     * null-checked and no UI appears otherwise.
     */
    private UpdateDialogController notifier;

    /**
     * Optional outer listener; each callback checks it for null before forwarding.
     */
    private DownloadListener listener;

    public ApkDownloader(int versionCode, boolean showNotification) {
        // Scans DownloadConfig.DOWNLOAD_DIR through ApkInstaller.findExistingApk, so apkFile may
        // be null.
        this(versionCode, showNotification, ApkInstaller.findExistingApk());
    }

    public ApkDownloader(int versionCode, boolean showNotification, File apkFile) {
        this.versionCode = versionCode;
        this.showNotification = showNotification;
        this.apkFile = apkFile;
        Logger.debug(tag, "", versionCode + "");
    }

    /**
     * Called from onStart, so each started task gets its own dialog controller. taskId is captured
     * so that exit confirmation cancels that exact task.
     */
    private void setupNotification(final long taskId) {
        if (showNotification) {
            notifier = new UpdateDialogController();
            UpdateDialogController.Callback callback = new UpdateDialogController.Callback() {
    
                @Override
                public void onBackground() {
                    Logger.debug(tag, "onProgressMainClick", "");
                }
    
                @Override
                public void onExitConfirm() {
                    Logger.debug(tag, "onExitMainClick", "");
                    // Cancels through the shared DownloadController using the id received in
                    // onStart.
                    DownloadController.getInstance().cancelTask(taskId);
                }
    
                @Override
                public void onBackPressed() {
                    Logger.debug(tag, "onExitAssistClick", "");
                }
    
                @Override
                public void onLater() {
                    Logger.debug(tag, "onErrorMainClick", "");
                    // Starts a whole new download with the same settings; its onStart replaces
                    // notifier with a fresh dialog.
                    startDownload();
                }
    
                @Override
                public void onRetryConfirm() {
                    Logger.debug(tag, "onErrorAssistClick", "");
                }
            };
    
            notifier.setCallback(callback);
            notifier.showProgressDialog();
        }
    }

    /**
     * 确保应用下载目录已经创建
     * 
     * @param downloadDirectory
     *            下载目录
     */
    private void ensureDirectory(String downloadDirectory) {
        // Creates missing parent folders too, so the full nested DOWNLOAD_DIR path can be made in
        // one call.
        File dir = new File(downloadDirectory);
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    /**
     * 清除旧安装包
     * 
     * @param apkPath
     *            新安装包路径
     */
    private void deleteOldFiles(String apkPath) {
        if (StringUtil.isEmpty(apkPath)) {
            return;
        }
        File file = new File(apkPath);
        if (file.exists()) {
            String newName = file.getName();
            File parentFile = file.getParentFile();
            if (parentFile != null) {
                // 删除原安装包
                File[] files = parentFile.listFiles();
                for (File f : files) {
                    if (!f.getName().startsWith(newName)) {
                        f.delete();
                    }
                }
            }
        }
    }
    
    public void startDownload() {
        Logger.debug(tag, "downloadNg", "");

        ApkUpdateDownloader updateDownloader = new ApkUpdateDownloader();
        
        // 显示进度
        updateDownloader.setShowProgress(showNotification);
        
        // The directory must exist before the downloader writes into it. It is also the folder
        // findExistingApk scans, so a finished file can be reused later.
        ensureDirectory(DownloadConfig.DOWNLOAD_DIR);
        
        // Registers this object, not the outer listener, so dialog handling happens before events
        // are forwarded.
        updateDownloader.setListener(this);
        updateDownloader.startDownload(apkFile, DownloadConfig.DOWNLOAD_DIR, DownloadConstants.EMPTY_PATH, versionCode);
    }

    public void setListener(DownloadListener listener) {
        this.listener = listener;
    }

    @Override
    public void onFail(long id, int errorCode) {
        Logger.debug(tag, "onFail", "code:" + errorCode);
        if (null != notifier) {
            String message = DownloadMessages.getInstance().getMessage(errorCode);
            notifier.showErrorDialog(message);
        }

        if (null != listener) {
            listener.onFail(id, errorCode);
        }
    }

    @Override
    public void onProgress(long id, int rate) {
        // Forwards the rate to the listener first, then updates the dialog.
        Logger.debug(tag, "onProgress", "progress：" + rate);
        if (null != listener) {
            listener.onProgress(id, rate);
        }
        if (null != notifier) {
            notifier.sendRate(rate);
        }
    }

    @Override
    public void onStart(long id) {
        if (null != listener) {
            listener.onStart(id);
        }
        setupNotification(id);
    }

    @Override
    public void onStop(long id) {
        Logger.debug(tag, "onStop", "");
        if (null != listener) {
            listener.onStop(id);
        }
    }

    @Override
    public void onSuccess(long id, String destination) {
        Logger.debug(tag, "onSuccess", "");

        if (null != listener) {
            listener.onSuccess(id, destination);
        }

        deleteOldFiles(destination);
        if (null != notifier) {
            notifier.dismissDialog();
        }
    }

}
