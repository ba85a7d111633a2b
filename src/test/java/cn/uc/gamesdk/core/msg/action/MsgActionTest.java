package cn.uc.gamesdk.core.msg.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;

import cn.uc.gamesdk.core.msg.template.MsgTemplateManager;
import cn.uc.gamesdk.core.view.widget.dialog.WebDialog;
import cn.uc.gamesdk.lib.global.GlobalVars;
import cn.uc.gamesdk.lib.msg.MsgInfo;
import cn.uc.gamesdk.lib.net.HostManager;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import localserver.SdkServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class MsgActionTest {
    private Activity activity;
    private SdkServer server;
    private File files;

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        GlobalVars.context = activity;
        // A fresh temp folder per test, served by the local server.
        files = Files.createTempDirectory("msgaction").toFile();
        server = SdkServer.start(files);
        HostManager.setHost("server", server.getUrl());
        // The template's type sets the close-after-click default: t2 closes, t1 does not.
        activity.getSharedPreferences(MsgTemplateManager.PREFS_NAME, 0).edit()
                .putString("t1", "{\"type\":\"1\"}").putString("t2", "{\"type\":\"2\"}").commit();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static MsgAction create(String json, MsgInfo info) throws Exception {
        return MsgActionFactory.getInstance().create(new JSONObject(json), info);
    }

    /**
     * Polls up to 200 rounds of 20 ms; the list may still be empty, so get(0) on it throws.
     */
    private List<JSONObject> awaitRequests(String service) throws Exception {
        for (int i = 0; i < 200 && server.requests(service).isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return server.requests(service);
    }

    @Test
    public void popupButtonLaunchesActivity() throws Exception {
        // MsgInfo takes the message id, the template key (t1 above) and the ucid.
        MsgAction action = create("{\"action\":\"launch_activity\",\"package_name\":\"com.example.app\","
                + "\"activity_name\":\"com.example.app.Main\",\"close_after_click\":true}", new MsgInfo("m1", "t1", 7));
        // performAction returns close_after_click.
        assertTrue(action.performAction());
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.example.app.Main", started.getComponent().getClassName());
    }

    @Test
    public void unknownOrMissingActionGivesNull() throws Exception {
        // Null JSON, no action and an unknown action all give null.
        assertNull(MsgActionFactory.getInstance().create(null, null));
        assertNull(create("{}", null));
        assertNull(create("{\"action\":\"fly\"}", null));
    }

    @Test
    public void closeAfterClickFromJsonElseTemplateDefault() throws Exception {
        String noop = "{\"action\":\"launch_activity\"";
        // An explicit close_after_click wins; otherwise the template decides, and no info or an
        // unknown template means false.
        assertFalse(create(noop + "}", null).performAction());
        assertTrue(create(noop + ",\"close_after_click\":true}", null).performAction());
        assertFalse(create(noop + ",\"close_after_click\":false}", new MsgInfo("m", "t2", 1)).performAction());
        assertFalse(create(noop + "}", new MsgInfo("m", "t1", 1)).performAction());
        assertTrue(create(noop + "}", new MsgInfo("m", "t2", 1)).performAction());
        assertFalse(create(noop + "}", new MsgInfo("m", "none", 1)).performAction());
        // "close" returns true whatever the template says.
        assertTrue(create("{\"action\":\"close\"}", new MsgInfo("m", "t1", 1)).performAction());
    }

    @Test
    public void exitKillsProcess() throws Exception {
        create("{\"action\":\"exit\"}", null).performAction();
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void nolongerDisplayReportsCheckedState() throws Exception {
        // isChecked true is sent as nolongerDisplay 1, and the MsgInfo ucid 42 goes with it.
        create("{\"action\":\"nolonger_display\",\"isChecked\":true}", new MsgInfo("m9", "t1", 42)).performAction();
        JSONObject sent = awaitRequests("msg.nolongerDisplay").get(0);
        assertEquals("m9", sent.getString("msgId"));
        assertEquals(42, sent.getInt("ucid"));
        assertEquals(1, sent.getInt("nolongerDisplay"));
    }

    @Test
    public void showUrlOpensPageReportsClickAndRefreshReloads() throws Exception {
        create("{\"action\":\"show_url\",\"url\":\"http://127.0.0.1/page\"}", new MsgInfo("m3", "t1", 5)).performAction();
        JSONObject sent = awaitRequests("msg.click").get(0);
        assertEquals("m3", sent.getString("msgId"));
        // The page load is posted to the main looper, so it runs only after this idle.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("http://127.0.0.1/page", shadowOf(WebDialog.getInstance().getWebView()).getLastLoadedUrl());

        create("{\"action\":\"refresh\"}", null).performAction();
        // refresh reloads the WebView of the same WebDialog instance that opened the page.
        assertEquals(1, shadowOf(WebDialog.getInstance().getWebView()).getReloadInvocations());
    }

    @Test
    public void downApkDownloadsAndInstalls() throws Exception {
        // The download needs mounted storage; DownloaderTest shows removed storage fails first.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Files.write(new File(files, "game.apk").toPath(), new byte[] { 1, 2, 3 });
        create("{\"action\":\"down_apk\",\"url\":\"" + server.fileUrl("game.apk") + "\"}", null).performAction();
        Intent install = null;
        // Up to 200 rounds of 20 ms, idling so the posted install intent can be started.
        for (int i = 0; i < 200 && install == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            install = shadowOf(activity).getNextStartedActivity();
            Thread.sleep(20);
        }
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertTrue(install.getData().getPath().endsWith(".apk"));
    }
}
