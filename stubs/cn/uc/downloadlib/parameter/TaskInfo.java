/* Stand-in for a third-party download library (package cn.uc.downloadlib): only the members the SDK calls. */
package cn.uc.downloadlib.parameter;

/**
 * Task state: mTaskStatus 0 idle, 1 running, 2 success, 3 failed (mErrorCode says why), 4 stopped;
 * mFileName is the full path of the task's file.
 */
public class TaskInfo {
    public long mDownloadBytes;
    public int mErrorCode;
    public String mFileName;
    public long mFileSize;
    public int mTaskStatus;
    public TaskInfo() {
    }
}
