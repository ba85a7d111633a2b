package cn.uc.gamesdk.core.view.update;

import cn.uc.downloadlib.parameter.TaskParamExtra;

public class TaskParamHolder {
    public final TaskParamExtra taskParam;
    public final String tag;
    public TaskParamHolder(TaskParamExtra taskParamExt, String packageName) {
        taskParam = taskParamExt;
        tag = packageName;
    }
}
