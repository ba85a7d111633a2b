package com.rallano.octopus.api.pub.listener;

import android.os.Bundle;

/**
 * 可获取用户指定自定义信息的接口
 */
public interface CustomInfoGettable {

    /**
     * 获取自定义信息包。用户可以将自定义信息封装到 Bundle 包中。
     *
     * @return 用户定义的自定义信息包
     */
    public Bundle getCustomInfo();
}
