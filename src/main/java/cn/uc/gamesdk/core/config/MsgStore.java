package cn.uc.gamesdk.core.config;

import android.content.Context;
import android.content.SharedPreferences;

import cn.uc.gamesdk.lib.global.GlobalVars;

/**
 * 各业务消息的状态（如已读 has_read）
 */
public class MsgStore {
    private static final String PREFS_NAME = "sdk_msg_state";

    public static void setState(String state, String[] businesses) {
        SharedPreferences.Editor editor = GlobalVars.context
                .getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        // Every business in the array gets the same state; an empty array writes nothing.
        for (String business : businesses) {
            editor.putString(business, state);
        }
        editor.apply();
    }
}
