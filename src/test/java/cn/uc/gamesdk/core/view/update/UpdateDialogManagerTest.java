package cn.uc.gamesdk.core.view.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.KeyEvent;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import localserver.SdkServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import cn.uc.gamesdk.core.activity.ActivityProvider;
import cn.uc.gamesdk.core.view.widget.config.UpdateGameDialogConfig;
import cn.uc.gamesdk.lib.global.GlobalVars;
import cn.uc.gamesdk.lib.global.UniversalCallback;
import cn.uc.gamesdk.lib.net.HostManager;
import cn.uc.gamesdk.lib.util.crypto.HashUtil;

@RunWith(RobolectricTestRunner.class)
public class UpdateDialogManagerTest {
    private final List<String> results = new ArrayList<String>();
    private Application app;
    private Activity activity;
    private SdkServer server;
    private byte[] apk;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        GlobalVars.context = app;
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ActivityProvider.getInstance();
        activity = Robolectric.setupActivity(Activity.class);
        // The apk is a real zip, so a channel comment can be written into it and read back with
        // ZipFile.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ZipOutputStream zip = new ZipOutputStream(bytes);
        zip.putNextEntry(new ZipEntry("classes.dex"));
        zip.write(new byte[5000]);
        zip.close();
        apk = bytes.toByteArray();
        File root = Files.createTempDirectory("files").toFile();
        Files.write(new File(root, "game.apk").toPath(), apk);
        server = SdkServer.start(root);
        // SDK calls to the "server" host go to the local server, which answers with the replies
        // each test sets.
        HostManager.setHost("server", server.getUrl());
    }

    @After
    public void tearDown() {
        // Dismisses any dialog a test left open, so the next test starts with none.
        UpdateDialogViews.dismissAll();
        server.stop();
    }

    private UpdateDialogManager manager(String apkName, boolean mandatory) {
        UpdateDialogManager manager = new UpdateDialogManager();
        manager.setNoticeText("修复若干问题\n新增活动");
        manager.setMandatory(mandatory);
        manager.setUpdateUrl(server.fileUrl(apkName));
        manager.setResultCallback(new UniversalCallback<String>() {
            public void callback(Integer code, String data) {
                results.add(code + ":" + data);
            }
        });
        return manager;
    }

    /** Waits (bounded) for the download thread until the dialog shows text. */
    private static void waitForText(String text) throws InterruptedException {
        // Up to 250 rounds of 20 ms, about 5 s. The final assert shows the current texts on
        // failure.
        for (int i = 0; i < 250 && !UpdateDialogViews.texts().contains(text); i++) {
            Thread.sleep(20);
        }
        assertTrue(UpdateDialogViews.texts(), UpdateDialogViews.texts().contains(text));
    }

    private Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void noticeDownloadsThenPromptsInstall() throws Exception {
        UpdateDialogManager manager = manager("game.apk", false);
        manager.showNoticeDialog();
        // texts() is each visible text followed by "|". The notice is split at its newline.
        assertEquals("| 发现新版本|修复若干问题|新增活动|立即更新|稍后再说|", UpdateDialogViews.texts());

        UpdateDialogViews.click("立即更新");
        // The percentage goes both to the title and to the progress bar.
        manager.sendProgressBroadcast(40);
        assertEquals(40, UpdateDialogViews.progress());
        assertEquals("| 正在下载...(40%)|", UpdateDialogViews.texts());
        // A rate broadcast with no value resets the bar to 0.
        app.sendBroadcast(new Intent(AppDownloader.UPDATE_RATE_KEY));
        assertEquals(0, UpdateDialogViews.progress());

        // The install prompt appears only after the install intent has been started.
        waitForText("立即安装");
        Intent install = nextStarted();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(AppDownloader.MIME_APK, install.getType());

        // an apk already cached for the URL goes straight to the install prompt
        File cached = new File(Environment.getExternalStorageDirectory(), AppDownloader.DOWNLOAD_DIR);
        cached.mkdirs();
        String name = HashUtil.hash(server.fileUrl("game.apk")) + "_" + apk.length + ".apk";
        Files.write(new File(cached, name).toPath(), apk);
        manager = manager("game.apk", false);
        manager.showNoticeDialog();
        UpdateDialogViews.click("立即更新");
        // With a cached file, the install uses that file and does not download again.
        UpdateDialogViews.click("免流量安装");
        assertEquals(new File(cached, name).getPath(), nextStarted().getData().getPath());
    }

    @Test
    public void downloadPageWritesChannelAndLaunchesClient() throws Exception {
        // pack.url.get gives the client's URL. update.channel.encode turns the channel id into the
        // comment written into the apk.
        server.reply("pack.url.get", 1, "ok", new JSONObject().put("updType", 3).put("url", server.fileUrl("game.apk")));
        server.reply("update.channel.encode", 1, "ok", new JSONObject().put("chInfo", "enc-ch7"));
        UpdateDialogManager manager = new UpdateDialogManager();
        manager.setNoticeText("九游游戏中心");
        manager.startDownloadPage(new JSONObject().put("tarVer", 300).put("channelId", "ch7").put("pullup_name", "gift"));
        UpdateDialogViews.click("立即下载");

        waitForText("立即安装");
        // tarVer from the page's JSON is sent as destVer.
        assertEquals("300", server.requests("pack.url.get").get(0).getJSONObject("info").getString("destVer"));
        Intent install = nextStarted();
        ZipFile written = new ZipFile(install.getData().getPath());
        // The encoded channel ends up as the zip comment of the file being installed.
        assertEquals("enc-ch7", written.getComment());
        written.close();

        // another app's install leaves the dialog alone
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.other")));
        UpdateDialogViews.idle();
        assertTrue(UpdateDialogViews.dialog().isShowing());
        assertNull(shadowOf(app).peekNextStartedActivity());
        // Only this package's install launches it with pullup_name passed on, then closes the
        // dialog.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + UpdateDialogManager.NINE_GAME_PACKAGE)));
        UpdateDialogViews.idle();
        Intent launch = nextStarted();
        assertEquals(UpdateDialogManager.NINE_GAME_PACKAGE, launch.getComponent().getPackageName());
        assertEquals("gift", launch.getStringExtra("pullup_name"));
        assertFalse(UpdateDialogViews.dialog().isShowing());
    }

    @Test
    public void visibleCloseButtonWithoutIconIsLeftOut() {
        UpdateGameDialogConfig config = UpdateGameDialogConfig.createDefault(false);
        // An empty icon on a visible close button leaves the button out. setup and show must still
        // succeed.
        config.closeBtnConfig.icon = "";
        UpdateGameDialog dialog = new UpdateGameDialog(activity);
        dialog.setup(config, (d, which) -> results.add("click " + which));
        dialog.show();
        assertTrue(UpdateDialogViews.texts().contains("游戏更新"));
    }

    @Test
    public void cancelConfirmBackRetryAndMandatoryExit() throws Exception {
        UpdateDialogManager manager = manager("missing.apk", false);
        manager.showNoticeDialog();
        // Closing a non-mandatory dialog asks for confirmation. Back key up returns to the notice.
        UpdateDialogViews.clickClose();
        assertEquals("提示|确定要取消吗？|确定|返回|", UpdateDialogViews.texts());
        UpdateDialogViews.dialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        UpdateDialogViews.idle();
        assertTrue(UpdateDialogViews.texts().startsWith("| 发现新版本|"));

        // download failure shows the retry dialog with the library's message; retry starts again
        UpdateDialogViews.click("立即更新");
        // missing.apk is not on the server, so every download attempt fails.
        waitForText("下载失败");
        UpdateDialogViews.click("立即重试");
        waitForText("下载失败");
        UpdateDialogViews.clickClose();
        // Back from the cancel confirmation returns to the failure dialog.
        UpdateDialogViews.click("返回");
        assertTrue(UpdateDialogViews.texts().contains("下载失败"));
        UpdateDialogViews.clickClose();
        UpdateDialogViews.click("确定");
        assertFalse(UpdateDialogViews.dialog().isShowing());
        // Confirming the cancel reports -2 with an empty message, once for the whole flow.
        assertEquals("[-2:]", results.toString());

        manager = manager("game.apk", true);
        manager.showNoticeDialog();
        // For a mandatory update, closing offers exit instead. Exit finishes the activity and
        // reports nothing further.
        UpdateDialogViews.clickClose();
        UpdateDialogViews.click("退出游戏");
        assertTrue(activity.isFinishing());
        assertEquals("[-2:]", results.toString());
    }
}
