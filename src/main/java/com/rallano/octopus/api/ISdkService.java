package com.rallano.octopus.api;

import com.rallano.octopus.api.pub.pojo.ScriptEntry;

/**
 * Engine operations the host drives. OctopusService exposes the same calls over binder and
 * forwards each one unchanged to SdkEntry.
 */
public interface ISdkService {

    /**
     * 初始化SDK用户配置信息
     *
     * @param appKey
     *            appKey值
     */
    void init(String appKey);

    /**
     * SDK当前是否可用
     *
     * @return 返回SDK是否可用
     */
    boolean isEngineEnable();

    /**
     * 当前是否有脚本在运行
     *
     * @return 返回是否有脚本在运行
     */
    boolean isScriptRunning();

    /**
     * 启动使用SDK引擎
     *
     * @param appId
     *            appId
     * @param listener
     *            SDK引擎启动状态监听者
     * @param infoGettable
     *            自定义信息获取者
     */
    void start(int appId, IOnEngineStartListener listener, ICustomInfoGettable infoGettable);

    /**
     * 设置SDK运行的脚本和配置
     *
     * @param scriptConfig
     *            SDK运行的脚本和配置
     */
    void setScriptConfig(ScriptEntry scriptConfig);

    /**
     * 运行脚本
     *
     * @param listener
     *            脚本执行具体信息监听
     */
    void runScript(IOnScriptRunningStateListener listener);

    /**
     * 停止游戏脚本
     */
    void stopScript();

    /**
     * 注销SDK服务
     */
    void destroy();

    /**
     * 停止监听按键事件
     */
    void stopListenKeyEvent();

    /**
     * 开启监听按键事件
     */
    void startListenKeyEvent();

    /**
     * 添加SDK日志监听者
     *
     * @param listener
     *            SDK日志监听者
     */
    void addLogListener(ILogListener listener);

    /**************** 视网膜服务 ***************/

    /**
     * 初始化视网膜服务
     */
    void initRetina();

    /**
     * The name passed here is forwarded unchanged; stopRetina takes a name in the same way.
     */
    void startRetina(String name);

    void stopRetina(String name);

    void stopAllRetina();

    void destroyRetina();

}
