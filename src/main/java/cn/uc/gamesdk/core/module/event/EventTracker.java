package cn.uc.gamesdk.core.module.event;

import cn.uc.gamesdk.core.stat.event.SubmitEventStore;
import cn.uc.gamesdk.lib.log.ToastUtil;

/**
 * 页面行为事件：只记录系统配置 submitEvents 中列出的事件
 */
public class EventTracker {
    private static EventTracker instance = new EventTracker();

    public static EventTracker getInstance() {
        return instance;
    }

    /**
     * Events not listed in submitEvents are dropped silently. While the set is empty, nothing is
     * recorded.
     */
    public void submit(String eventType) {
        if (SubmitEventStore.getInstance().getEvents().contains(eventType)) {
            ToastUtil.recordEvent(eventType);
        }
    }
}
