package cn.uc.gamesdk.bridge.api;

import android.content.Context;

/**
 * 调用服务的页面。
 */
public interface ServiceContext {
    /**
     * The Android context of the page that calls the service.
     */
    Context getContext();

    /** 当前页面的域名 */
    String getCurrentDomain();
}
