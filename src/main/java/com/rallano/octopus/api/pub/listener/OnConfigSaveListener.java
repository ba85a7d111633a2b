package com.rallano.octopus.api.pub.listener;

/**
 * 配置保存回调
 */
public interface OnConfigSaveListener {

    /**
     * 配置保存回调接口
     * 
     * @param success
     *            配置保存成功为 true，否则为 false
     */
    public void onConfigSaved(boolean success);
}
