package cn.uc.gamesdk.lib.data;

/**
 * 待处理事件队列中的一项
 */
public class QueueItem {
}
