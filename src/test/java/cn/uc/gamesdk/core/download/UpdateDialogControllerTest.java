package cn.uc.gamesdk.core.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import cn.uc.gamesdk.core.activity.ActivityProvider;
import cn.uc.gamesdk.core.view.update.UpdateDialogViews;
import cn.uc.gamesdk.lib.config.ConfigManager;
import cn.uc.gamesdk.lib.global.GlobalVars;

@RunWith(RobolectricTestRunner.class)
public class UpdateDialogControllerTest {
    /**
     * Calls are appended in order with a trailing comma, so the whole sequence is compared as one
     * string.
     */
    private final StringBuilder events = new StringBuilder();
    private UpdateDialogController controller;

    @Before
    public void setUp() {
        GlobalVars.context = RuntimeEnvironment.getApplication();
        ActivityProvider.getInstance();
        Robolectric.setupActivity(Activity.class);
        controller = new UpdateDialogController();
        controller.setCallback(new UpdateDialogController.Callback() {
            public void onExitConfirm() { events.append("exitConfirm,"); }
            public void onBackPressed() { events.append("backPressed,"); }
            public void onBackground() { events.append("background,"); }
            public void onRetryConfirm() { events.append("retryConfirm,"); }
            public void onLater() { events.append("later,"); }
        });
    }

    @After
    public void tearDown() {
        // Dialogs are held statically, so they are closed here to keep one test's dialog out of
        // the next.
        UpdateDialogViews.dismissAll();
    }

    @Test
    public void progressDialogFollowsRateThenErrorThenDismiss() {
        ConfigManager.getInstance().put("downloadProgressDialog", "{\"title\":\"九游下载 %d%%\",\"content\":\"活动一\\n活动二\"}");
        ConfigManager.getInstance().put("downloadErrorDialog", "{\"mainBtnText\":\"再试一次\"}");
        // A rate sent with no dialog showing is not kept: the dialog later opens at 0%.
        controller.sendRate(30);
        assertNull(ShadowDialog.getLatestDialog());

        controller.showProgressDialog();
        assertTrue(controller.isDialogShowing());
        // Title "%d%%" is filled with the current rate; content is split at \n into separate
        // texts.
        assertEquals("九游下载 0%|活动一|活动二|后台下载|", UpdateDialogViews.texts());
        controller.sendRate(40);
        assertEquals(40, UpdateDialogViews.progress());
        assertTrue(UpdateDialogViews.texts().startsWith("九游下载 40%|"));

        controller.showErrorDialog("网络异常");
        // Only the main button text comes from downloadErrorDialog; the title and second button
        // keep their defaults.
        assertEquals("提示|网络异常|再试一次|稍候下载|", UpdateDialogViews.texts());

        controller.dismissDialog();
        // Dismissal is delayed 500 ms: still showing at 499 ms, gone at 500.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(499));
        assertTrue(controller.isDialogShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertFalse(controller.isDialogShowing());
    }

    @Test
    public void exitConfirmationAndErrorButtons() {
        ConfigManager.getInstance().put("downloadExitConfirmDialog", "{\"content\":\"确定不下载了？\"}");
        controller.showProgressDialog();
        // Close asks for confirmation and reports onBackPressed; "否" returns to the progress
        // dialog, "是" reports onExitConfirm and closes.
        UpdateDialogViews.clickClose();
        assertEquals("提示|确定不下载了？|是|否|", UpdateDialogViews.texts());
        UpdateDialogViews.click("否");
        assertTrue(UpdateDialogViews.texts().contains("后台下载"));
        UpdateDialogViews.clickClose();
        UpdateDialogViews.click("是");
        assertEquals("backPressed,exitConfirm,", events.toString());
        assertFalse(controller.isDialogShowing());

        // With no dialog showing, an error dialog is not shown.
        controller.showErrorDialog("不会显示");
        assertFalse(controller.isDialogShowing());
        controller.showProgressDialog();
        UpdateDialogViews.click("后台下载");
        assertFalse(controller.isDialogShowing());
        controller.showProgressDialog();
        controller.showErrorDialog("下载失败");
        UpdateDialogViews.click("立即重试");
        controller.showProgressDialog();
        controller.showErrorDialog("下载失败");
        UpdateDialogViews.click("稍候下载");
        assertEquals("backPressed,exitConfirm,background,later,retryConfirm,", events.toString());
        assertFalse(controller.isDialogShowing());
    }
}
