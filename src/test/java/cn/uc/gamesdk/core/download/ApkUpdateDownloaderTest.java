package cn.uc.gamesdk.core.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import io.sigpipe.jbsdiff.Diff;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The pack.url.get reply's updType selects the path: 1 means nothing to update, 2 applies a patch
 * to the target, and 3 downloads the full file.
 */
@RunWith(RobolectricTestRunner.class)
public class ApkUpdateDownloaderTest extends DownloadTestSupport {

    @Test
    public void versionCheckThenFullDownload() throws Exception {
        File folder = tmp.newFolder("apk");
        File target = write(folder, "game.apk", bytes(3000, 3));
        PackageInfo info = new PackageInfo();
        info.versionCode = 3;
        // The archive's version 3 becomes currVer. destVer is the last startDownload argument.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setPackageArchiveInfo(target.getAbsolutePath(), info);
        byte[] full = bytes(5000, 5);
        reply(3, serve("full.apk", full));

        start(target, folder, "new.apk");
        assertEquals("success", events.last());
        assertArrayEquals(full, Files.readAllBytes(new File(folder, "new.apk").toPath()));
        JSONObject sent = server.requests("pack.url.get").get(0);
        assertEquals(2, sent.getInt("type"));
        // A first request carries no isAll.
        assertFalse(sent.has("isAll"));
        assertEquals("{\"currVer\":\"3\",\"destVer\":\"5\"}", sent.getJSONObject("info").toString());
    }

    @Test
    public void nothingToUpdateOrFailedCheck() throws Exception {
        File folder = tmp.newFolder("apk");
        File target = write(folder, "game.apk", bytes(3000, 3));
        // Nothing to update: success with the existing target's path.
        reply(1, null);
        start(target, folder, "game.apk");
        assertEquals(Arrays.asList("success"), events.log);
        assertEquals(target.getAbsolutePath(), events.path);

        // updType 3 without a url and an error reply both fail with -100 and 31001.
        reply(3, null);
        start(target, folder, "game.apk");
        assertEquals(Arrays.asList("fail:-100:31001"), events.log);
        server.reply("pack.url.get", 2, "error", null);
        start(target, folder, "game.apk");
        assertEquals(Arrays.asList("fail:-100:31001"), events.log);
    }

    @Test
    public void patchIsAppliedToTheTargetAndABadPatchAsksForTheFullFile() throws Exception {
        byte[] base = bytes(8000, 3);
        byte[] next = base.clone();
        // next differs from base only in bytes 100 to 899. The patch turns base into next.
        Arrays.fill(next, 100, 900, (byte) 1);
        ByteArrayOutputStream patch = new ByteArrayOutputStream();
        Diff.diff(base, next, patch);
        File folder = tmp.newFolder("apk");
        File target = write(folder, "game.apk", base);
        reply(2, serve("p1.patch", patch.toByteArray()));

        start(target, folder, "game.apk");
        assertEquals("success", events.last());
        assertEquals(target.getAbsolutePath(), events.path);
        // The patch rewrites the target in place and the patch file is deleted afterwards.
        assertArrayEquals(next, Files.readAllBytes(target.toPath()));
        assertFalse(new File(folder, "p1.patch").exists());

        write(folder, "game.apk", base);
        // 50 bytes of filler are not a valid patch, so applying it fails and the downloader asks
        // again with isAll 1.
        reply(2, serve("p2.patch", bytes(50, 1)));
        events.log.clear();
        ApkUpdateDownloader downloader = new ApkUpdateDownloader();
        downloader.setListener(events);
        downloader.startDownload(target, folder.getPath(), "game.apk", 5);
        // This reply is set after starting, so only the retry gets the full file.
        reply(3, serve("full.apk", next));
        waitFor(events::ended);
        assertEquals("success", events.last());
        assertArrayEquals(next, Files.readAllBytes(target.toPath()));
        List<JSONObject> sent = server.requests("pack.url.get");
        assertEquals(1, sent.get(sent.size() - 1).getInt("isAll"));
    }

    private void reply(int updType, String url) throws Exception {
        server.reply("pack.url.get", 1, "", new JSONObject().put("updType", updType).putOpt("url", url));
    }

    private void start(File target, File folder, String name) throws Exception {
        events.log.clear();
        ApkUpdateDownloader downloader = new ApkUpdateDownloader();
        downloader.setListener(events);
        downloader.startDownload(target, folder.getPath(), name, 5);
        waitFor(events::ended);
    }

    private static File write(File folder, String name, byte[] bytes) throws Exception {
        File file = new File(folder, name);
        Files.write(file.toPath(), bytes);
        return file;
    }
}
