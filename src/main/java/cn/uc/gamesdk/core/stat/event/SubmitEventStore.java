package cn.uc.gamesdk.core.stat.event;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * 需要提交的页面行为事件集合（系统配置 submitEvents 下发）
 */
public class SubmitEventStore {
    private static SubmitEventStore instance = new SubmitEventStore();

    private final Set<String> events = Collections.synchronizedSet(new HashSet<String>());

    public static SubmitEventStore getInstance() {
        return instance;
    }

    /**
     * Returns the live synchronized set itself. Callers iterating it must hold the set's own lock.
     */
    public Set<String> getEvents() {
        return events;
    }
}
