/*
 * Turns a button's action JSON into a MsgAction by looking up its "action" string in a
 * key-to-class table and calling that class's (JSONObject, MsgInfo) constructor by reflection.
 * Each failure path logs and returns null: null JSON, a missing "action", an unmapped key, or a
 * constructor that is absent or throws. Callers must therefore null-check the result before
 * calling performAction.
 */
package cn.uc.gamesdk.core.msg.action;

import java.lang.reflect.Constructor;
import java.util.HashMap;

import cn.uc.gamesdk.lib.log.Logger;
import cn.uc.gamesdk.lib.msg.MsgInfo;

import org.json.JSONObject;

/**
 * 弹窗中的Button所预定义的Action的动作工厂类。
 */
public class MsgActionFactory {
	
	private static final String TAG = "MsgActionFactory";
	
	/** 弹窗Button所预定义的Action类型的KEY。
	 *  按KEY找到对应的Action类，再通过反射进行实例化。
	 */
	public static class ActionKeys {
		public static final String ACTION = "action";
		
		/** 下载apk文件并进行安装的动作。 */
		public static final String DOWN_APK = "down_apk";
		/** 打开URL的动作。 */
		public static final String SHOW_URL = "show_url";
		/** 拉起某个android Activity的动作。 */
		public static final String LAUNCH_ACTIVITY = "launch_activity";
		/** 关闭弹出框的动作。 */
		public static final String CLOSE = "close";
		/** 退出的动作。 */
		public static final String EXIT = "exit";
		/** 拉起九游活动的动作。 */
		public static final String GAME_CENTER = "game_center";
		/** 此消息不再提醒的动作。 */
		public static final String NOLONGER_DISPLAY = "nolonger_display";
		public static final String REFRESH = "refresh";
	}

	/**
	 * The map is static, but it is filled by the private constructor, so it stays empty until
	 * getInstance has been called at least once.
	 */
	public static final HashMap<String ,Class<? extends MsgAction>> actionClasses  =
			new HashMap<String, Class<? extends MsgAction>>();
	
	private static MsgActionFactory instance = null;
	
	private MsgActionFactory() {
		// Any class added here needs a public constructor taking (JSONObject, MsgInfo). Otherwise
		// getConstructor fails and create returns null for that key.
		actionClasses.put(ActionKeys.DOWN_APK, DownloadApkAction.class);
		actionClasses.put(ActionKeys.SHOW_URL, ShowUrlAction.class);
		actionClasses.put(ActionKeys.LAUNCH_ACTIVITY, LaunchActivityAction.class);
		actionClasses.put(ActionKeys.CLOSE, CloseAction.class);
		actionClasses.put(ActionKeys.EXIT, ExitAction.class);
		actionClasses.put(ActionKeys.GAME_CENTER, GameCenterAction.class);
		actionClasses.put(ActionKeys.NOLONGER_DISPLAY, NolongerDisplayAction.class);
		actionClasses.put(ActionKeys.REFRESH, RefreshAction.class);
	}
	
	public static MsgActionFactory getInstance() {
		if (instance == null) {
			synchronized (MsgActionFactory.class) {
				instance = new MsgActionFactory();
			}
		}
		return instance;
	}
	
	/**
	 * 根据json串创建它引用的MsgAction的动作实例。
	 * @param actionJson 动作的描述（包括具体的操作、参数）。
	 * @return MsgAction的具体子类。
	 */
	public MsgAction create(JSONObject actionJson, MsgInfo msgInfo) {
		if (actionJson == null) {
			return null;
		}
		
		// For example, {"action":"close"} maps to CloseAction, and an unknown value such as "foo"
		// is logged and yields null.
		String action = actionJson.optString(ActionKeys.ACTION, null);
		if (action == null) {
			Logger.error(TAG, "create", "未配置action");
			return null;
		}
		Class<? extends MsgAction> clazz = actionClasses.get(action);
		if (clazz == null) {
			Logger.error(TAG, "create", "未配置action与class的映射：" + action);
			return null;
		}
		try {
			//创建Action实例
			Constructor<? extends MsgAction> constructor = clazz.getConstructor(JSONObject.class, MsgInfo.class);
			// An exception thrown inside a subclass constructor reaches the catch below as a
			// reflection exception, so create also returns null in that case.
			return constructor.newInstance(actionJson, msgInfo);
		} catch (Exception e) {
			Logger.error(TAG, "create", "实例化action失败：" + action);
		}
		return null;
	}
	
}
