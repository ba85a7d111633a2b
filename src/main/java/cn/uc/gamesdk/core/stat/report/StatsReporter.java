package cn.uc.gamesdk.core.stat.report;

import cn.uc.gamesdk.lib.log.Logger;

/**
 * 统计上报：在后台线程上传已记录的统计点
 */
public class StatsReporter {
    private static StatsReporter instance = new StatsReporter();

    public static StatsReporter getInstance() {
        return instance;
    }

    /**
     * Every call starts a new thread, and the caller does not wait for the flush to finish.
     */
    public void start() {
        new Thread("StatsReporter") {
            @Override
            public void run() {
                Logger.flush();
            }
        }.start();
    }
}
