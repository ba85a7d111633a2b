package cn.uc.gamesdk.core.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.os.Looper;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.uc.gamesdk.core.listview.FooterListView;
import cn.uc.gamesdk.core.listview.LoadingFooterView;
import cn.uc.gamesdk.core.view.widget.dialog.WebDialog;
import cn.uc.gamesdk.lib.global.GlobalVars;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * Runs under Robolectric, so dialogs, toasts and the main looper are simulated, and queued work
 * runs only when idle() drains it.
 */
@RunWith(RobolectricTestRunner.class)
public class SdkViewsTest {
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The SDK views read their context from GlobalVars, so it is pointed at the fresh activity
        // before each test builds a view.
        GlobalVars.context = activity;
    }

    private static String text(ViewGroup group, int index) {
        return ((TextView) group.getChildAt(index)).getText().toString();
    }

    /**
     * Runs every task queued on the main looper. It is needed after showing a dialog or toast, and
     * after a state change made from another thread.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** 打开页面对话框，返回键抬起时它应被关闭（按下时不处理） */
    private void assertBackKeyClosesPage(View view) {
        WebDialog.getInstance().show("http://127.0.0.1/page");
        idle();
        // Taken only after idle(), so the dialog shown just above has been created.
        Dialog page = ShadowDialog.getLatestDialog();
        // Both key actions must report handled. Only the up event may dismiss, so the page is
        // still showing between them.
        assertTrue(view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(page.isShowing());
        assertTrue(view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
        assertFalse(page.isShowing());
    }

    @Test
    public void feedBackForm() {
        FeedBackLayout form = new FeedBackLayout(activity);
        activity.setContentView(form);
        ViewGroup titleBar = (ViewGroup) form.getChildAt(0);
        assertEquals(" 反馈记录 ", text(titleBar, 0));
        assertEquals(" 返回游戏 ", text(titleBar, 1));
        assertEquals("问题反馈", text(titleBar, 2));
        ViewGroup content = (ViewGroup) ((ViewGroup) form.getChildAt(1)).getChildAt(0);
        EditText contact = (EditText) content.getChildAt(1);
        EditText question = (EditText) content.getChildAt(3);
        assertEquals(InputType.TYPE_CLASS_PHONE, contact.getInputType());
        // The contact is cut to 11 characters: 15 digits "138001380001234" come back as
        // "13800138000".
        contact.setText("138001380001234");
        assertEquals("13800138000", form.getContact());
        // Both getters trim surrounding spaces: " 123 " gives "123".
        contact.setText(" 123 ");
        question.setText("  卡顿  ");
        assertEquals("123", form.getContact());
        assertEquals("卡顿", form.getQuestion());

        final List<String> clicks = new ArrayList<String>();
        form.setHistoryClickListener(v -> clicks.add("back"));
        form.setReturnClickListener(v -> clicks.add("return"));
        form.setSubmitClickListener(v -> clicks.add("submit"));
        // Title child 0 is history and child 1 is return; content child 4 is submit. Each listener
        // fires once, in click order.
        titleBar.getChildAt(0).performClick();
        titleBar.getChildAt(1).performClick();
        content.getChildAt(4).performClick();
        assertEquals("[back, return, submit]", clicks.toString());
        // clearInputs empties both fields, so the two getters joined give "".
        form.clearInputs();
        assertEquals("", form.getContact() + form.getQuestion());
        assertBackKeyClosesPage(form);
    }

    @Test
    public void feedBackHistoryShowsAtMostTenWithReplies() throws Exception {
        FeedBackHistoryLayout history = new FeedBackHistoryLayout(activity);
        activity.setContentView(history);
        // Twelve feedbacks in all: q0 with two replies, then q1 to q11 with no replies field.
        JSONArray qas = new JSONArray("[{\"content\":\"q0\",\"replies\":[\"r1\",\"r2\"]}]");
        for (int i = 1; i < 12; i++) {
            qas.put(new org.json.JSONObject().put("content", "q" + i));
        }
        // Only the first ten are listed, but the count line reports all twelve.
        history.showFeedbacks(qas);
        ViewGroup content = (ViewGroup) ((ViewGroup) history.getChildAt(1)).getChildAt(0);
        // 计数 + q0 及两条回复 + 9 个问题各一条空回复 + 提示
        assertEquals(1 + 3 + 9 * 2 + 1, content.getChildCount());
        assertEquals("反馈共计 12 条", text(content, 0));
        assertEquals("问题 : q0", text(content, 1));
        assertEquals("反馈 : r1", text(content, 2));
        assertEquals("提示：记录只显示最新的10条", text(content, content.getChildCount() - 1));

        // Null acts as an empty list. It queues a toast, which is why idle() follows, and leaves
        // only the count line and one more.
        history.showFeedbacks(null);
        idle();
        assertEquals("您还没有问题反馈！", ShadowToast.getTextOfLatestToast());
        assertEquals(2, content.getChildCount());
        assertEquals("反馈共计 0 条", text(content, 0));

        final List<String> clicks = new ArrayList<String>();
        history.setBackClickListener(v -> clicks.add("back"));
        history.setRightClickListener(v -> clicks.add("right"));
        ViewGroup titleBar = (ViewGroup) history.getChildAt(0);
        titleBar.getChildAt(0).performClick();
        titleBar.getChildAt(1).performClick();
        assertEquals("[back, right]", clicks.toString());
        assertBackKeyClosesPage(history);
    }

    @Test
    public void loadingFooterStatesOnAndOffMainThread() throws Exception {
        FooterListView list = new FooterListView(activity);
        final LoadingFooterView footer = new LoadingFooterView(activity);
        list.addFooterView(footer);
        list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, new String[] { "a" }));
        activity.setContentView(list);
        idle();
        ViewGroup container = (ViewGroup) footer.getChildAt(0);
        View icon = container.getChildAt(0);
        // The icon's bitmap was really loaded: its first pixel is not plain white.
        assertTrue(((BitmapDrawable) icon.getBackground()).getBitmap().getPixel(0, 0) != Color.WHITE);
        // An unknown state such as 99 falls back to the pull-up label. STATE_LOADING clears the
        // label and starts the icon animation.
        Object[][] states = { { LoadingFooterView.STATE_PULL_UP, "上拉加载更多消息" },
            { LoadingFooterView.STATE_RELEASE, "松开加载更多消息" }, { LoadingFooterView.STATE_NO_MORE, "没有更多的消息了" },
            { LoadingFooterView.STATE_EMPTY, "你暂时还没有消息哦~" }, { 99, "上拉加载更多消息" }, { LoadingFooterView.STATE_LOADING, "" } };
        for (Object[] state : states) {
            footer.setState((Integer) state[0]);
            assertEquals(state[1], text(container, 1));
        }
        assertEquals(View.VISIBLE, icon.getVisibility());
        assertTrue(icon.getAnimation() != null);

        // setState off the main thread is posted. The label keeps the loading state's "" until the
        // looper is drained.
        Thread worker = new Thread(() -> footer.setState(LoadingFooterView.STATE_NO_MORE));
        worker.start();
        worker.join();
        assertEquals("", text(container, 1));
        idle();
        // Once the posted work runs, NO_MORE shows its label, hides the icon and clears its
        // animation.
        assertEquals("没有更多的消息了", text(container, 1));
        assertEquals(View.GONE, icon.getVisibility());
        assertNull(icon.getAnimation());

        assertEquals(1, list.getFooterViewsCount());
        // STATE_REMOVE detaches the footer from the list instead of changing its label.
        footer.setState(LoadingFooterView.STATE_REMOVE);
        assertEquals(0, list.getFooterViewsCount());
    }

    @Test
    public void drawables() throws Exception {
        Drawable logo = DrawableUtil.loadDrawable("ucgamesdk/images/update_logo.png");
        Drawable[] shown = { logo, DrawableUtil.createRoundRectDrawable(Color.WHITE, Color.GRAY),
            DrawableUtil.createStateDrawable(Color.WHITE, Color.GRAY, Color.BLACK),
            DrawableUtil.createButtonDrawable(Color.RED, Color.BLUE, Color.WHITE, 4),
            DrawableUtil.createCompatButtonDrawable(Color.RED, Color.BLUE, Color.WHITE, 4),
            DrawableUtil.createPressedStateDrawable(logo, logo), DrawableUtil.createFocusStateDrawable(logo, logo),
            DrawableUtil.createCheckBoxDrawable(), DrawableUtil.rotateDrawable180(logo),
            DrawableUtil.loadRotatedDrawable(activity.getAssets().open("ucgamesdk/images/update_logo.png")),
            DrawableUtil.loadNinePatchDrawable("ucgamesdk/images/btn_orange.9.png") };
        LinearLayout layout = new LinearLayout(activity);
        for (Drawable drawable : shown) {
            View view = new View(activity);
            view.setBackground(drawable);
            layout.addView(view);
        }
        activity.setContentView(layout);

        assertTrue(logo instanceof BitmapDrawable && logo.getIntrinsicWidth() > 0);
        // Indexes into shown: 4 compat button, 5 pressed pair, 7 check box, 8 and 9 rotated, 10
        // nine-patch.
        StateListDrawable checkBox = (StateListDrawable) shown[7];
        assertTrue(checkBox.getStateDrawable(checkBox.findStateDrawableIndex(
                new int[] { android.R.attr.state_checked })) instanceof LayerDrawable);
        StateListDrawable compat = (StateListDrawable) shown[4];
        // An empty state set finds the normal entry. With the arguments above, normal is red with
        // radius 4 and pressed is blue.
        GradientDrawable normal = (GradientDrawable) compat.getStateDrawable(compat.findStateDrawableIndex(new int[0]));
        GradientDrawable pressed = (GradientDrawable) compat.getStateDrawable(
                compat.findStateDrawableIndex(new int[] { android.R.attr.state_pressed }));
        assertEquals(Color.RED, normal.getColor().getDefaultColor());
        assertEquals(Color.BLUE, pressed.getColor().getDefaultColor());
        assertEquals(4f, normal.getCornerRadius(), 0f);
        // an enabled button that is not pressed shows its normal background, below API 17 too
        int[] enabled = { android.R.attr.state_enabled };
        StateListDrawable pressedState = (StateListDrawable) shown[5];
        // An enabled, unpressed button must resolve to entry 0, the normal drawable.
        assertSame(pressedState.getStateDrawable(0), pressedState.getStateDrawable(pressedState.findStateDrawableIndex(enabled)));
        // SDK_INT is forced to 16 to take the pre-API-17 branch. The finally block sets it back so
        // later code sees the usual level.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 16);
        try {
            StateListDrawable old = (StateListDrawable) DrawableUtil.createCompatButtonDrawable(Color.RED, Color.BLUE, Color.WHITE, 4);
            assertSame(old.getStateDrawable(0), old.getStateDrawable(old.findStateDrawableIndex(enabled)));
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 35);
        }
        // A 180 degree rotation keeps the source image's intrinsic size.
        assertEquals(logo.getIntrinsicWidth(), shown[8].getIntrinsicWidth());
        assertEquals(logo.getIntrinsicHeight(), shown[9].getIntrinsicHeight());
        assertTrue(shown[10].getIntrinsicWidth() > 0);
        // Missing assets give null, not an exception.
        assertNull(DrawableUtil.loadDrawable("ucgamesdk/images/none.png"));
        assertNull(DrawableUtil.loadNinePatchDrawable("ucgamesdk/images/none.png"));
        // dpToPx rounds dp times density: at density 1.5, 10 dp is 15 px.
        assertEquals(Math.round(10 * activity.getResources().getDisplayMetrics().density), DrawableUtil.dpToPx(10));
    }
}
