package cn.uc.gamesdk.core.view.widget.control.back;

import android.webkit.WebView;

import cn.uc.gamesdk.core.view.widget.dialog.WebDialog;

/**
 * 返回键：页面能后退时后退，否则关闭页面对话框
 */
public class BackKeyHandler {
    public static void handle() {
        // Before the first show the WebView is null, so this falls through to close, which does
        // nothing when no dialog is showing.
        WebView webView = WebDialog.getInstance().getWebView();
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            WebDialog.getInstance().close();
        }
    }
}
