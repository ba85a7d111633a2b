package com.rallano.octopus.api.pub.listener;

/**
 * 引擎启动回调
 */
public interface OnEngineStartListener {

    /**
     * 引擎启动回调接口
     * 
     * @param code
     *            引擎启动状态码
     */
    public void onEngineStarted(int code);
}
