package cn.uc.gamesdk.core.stat.report;

import cn.uc.gamesdk.lib.data.QueueItem;
import cn.uc.gamesdk.lib.log.Logger;

/**
 * 事件上报：事件记为统计点，由 EventManager 按上报间隔（秒，系统配置 eventInterval 下发）上传
 */
public class EventReporter {
    private static EventReporter instance = new EventReporter();

    /**
     * Upload interval in seconds. It stays 60 until eventInterval is set, and it is not
     * range-checked.
     */
    private int interval = 60;

    public static EventReporter getInstance() {
        return instance;
    }

    public void reportItem(QueueItem item) {
        // Only records a stat point. Uploading happens separately, on the interval.
        Logger.stat("queue", null, String.valueOf(item), false);
    }

    public void reportType(int type) {
        Logger.stat("event", String.valueOf(type), null, false);
    }

    public void setInterval(int seconds) {
        interval = seconds;
    }

    public int getInterval() {
        return interval;
    }
}
