/*
 * Shows the feedback history: a dark title bar with a back button, a right-side button and a
 * centered title sits above a scroll view. Each showFeedbacks call clears the content, then adds a
 * count line, up to ten question entries each followed by its replies, and a closing tip. Every
 * row is styled through the style helpers and the HTML text builders. Callers attach click
 * handlers through the two setters, and releasing the back key goes to ExitHandler.
 */
package cn.uc.gamesdk.core.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.TouchDelegate;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.uc.gamesdk.core.view.widget.control.back.ExitHandler;
import cn.uc.gamesdk.lib.sdk.SdkContext;
import cn.uc.gamesdk.lib.util.BitmapUtil;
import cn.uc.gamesdk.lib.util.ColorUtil;
import cn.uc.gamesdk.lib.util.DimenUtil;
import cn.uc.gamesdk.lib.util.JsonUtil;

import org.json.JSONArray;
import org.json.JSONObject;

public class FeedBackHistoryLayout extends LinearLayout{
	
	private static final String TAG="FeedBackHistoryLayout";
	private RelativeLayout titleBar;
    private ActionButton backButton, rightButton;
    private TextView countView, titleView;
    private ScrollView scrollView;
    private LinearLayout contentLayout;
    /**
     * Kept from construction so showFeedbacks can build rows and close can reach the window
     * manager.
     */
    private Context context;
    
	public FeedBackHistoryLayout(Context context){
		super(context);
		init(context);
	}
	
	public FeedBackHistoryLayout(Context context, AttributeSet attrs){
		super(context, attrs);
		init(context);
	}
	
	/**
	 * String.valueOf turns a null question into the text "null". htmlEncode then escapes it, so
	 * any markup in the content is shown literally rather than parsed; only the red bold label is
	 * real markup.
	 */
	private Spanned buildQuestionText(String question){
		String ques = "<font color='red'><b>问题 : </b></font>";
		String cont = "%s";
		String text = String.format(ques + cont, TextUtils.htmlEncode(String.valueOf(question)));
		return BitmapUtil.fromHtml(text);
	}
	
	/**
	 * Only the reply is escaped. The color goes into the font attribute unescaped, and the callers
	 * here pass fixed values such as "red".
	 */
	private Spanned buildReplyText(String color, String reply){
		String label = "<font color='%s'>反馈 : </font>";
		String cont = "<font color='black'>%s";
		String text = String.format(label + cont, color, TextUtils.htmlEncode(reply));
		return BitmapUtil.fromHtml(text);
	}
	
	/**
	 * The title bar must be added before the scroll view, because the vertical layout stacks its
	 * children in the order they are added.
	 */
	private void init(Context context) {
		this.context = context;
		this.setOrientation(LinearLayout.VERTICAL);
		this.setBackgroundColor(Color.WHITE);

		initTitleBar(context);
		initScrollView(context);
	}
	
	/**
	 * Question boxes get a 20 dp left, 15 dp right and 4 dp top margin, plus a white rounded
	 * background with a dark border.
	 */
	private void styleQuestionView(TextView questionView){
		LinearLayout.LayoutParams param = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		int left = DimenUtil.dipToPx(context, 20);
		int right = DimenUtil.dipToPx(context, 15);
		int top  = DimenUtil.dipToPx(context, 4);
		param.setMargins(left, top, right, 0);
		
		int padding = DimenUtil.toPx(10);
		questionView.setPadding(padding, padding, padding, padding);
		float textSize = DimenUtil.adjustTextSize(DimenUtil.scaleFontSize(20), DimenUtil.getFontScale());
		questionView.setTextSize(textSize);
		questionView.setGravity(Gravity.CENTER_VERTICAL);
		questionView.setTextColor(Color.BLACK);
		Drawable bg = DrawableUtil.createRoundRectDrawable(Color.WHITE, ColorUtil.parseColor("#2a2424"));
		questionView.setBackgroundDrawable(bg);
		questionView.setLayoutParams(param);
	}
	
	/**
	 * The title-bar margins set in this method are raw pixels, not dp.
	 */
	private void initTitleBar(Context context) {
        int bgColor = ColorUtil.parseColor("#2C2C2C");
        int imgHW = DimenUtil.toPx(37);
        titleBar = new RelativeLayout(context);
        titleBar.setBackgroundColor(bgColor);

        RelativeLayout.LayoutParams leftPram = new RelativeLayout.LayoutParams(
                imgHW, imgHW);
        leftPram.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        // Build.VERSION.SDK is parsed as an integer. Above CUPCAKE (API 3) the button is also
        // vertically centered, while the margins are the same on every level.
        if (Integer.parseInt(Build.VERSION.SDK) > Build.VERSION_CODES.CUPCAKE) {
            leftPram.setMargins(13, 9, 0, 0);
            leftPram.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        }else{
        	leftPram.setMargins(13, 9, 0, 0);
        }
        backButton = new ActionButton(8, context);
        backButton.setLabel("后退");
        // Posted so it runs on the UI thread after the current pass. The delegate routes touches
        // in the 100 x 44 region at the bar's top-left to backButton, giving it a larger hit area
        // than its own size.
        titleBar.post( new Runnable() {
			
			@Override
			public void run() {
				Rect rect = new Rect(0,0,DimenUtil.toPx(100),DimenUtil.toPx(44));
		        titleBar.setTouchDelegate(new TouchDelegate(rect,backButton));
			}
		});
        titleBar.addView(backButton, leftPram);

        RelativeLayout.LayoutParams rightPram = new RelativeLayout.LayoutParams(
                imgHW, imgHW);
        rightPram.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);

        if (Integer.parseInt(Build.VERSION.SDK) > Build.VERSION_CODES.CUPCAKE) {
            rightPram.setMargins(0, 5, 13, 0);
            rightPram.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        }else{
        	rightPram.setMargins(0, 5, 13, 0);
        }
        rightButton = new ActionButton(2, context);
        titleBar.addView(rightButton, rightPram);

        int padding = DimenUtil.toPx(3);
        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER_VERTICAL);
        titleView.setText("反馈记录");
        titleView.setTextColor(Color.WHITE);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20.0f);
        titleView.setPadding(0, padding, 0, padding);

        RelativeLayout.LayoutParams titleParam = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        if(Integer.parseInt(Build.VERSION.SDK)>Build.VERSION_CODES.CUPCAKE){
        	titleParam.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        }else{
        	titleParam.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        	titleParam.setMargins(0, 5, 0, 0);
        }
        // Applied after the branch, so the title is centered in the bar on every API level.
        titleParam.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        titleBar.addView(titleView, titleParam);
        addView(titleBar);
    }
	
	/**
	 * Replies are indented 23 dp, 3 dp more than the 20 dp question margin, and have no
	 * background, so they read as nested under the question above them.
	 */
	private void styleReplyView(TextView reply){
		LinearLayout.LayoutParams param = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		int left = DimenUtil.dipToPx(context, 23);
		int right = DimenUtil.dipToPx(context, 15);
		int bottom  = 0;
		param.setMargins(left, 0, right, bottom);
		
		int padding = DimenUtil.toPx(8);
		reply.setPadding(padding, padding, padding, padding);
		float textSize = DimenUtil.adjustTextSize(DimenUtil.scaleFontSize(20), DimenUtil.getFontScale());
		reply.setTextSize(textSize);
		reply.setGravity(Gravity.CENTER_VERTICAL);
		reply.setTextColor(Color.BLACK);
		reply.setLayoutParams(param);
	}
	
	/**
	 * contentLayout is the scroll view's single child, which ScrollView requires; all rows go into
	 * it rather than into the scroll view.
	 */
	private void initScrollView(Context context){
		scrollView = new ScrollView(context);
		LinearLayout.LayoutParams param = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		scrollView.setLayoutParams(param);
		scrollView.setVerticalScrollBarEnabled(true);
		contentLayout = new LinearLayout(context);
		contentLayout.setLayoutParams(param);
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		
		scrollView.addView(contentLayout);
		
		addView(scrollView);
	}
	
	/**
	 * The tip spans the full width, with gray centered text and an 8 dp bottom margin.
	 */
	private void styleTipView(TextView tipView){
		LinearLayout.LayoutParams param = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		int left = 0;
		int right = 0;
		int bottom  = DimenUtil.dipToPx(context, 8);
		param.setMargins(left, 0, right, bottom);
		
		int padding = DimenUtil.toPx(8);
		tipView.setPadding(padding, padding, padding, padding);
		float textSize = DimenUtil.adjustTextSize(DimenUtil.scaleFontSize(20), DimenUtil.getFontScale());
		tipView.setTextSize(textSize);
		tipView.setGravity(Gravity.CENTER_HORIZONTAL);
		tipView.setTextColor(Color.GRAY);
		tipView.setLayoutParams(param);
	}
	
	/**
	 * Requires that the view was added through this context's WindowManager. The rows are cleared
	 * after the view is removed.
	 */
	public void close() {
        if (context != null) {
            WindowManager windowManager = (WindowManager) context
                    .getSystemService(Context.WINDOW_SERVICE);
            windowManager.removeView(this);
            contentLayout.removeAllViews();
        }
    }

	public void setRightClickListener(View.OnClickListener listener) {
        rightButton.setOnClickListener(listener);
    }
	
	/**
	 * Rebuilds the whole list on each call, so repeated calls don't stack rows. A null array
	 * counts as zero entries.
	 */
	public void showFeedbacks(JSONArray qas) {
        int max = 10;
        int total = 0;
        contentLayout.removeAllViews();
        if(qas != null){
        	total = qas.length();
        }
        // An empty history only adds a toast; the count line and the tip are still built below.
        if(total == 0){
        	SdkContext.showToast("您还没有问题反馈！");
        }
        countView = new TextView(context);
    	LinearLayout.LayoutParams paramCount = new LayoutParams(
    			LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    	int padding = DimenUtil.dipToPx(context, 15);
    	countView.setPadding(padding, padding, padding, padding);
    	
    	countView.setText(BitmapUtil.fromHtml(String.format("反馈共计<font color='red'><b> %d </b></font>条", total)));

    	float countTextSize = DimenUtil.adjustTextSize(DimenUtil.scaleFontSize(20), DimenUtil.getFontScale());
    	countView.setTextSize(countTextSize);
    	countView.setTextColor(Color.BLACK);
    	countView.setLayoutParams(paramCount);
    	
        contentLayout.addView(countView);
        if(total > 0){
        	// Caps the rows at ten. With 14 entries, max is 10 and only indexes 0 to 9 are shown,
        	// while the count line still says 14.
        	if(total > 10){
        		max = 10;
        	}else{
        		max = total;
        	}
        	JSONObject item = null;
        	for(int i = 0; i < max; i ++){
        		item = qas.optJSONObject(i);
        		// Entries that aren't JSON objects are skipped, but they still use up one of the
        		// ten slots.
        		if(item == null){
        			continue;
        		}
        		
        		TextView questionView = new TextView(context);
        		styleQuestionView(questionView);
        		String question = JsonUtil.optString(item, "content", null);
        		questionView.setText(buildQuestionText(question));
        		contentLayout.addView(questionView);
        		
        		JSONArray replys = JsonUtil.optJSONArray(item, "replies", null);
        		// A null replies array gives one reply row with a blank body, while an empty array
        		// gives no reply row at all.
        		if(replys == null){
        			TextView replyView = new TextView(context);
        			styleReplyView(replyView);
        			replyView.setText(buildReplyText("red", " "));
        			contentLayout.addView(replyView);
        		}else{
        			for(int k = 0; k < replys.length(); k ++){
        				TextView replyView = new TextView(context);
        				styleReplyView(replyView);
        				// Only the first reply's label is red; later labels are colored #ffffff.
        				if(k == 0){
        					replyView.setText(buildReplyText("red", replys.optString(k)));
        				}else{
        					replyView.setText(buildReplyText("#ffffff",replys.optString(k)));
        				}
        				contentLayout.addView(replyView);
        			}
        		}
        	}
        }
        TextView tipView = new TextView(context);
        styleTipView(tipView);
        // Appended after the entries on every call, even when the list is empty.
        tipView.setText("提示：记录只显示最新的10条");
        contentLayout.addView(tipView);
    }

	public void setBackClickListener(View.OnClickListener listener) {
        backButton.setOnClickListener(listener);
    }
	
	/**
	 * Consumes the back key on both down and up but calls ExitHandler only on up, so one press
	 * triggers it once. Other keys go to the normal dispatch.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean handled = true;
		switch (event.getKeyCode()) {
		case KeyEvent.KEYCODE_BACK:
			if (event.getAction() == KeyEvent.ACTION_UP) {
				ExitHandler.handle();
			}
			break;
		default:
			handled = super.dispatchKeyEvent(event);
			break;
		}
		return handled;
	}
}
