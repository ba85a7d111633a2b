package com.rallano.octopus.api;

import android.content.Context;
import android.view.View;

import com.rallano.octopus.api.pub.listener.OnConfigResetListener;
import com.rallano.octopus.api.pub.listener.OnConfigSaveListener;
import com.rallano.octopus.api.pub.listener.OnFeedbackStateListener;
import com.rallano.octopus.api.pub.listener.OnScriptRequestListener;
import com.rallano.octopus.api.pub.listener.OnUIPreparedListener;

/**
 * UI operations of the SDK. Methods that take a callback return void, so their results arrive only
 * through that listener. SdkEntry ignores the Context given to initUI and passes its own
 * class-loader wrapper instead.
 */
public interface ISdkUI {

    /**
     * 初始化SDK前台UI
     */
    void initUI(Context context);

    /**
     * 获取SDK使用简介view
     */
    View getIntroductionView();

    /**
     * 保存SDK配置
     *
     * @param callback
     *            回调接口
     */
    void saveConfigs(final OnConfigSaveListener callback);

    /**
     * 恢复SDK默认配置
     *
     * @param callback
     *            回调接口
     */
    void resetConfigs(final OnConfigResetListener callback);

    /**
     * 是否存在SDK配置view
     */
    boolean hasConfigSettingsView();

    /**
     * 获取SDK配置view
     */
    View getConfigSettingsView();

    /**
     * 获取SDK意见反馈view
     */
    View getFeedbackView();

    /**
     * 提交意见反馈
     *
     * @param title
     *            标题
     *
     * @param content
     *            内容
     *
     * @param callback
     *            回调接口
     */
    void commitFeedback(String title, String content, final OnFeedbackStateListener callback);

    /**
     * 根据脚本id准备view
     *
     * @param scriptId
     *            脚本id
     *
     * @param categoryListWidth
     *            分类列表宽度
     *
     * @param scriptListWidth
     *            脚本列表宽度
     *
     * @param callback
     *            view准备完成后的回调接口
     */
    void prepareScriptViews(final String scriptId, int categoryListWidth, int scriptListWidth,
            final OnUIPreparedListener callback);

    /**
     * 根据public名字加载脚本数据
     *
     * @param publicName
     *            public名字
     *
     * @param nickName
     *            昵称
     *
     * @param callback
     *            加载列表后的回调接口
     */
    void loadScriptList(String publicName, String nickName, final OnScriptRequestListener callback);

}
