package cn.uc.gamesdk.lib.data.task;

/**
 * 资源下载任务
 */
public class TaskInfo {
    /**
     * After the no-arg constructor, all fields are null, false or 0 until their setters run.
     */
    private String name;
    private boolean ad;
    private boolean finished;
    /**
     * A plain int that callers interpret; it defaults to 0.
     */
    private int state;
    private String savePath;

    public TaskInfo() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isAd() {
        return ad;
    }

    public void setAd(boolean ad) {
        this.ad = ad;
    }

    public boolean isFinished() {
        return finished;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getSavePath() {
        return savePath;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }
}
