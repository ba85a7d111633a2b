package cn.uc.gamesdk.core.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;

import cn.uc.downloadlib.parameter.TaskParamExtra;
import cn.uc.gamesdk.core.view.update.TaskParamHolder;
import cn.uc.gamesdk.lib.common.SwitchManager;
import cn.uc.gamesdk.lib.config.ConfigManager;
import cn.uc.gamesdk.lib.global.GameParam;
import cn.uc.gamesdk.lib.global.GlobalVars;

import java.io.File;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.zip.CRC32;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DownloaderTest extends DownloadTestSupport {

    @Test
    public void startDownloadsTheFileThenSendsStatsAndReleasesTheTask() throws Exception {
        // The 700 ms file delay keeps the task alive long enough for exactly one progress entry,
        // 50, before success.
        byte[] body = bytes(20000, 7);
        File folder = tmp.newFolder("dl");
        Downloader downloader = new Downloader();
        downloader.setListener(events);
        server.setFileDelay(700);
        String url = serve("a.bin", body);
        // The returned task id is used below to query the stats and to find it in the uploaded
        // log.
        final long id = downloader.start(url, folder.getPath(), "a.bin");

        waitFor(events::ended);
        assertEquals(Arrays.asList("start", "progress:50", "success"), events.log);
        assertEquals(new File(folder, "a.bin").getAbsolutePath(), events.path);
        assertArrayEquals(body, Files.readAllBytes(new File(events.path).toPath()));
        // Stats go out after success, so the test first waits until queryTaskStat returns 10004,
        // then checks the log.upload request.
        waitFor(() -> DownloadController.getInstance().queryTaskStat(id, new HashMap<String, String>()) == 10004);
        String stat = server.requests("log.upload").toString();
        assertTrue(stat, stat.contains("ev_ac=act_download_task_stat") && stat.contains("taskId=" + id));

        // no folder: the default download folder
        events.log.clear();
        // A null folder falls back to DownloadConstants.DOWNLOAD_DIR.
        downloader.start(url, null, "b.bin");
        waitFor(events::ended);
        assertEquals(new File(DownloadConstants.DOWNLOAD_DIR, "b.bin").getAbsolutePath(), events.path);
    }

    @Test
    public void startingARunningTaskAgainKeepsOnePoll() throws Exception {
        server.setFileDelay(700);
        // Baseline of Timer threads already running, so the check below compares against it rather
        // than zero.
        long timers = timerThreads();
        Downloader downloader = new Downloader();
        downloader.setListener(events);
        long id = downloader.start(serve("r.bin", bytes(20000, 5)), tmp.getRoot().getPath(), "r.bin");
        // Starting the running task again returns 10006; the single "success" below shows no
        // second poll ran.
        assertEquals(10006, DownloadController.getInstance().startTask(id));
        waitFor(events::ended);
        // the poll's Timer thread ends with the task
        waitFor(() -> timerThreads() == timers);
        assertEquals(1, Collections.frequency(events.log, "success"));
    }

    private static long timerThreads() {
        // java.util.Timer names its threads "Timer-" followed by a number.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("Timer-")).count();
    }

    @Test
    public void refusedPathsFailBeforeAnyTask() throws Exception {
        Downloader downloader = new Downloader();
        downloader.setListener(events);
        // A null URL returns -1 and tells the listener nothing.
        assertEquals(-1, downloader.start(null, tmp.getRoot().getPath(), "x"));
        assertTrue(events.log.isEmpty());

        // the folder cannot be made: its parent is a file
        File folder = new File(tmp.newFile("plain"), "sub");
        // Unlike a null URL, a folder that cannot be made returns -100 and reports code 30000.
        assertEquals(-100, downloader.start(server.fileUrl("x"), folder.getPath(), "x"));
        assertEquals(Arrays.asList("fail:-100:30000"), events.log);

        events.log.clear();
        // Without mounted storage the failure is code 20000 and a toast is posted; the idle lets
        // the toast show.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        downloader.start(server.fileUrl("x"), tmp.getRoot().getPath(), "x");
        assertEquals("fail:-100:20000", events.log.get(0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("未发现已挂载SD卡", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void libraryFailuresReachTheListenerAndStatsGoToToastInDebugMode() throws Exception {
        // In debug mode stats are shown in a toast, checked just below.
        GlobalVars.debugMode = true;
        // A file the server does not have ends with code 303.
        assertEquals("fail:303", download(server.fileUrl("missing.bin"), "m.bin", null));
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null
                && ShadowToast.getTextOfLatestToast().contains("ev_ac=act_download_task_stat"));

        ConfigManager.getInstance().put("downloadContentTypeBlackList", "{\"*/page.html\":[\"text/html\"]}");
        assertEquals("fail:302", download(serve("page.html", bytes(100, 3)), "p.html", null));
        assertEquals("success", download(serve("page.htm", bytes(100, 3)), "p.htm", null));
    }

    @Test
    public void antiHijackFiguresAreCheckedAndHttpsAddressIsAServerResource() throws Exception {
        GlobalVars.gameParam = new GameParam();
        byte[] body = bytes(30000, 11);
        String url = serve("g.apk", body);
        // Head MD5 "00" can never match, so this holder fails whenever the figures are checked.
        TaskParamHolder wrong = holder(body.length, "00", crc(body), null);

        // switch off: the figures are not handed to the library
        assertEquals("success", download(url, "g1.apk", wrong));
        SwitchManager.putInt("antiHijackSwitch", 1);
        assertEquals("fail:313", download(url, "g2.apk", holder(body.length, "00", crc(body), null)));
        assertEquals("success", download(url, "g3.apk", holder(body.length, md5(body), crc(body), null)));
        // the main address fails (after the delay); the request's address, added as a server resource, serves the file
        server.setFileDelay(300);
        assertEquals("success", download(server.fileUrl("gone.apk"), "g4.apk", holder(body.length, md5(body), crc(body), url)));
        assertArrayEquals(body, Files.readAllBytes(new File(events.path).toPath()));
    }

    private String download(String url, String name, TaskParamHolder request) throws Exception {
        events.log.clear();
        Downloader downloader = new Downloader();
        downloader.setListener(events);
        // A new Downloader and a cleared log per call, so last() reflects only this download.
        downloader.setRequest(request, 0);
        downloader.start(url, tmp.getRoot().getPath(), name);
        waitFor(events::ended);
        return events.last();
    }

    private static TaskParamHolder holder(long size, String headMd5, String tailCrc, String httpsUrl) {
        TaskParamExtra extra = new TaskParamExtra();
        extra.fileSize = size;
        extra.headMd5 = headMd5;
        extra.tailCrc = tailCrc;
        return new TaskParamHolder(extra, httpsUrl);
    }

    /** MD5 of the first 10 KB (hashSize 10), as lower-case hex. */
    private static String md5(byte[] body) throws Exception {
        // Needs at least 10240 bytes, or copyOf pads with zeros; the 30000-byte body is long
        // enough.
        byte[] digest = MessageDigest.getInstance("MD5").digest(Arrays.copyOf(body, 10240));
        // %032x keeps leading zeros that BigInteger.toString(16) would drop.
        return String.format("%032x", new BigInteger(1, digest));
    }

    /** CRC32 of the last 10 KB, in decimal. */
    private static String crc(byte[] body) {
        CRC32 crc = new CRC32();
        // For 30000 bytes this covers offsets 19760 to 29999.
        crc.update(body, body.length - 10240, 10240);
        return Long.toString(crc.getValue());
    }
}
