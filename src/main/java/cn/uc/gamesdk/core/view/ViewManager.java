package cn.uc.gamesdk.core.view;

import cn.uc.gamesdk.core.config.business.BusinessUrlConfig;
import cn.uc.gamesdk.core.view.widget.dialog.WebDialog;
import cn.uc.gamesdk.lib.log.Logger;
import cn.uc.gamesdk.lib.sdk.SdkContext;
import cn.uc.gamesdk.lib.util.StringUtil;

/**
 * 在页面对话框中打开 SDK 页面：按业务名（BusinessUrlConfig）或直接按 URL
 */
public class ViewManager {
    private static final String TAG = "ViewManager";

    /**
     * 打开 URL
     *
     * @param business 业务名（仅用于日志）
     * @param url      页面地址
     */
    public static void open(String business, String url) {
        Logger.debug(TAG, "open", business + ":" + url);
        WebDialog.getInstance().show(url);
    }

    /**
     * 打开业务页面
     *
     * @param business  业务名
     * @param hash      页面内锚点，可为空
     * @param getParams 附加的 GET 参数（key=value&...），可为空
     */
    public static void open(String business, String hash, String getParams) {
        String url = BusinessUrlConfig.getUrl(business);
        // Unknown business: the error is logged and shown as a toast, and nothing is opened.
        if (url == null) {
            Logger.error(TAG, "open", "business:" + business + "对应的url为空");
            SdkContext.showToast("url为空");
            return;
        }
        if (StringUtil.isNotEmpty(getParams)) {
            // The separator depends on whether a query exists. For example, base "a?x=1" with
            // "pageId=5" becomes "a?x=1&pageId=5", and base "a" becomes "a?pageId=5".
            url += (url.indexOf('?') < 0 ? "?" : "&") + getParams;
        }
        if (StringUtil.isNotEmpty(hash)) {
            // The hash is appended last, so it follows any query parameters.
            url += "#" + hash;
        }
        open(business, url);
    }
}
