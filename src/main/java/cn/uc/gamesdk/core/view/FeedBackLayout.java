/*
 * Builds the feedback entry form: a dark title bar with a history button on the left, a return
 * button on the right and a centered title, above a scroll view holding a contact field, a
 * question field and a submit button. The layout only collects input. Callers attach behavior
 * through the three listener setters and read the trimmed text with getContact and getQuestion.
 * close removes the view from the window manager and clears both fields, and releasing the back
 * key goes to BackKeyHandler.
 */
package cn.uc.gamesdk.core.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.uc.gamesdk.core.view.widget.control.back.BackKeyHandler;
import cn.uc.gamesdk.core.view.widget.button.ProgressButton;
import cn.uc.gamesdk.core.view.widget.style.ButtonStyler;
import cn.uc.gamesdk.lib.util.ColorUtil;
import cn.uc.gamesdk.lib.util.DimenUtil;

public class FeedBackLayout extends LinearLayout{
	
	private static final String TAG="FeedBackLayout";
	private RelativeLayout titleBar;
    private ActionButton historyButton, returnButton;
    private TextView contactLabel, questionLabel, titleView;
    private EditText contactInput, questionInput;
    private ProgressButton submitButton;
    private ScrollView scrollView;
    private LinearLayout contentLayout;
    /**
     * Kept from construction so close can reach the window manager.
     */
    private Context context;
    
	public FeedBackLayout(Context context){
		super(context);
		init(context);
	}
	
	public FeedBackLayout(Context context, AttributeSet attrs){
		super(context, attrs);
		init(context);
	}
	
	/**
	 * The title bar must be added before the content, because the vertical layout stacks its
	 * children in the order they are added.
	 */
	private void init(Context context) {
		this.context = context;
		this.setOrientation(LinearLayout.VERTICAL);
		this.setBackgroundColor(Color.WHITE);

		initTitleBar(context);
		initContent(context);
	}
	
	/**
	 * Buttons size their width to their labels and take their height from DimenUtil.toPx(37). The
	 * 13/9 and 5/13 margins are raw pixels, not dp.
	 */
	private void initTitleBar(Context context) {
        int bgColor = ColorUtil.parseColor("#2C2C2C");
        int imgHW = DimenUtil.toPx(37);
        titleBar = new RelativeLayout(context);
        titleBar.setBackgroundColor(bgColor);

        RelativeLayout.LayoutParams leftPram = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, imgHW);
        leftPram.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        
        leftPram.setMargins(13, 9, 0, 0);
        leftPram.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        
        historyButton = new ActionButton(1, context);
        historyButton.setLabel(" 反馈记录 ");
        titleBar.addView(historyButton, leftPram);

        RelativeLayout.LayoutParams rightPram = new RelativeLayout.LayoutParams(
        		RelativeLayout.LayoutParams.WRAP_CONTENT, imgHW);
        rightPram.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);

        rightPram.setMargins(0, 5, 13, 0);
        rightPram.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        
        returnButton = new ActionButton(1, context);
        returnButton.setLabel(" 返回游戏 ");
        titleBar.addView(returnButton, rightPram);

        int padding = DimenUtil.toPx(3);
        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER_VERTICAL);
        titleView.setText("问题反馈");
        titleView.setTextColor(Color.WHITE);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20.0f);
        titleView.setPadding(0, padding, 0, padding);

        RelativeLayout.LayoutParams titleParam = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleParam.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        titleBar.addView(titleView, titleParam);
        addView(titleBar);
    }
	
	private void initContent(Context context){
		scrollView = new ScrollView(context);
		LinearLayout.LayoutParams param = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		scrollView.setLayoutParams(param);
		// The scrollbar is hidden. contentLayout is the scroll view's single child, and the form
		// rows are added to it from top to bottom.
		scrollView.setVerticalScrollBarEnabled(false);
		contentLayout = new LinearLayout(context);
		contentLayout.setLayoutParams(param);
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		
		scrollView.addView(contentLayout);
		contactLabel = new TextView(context);
		// Both labels share this params object, so changing it affects the contact and question
		// labels alike.
		LinearLayout.LayoutParams paramLabel = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		int padding = DimenUtil.dipToPx(context, 15);
		contactLabel.setPadding(padding, padding, padding, 0);
		contactLabel.setText("联系方式：");
		contactLabel.setTextColor(Color.BLACK);
		// The label size is computed from a scaled base of 20 adjusted by the font scale; the
		// question label repeats the same calculation.
		float textSize = DimenUtil.adjustTextSize(DimenUtil.scaleFontSize(20), DimenUtil.getFontScale());
		contactLabel.setTextSize(textSize);
		contactLabel.setLayoutParams(paramLabel);
		contentLayout.addView(contactLabel);
		
		contactInput = new EditText(context);
		LinearLayout.LayoutParams paramInput = new LayoutParams(LayoutParams.MATCH_PARENT, DimenUtil.dipToPx(context, 50));
		int left = DimenUtil.dipToPx(context, 15);
		int right = DimenUtil.dipToPx(context, 15);
		int top  = DimenUtil.dipToPx(context, 10);
		paramInput.setMargins(left, top, right, 0);
		Drawable bg = DrawableUtil.createRoundRectDrawable(Color.WHITE, ColorUtil.parseColor("#2a2424"));
		contactInput.setBackgroundDrawable(bg);
		contactInput.setHint("请输入QQ或手机号");
		// The phone input type requests a phone keypad, and LengthFilter cuts off anything past 11
		// characters, including pasted text.
		contactInput.setInputType(InputType.TYPE_CLASS_PHONE);
		InputFilter filter = new InputFilter.LengthFilter(11);
		contactInput.setFilters(new InputFilter[]{filter});
		contactInput.setLines(1);
		contactInput.setLayoutParams(paramInput);
		contentLayout.addView(contactInput);
		
		questionLabel = new TextView(context);
		int questionTop = DimenUtil.dipToPx(context, 20);
		questionLabel.setPadding(padding, questionTop, 0, 0);
		questionLabel.setText("问题反馈：");
		questionLabel.setTextColor(Color.BLACK);
		float questionTextSize = DimenUtil.adjustTextSize(DimenUtil.scaleFontSize(20), DimenUtil.getFontScale());
		questionLabel.setTextSize(questionTextSize);
		questionLabel.setLayoutParams(paramLabel);
		contentLayout.addView(questionLabel);
		
		questionInput = new EditText(context);
		LinearLayout.LayoutParams paramQuestionInput = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// Reuses the 15 dp side margins and 10 dp top margin computed for the contact field.
		paramQuestionInput.setMargins(left, top, right, 0);
		// Ten lines tall with the text starting at the top, so the box keeps its height while
		// empty.
		questionInput.setGravity(Gravity.TOP);
		questionInput.setLines(10);
		Drawable questionBg = DrawableUtil.createRoundRectDrawable(Color.WHITE, ColorUtil.parseColor("#2a2424"));
		questionInput.setBackgroundDrawable(questionBg);
		questionInput.setLayoutParams(paramQuestionInput);
		contentLayout.addView(questionInput);
		
		// The submit button is styled like a text view: centered text at a scaled size of 24,
		// white text and 4 dp padding.
		submitButton = new ProgressButton(context);
		LinearLayout.LayoutParams paramSubmit = new LayoutParams(LayoutParams.MATCH_PARENT, DimenUtil.dipToPx(context, 50));
		int submitLeft = DimenUtil.dipToPx(context, 15);
		int submitRight = DimenUtil.dipToPx(context, 15);
		int submitTop  = DimenUtil.dipToPx(context, 23);
		int submitBottom  = DimenUtil.dipToPx(context, 10);
		// Submit margins are 15 dp on each side, 23 dp above and 10 dp below.
		paramSubmit.setMargins(submitLeft, submitTop, submitRight, submitBottom);
		int submitPadding = DimenUtil.dipToPx(context, 4);
		submitButton.setPadding(submitPadding, submitPadding, submitPadding, submitPadding);
		submitButton.setGravity(Gravity.CENTER);
		submitButton.setText("提交");
		float submitTextSize = DimenUtil.adjustTextSize(DimenUtil.scaleFontSize(24), DimenUtil.getFontScale());
		submitButton.setTextSize(submitTextSize);
		// The normal and pressed backgrounds come from the two nine-patch assets named here.
		ButtonStyler.setStateBackground(submitButton, "btn_orange.9.png", "btn_orange_press.9.png");
		submitButton.setTextColor(ColorUtil.parseColor("#FFFFFF"));
		submitButton.setLayoutParams(paramSubmit);
		contentLayout.addView(submitButton);
		
		addView(scrollView);
	}
	
	/**
	 * Requires that the view was added through this context's WindowManager. Both fields are
	 * cleared after removal, so a reopened form starts empty.
	 */
	public void close() {
        if (context != null) {
            WindowManager windowManager = (WindowManager) context
                    .getSystemService(Context.WINDOW_SERVICE);
            windowManager.removeView(this);
            clearInputs();
        }
    }

	/**
	 * returnButton is created in init, which both constructors run, so listeners can be set right
	 * after construction.
	 */
	public void setReturnClickListener(View.OnClickListener listener) {
        returnButton.setOnClickListener(listener);
    }
	
	/**
	 * Leading and trailing whitespace is dropped: "  12345 " gives "12345", and a blank field
	 * gives an empty string.
	 */
	public String getContact(){
		return contactInput.getText().toString().trim();
	}
	
	public void setHistoryClickListener(View.OnClickListener listener) {
        historyButton.setOnClickListener(listener);
    }
	
	/**
	 * Trimmed like getContact, so a question made only of spaces reads as empty.
	 */
	public String getQuestion(){
		return questionInput.getText().toString().trim();
	}
	
	public void setSubmitClickListener(View.OnClickListener listener) {
        submitButton.setOnClickListener(listener);
    }
	
	public void clearInputs() {
        contactInput.setText("");
        questionInput.setText("");
    }
	
	/**
	 * Consumes the back key on both down and up and calls BackKeyHandler only on release. Other
	 * keys use the normal dispatch.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean handled = true;
		switch (event.getKeyCode()) {
		case KeyEvent.KEYCODE_BACK:
			if (event.getAction() == KeyEvent.ACTION_UP) {
				BackKeyHandler.handle();
			}
			break;
		default:
			handled = super.dispatchKeyEvent(event);
			break;
		}
		return handled;
	}
}
