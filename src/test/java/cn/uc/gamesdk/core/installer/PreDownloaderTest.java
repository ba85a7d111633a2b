package cn.uc.gamesdk.core.installer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;

import cn.uc.gamesdk.core.download.DownloadTestSupport;
import cn.uc.gamesdk.core.gamecenter.event.SdkEvent;

import java.io.File;
import java.nio.file.Files;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PreDownloaderTest extends DownloadTestSupport {
    private static final String INIT = SdkEvent.c_init.toString();

    @Before
    public void setUp() throws Exception {
        // Emptied so gc.apk found afterwards can only come from this download.
        File dir = new File(DownloadConfig.DOWNLOAD_DIR);
        dir.mkdirs();
        for (File file : dir.listFiles()) {
            file.delete();
        }
        // Only c_init is a trigger, so other events must not pre-download.
        DownloadTriggers.getInstance().clearTriggers();
        DownloadTriggers.getInstance().addTrigger(INIT);
        server.reply("pack.url.get", 1, "", new JSONObject().put("updType", 3).put("url", serve("gc.apk", bytes(6000, 9))));
    }

    @Test
    public void triggerEventWithResourceType2DownloadsTheClient() throws Exception {
        // Type 2 in resTypeArr is what makes the event download the client.
        server.reply("rescond.check", 1, "", new JSONObject().put("resTypeArr", new JSONArray("[1,2]")));
        PreDownloader.preDownloadIfNeeded(INIT);

        // success clears the triggers
        waitFor(() -> !DownloadTriggers.getInstance().isTriggered(INIT));
        assertArrayEquals(bytes(6000, 9), Files.readAllBytes(new File(DownloadConfig.DOWNLOAD_DIR, "gc.apk").toPath()));
        // The check request carries the event name.
        assertEquals(INIT, server.requests("rescond.check").get(0).getString("event"));
    }

    @Test
    public void noDownloadWhenNotListedNotATriggerOrInstalled() throws Exception {
        // Without type 2 nothing downloads; waiting for the one check makes the later count
        // meaningful.
        server.reply("rescond.check", 1, "", new JSONObject().put("resTypeArr", new JSONArray("[1]")));
        PreDownloader.preDownloadIfNeeded(INIT);
        waitFor(() -> server.requests("rescond.check").size() == 1);

        // Not a trigger: no check request is made.
        PreDownloader.preDownloadIfNeeded(SdkEvent.c_login_success.toString());
        PackageInfo client = new PackageInfo();
        client.packageName = DownloadConfig.PACKAGE_NAME;
        // With the client installed, even a trigger event makes no check, so the count stays 1.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(client);
        PreDownloader.preDownloadIfNeeded(INIT);
        assertEquals(1, server.requests("rescond.check").size());
        assertTrue(server.requests("pack.url.get").isEmpty());
    }
}
