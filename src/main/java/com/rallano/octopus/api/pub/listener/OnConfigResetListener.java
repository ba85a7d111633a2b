package com.rallano.octopus.api.pub.listener;

/**
 * 配置重置回调
 */
public interface OnConfigResetListener {

    /**
     * 配置重置回调接口
     * 
     * @param success
     *            配置重置成功为 true，否则为 false
     */
    public void onConfigReseted(boolean success);
}
