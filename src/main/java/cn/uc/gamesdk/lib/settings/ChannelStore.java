package cn.uc.gamesdk.lib.settings;

import android.content.Context;

import cn.uc.gamesdk.lib.global.GlobalVars;

/**
 * 保存服务器下发的渠道号，进程重启后仍然有效
 */
public class ChannelStore {
    /**
     * A separate file from SdkSettings, so its channelId is independent of
     * SdkSettings.setChannelId.
     */
    private static final String PREFS_NAME = "sdk_channel";

    public static void save(String channelId) {
        // commit writes synchronously, so the value is on disk before this returns.
        GlobalVars.context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putString("channelId", channelId).commit();
    }
}
