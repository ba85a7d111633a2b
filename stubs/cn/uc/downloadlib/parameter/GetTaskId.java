/* Stand-in for a third-party download library (package cn.uc.downloadlib): only the members the SDK calls. */
package cn.uc.downloadlib.parameter;

/** Receives the id of a created (or already existing) task. */
public class GetTaskId {
    private long taskId;

    public GetTaskId() {
    }

    public long getTaskId() {
        return taskId;
    }

    public void setTaskId(long taskId) {
        this.taskId = taskId;
    }
}
