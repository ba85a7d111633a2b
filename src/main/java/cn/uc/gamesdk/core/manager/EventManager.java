package cn.uc.gamesdk.core.manager;

import cn.uc.gamesdk.core.stat.report.EventReporter;
import cn.uc.gamesdk.lib.log.Logger;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 事件管理：按 EventReporter 的上报间隔定时上传积累的事件（间隔不大于0时不上传）
 */
public class EventManager {
    private static EventManager instance = new EventManager();

    private Timer timer = null;

    public static EventManager getInstance() {
        return instance;
    }

    public synchronized void start() {
        // The interval is in seconds, e.g. 30 gives a period of 30000 ms.
        long period = EventReporter.getInstance().getInterval() * 1000L;
        // A second start does nothing while the timer exists; a period of 0 or less never
        // schedules.
        if (timer != null || period <= 0) {
            return;
        }
        // A daemon timer, so it does not keep the process alive; the first flush comes after one
        // period.
        timer = new Timer("EventManager", true);
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                Logger.flush();
            }
        }, period, period);
    }
}
