package com.rallano.octopus.api.pub.listener;

import com.rallano.octopus.api.pub.pojo.ScriptEntry;

import java.util.List;

/**
 * 脚本请求接口回调
 */
public interface OnScriptRequestListener {

    /**
     * 脚本请求完成回调
     * 
     * @param entries
     *            请求到的脚本列表
     */
    public void onRequestFinished(List<ScriptEntry> entries);

    /**
     * 请求失败回调
     */
    public void onRequestError();
}
