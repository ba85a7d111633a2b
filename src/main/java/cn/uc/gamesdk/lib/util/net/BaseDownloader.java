package cn.uc.gamesdk.lib.util.net;

import android.content.Context;

import cn.uc.gamesdk.lib.global.GlobalVars;

/**
 * 下载器基类：应用 Context 和下载状态
 */
public class BaseDownloader {
    protected Context appContext;
    protected int downloadState;

    protected BaseDownloader() {
        // Read once, at construction. A downloader built before GlobalVars.context is set keeps a
        // null context.
        appContext = GlobalVars.context;
    }
}
