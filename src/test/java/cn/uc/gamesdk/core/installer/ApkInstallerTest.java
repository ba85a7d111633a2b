package cn.uc.gamesdk.core.installer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;

import cn.uc.gamesdk.core.activity.ActivityProvider;
import cn.uc.gamesdk.core.download.DownloadTestSupport;
import cn.uc.gamesdk.core.view.update.UpdateGameDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.HashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ApkInstallerTest extends DownloadTestSupport {
    private Application app;
    private File dir;
    private final HashMap<String, String> eventMap = new HashMap<String, String>();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Emptied so a leftover apk from another test cannot satisfy the version check and skip
        // the download.
        dir = emptied(DownloadConfig.DOWNLOAD_DIR);
        // "ch-9" is written into the apk as its zip comment, checked in assertInstalled.
        server.reply("update.channel.encode", 1, "", new JSONObject().put("chInfo", "ch-9"));
        eventMap.put(DownloadConfig.EVENT_APK_EXIST, "已下载");
        eventMap.put(DownloadConfig.EVENT_DOWN_APK, "下载中");
        eventMap.put(DownloadConfig.EVENT_APK_INSTALL, "安装中");
    }

    @Test
    public void downloadsTheClientWritesItsChannelAndInstallsIt() throws Exception {
        byte[] apk = zip();
        server.reply("pack.url.get", 1, "", new JSONObject().put("updType", 3).put("url", serve("gc.apk", apk)));
        // 7 is sent as destVer, "123" is sent for channel encoding; false means no progress
        // dialog, unlike the test that passes true.
        ApkInstaller installer = new ApkInstaller(7, "123", false);
        installer.setEventMap(eventMap);
        installer.startDownloadAndInstall();

        File file = new File(dir, "gc.apk");
        // The install intent comes only after download and channel write, so waiting for it covers
        // both.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertInstalled(file);
        // The channel is sent under an empty key.
        assertEquals("{\"\":\"123\"}", server.requests("update.channel.encode").get(0).toString());
        assertEquals("7", server.requests("pack.url.get").get(0).getJSONObject("info").getString("destVer"));
        assertTrue(ShadowToast.showedToast("下载中") && ShadowToast.showedToast("安装中"));
    }

    @Test
    public void showsTheProgressDialogWhenAsked() throws Exception {
        // Only this test shows a dialog, so only it sets up an activity.
        ActivityProvider.getInstance();
        Robolectric.buildActivity(Activity.class).setup();
        server.reply("pack.url.get", 1, "", new JSONObject().put("updType", 3).put("url", serve("gc.apk", zip())));
        new ApkInstaller(7, "123", true).startDownloadAndInstall();

        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertInstalled(new File(dir, "gc.apk"));
        Dialog progress = ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof UpdateGameDialog).findFirst().get();
        // dismissed 500 ms after the download succeeded
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return !progress.isShowing();
        });
    }

    @Test
    public void reusesTheApkOfTheTargetVersionAndAFailedChannelFetchInstallsNothing() throws Exception {
        File file = new File(dir, "old.apk");
        Files.write(file.toPath(), zip());
        PackageInfo info = new PackageInfo();
        info.packageName = DownloadConfig.PACKAGE_NAME;
        info.versionCode = 7;
        // The package manager reports old.apk as the client at version 7, the target, so it is
        // reused and pack.url.get is never called.
        shadowOf(app.getPackageManager()).setPackageArchiveInfo(file.getAbsolutePath(), info);
        ApkInstaller installer = new ApkInstaller(7, "123", false);
        installer.setEventMap(eventMap);
        installer.startDownloadAndInstall();
        assertInstalled(file);
        assertTrue(server.requests("pack.url.get").isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowToast.showedToast("已下载") && ShadowToast.showedToast("安装中"));

        // a protected (empty) channel clears the comment without asking the server
        new ApkInstaller(7, "", false).startDownloadAndInstall();
        assertEquals(file.getAbsolutePath(), shadowOf(app).getNextStartedActivity().getData().getPath());
        try (ZipFile zip = new ZipFile(file)) {
            assertNull(zip.getComment());
        }
        // Still the single request from the first install.
        assertEquals(1, server.requests("update.channel.encode").size());

        // A failed channel fetch (code 2) stops before install: no activity is started.
        server.reply("update.channel.encode", 2, "error", null);
        new ApkInstaller(7, "456", false).startDownloadAndInstall();
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    private void assertInstalled(File file) throws Exception {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(file.getAbsolutePath(), intent.getData().getPath());
        assertEquals("application/vnd.android.package-archive", intent.getType());
        try (ZipFile zip = new ZipFile(file)) {
            assertEquals("ch-9", zip.getComment());
        }
    }

    /**
     * Creates the folder if needed and deletes the files directly inside it.
     */
    private static File emptied(String path) {
        File folder = new File(path);
        folder.mkdirs();
        for (File file : folder.listFiles()) {
            file.delete();
        }
        return folder;
    }

    /**
     * A minimal valid zip, so a channel can be written as its comment and read back with ZipFile.
     */
    private static byte[] zip() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("classes.dex"));
            zip.write(new byte[2000]);
        }
        return bytes.toByteArray();
    }
}
