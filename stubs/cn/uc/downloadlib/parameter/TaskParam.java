/* Stand-in for a third-party download library (package cn.uc.downloadlib): only the members the SDK calls. */
package cn.uc.downloadlib.parameter;

/** A task downloads mUrl into mFilePath + mFileName. */
public class TaskParam {
    public String mFileName;
    public String mFilePath;
    public String mUrl;
    private TaskParamExtra paramExtra;

    public TaskParam() {
    }

    public TaskParamExtra getParamExtra() {
        return paramExtra;
    }

    public void setParamExtra(TaskParamExtra paramExtra) {
        this.paramExtra = paramExtra;
    }
}
