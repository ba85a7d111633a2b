package com.rallano.octopus.api.pub.listener;

/**
 * 日志打印接口回调
 */
public interface LogListener {

    /**
     * 日志打印回调接口
     * 
     * @param message
     *            日志内容
     */
    public void onLog(String message);
}
