package cn.uc.gamesdk.core.msg.action;

import android.os.Process;

import cn.uc.gamesdk.lib.log.Logger;
import cn.uc.gamesdk.lib.msg.MsgInfo;

import org.json.JSONObject;

/**
 * 退出游戏的动作。
 */
public class ExitAction extends MsgAction {

	private static final String TAG = "Exit";

	public ExitAction(JSONObject actionJson, MsgInfo msgInfo) {
		super(actionJson, msgInfo);
	}

	@Override
	protected void doAction() {
		Logger.debug(TAG, "action", "");
		// Kills the current process at once, so nothing after this call runs in this process.
		Process.killProcess(Process.myPid());
	}

}
