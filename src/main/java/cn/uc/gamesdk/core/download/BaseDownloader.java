/*
 * Runs a version check and then acts on its plan. startInternal hands a fresh DownloadPlan to the
 * subclass's checkVersion, then, by the plan's type, reports immediate success, starts an
 * IncreaseDownloader against a base file or starts a full Downloader. The base class registers
 * itself as listener of those downloaders and forwards their events to its own listener, except
 * that a retry code in onFail restarts the whole check with isAll set, reusing the folder and file
 * name kept from the first call.
 */
package cn.uc.gamesdk.core.download;

import cn.uc.gamesdk.core.view.update.TaskParamHolder;
import cn.uc.gamesdk.lib.log.Logger;
import cn.uc.gamesdk.lib.util.StringUtil;

import java.io.File;

public abstract class BaseDownloader implements DownloadListener {

    protected static final String KEY_CURR_VER = "currVer";
    protected static final String KEY_DEST_VER = "destVer";
    protected static final String KEY_CURR_NAME = "currName";
    protected static final String KEY_DEST_NAME = "destName";
    protected static final String KEY_TYPE = "type";
    protected static final String KEY_INFO = "info";
    protected static final String KEY_DATA = "data";
    protected static final String KEY_IS_ALL = "isAll";

    protected static final int TYPE_NONE = 1;
    protected static final int TYPE_PATCH = 2;
    protected static final int TYPE_FULL = 3;

    /**
     * Filled by checkVersion; downloadType stays NO_TYPE and url null unless the subclass sets
     * them, and taskConfig may be null.
     */
    protected class DownloadPlan {
        public TaskParamHolder taskConfig;
        public File file;
        public String url = null;
        public int downloadType = NO_TYPE;
    }

    private static final int STATE_READY = 1;
    private static final int STATE_RUNNING = 2;
    private static final int STATE_DONE = 3;

    private static final int STATE_IDLE = 0;
    private static final int STATE_STARTED = 1;

    private static final int NO_TYPE = -1;

    protected final String tag = this.getClass().getSimpleName();

    protected boolean showProgress = false;
    protected DownloadListener listener;
    /**
     * Kept so that onFail can rerun startInternal with the same target after a retry code.
     */
    private String folder;
    private String fileName;

    private int downloadType = NO_TYPE;

    private long startInternal(String targetFolder, String fileName,
                               boolean isAll) {
        // -100 is returned when the check fails; once it passes the value is -1 unless a
        // downloader returns its own, so TYPE_NONE and unknown types also return -1.
        long result = -100;
        this.folder = targetFolder;
        this.fileName = fileName;

        /*
         * 下载计划
         */
        DownloadPlan plan = new DownloadPlan();

        /*
         * 检查更新
         */
        boolean bError = !checkVersion(plan, isAll);
        // A plan with no url is accepted only for TYPE_NONE; for example a NO_TYPE plan with a
        // null url fails here and the listener gets CODE_CHECK_FAILED with task id -100.
        bError = bError
                || (plan.downloadType != TYPE_NONE && StringUtil
                .isEmpty(plan.url));

        if (bError) {
            Logger.error(tag, "start", "检查版本失败");
            if (listener != null) {
                listener.onFail(-100, DownloadConstants.CODE_CHECK_FAILED);
            }
        } else {
            this.downloadType = plan.downloadType;
            result = -1;
            switch (this.downloadType) {
                case TYPE_NONE:
                    // Success is reported synchronously with RESULT_IMMEDIATE as the task id and a
                    // null path, and since onSuccess is overridable a subclass can substitute a
                    // path.
                    onSuccess(DownloadConstants.RESULT_IMMEDIATE, null);
                    break;
                case TYPE_PATCH:
                    IncreaseDownloader patchDownloader = new IncreaseDownloader();
                    patchDownloader.setListener(this);
                    patchDownloader.setRequest(plan.taskConfig, DownloadConstants.MODE_PATCH);
                    // The patch path passes plan.file as its base and does not use folder or
                    // fileName.
                    result = patchDownloader.startWithBaseFile(plan.url, plan.file);
                    break;
                case TYPE_FULL:
                    Logger.debug(tag, "start", "FullDownload");
                    Downloader fullDownloader = new Downloader();
                    fullDownloader.setListener(this);
                    fullDownloader.setRequest(plan.taskConfig, DownloadConstants.MODE_FULL);
                    result = fullDownloader.start(plan.url, targetFolder, fileName);
                    break;
                default:
                    Logger.error(tag, "start", "invalid downloadType:" + this.downloadType);
            }
        }

        return result;
    }

    public long start(String targetFolder, String fileName) {
        return startInternal(targetFolder, fileName, false);
    }

    public void setListener(DownloadListener listener) {
        this.listener = listener;
    }

    public void setShowProgress(boolean showProgress) {
        this.showProgress = showProgress;
    }

    /**
     * 检查更新
     *
     * @param plan
     *            下载计划
     * @param isAll
     *            是否全量更新
     * @return 是否检查成功
     */
    protected abstract boolean checkVersion(DownloadPlan plan,
                                         boolean isAll);

    @Override
    public void onFail(long taskId, int errorCode) {
        if (errorCode == DownloadConstants.CODE_VERSION_RETRY) {
            /*
             * 增量包失败了,再请求一次服务器
             */
            DownloadController.getInstance().removeTask(taskId);
            startInternal(folder, fileName, true);
        } else if (listener != null) {
            listener.onFail(taskId, errorCode);
        }
    }

    @Override
    public void onProgress(long taskId, int progress) {
        if (listener != null) {
            listener.onProgress(taskId, progress);
        }
    }

    @Override
    public void onStart(long taskId) {
        if (listener != null) {
            listener.onStart(taskId);
        }
    }

    @Override
    public void onStop(long taskId) {
        if (listener != null) {
            listener.onStop(taskId);
        }
    }

    @Override
    public void onSuccess(long taskId, String path) {
        if (listener != null) {
            listener.onSuccess(taskId, path);
        }
    }
}
