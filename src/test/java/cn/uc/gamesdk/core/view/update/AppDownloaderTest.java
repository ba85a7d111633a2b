package cn.uc.gamesdk.core.view.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;

import java.io.File;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.CRC32;

import com.sun.net.httpserver.HttpServer;

import localserver.SdkServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.uc.gamesdk.lib.common.SwitchManager;
import cn.uc.gamesdk.lib.global.GlobalVars;
import cn.uc.gamesdk.lib.global.UniversalCallback;
import cn.uc.gamesdk.lib.util.crypto.HashUtil;
import cn.uc.gamesdk.lib.util.digest.Md5Util;

/**
 * Files come from a local SdkServer. DownloadManager is only simulated, so finish() does the
 * download service's work.
 */
@RunWith(RobolectricTestRunner.class)
public class AppDownloaderTest {
    private final List<String> results = new ArrayList<String>();
    private Application app;
    private SdkServer server;
    private byte[] apk;
    private File root;
    private AppDownloader downloader;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        GlobalVars.context = app;
        // Downloads are placed under external storage, which must report mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        root = Files.createTempDirectory("files").toFile();
        // The bytes are random with a fixed seed, so every run has the same checksums. game.apk
        // and mirror.apk are identical, so a retry from the mirror still verifies.
        apk = new byte[30000];
        new Random(7).nextBytes(apk);
        Files.write(new File(root, "game.apk").toPath(), apk);
        Files.write(new File(root, "mirror.apk").toPath(), apk);
        server = SdkServer.start(root);
        downloader = new AppDownloader(new UniversalCallback<Object>() {
            public void callback(Integer code, Object data) {
                results.add(code + ":" + data);
            }
        });
    }

    @After
    public void tearDown() {
        // Cancels requests left by a test before the server stops.
        downloader.cancelAllDownloads();
        server.stop();
    }

    private ShadowDownloadManager.ShadowRequest request(long id) {
        DownloadManager dm = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        // The inner shadowOf gives the manager's shadow, the outer one the stored request's, with
        // its URI, destination and status.
        return shadowOf(shadowOf(dm).getRequest(id));
    }

    /** Plays Android's download service: fetches the request's URI into its destination and reports the status. */
    private File finish(long id, int status, boolean corruptTail) throws Exception {
        ShadowDownloadManager.ShadowRequest request = request(id);
        File dest = new File(request.getDestination().getPath());
        InputStream in = new URL(request.getUri().toString()).openStream();
        byte[] body = in.readAllBytes();
        in.close();
        if (corruptTail) {
            // Bumping only the last byte breaks the tail CRC but keeps the size and head MD5.
            body[body.length - 1]++;
        }
        Files.write(dest.toPath(), body);
        request.setStatus(status);
        // The downloader acts on this completion broadcast. The looper is drained so its receiver
        // runs before the caller asserts.
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        shadowOf(Looper.getMainLooper()).idle();
        return dest;
    }

    /** Checks body's size, head and tail; the first failedTails tail checks fail, as a corrupted transfer would. */
    private static FileVerifier verifier(byte[] body, String url, String name, final int failedTails) {
        // The head check is MD5 over the first MAX_READ_SIZE bytes and the tail check CRC32 over
        // the last MAX_READ_SIZE bytes. body must be at least that long.
        CRC32 crc = new CRC32();
        crc.update(body, body.length - FileVerifier.MAX_READ_SIZE, FileVerifier.MAX_READ_SIZE);
        final AtomicInteger tails = new AtomicInteger();
        return new FileVerifier(body.length, Md5Util.getMd5(Arrays.copyOf(body, FileVerifier.MAX_READ_SIZE)),
                Long.toString(crc.getValue()), url, name) {
            @Override
            public boolean verifyTail(File file) {
                // The first failedTails calls fail without reading the file. With failedTails 1,
                // the first tail check fails and the second runs the real check.
                return tails.incrementAndGet() > failedTails && super.verifyTail(file);
            }
        };
    }

    @Test
    public void downloadByManagerReportsProgressAndInstalls() throws Exception {
        String url = server.fileUrl("game.apk");
        long id = downloader.downloadByManager(url, "", AppDownloader.MIME_APK, apk.length, false);
        File dest = new File(request(id).getDestination().getPath());
        // The cached name is the URL hash, "_", the expected length and ".apk", e.g.
        // hash_30000.apk.
        assertEquals(HashUtil.hash(url) + "_" + apk.length + ".apk", dest.getName());
        assertEquals(new File(Environment.getExternalStorageDirectory(), AppDownloader.DOWNLOAD_DIR), dest.getParentFile());

        // A change notice on DOWNLOADS_URI makes the downloader query progress. Nothing has been
        // written yet, so it reports code 11 with 0.
        request(id).setStatus(DownloadManager.STATUS_RUNNING);
        app.getContentResolver().notifyChange(AppDownloader.DOWNLOADS_URI, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("11:0", results.get(0));

        // Success reports code 3 with the destination and starts an install intent. It also leaves
        // the file findable by URL.
        finish(id, DownloadManager.STATUS_SUCCESSFUL, false);
        assertEquals("3:" + request(id).getDestination(), results.get(1));
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(AppDownloader.MIME_APK, install.getType());
        assertEquals(dest, new File(install.getData().getPath()));
        assertEquals(dest.getName(), AppDownloader.findCachedApk(url));
    }

    @Test
    public void failuresNoNetworkAndTailCheck() throws Exception {
        String url = server.fileUrl("game.apk");
        long id = downloader.downloadByManager(url, "", AppDownloader.MIME_APK, apk.length, false);
        finish(id, DownloadManager.STATUS_FAILED, false);
        assertEquals("1:下载过程中出现未知错误", results.get(0));

        // anti-hijack: a tail that fails the CRC check is deleted and downloaded again from the verifier's name
        SwitchManager.putBoolean("antiHijackSwitch", true);
        String mirror = server.fileUrl("mirror.apk");
        downloader.setChecker(verifier(apk, url, mirror, 0));
        id = downloader.downloadByManager(url, "", AppDownloader.MIME_APK, apk.length, false);
        File corrupt = finish(id, DownloadManager.STATUS_SUCCESSFUL, true);
        assertFalse(corrupt.exists());
        assertEquals("文件校验失败,重新下载.", ShadowToast.getTextOfLatestToast());
        // The retry is the next request the simulated manager queues, so its id is one higher.
        long retryId = id + 1;
        assertEquals(mirror, request(retryId).getUri().toString());
        finish(retryId, DownloadManager.STATUS_SUCCESSFUL, false);
        assertEquals("3:" + request(retryId).getDestination(), results.get(1));

        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the call returns -1 and reports code 1.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals(-1, downloader.downloadByManager(url, "", AppDownloader.MIME_APK, apk.length, false));
        assertEquals("1:下载失败,请检查网络设置", results.get(2));
    }

    @Test
    public void verifierChecks() throws Exception {
        String url = server.fileUrl("game.apk");
        FileVerifier verifier = verifier(apk, url, url, 0);
        File good = File.createTempFile("good", ".apk");
        Files.write(good.toPath(), apk);
        File bad = File.createTempFile("bad", ".apk");
        byte[] changed = apk.clone();
        // Changing the first and last byte breaks both the head MD5 and the tail CRC.
        changed[0]++;
        changed[changed.length - 1]++;
        Files.write(bad.toPath(), changed);

        assertTrue(verifier.matchesSize(apk.length));
        assertFalse(verifier.matchesSize(apk.length - 1) || verifier.matchesSize(0));
        assertTrue(verifier.verifyHead(good, apk.length) && verifier.verifyTail(good));
        assertFalse(verifier.verifyHead(bad, apk.length) || verifier.verifyTail(bad));
        // With the switch still off, matchesUrl is false even for the verifier's own URL.
        assertFalse(verifier.matchesUrl(url));
        SwitchManager.putBoolean("antiHijackSwitch", true);
        assertTrue(verifier.matchesUrl(url));
        assertFalse(verifier.matchesUrl(server.fileUrl("other.apk")));
        // A verifier with empty checksums does not match, even on its own URL.
        assertFalse(new FileVerifier(1, "", "", "https://x/a.apk", "").matchesUrl("https://x/a.apk"));
    }

    @Test
    public void httpDownloadChecksAndRetries() throws Exception {
        SwitchManager.putBoolean("antiHijackSwitch", true);
        String url = server.fileUrl("game.apk");
        downloader.setChecker(verifier(apk, url, url, 0));
        // The HTTP download runs off the main thread, so waitForCached polls until the file
        // appears.
        assertTrue(downloader.downloadByHttpToDir(url, null, "", AppDownloader.MIME_APK));
        String expected = HashUtil.hash(url) + "_" + apk.length + ".apk";
        waitForCached(url);
        assertEquals(expected, AppDownloader.findCachedApk(url));

        // a wrong size makes the checked download start over from the verifier's name
        String mirror = server.fileUrl("mirror.apk");
        // The size is one byte over the real length. The restarted download is cached under the
        // mirror's hash with the real length.
        downloader.setChecker(new FileVerifier(apk.length + 1, "", "", url, mirror));
        downloader.downloadByHttpToDir(url, null, "", AppDownloader.MIME_APK);
        waitForCached(mirror);
        assertEquals(HashUtil.hash(mirror) + "_" + apk.length + ".apk", AppDownloader.findCachedApk(mirror));

        // a tail that fails its check is downloaded again from the same address
        String again = server.fileUrl("again.apk");
        Files.write(new File(root, "again.apk").toPath(), apk);
        // failedTails 1: the first tail check fails and the retry's check passes.
        downloader.setChecker(verifier(apk, again, again, 1));
        downloader.downloadByHttpToDir(again, null, "", AppDownloader.MIME_APK);
        waitForCached(again);
        assertEquals(HashUtil.hash(again) + "_" + apk.length + ".apk", AppDownloader.findCachedApk(again));
    }

    @Test
    public void httpDownloadReadsTheWholeHeadAndNeedsNoLength() throws Exception {
        // the server sends 6000 bytes, waits, then the rest: the first read is shorter than the 10 KB head
        byte[] body = Arrays.copyOf(apk, 12000);
        Files.write(new File(root, "parts.apk").toPath(), body);
        // The delay splits the response, so the downloader must keep reading until the whole head
        // is in.
        server.setFileDelay(200);
        SwitchManager.putBoolean("antiHijackSwitch", true);
        String url = server.fileUrl("parts.apk");
        downloader.setChecker(verifier(body, url, url, 0));
        downloader.downloadByHttpToDir(url, null, "", AppDownloader.MIME_APK);
        waitForCached(url);
        assertEquals(HashUtil.hash(url) + "_" + body.length + ".apk", AppDownloader.findCachedApk(url));

        // a server that gives the size to HEAD but sends the file in chunks, without a length
        HttpServer chunked = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        chunked.createContext("/", exchange -> {
            if ("HEAD".equals(exchange.getRequestMethod())) {
                exchange.getResponseHeaders().set("Content-Length", String.valueOf(apk.length));
                exchange.sendResponseHeaders(200, -1);
            } else {
                // Length 0 makes HttpServer send the body chunked, with no Content-Length. On
                // HEAD, -1 means no body.
                exchange.sendResponseHeaders(200, 0);
                exchange.getResponseBody().write(apk);
            }
            exchange.close();
        });
        chunked.start();
        String chunkedUrl = "http://127.0.0.1:" + chunked.getAddress().getPort() + "/c.apk";
        // The size comes only from the HEAD reply, as the cached name with apk.length shows.
        downloader.downloadByHttp(chunkedUrl, "", AppDownloader.MIME_APK);
        waitForCached(chunkedUrl);
        chunked.stop(0);
        assertEquals(HashUtil.hash(chunkedUrl) + "_" + apk.length + ".apk", AppDownloader.findCachedApk(chunkedUrl));
    }

    private static void waitForCached(String url) throws InterruptedException {
        // Polls up to 200 times 20 ms, about 4 s, draining the looper each round. It returns
        // without failing and leaves the verdict to the caller's assert.
        for (int i = 0; i < 200 && AppDownloader.findCachedApk(url).isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void unitsBrowserAndCancel() {
        // Bytes are divided by 1024 while at least 1024 and truncated: 3 MB plus 5 gives 3, 2100
        // gives 2, 500 stays 500.
        assertEquals(3, AppDownloader.toDisplayUnit(3 * AppDownloader.BYTES_PER_MB + 5));
        assertEquals(2, AppDownloader.toDisplayUnit(2100));
        assertEquals(500, AppDownloader.toDisplayUnit(500));
        assertEquals(0, AppDownloader.scaleBytes(-1, 1));

        downloader.openInBrowser(server.fileUrl("page.html"));
        Intent browser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(server.fileUrl("page.html"), browser.getDataString());

        downloader.downloadByManager(server.fileUrl("game.apk"), "", AppDownloader.MIME_APK, apk.length, false);
        downloader.downloadByManager(server.fileUrl("mirror.apk"), "", AppDownloader.MIME_APK, apk.length, false);
        DownloadManager dm = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        // Each downloadByManager queues one request. cancelAllDownloads removes them all.
        assertEquals(2, shadowOf(dm).getRequestCount());
        downloader.cancelAllDownloads();
        assertEquals(0, shadowOf(dm).getRequestCount());
    }
}
