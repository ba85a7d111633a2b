package cn.uc.gamesdk.core.view.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.uc.gamesdk.bridge.PageBridge;
import cn.uc.gamesdk.core.activity.ActivityProvider;
import cn.uc.gamesdk.core.view.NativePageView;
import cn.uc.gamesdk.lib.global.UniversalCallback;
import cn.uc.gamesdk.lib.log.Logger;

/**
 * 显示 SDK 页面的对话框：在前台 Activity 上打开一个内含 WebView 的 Dialog
 */
public class WebDialog {
    private static final String TAG = "WebDialog";
    private static WebDialog instance = null;

    private Dialog dialog = null;
    private NativePageView pageView = null;

    /**
     * Created lazily. Synchronized so concurrent first calls get one instance.
     */
    public static synchronized WebDialog getInstance() {
        if (instance == null) {
            instance = new WebDialog();
        }
        return instance;
    }

    /**
     * @return 页面的 WebView，对话框还未打开过时为 null
     */
    public WebView getWebView() {
        return pageView == null ? null : pageView.getWebView();
    }

    /**
     * 在前台 Activity 上打开对话框并加载 url
     */
    public void show(final String url) {
        Logger.debug(TAG, "show", url);
        ActivityProvider.getInstance().requestActivity(new UniversalCallback<Activity>() {
            @Override
            public void callback(Integer code, final Activity activity) {
                // Dialog and WebView calls must run on the UI thread, so the work is posted there.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The page view and dialog are rebuilt when none exists or the foreground
                        // activity changed, because a Dialog is tied to its owner's window.
                        // Otherwise the same WebView and its history are reused.
                        if (dialog == null || dialog.getOwnerActivity() != activity) {
                            pageView = new NativePageView(activity);
                            // Any WebViewClient keeps link navigation inside this WebView instead
                            // of handing it to a browser.
                            pageView.getWebView().setWebViewClient(new WebViewClient());
                            pageView.getWebView().getSettings().setJavaScriptEnabled(true);
                            // Exposes PageBridge to page scripts under PageBridge.NAME. This
                            // depends on JavaScript being enabled on the line above.
                            pageView.getWebView().addJavascriptInterface(new PageBridge(pageView.getWebView(), pageView), PageBridge.NAME);
                            dialog = new Dialog(activity, android.R.style.Theme_NoTitleBar_Fullscreen);
                            dialog.setOwnerActivity(activity);
                            dialog.setContentView(pageView);
                        }
                        pageView.getWebView().loadUrl(url);
                        dialog.show();
                    }
                });
            }
        });
    }

    /**
     * 关闭对话框
     */
    public void close() {
        // Does nothing before the first show or when the dialog is already hidden.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
