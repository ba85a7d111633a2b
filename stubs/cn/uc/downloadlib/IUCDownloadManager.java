/* Stand-in for a third-party download library (package cn.uc.downloadlib): only the members the SDK calls. */
package cn.uc.downloadlib;

import android.content.Context;

import cn.uc.downloadlib.parameter.GetTaskId;
import cn.uc.downloadlib.parameter.InitParam;
import cn.uc.downloadlib.parameter.ServerResourceParam;
import cn.uc.downloadlib.parameter.TaskInfo;
import cn.uc.downloadlib.parameter.TaskParam;

import java.util.List;
import java.util.Map;

/**
 * Download manager. Result codes: 10000 success, 10001 not initialized, 10002 already initialized,
 * 10003 task exists, 10004 no such task, 10005 task already stopped, 10006 task running,
 * 10008 parameter error, 10009 unsupported schema.
 */
public interface IUCDownloadManager {
    void addServerResource(long taskId, ServerResourceParam param);
    int createTask(TaskParam param, GetTaskId result);
    void getTaskInfo(long taskId, TaskInfo info);
    int getTaskStat(long taskId, Map<String, String> stat);
    int init(Context context, InitParam param);
    int releaseTask(long taskId);
    void resetTask(long taskId);
    void setContentTypeBlacklist(long taskId, List<String> blacklist);
    int startTask(long taskId);
    int stopTask(long taskId);
    int uninit();
}
