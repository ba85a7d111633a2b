package cn.uc.gamesdk.core.view.content;

import android.content.Context;
import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import cn.uc.gamesdk.lib.global.GlobalVars;
import cn.uc.gamesdk.lib.util.BitmapUtil;

/**
 * 把 &lt;adv&gt;&lt;text&gt;…&lt;/text&gt;…&lt;/adv&gt; 形式的内容做成可滚动视图，每个 text 一行
 */
public class ContentViewFactory {
    /**
     * Non-greedy and DOTALL, so each text element matches on its own, even across line breaks.
     */
    private static final Pattern TEXT_PATTERN = Pattern.compile("<text>(.*?)</text>", Pattern.DOTALL);

    public static ScrollView createScrollView(String source) {
        Context context = GlobalVars.context;
        ScrollView scrollView = new ScrollView(context);
        LinearLayout lines = new LinearLayout(context);
        lines.setOrientation(LinearLayout.VERTICAL);
        Matcher matcher = TEXT_PATTERN.matcher(source);
        // Content outside text elements is ignored. With no matches, the scroll view holds an
        // empty layout.
        while (matcher.find()) {
            TextView line = new TextView(context);
            line.setTextColor(Color.LTGRAY);
            line.setText(BitmapUtil.fromHtml(matcher.group(1)));
            lines.addView(line);
        }
        scrollView.addView(lines);
        return scrollView;
    }
}
