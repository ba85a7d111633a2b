package cn.uc.gamesdk.lib.log;

/**
 * 记录统计点（随 Logger.flush 上传）
 */
public class StatLogger {
    /**
     * Queues only the event name; it is uploaded at the next flush.
     */
    public static void record(String event) {
        Logger.stat(event, null, null, false);
    }
}
