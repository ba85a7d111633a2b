package cn.uc.gamesdk.core.view;

/**
 * 页面桥接口要求打开的各类 SDK 页面
 */
public class PageLauncher {

    /**
     * 打开账号类页面（修改密码、账号安全等）
     *
     * @param hash     页面内锚点，可为空
     * @param business 业务名
     */
    public static void openAccountPage(String hash, String business) {
        // The empty GET parameter string means no query is appended.
        ViewManager.open(business, hash, "");
    }

    /**
     * 打开原生页面，页面编号作为 pageId 参数传给业务页面
     */
    public static void openNativePage(int pageId, String business) {
        // For example, pageId 5 appends "pageId=5" to the business URL.
        ViewManager.open(business, "", "pageId=" + pageId);
    }

    public static void openSdkPage(String business) {
        ViewManager.open(business, "", "");
    }

    public static void openSdkPageWithHash(String business, String hash, String getParams) {
        ViewManager.open(business, hash, getParams);
    }
}
