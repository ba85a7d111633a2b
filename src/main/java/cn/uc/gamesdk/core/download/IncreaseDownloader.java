/*
 * Downloads a delta file next to an existing base file and, once it arrives, patches the base in
 * place. startWithBaseFile replaces start, which throws. The inherited flow then runs with the
 * base's folder and a file name taken from the URL. onSuccess applies the patch through a temp
 * file, swaps it over the base, and reports either the base path or a retry failure.
 */
package cn.uc.gamesdk.core.download;

import cn.uc.gamesdk.core.so.SdkResPatch;
import cn.uc.gamesdk.lib.log.Logger;
import cn.uc.gamesdk.lib.util.FileUtils;
import cn.uc.gamesdk.lib.util.StringUtil;

import java.io.File;

public class IncreaseDownloader extends Downloader {

    private File baseFile;

    /**
     * 进行增量更新
     *
     * @param deltaFilePath 增量更新包路径
     * @return 成功或失败
     */
    private boolean applyPatch(String deltaFilePath) {
        boolean succ = false;

        // For example, base /data/game.so is patched into /data/game.so.temp, which then replaces
        // the base.
        String basePath = baseFile.getAbsolutePath();

        String newFilePath = basePath + ".temp";
        if (StringUtil.isEmpty(basePath) || StringUtil.isEmpty(deltaFilePath)) {
            Logger.warn(tag, "combine", "参数异常 - patchPath:" + deltaFilePath + " basePath:" + basePath);
        } else {
            Logger.info(tag, "combine", "patchPath:" + deltaFilePath + " basePath:" + basePath);
            succ = SdkResPatch.patch(basePath, newFilePath, deltaFilePath);
            Logger.info(tag, "afterDownload", "打patch" + (succ ? "成功" : "失败"));

            // The base is deleted before the rename, so a failed rename leaves nothing at
            // basePath, and a failed patch also deletes the base. The delta file is deleted in
            // both cases.
            if(succ) {
                boolean deleteSucc = baseFile.delete();
                succ = deleteSucc && succ;
                if (succ) {
                    succ = new File(newFilePath).renameTo(baseFile);
                }
                Logger.info(tag, "afterDownload", "完整的patch流程：" + (succ ? "成功" : "失败"));
            } else {
                //删除patch失败的文件
                baseFile.delete();
            }
            new File(deltaFilePath).delete();
        }
        return succ;
    }

    @Override
    public long start(String url, String folderPath, String fileName) {
        throw new RuntimeException("IncreaseDownload should invoke start(url,baseFile)");
    }

    public long startWithBaseFile(String url, File baseFile) {
        long result = -1;
        // A null or missing base returns -1 without starting a download or notifying the listener.
        if (baseFile == null || !baseFile.exists()) {
            Logger.warn(tag, "start", "invalidate baseFile");
            return result;
        }
        this.baseFile = baseFile;
        return super.start(url, baseFile.getParent(), FileUtils.getFileName(url));
    }

    @Override
    public void onSuccess(long taskId, String path) {
        // The patch is applied even when no listener is set; only the report is skipped.
        boolean applySucc = applyPatch(path); //会自动删除增量文件
        if (listener != null) {
            if (applySucc) {
                listener.onSuccess(taskId, baseFile.getAbsolutePath());
            } else {
                listener.onFail(taskId, DownloadConstants.CODE_VERSION_RETRY);
            }
        }
    }
}
