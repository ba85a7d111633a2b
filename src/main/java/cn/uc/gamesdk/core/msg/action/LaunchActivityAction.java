/*
 * Starts an arbitrary Activity named by "package_name" and "activity_name" in the action JSON, as
 * a new task from the global context. Both names must be present. A failed start is logged instead
 * of thrown.
 */
package cn.uc.gamesdk.core.msg.action;

import android.content.ComponentName;
import android.content.Intent;

import cn.uc.gamesdk.lib.global.GlobalVars;
import cn.uc.gamesdk.lib.log.Logger;
import cn.uc.gamesdk.lib.msg.MsgInfo;

import org.json.JSONObject;

/**
 * 拉起手机上某个Activity的动作。
 */
public class LaunchActivityAction extends MsgAction {
	
	private static final String TAG = "LaunchActivity";
	
	private String packageName;
	private String activityName;
	
	public LaunchActivityAction(JSONObject actionJson, MsgInfo msgInfo) {
		super(actionJson, msgInfo);
		// With optString and a null default, missing keys leave the fields null, which doAction
		// checks before building the Intent.
		packageName = actionJson.optString("package_name", null);
		activityName = actionJson.optString("activity_name", null);
	}

	@Override
	protected void doAction() {
		Logger.debug(TAG, "action", "");
		if(packageName != null && activityName != null) {
			Intent intent = new Intent();
			intent.setComponent(new ComponentName(packageName, activityName));
			// FLAG_ACTIVITY_NEW_TASK lets the start succeed from a context that is not an
			// Activity.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			try {
				GlobalVars.context.startActivity(intent);
			}catch(Exception e) {
				Logger.error(TAG, "doAction", "找不到Activity --pkgName：" + packageName
						+ " activityName:" + activityName);
			}
		} else {
			Logger.error(TAG, "action", "pkgName:" + packageName + " activityName:" + activityName);
		}
	}
	
}
