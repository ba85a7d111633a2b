package com.rallano.octopus.api.pub.listener;

/**
 * SDK 初始化回调
 */
public interface OnInitListener {

    /**
     * SDK 初始化回调接口
     * 
     * @param code
     *            初始化回调状态码
     */
    public void onInited(int code);

    /**
     * 初始化超时回调接口
     */
    public void onTimeOut();
}
