package com.rallano.octopus.api.pub.listener;

/**
 * UI 准备完成回调
 */
public interface OnUIPreparedListener {

    /**
     * UI 准备完成回调接口
     * 
     * @param success
     *            UI 准备成功为 true，否则为 false
     */
    public void onUIPrepared(boolean success);
}
