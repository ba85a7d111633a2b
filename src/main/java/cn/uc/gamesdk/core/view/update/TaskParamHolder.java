/*
 * Pairs a download task parameter with an https URL; the constructor sets both final fields once
 * and checks neither.
 */
package cn.uc.gamesdk.core.view.update;

import cn.uc.downloadlib.parameter.TaskParamExtra;

public class TaskParamHolder {
    public final TaskParamExtra taskParam;
    public final String httpsUrl;
    public TaskParamHolder(TaskParamExtra taskParamExt, String httpsUrl) {
        taskParam = taskParamExt;
        this.httpsUrl = httpsUrl;
    }
}
