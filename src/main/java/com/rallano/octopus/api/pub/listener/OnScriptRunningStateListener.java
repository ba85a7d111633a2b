package com.rallano.octopus.api.pub.listener;

import com.rallano.octopus.api.pub.pojo.ScriptEntry;

/**
 * 脚本运行状态回调接口
 */
public interface OnScriptRunningStateListener {

    /**
     * 脚本结束回调接口
     * 
     * @param script
     *            脚本文件对象
     * @param code
     *            脚本停止状态码
     */
    public void onScriptFinished(ScriptEntry script, int code);

    /**
     * 脚本启动回调
     * 
     * @param script
     *            脚本文件对象
     */
    public void onScriptStart(ScriptEntry script);

    /**
     * 脚本错误回调
     * 
     * @param script
     *            脚本文件对象
     * @param entryFilePath
     *            脚本入口路径
     */
    public void onScriptError(ScriptEntry script, String entryFilePath);

    /**
     * 悬浮窗移动回调
     * 
     * @param x
     *            窗口移动时 x 坐标
     * @param y
     *            窗口移动时 y 坐标
     */
    public void onWindowMoved(int x, int y);
}
