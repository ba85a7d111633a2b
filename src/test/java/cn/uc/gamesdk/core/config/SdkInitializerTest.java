package cn.uc.gamesdk.core.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Looper;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import localserver.SdkServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.uc.gamesdk.core.activity.ActivityProvider;
import cn.uc.gamesdk.core.gamecenter.event.SdkEvent;
import cn.uc.gamesdk.core.installer.DownloadTriggers;
import cn.uc.gamesdk.core.runtime.StatusReporter;
import cn.uc.gamesdk.core.view.update.UpdateDialogViews;
import cn.uc.gamesdk.lib.global.GlobalVars;
import cn.uc.gamesdk.lib.global.UniversalCallback;
import cn.uc.gamesdk.lib.net.HostManager;
import cn.uc.gamesdk.lib.net.RequestQueue;
import cn.uc.gamesdk.lib.settings.SdkSettings;

/**
 * Drives SdkInitializer against a local SdkServer. Each run is judged by the status lines
 * StatusReporter reports: "0:" means init succeeded, and "-100:" plus a message means it failed.
 */
@RunWith(RobolectricTestRunner.class)
public class SdkInitializerTest {
    private final List<String> status = new ArrayList<String>();
    private Application app;
    private SdkServer server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // GlobalVars are static and outlive a test. Clearing initSucceeded and resFlag makes every
        // test start like a first launch, which includes the channel check.
        GlobalVars.context = app;
        GlobalVars.initSucceeded = false;
        GlobalVars.resFlag = null;
        GlobalVars.packChannelId = "c0";
        // 64 MB is enough to pass init's memory check. failuresEndInitAsFailed drops it to 1 MB.
        setMemory(64);
        // With c_init registered, finishing init sends a rescond.check request carrying event
        // "c_init".
        DownloadTriggers.getInstance().addTrigger(SdkEvent.c_init.toString());
        // Drops replies queued by an earlier test, so only this server answers.
        RequestQueue.getInstance().clear();
        server = startServer("default");
        StatusReporter.setListener(new UniversalCallback<String>() {
            @Override
            public void callback(Integer code, String message) {
                status.add(code + ":" + message);
            }
        });
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void setMemory(int megabytes) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        // The long factors keep the product from overflowing int for large sizes. For example, 64
        // becomes 67,108,864 bytes.
        info.availMem = megabytes * 1024L * 1024L;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(info);
    }

    /**
     * Canned replies for the three init requests. The empty host list leaves the "server" host
     * pointing here, and resFlag becomes the channel check's resource flag.
     */
    private SdkServer startServer(String resFlag) throws Exception {
        SdkServer s = SdkServer.start(Files.createTempDirectory("files").toFile());
        s.reply("system.config", 1, "ok", new JSONObject("{\"host\":[],\"si\":\"si-1\"}"));
        s.reply("system.channel.check", 1, "ok", new JSONObject().put("channelId", "c1").put("resFlag", resFlag));
        s.reply("system.game.check", 1, "ok", new JSONObject("{\"isNeedUpdate\":0}"));
        HostManager.setHost("server", s.getUrl());
        return s;
    }

    /** Runs main-thread work until init reports its status (bounded). */
    private void awaitStatus() throws InterruptedException {
        // Bounded at 500 rounds: 50 ms of main-looper time plus 10 ms of real time, so background
        // threads can post back. It does not fail by itself; the assertions that follow catch a
        // timeout.
        for (int i = 0; i < 500 && status.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
    }

    @Test
    public void initSucceedsAndFinishes() throws Exception {
        SdkInitializer.startInit();
        // A single "[0:]" below shows that this second call neither reported nor restarted
        // anything.
        SdkInitializer.startInit(); // while one runs: nothing
        awaitStatus();
        assertEquals("[0:]", status.toString());
        assertTrue(GlobalVars.initSucceeded);
        assertEquals(1, server.requests("system.config").size());
        assertEquals("default", SdkSettings.getResFlag());
        assertTrue(new File(app.getFilesDir(), "ucgamesdk/ui/default/conf/uc_systemConfig.json").isFile());
        // onInitFinished: the client's background service and the init pre-download trigger
        assertEquals("cn.ninegame.gamemanager", shadowOf(app).getNextStartedService().getComponent().getPackageName());
        // rescond.check is sent in the background, so this polls for up to 5 s.
        for (int i = 0; i < 250 && server.requests("rescond.check").isEmpty(); i++) {
            Thread.sleep(20);
        }
        assertEquals("c_init", server.requests("rescond.check").get(0).getString("event"));

        // next start: resFlag stored, package ready, no channel check
        status.clear();
        // The resFlag from the first run is stored, so the channel-check count stays at 1 while
        // the game check runs again.
        SdkInitializer.startInit();
        awaitStatus();
        assertEquals("[0:]", status.toString());
        assertEquals(1, server.requests("system.channel.check").size());
        assertEquals(2, server.requests("system.game.check").size());
    }

    @Test
    public void updatePromptHoldsInitUntilItReportsBack() throws Exception {
        ActivityProvider.getInstance();
        Robolectric.setupActivity(Activity.class);
        // Overrides the default reply. The desc text must appear in the update dialog.
        server.reply("system.game.check", 1, "ok", new JSONObject("{\"isNeedUpdate\":1,\"desc\":\"新版本\"}"));
        SdkInitializer.startInit();
        for (int i = 0; i < 250 && UpdateDialogViews.dialog() == null; i++) {
            Thread.sleep(20);
        }
        assertTrue(UpdateDialogViews.texts(), UpdateDialogViews.texts().contains("新版本"));
        // No status yet, because init is held while the dialog is open.
        assertTrue(status.isEmpty());
        UpdateDialogViews.click("稍后再说");
        // Init reports only after the second button is clicked.
        UpdateDialogViews.click("确定");
        awaitStatus();
        assertEquals("[0:]", status.toString());
    }

    @Test
    public void failuresEndInitAsFailed() throws Exception {
        // At 1 MB init fails before any network request.
        setMemory(1);
        SdkInitializer.startInit();
        awaitStatus();
        assertEquals("[-100:手机内存不足，初始化失败]", status.toString());
        assertTrue(server.requests("system.config").isEmpty());
        setMemory(64);

        // a server that does not answer
        server.stop();
        status.clear();
        SdkInitializer.startInit();
        awaitStatus();
        assertEquals("[-100:]", status.toString());
        assertFalse(GlobalVars.initSucceeded);
        assertEquals("LW_INIT_FAIL", ShadowToast.getTextOfLatestToast());

        // channel check answered with an error
        server = startServer("default");
        server.reply("system.channel.check", 2, "error", null);
        status.clear();
        SdkInitializer.startInit();
        awaitStatus();
        assertEquals("[-100:]", status.toString());
        assertTrue(ShadowToast.showedToast("服务器无响应，请稍后重试！"));

        // a resFlag with no resource package
        server.stop();
        server = startServer("missing");
        status.clear();
        SdkInitializer.startInit();
        awaitStatus();
        assertEquals("[-100:]", status.toString());
        assertEquals("missing", SdkSettings.getResFlag());
    }
}
