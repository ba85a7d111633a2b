/*
 * Opens a web page for a popup button, either a direct "url" or a named "business" page resolved
 * through BusinessUrlConfig. When a page is opened, it closes the current dialog and, if the
 * message id is known, reports the click to MsgService on a background thread.
 */
package cn.uc.gamesdk.core.msg.action;

import cn.uc.gamesdk.core.config.business.BusinessUrlConfig;
import cn.uc.gamesdk.core.view.ViewManager;
import cn.uc.gamesdk.core.view.widget.dialog.DialogHelper;
import cn.uc.gamesdk.lib.sdk.SdkContext;
import cn.uc.gamesdk.lib.log.Logger;
import cn.uc.gamesdk.lib.msg.MsgInfo;
import cn.uc.gamesdk.lib.service.MsgService;
import cn.uc.gamesdk.lib.util.StringUtil;

import org.json.JSONObject;

/**
 * 弹出某个url展示界面的动作。
 */
public class ShowUrlAction extends MsgAction {
	
	private static final String TAG = "ShowUrl";
	
	private String business = "";
	private String url = "";
	
	private String msgId = "";
	private int ucId;
	
	public ShowUrlAction(JSONObject actionJson, MsgInfo msgInfo) {
		super(actionJson, msgInfo);
		// optString without a default gives "" for missing keys, so these fields are never null.
		this.business = actionJson.optString("business");
		this.url = actionJson.optString("url");
		if(msgInfo != null) {
			msgId = msgInfo.getMsgId();
			ucId = msgInfo.getUcid();
		}
	}

	@Override
	protected void doAction() {
		Logger.debug(TAG, "action", "url:" + this.url + " business:" + this.business);
		if(!StringUtil.isEmpty(url) || !StringUtil.isEmpty(business)){
			// A non-empty url takes precedence, and business is then ignored.
			if(StringUtil.isNotEmpty(url)){
				ViewManager.open("displayWebPage", url);
			} else if(StringUtil.isNotEmpty(business)){
				// A business with no configured URL shows a toast and returns early, so the dialog
				// stays open and no click is reported.
				if(BusinessUrlConfig.getUrl(business) == null) {
					SdkContext.showToast("url为空");
					Logger.error(TAG, "doAction", "business:" + business + "对应的url为空");
					return;
				}
				ViewManager.open(business, "", ""); // 默认参数传空
			}
			// 关闭弹窗
			DialogHelper.closeCurrentDialog();
			// Actions built without MsgInfo have an empty msgId, so they skip the click report.
			if(StringUtil.isNotEmpty(msgId)) {
				// 提交点击记录
				new Thread(new Runnable() {
					@Override
					public void run() {
						MsgService.getInstance().reportClick( msgId, ucId);
					}
				}).start();
			}
		}
	}
	
}
