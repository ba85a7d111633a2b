/*
 * Closes the current popup: running it always makes performAction report that the popup should
 * close, whatever close_after_click said.
 */
package cn.uc.gamesdk.core.msg.action;

import cn.uc.gamesdk.lib.log.Logger;
import cn.uc.gamesdk.lib.msg.MsgInfo;

import org.json.JSONObject;

/**
 * 关闭当前弹窗的动作。
 */
public class CloseAction extends MsgAction {
	
	private static final String TAG = "Close";

	public CloseAction(JSONObject actionJson, MsgInfo msgInfo) {
		super(actionJson, msgInfo);
	}

	@Override
	protected void doAction() {
		// This is set inside doAction, which performAction calls before it reads the flag, so it
		// overrides any value parsed by the base constructor.
		this.closeAfterClick = true;// 字段位于父类MsgAction
		Logger.debug(TAG, "action", "");
	}

	
}
