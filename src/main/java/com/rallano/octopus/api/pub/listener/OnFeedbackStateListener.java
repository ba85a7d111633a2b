package com.rallano.octopus.api.pub.listener;

/**
 * 反馈回调
 */
public interface OnFeedbackStateListener {

    /**
     * 反馈信息状态空
     */
    public static final int STATE_CONTENT_NULL = 1;

    /**
     * 开始反馈
     */
    public static final int STATE_START_COMMIT = 2;

    /**
     * 反馈成功
     */
    public static final int STATE_COMMIT_SUCCESS = 3;

    /**
     * 反馈失败
     */
    public static final int STATE_COMMIT_FAIL = 4;

    /**
     * 反馈状态回调接口
     * 
     * @param state
     *            反馈回调状态
     */
    public void onFeedbackStateChanged(int state);
}
