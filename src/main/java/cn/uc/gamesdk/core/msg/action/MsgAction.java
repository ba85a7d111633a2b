/*
 * Base class for popup button actions. The constructor works out closeAfterClick either from the
 * action JSON or from a per-template default. performAction runs the subclass's doAction and only
 * then returns the flag, so a subclass can change the flag while it runs.
 */
package cn.uc.gamesdk.core.msg.action;

import java.util.HashMap;

import cn.uc.gamesdk.core.msg.template.MsgTemplate;
import cn.uc.gamesdk.core.msg.template.MsgTemplateManager;
import cn.uc.gamesdk.lib.log.Logger;
import cn.uc.gamesdk.lib.msg.MsgInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用于处理某个按钮所触发的动作，需要子类实现。
 */
public abstract class MsgAction {

	private static final String TAG = "MsgAction";

	/** 点击之后是否应该关闭。通过json字符串里的字段close_after_click*/
	protected boolean closeAfterClick = false;

	public MsgAction(JSONObject actionJson, MsgInfo msgInfo) {
		parseCloseAfterClick(actionJson, msgInfo);
	}

	/**
	 * 根据json字符串来解析button是否对应的弹窗点击后需关闭
	 */
	private void parseCloseAfterClick(JSONObject actionJson, MsgInfo msgInfo) {
		// With no MsgInfo there is no template to fall back on, so a missing key simply means
		// false.
		if (msgInfo == null) { //如果只是传入了json字符串，没有消息信息
			this.closeAfterClick = actionJson.optBoolean("close_after_click", false);
		} else {
			try {
				// getBoolean throws when the key is missing or not a boolean, which sends control
				// to the template-based default.
				this.closeAfterClick = actionJson.getBoolean("close_after_click");
				Logger.debug(TAG, "", "closeAfterClick下发:" + this.closeAfterClick);
			} catch (JSONException e) {
				this.closeAfterClick = getDefaultClose(actionJson, msgInfo);
				Logger.debug(TAG, "", "closeAfterClick默认:" + this.closeAfterClick);
			}
		}
	}
	
	/**
	 * Maps a template type string to its default close behaviour. It is static and shared, filled
	 * lazily on first use.
	 */
	private static final HashMap<String, Boolean> closeDefaults = new HashMap<String, Boolean>();
		
	/**
	 *获取点击之后的默认关闭状态
	 * @return 是否关闭
	 */
	private boolean getDefaultClose(JSONObject actionJson, MsgInfo msgInfo) {
		Logger.debug(TAG, "setDefaultClose", "");
		
		// An empty map triggers the one-time fill, so the defaults are loaded by whichever
		// instance first needs them.
		if (closeDefaults.size() == 0) {
			initDefaultClose();
		}
		boolean isClose = false;
		
		// For example, a template of type "1" yields false (the popup stays open), while type "2"
		// yields true. With no template found, the result is false.
		MsgTemplate template = MsgTemplateManager.getInstance().getTemplate(false, msgInfo.getTemplateId());
		if (template != null) {
			isClose = closeDefaults.get(template.type);
		} else {
			Logger.error(TAG, "getDefaultClose", "默认值都失败 msgInfo：" + msgInfo);
		}
		
		return isClose;
	}
	
	/**
	 * 每种弹窗对应的默认的点击之后的关闭状态
	 */
	private void initDefaultClose() {
		
		closeDefaults.put("1", false);
		closeDefaults.put("2", true);
		closeDefaults.put("4", true);
		closeDefaults.put("3", true);
		closeDefaults.put("0", true);	
		closeDefaults.put("5", true);
	}
	
	/**
	 * 执行该动作。
	 * @return 执行完该动作是否需要关闭弹窗。
	 */
	public boolean performAction() {
		doAction();
		return this.closeAfterClick;
	}
	
	/** 提供具体子类的实现。 */
	protected abstract void doAction();
	
}
