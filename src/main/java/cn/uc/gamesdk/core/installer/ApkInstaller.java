/*
 * Gets an APK of the target package onto disk, writes channel info into it and starts
 * installation. The constructor records the first matching APK in DownloadConfig.DOWNLOAD_DIR.
 * startDownloadAndInstall installs that file directly when its version code equals targetVersion;
 * otherwise it runs an ApkDownloader and installs from its onSuccess. Installation always goes
 * through ChannelWriter, and PackageUtil.installApk runs only when the channel write succeeds. An
 * optional eventMap shows toasts at the reuse, download and install steps.
 */
package cn.uc.gamesdk.core.installer;

import cn.uc.gamesdk.core.download.DownloadConstants;
import cn.uc.gamesdk.core.download.DownloadListener;
import cn.uc.gamesdk.core.download.EmptyDownloadListener;
import cn.uc.gamesdk.lib.log.Logger;
import cn.uc.gamesdk.lib.log.ToastUtil;
import cn.uc.gamesdk.lib.util.PackageUtil;

import java.io.File;
import java.util.Map;

public class ApkInstaller {
    
    private static final String TAG = ApkInstaller.class.getSimpleName();
    
    /**
     * Default showProgress for the two-argument constructor, so that path shows no dialogs.
     */
    private static final boolean DEBUG = false;

    /**
     * Taken once in the constructor and not refreshed, even if the folder changes before
     * startDownloadAndInstall.
     */
    private final File apkFile;

    private final String channelId;

    /**
     * Must equal the existing file's version code exactly for that file to be reused.
     */
    private final int targetVersion;
    
    /**
     * Controls the download dialog and the loading dialog shown around the channel request.
     */
    private final boolean showProgress;
    
    /**
     * 事件名称与显示消息文本之前的映射，某个事件发生时显示相应的文本信息
     */
    private Map<String, String> eventMap;
    
    public ApkInstaller(int targetVersion, String channelId) {
        this(targetVersion, channelId, DEBUG);
    }
    
    public ApkInstaller(int targetVersion, String channelId, boolean showProgress) {
        this.channelId = channelId;
        this.targetVersion = targetVersion;
        this.showProgress = showProgress;
        this.apkFile = findExistingApk();
    }
    
    /**
     * A null or missing file is logged and skipped. If ChannelWriter returns false, nothing is
     * installed and no install event is reported.
     */
    private void installChannelledApk(File apkFile) {
        if (apkFile == null || !apkFile.exists()) {
            Logger.error(TAG, "chChannelAndInstall", "");
            return;
        }
        
        // 修改渠道号
        ChannelWriter chWriter = new ChannelWriter();
        boolean success = chWriter.changeChannelInfo(apkFile, channelId, showProgress);
        if (success) {
            reportEvent(DownloadConfig.EVENT_APK_INSTALL);
            PackageUtil.installApk(apkFile.getAbsolutePath());
            
        } else {
            Logger.error(TAG, "chChannelAndInstall", "修改渠道失败");
        }
    }
    
    /**
     * Nothing is shown when the map is null or empty, or when it has no entry for the event.
     */
    private void reportEvent(String event) {
        if (eventMap == null || eventMap.size() == 0) {
            return;
        }
        
        String msg = eventMap.get(event);
        if (msg != null) {
            ToastUtil.show(msg);
        }
    }
    
    /**
     * Returns the first file in listing order whose name ends in "apk" and whose package name
     * equals PACKAGE_NAME. Returns null when the folder does not exist or nothing matches.
     */
    public static File findExistingApk() {
        File apkFile = null;
        File directory = new File(DownloadConfig.DOWNLOAD_DIR);
        if (directory.exists()) {
            File[] files = directory.listFiles();
            for (File file : files) {
                if (file.getName().endsWith("apk")) {
                    String packageName = PackageUtil.getApkPackageName(file.getAbsolutePath());
                    if (DownloadConfig.PACKAGE_NAME.equals(packageName)) {
                        apkFile = file;
                        break;
                    }
                }
            }
        }
        return apkFile;
    }
    
    public void startDownloadAndInstall() {
        // Exact equality: an older or a newer file on disk both lead to a fresh download.
        boolean apkReusable = apkFile != null && apkFile.exists()
                && (PackageUtil.getApkVersionCode(apkFile.getAbsolutePath())) == targetVersion;
        
        if (apkReusable) {
            // 如果已下载了可用安装包，则直接修改渠道并安装
            reportEvent(DownloadConfig.EVENT_APK_EXIST);
            installChannelledApk(apkFile);
            
        } else {
            // The existing file, possibly null, is passed on so the downloader can take it into
            // account.
            ApkDownloader downloader = new ApkDownloader(targetVersion, showProgress, apkFile);
            DownloadListener listener = new EmptyDownloadListener() {
                @Override
                public void onFail(long id, int errorCode) {
                }

                @Override
                public void onSuccess(long id, String destination) {
                    File apk = null;
                    // Any other id means a real download, so the reported destination path is
                    // installed.
                    if (id != DownloadConstants.RESULT_IMMEDIATE) {
                        apk = new File(destination);
                    } else {
                        // 任务id为31000时使用已有的安装包
                        apk =  apkFile;
                    }
                    
                    installChannelledApk(apk);
                }
            };
            // Set before startDownload so that no callback fires without this listener.
            downloader.setListener(listener);
            reportEvent(DownloadConfig.EVENT_DOWN_APK);
            downloader.startDownload();
        }
    }
    
    public void setEventMap(Map<String, String> eventMap) {
        this.eventMap = eventMap;
    }
}
