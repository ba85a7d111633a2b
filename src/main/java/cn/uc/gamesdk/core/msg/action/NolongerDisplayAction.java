/*
 * Records the user's "don't remind me again" choice for one message. The initial checked state
 * comes from the "isChecked" field of the action JSON and can be replaced through setChecked
 * before the action runs. doAction sends the message id, account id and a 1/0 flag to MsgService
 * on a new thread.
 */
package cn.uc.gamesdk.core.msg.action;

import cn.uc.gamesdk.lib.log.Logger;
import cn.uc.gamesdk.lib.msg.MsgInfo;
import cn.uc.gamesdk.lib.service.MsgService;

import org.json.JSONObject;

/**
 * “不再提醒”的动作。
 */
public class NolongerDisplayAction extends MsgAction {
	
	private static final String TAG = "NolongerDisplay";

	private String msgId = "";
	private int ucId;
	
	boolean isChecked = false;
	
	
	public NolongerDisplayAction(JSONObject actionJson, MsgInfo msgInfo) {
		super(actionJson, msgInfo);
		// optBoolean returns false when the key is absent.
		isChecked = actionJson.optBoolean("isChecked"); 
		// Without MsgInfo, msgId stays "" and ucId stays 0, and those values are still submitted.
		if(msgInfo != null) {
			ucId = msgInfo.getUcid();
			msgId = msgInfo.getMsgId();
		}
	}

	@Override
	protected void doAction() {
		Logger.debug(TAG, "action", "msgId:" + msgId + " ucId:" + ucId + " isChecked:" + isChecked);
		
		// The service call runs on its own thread, so doAction returns before the state is saved.
		new Thread(new Runnable() {
			@Override
			public void run() {
				// 提交“不再提醒”状态
				MsgService.getInstance().setNolongerDisplay(msgId, ucId, isChecked ? 1 : 0);
			}
		}).start();
	}
	
	/**
	 * 设置“不再提醒”是否被选中。
	 * @param isChecked
	 */
	public void setChecked(boolean isChecked) {
		// This has effect only if called before performAction, because the thread reads the field
		// when it runs.
		this.isChecked = isChecked;
	}
	
}
