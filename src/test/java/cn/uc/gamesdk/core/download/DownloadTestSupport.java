package cn.uc.gamesdk.core.download;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;

import cn.uc.gamesdk.lib.common.SwitchManager;
import cn.uc.gamesdk.lib.global.GlobalVars;
import cn.uc.gamesdk.lib.net.HostManager;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import localserver.SdkServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * Common ground of the download tests: the app context, mounted storage, the server stand-in on
 * 127.0.0.1 serving the folder www, and a listener that records what it is told.
 */
public abstract class DownloadTestSupport {
    /**
     * Each test gets fresh folders, so files in www or a download folder never carry over from an
     * earlier test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    protected SdkServer server;
    protected File www;
    protected final Events events = new Events();

    /**
     * These statics are shared by all tests in the JVM, so they are reset before every test even
     * when a test changed them.
     */
    @Before
    public void startServer() throws Exception {
        GlobalVars.context = RuntimeEnvironment.getApplication();
        GlobalVars.debugMode = false;
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Anti-hijack figures are ignored unless a test turns this switch on.
        SwitchManager.putInt("antiHijackSwitch", 0);
        www = tmp.newFolder("www");
        server = SdkServer.start(www);
        // Sends the SDK's "server" host to the local server, so its requests land in
        // server.requests.
        HostManager.setHost("server", server.getUrl());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Puts bytes under www/name and returns the server's URL for it. */
    protected String serve(String name, byte[] bytes) throws Exception {
        Files.write(new File(www, name).toPath(), bytes);
        return server.fileUrl(name);
    }

    /**
     * Byte i is the low 8 bits of i * seed, so content is repeatable and differs by seed; seed 7
     * gives 0, 7, 14, ... wrapping at 256.
     */
    protected static byte[] bytes(int size, int seed) {
        byte[] bytes = new byte[size];
        for (int i = 0; i < size; i++) {
            bytes[i] = (byte) (i * seed);
        }
        return bytes;
    }

    /** Idles the main looper until the condition holds (at most 10 s). */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        // At most 500 rounds of a 20 ms sleep. Each round idles the main looper so callbacks
        // posted there can run and change the condition.
        for (int i = 0; i < 500 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // One last idle and check, so a timeout ends in a failed assertion rather than a silent
        // pass.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(condition.call());
    }

    /** Records the calls as "start", "progress:N", "success", "fail:CODE" (with the task id -100 as "fail:-100:CODE"). */
    public static class Events implements DownloadListener {
        /**
         * Listener calls may come from download threads while the test thread reads, hence the
         * concurrent list and the volatile path.
         */
        public final List<String> log = new CopyOnWriteArrayList<String>();
        public volatile String path;

        public void onFail(long taskId, int code) {
            // -100 is the id start returns when it refuses before making a task.
            log.add(taskId == -100 ? "fail:-100:" + code : "fail:" + code);
        }

        public void onProgress(long taskId, int progress) {
            log.add("progress:" + progress);
        }

        public void onStart(long taskId) {
            log.add("start");
        }

        public void onStop(long taskId) {
            log.add("stop");
        }

        public void onSuccess(long taskId, String path) {
            this.path = path;
            log.add("success");
        }

        /**
         * True once the last entry is "success" or a failure; "start", "progress" and "stop" do
         * not end a download.
         */
        public boolean ended() {
            return !log.isEmpty() && (log.get(log.size() - 1).startsWith("fail") || log.get(log.size() - 1).equals("success"));
        }

        public String last() {
            return log.isEmpty() ? null : log.get(log.size() - 1);
        }
    }
}
