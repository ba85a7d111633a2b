package cn.uc.gamesdk.lib.global;

/**
 * 通用回调：结果码和数据
 */
public interface UniversalCallback<T> {
    /**
     * code is a boxed Integer, so it may be null.
     */
    void callback(Integer code, T data);
}
