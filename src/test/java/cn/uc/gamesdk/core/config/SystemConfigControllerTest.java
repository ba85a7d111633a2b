package cn.uc.gamesdk.core.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import localserver.SdkServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.uc.gamesdk.bridge.TrustDomain;
import cn.uc.gamesdk.core.display.RetinaConfig;
import cn.uc.gamesdk.core.installer.DownloadTriggers;
import cn.uc.gamesdk.lib.common.SwitchManager;
import cn.uc.gamesdk.lib.config.ConfigManager;
import cn.uc.gamesdk.lib.global.GlobalVars;
import cn.uc.gamesdk.lib.global.UniversalCallback;
import cn.uc.gamesdk.lib.log.Logger;
import cn.uc.gamesdk.lib.net.HostManager;
import cn.uc.gamesdk.lib.net.RequestQueue;
import cn.uc.gamesdk.lib.settings.SdkSettings;
import cn.uc.gamesdk.lib.sys.SysUtil;

/**
 * Covers fetching, applying and saving the system.config reply, reading the local copy back, and
 * the system.configByKey requests.
 */
@RunWith(RobolectricTestRunner.class)
public class SystemConfigControllerTest {
    private SdkServer server;

    @Before
    public void setUp() throws Exception {
        GlobalVars.context = RuntimeEnvironment.getApplication();
        GlobalVars.debugMode = false;
        GlobalVars.resFlag = null;
        GlobalVars.portalGameId = 0;
        // These baselines let rejectedLimitsAreReportedAndKept tell kept values from overwritten
        // ones.
        GlobalVars.apiLimitCount = 5;
        GlobalVars.firstTipsDispalyDelay = 5;
        GlobalVars.getMsgInterval = 9;
        server = SdkServer.start(Files.createTempDirectory("files").toFile());
        HostManager.setHost("server", server.getUrl());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The server's next system.config reply, fetched and applied (the cached reply dropped first). */
    private boolean request(String config) throws Exception {
        RequestQueue.getInstance().clear();
        server.reply("system.config", 1, "ok", new JSONObject(config));
        return SystemConfigController.requestSystemConfig();
    }

    private static void waitFor(Callable<Boolean> done) throws Exception {
        // Polls for up to 250 × 20 ms = 5 s, then asserts, so a timeout fails at the condition.
        for (int i = 0; i < 250 && !done.call(); i++) {
            Thread.sleep(20);
        }
        assertTrue(done.call());
    }

    private int byKeyRequests(String key) throws Exception {
        int count = 0;
        for (JSONObject data : server.requests("system.configByKey")) {
            count += key.equals(data.getString("key")) ? 1 : 0;
        }
        return count;
    }

    private String uploadedLog() throws Exception {
        // Flushing uploads pending log lines first. An empty string means nothing was uploaded.
        Logger.flush();
        List<JSONObject> uploads = server.requests("log.upload");
        return uploads.isEmpty() ? "" : uploads.get(uploads.size() - 1).getString("content");
    }

    @Test
    public void requestAppliesTheReplyAndSavesIt() throws Exception {
        // The query suffix makes the new URL distinguishable while still reaching this server.
        String newUrl = server.getUrl() + "?v=2";
        assertTrue(request("{\"gameId\":7,\"si\":\"si-1\",\"host\":[{\"scope\":\"server\",\"url\":\"" + newUrl + "\"}],"
                + "\"clientConfig\":{\"trustDomain\":[\"a.example\"],\"trustDownloadDomain\":[\"d.example\"],"
                + "\"apiLimitCount\":20,\"appUpdateSwitch\":0,\"retinaSwitch\":1,\"down9GameContactor\":[\"c_pay\"],"
                + "\"checkAppList\":[\"com.demo.app\"],\"downloadContentTypeBlackList\":{\"apk\":1}}}"));

        assertEquals(newUrl, HostManager.getServerUrl());
        assertEquals(Arrays.asList("a.example"), TrustDomain.trustDomainList);
        assertEquals(Arrays.asList("d.example"), TrustDomain.trustDownloadDomainList);
        assertEquals(7, GlobalVars.portalGameId);
        assertEquals(20, GlobalVars.apiLimitCount);
        assertEquals("si-1", SysUtil.getSi());
        assertFalse(SwitchManager.isSwitchOn("appUpdateSwitch"));
        // This switch is absent from the reply, yet it reads as on.
        assertTrue(SwitchManager.isSwitchOn("antiHijackSwitch"));
        assertTrue(RetinaConfig.enabled);
        assertTrue(DownloadTriggers.getInstance().isTriggered("c_pay"));
        // Only the events listed in down9GameContactor are triggered.
        assertFalse(DownloadTriggers.getInstance().isTriggered("c_init"));
        assertEquals(Arrays.asList("com.demo.app"), SdkInitializer.appList);
        assertEquals("{\"apk\":1}", ConfigManager.getInstance().getConfig("downloadContentTypeBlackList"));
        // a live config without navigation fetches it by key
        waitFor(() -> byKeyRequests("navigationConfig") == 1);
        // saved to the app's files with its digest
        waitFor(() -> SdkSettings.getConfigFileDigest() != null);
    }

    @Test
    public void localConfigIsTheSavedCopyWhileItsDigestMatches() throws Exception {
        request("{\"host\":[],\"gameId\":7}");
        waitFor(() -> SdkSettings.getConfigFileDigest() != null);
        // Reset so the read visibly restores 7 from the saved copy.
        GlobalVars.portalGameId = 0;
        SystemConfigController.readSystemConfigFromLocal();
        assertEquals(7, GlobalVars.portalGameId);

        // modified copy: the channel's resource copy instead
        Field path = SystemConfigController.class.getDeclaredField("SYSTEM_CONFIG_FILE_PATH");
        path.setAccessible(true);
        Files.write(new File((String) path.get(null)).toPath(), "{\"host\":[],\"gameId\":8}".getBytes("UTF-8"));
        // resFlag selects the channel copy under ucgamesdk/ui/<resFlag>/conf.
        GlobalVars.resFlag = "default";
        File channelCopy = new File(GlobalVars.context.getFilesDir(), "ucgamesdk/ui/default/conf/uc_systemConfig.json");
        channelCopy.getParentFile().mkdirs();
        Files.write(channelCopy.toPath(), "{\"host\":[],\"gameId\":9}".getBytes("UTF-8"));
        SystemConfigController.readSystemConfigFromLocal();
        assertEquals(9, GlobalVars.portalGameId);

        // no channel copy: the asset default, which sets no game id
        channelCopy.delete();
        GlobalVars.portalGameId = 0;
        // Set so the check can show that falling back to the asset default leaves the flag
        // untouched.
        GlobalVars.initSucceeded = true;
        SystemConfigController.readSystemConfigFromLocal();
        assertEquals(0, GlobalVars.portalGameId);
        assertTrue(GlobalVars.initSucceeded);

        // an unreadable copy: no local config, init marked failed
        Files.write(channelCopy.toPath(), "not json".getBytes("UTF-8"));
        SystemConfigController.readSystemConfigFromLocal();
        assertFalse(GlobalVars.initSucceeded);
    }

    @Test
    public void firstSiIsKeptAndWaitedFor() throws Exception {
        RequestQueue.getInstance().clear();
        // An empty si makes the wait return false.
        server.reply("system.config", 1, "ok", new JSONObject("{\"host\":[],\"si\":\"\"}"));
        assertFalse(SystemConfigController.waitSystemConfigResult());

        RequestQueue.getInstance().clear();
        server.reply("system.config", 1, "ok", new JSONObject("{\"host\":[],\"si\":\"si-1\"}"));
        assertTrue(SystemConfigController.waitSystemConfigResult());
        // Each wait call issued its own system.config request.
        assertEquals(2, server.requests("system.config").size());

        // Once an si is stored, a later different si does not replace it.
        request("{\"host\":[],\"si\":\"si-2\"}");
        assertEquals("si-1", SysUtil.getSi());
        assertTrue(SystemConfigController.waitSystemConfigResult());
        assertEquals(3, server.requests("system.config").size());
    }

    @Test
    public void rejectedLimitsAreReportedAndKept() throws Exception {
        // apiLimitCount 0 and firstTipsDispalyTime -1 are rejected and logged with their values.
        // apiLimitPeriod 60 and getMsgInterval 0 are applied, and getMsgInterval goes unlogged.
        request("{\"host\":[],\"apiLimitCount\":0,\"apiLimitPeriod\":60,\"firstTipsDispalyTime\":-1,\"getMsgInterval\":0}");
        assertEquals(5, GlobalVars.apiLimitCount);
        assertEquals(60, GlobalVars.apiLimitPeriod);
        // The firstTipsDispalyTime key feeds the firstTipsDispalyDelay field.
        assertEquals(5, GlobalVars.firstTipsDispalyDelay);
        assertEquals(0, GlobalVars.getMsgInterval);
        String log = uploadedLog();
        assertTrue(log, log.contains("apiLimitCount = 0") && log.contains("firstTipsDispalyTime = -1"));
        assertFalse(log.contains("getMsgInterval"));
    }

    @Test
    public void hostListIsRequiredAndFailuresAreNotApplied() throws Exception {
        // Cleared first, so emptiness afterwards proves trustDomain was not applied.
        TrustDomain.trustDomainList.clear();
        // A reply without "host" still returns true. The failure shows up only in the uploaded
        // log.
        assertTrue(request("{\"clientConfig\":{\"apiLimitCount\":30,\"trustDomain\":[\"b.example\"]}}"));
        // the client config before the hosts is applied, the sections after them are not
        assertEquals(30, GlobalVars.apiLimitCount);
        assertTrue(TrustDomain.trustDomainList.isEmpty());
        assertTrue(uploadedLog().contains("setSystemConfig"));

        RequestQueue.getInstance().clear();
        // A non-success code returns false, clears the requesting flag and keeps earlier values.
        server.reply("system.config", 5, "busy", null);
        assertFalse(SystemConfigController.requestSystemConfig());
        assertFalse(SystemConfigController.isRequesting());
        assertEquals(30, GlobalVars.apiLimitCount);
    }

    @Test
    public void configByKeyIsRetriedAndNoticeAlwaysCallsBackWithMinusTwo() throws Exception {
        // With code 2 every by-key reply fails. The argument 3 yields exactly three floatConfig
        // requests.
        server.reply("system.configByKey", 2, "none", null);
        SystemConfigController.asyncGetFloatMenuConfig(3);
        waitFor(() -> byKeyRequests("floatConfig") == 3);

        final List<String> notices = new ArrayList<String>();
        UniversalCallback<String> callback = new UniversalCallback<String>() {
            @Override
            public void callback(Integer code, String data) {
                notices.add(code + ":" + data);
            }
        };
        // The notice callback always gets code -2. Data is null on failure and the notice data
        // array on success.
        SystemConfigController.asyncGetNoticeConfig(callback);
        waitFor(() -> notices.size() == 1);
        server.reply("system.configByKey", 1, "ok", new JSONObject("{\"clientConfig\":{\"notice\":{\"data\":[{\"id\":1}]}}}"));
        SystemConfigController.asyncGetNoticeConfig(callback);
        waitFor(() -> notices.size() == 2);
        assertEquals("[-2:null, -2:[{\"id\":1}]]", notices.toString());
    }
}
