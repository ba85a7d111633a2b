/*
 * Reloads the page in the shared WebDialog's WebView when one exists, and otherwise does nothing.
 */
package cn.uc.gamesdk.core.msg.action;

import android.webkit.WebView;

import cn.uc.gamesdk.core.view.widget.dialog.WebDialog;
import cn.uc.gamesdk.lib.log.Logger;
import cn.uc.gamesdk.lib.msg.MsgInfo;

import org.json.JSONObject;

/**
 * 刷新webView页面。
 */
public class RefreshAction extends MsgAction {
	
	private static final String TAG = "Refresh";

	public RefreshAction(JSONObject actionJson, MsgInfo msgInfo) {
		super(actionJson, msgInfo);
	}

	@Override
	protected void doAction() {
		Logger.debug(TAG, "doAction", "");
		WebView webView = WebDialog.getInstance().getWebView();
		if (webView != null) {
			webView.reload();
		}
	}
	
}
