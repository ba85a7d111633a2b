package cn.uc.gamesdk.core.view;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.view.Gravity;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONObject;

import cn.uc.gamesdk.bridge.api.ServiceContext;

/**
 * SDK 页面视图：标题栏加承载页面的 WebView；页面可通过 setUIConfig 设置标题栏
 */
public class NativePageView extends LinearLayout implements ServiceContext {
    private final TextView titleView;
    private final WebView webView;

    public NativePageView(Context context) {
        super(context);
        setOrientation(LinearLayout.VERTICAL);
        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextColor(Color.WHITE);
        titleView.setBackgroundColor(Color.DKGRAY);
        // The title bar stays hidden until setUIConfig supplies a non-empty title.
        titleView.setVisibility(GONE);
        addView(titleView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        webView = new WebView(context);
        addView(webView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public WebView getWebView() {
        return webView;
    }

    @Override
    public String getCurrentDomain() {
        String url = webView.getUrl();
        // Null before any page has loaded. Otherwise only the host is returned, without scheme,
        // port or path.
        return url == null ? null : Uri.parse(url).getHost();
    }

    /**
     * 设置标题栏：title 为标题文字（为空时不显示标题栏），titleColor/titleBgColor 为文字与背景颜色
     */
    public void setUIConfig(JSONObject config) {
        // A missing title gives an empty string, which hides the bar. Each call therefore sets the
        // visibility anew.
        String title = config.optString("title");
        titleView.setText(title);
        titleView.setVisibility(title.length() > 0 ? VISIBLE : GONE);
        if (config.has("titleColor")) {
            // Color.parseColor accepts #RRGGBB, #AARRGGBB or a color name, and throws
            // IllegalArgumentException otherwise. Colors not given in this config keep their
            // previous values.
            titleView.setTextColor(Color.parseColor(config.optString("titleColor")));
        }
        if (config.has("titleBgColor")) {
            titleView.setBackgroundColor(Color.parseColor(config.optString("titleBgColor")));
        }
    }
}
