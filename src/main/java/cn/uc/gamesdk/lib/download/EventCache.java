package cn.uc.gamesdk.lib.download;

import cn.uc.gamesdk.lib.data.QueueItem;

import java.util.LinkedList;
import java.util.Queue;

/**
 * SDK初始化完成前缓存的待上报事件
 */
public class EventCache {
    private final Queue<QueueItem> queue = new LinkedList<QueueItem>();

    /**
     * @param remove 为true时取出后清空缓存
     * @return 缓存事件的副本
     */
    public synchronized Queue<QueueItem> getQueue(boolean remove) {
        // The copy is made before clearing, so the caller keeps every item even when remove is
        // true.
        Queue<QueueItem> items = new LinkedList<QueueItem>(queue);
        if (remove) {
            queue.clear();
        }
        return items;
    }
}
