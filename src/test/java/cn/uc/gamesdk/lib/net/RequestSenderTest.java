package cn.uc.gamesdk.lib.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import cn.uc.gamesdk.core.config.SdkInitializer;
import cn.uc.gamesdk.lib.global.GlobalVars;
import cn.uc.gamesdk.lib.net.request.ChannelCheckRequest;
import cn.uc.gamesdk.lib.net.request.GameCheckRequest;
import cn.uc.gamesdk.lib.net.request.SystemConfigRequest;

import java.nio.file.Files;

import localserver.SdkServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RequestSenderTest {
    private SdkServer server;

    @Before
    public void setUp() throws Exception {
        GlobalVars.context = RuntimeEnvironment.getApplication();
        // Each test gets a fresh local server on its own temp folder, and host "server" is pointed
        // at it.
        server = SdkServer.start(Files.createTempDirectory("files").toFile());
        HostManager.setHost("server", server.getUrl());
        // The queue is a singleton, so requests left by an earlier test are dropped first.
        RequestQueue.getInstance().clear();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void channelCheckReturnsTheServersReply() throws Exception {
        server.reply("system.channel.check", 1, "ok", new JSONObject().put("channelId", "c9").put("resFlag", "r9"));

        ApiResponse response = SdkInitializer.fetchChannelInfo();

        assertTrue(response.isSuccess());
        assertEquals("c9", ((JSONObject) response.getData()).getString("channelId"));
        // Exactly one request reached the server for one call.
        assertEquals(1, server.requests("system.channel.check").size());
    }

    @Test
    public void errorCodesAndMissingServer() throws Exception {
        // A nonzero code and its message come back as the response's code and error message.
        server.reply("system.channel.check", 5, "bad device", null);
        ApiResponse response = SdkInitializer.fetchChannelInfo();
        assertFalse(response.isSuccess());
        assertEquals(5, response.getCode());
        assertEquals("bad device", response.getErrorMessage());

        // a service the server does not answer counts as no response (99), which init turns into -5
        response = RequestSender.send(null, "rescond.check", "{\"a\":1}", "core_4.0.7.2");
        assertEquals(ApiResponse.CODE_NO_RESPONSE, response.getCode());
        // The body still reached the server, though no reply was set for that service.
        assertEquals(1, server.requests("rescond.check").get(0).getInt("a"));

        // With the server stopped the call cannot connect, which is reported apart from no
        // response.
        server.stop();
        assertEquals(ApiResponse.CODE_NO_CONNECTION, SdkInitializer.fetchChannelInfo().getCode());

        // With the stored hosts cleared, the same fetch reports -5 instead of the connection
        // error.
        GlobalVars.context.getSharedPreferences("sdk_hosts", 0).edit().clear().commit();
        assertEquals(-5, SdkInitializer.fetchChannelInfo().getCode());
    }

    @Test
    public void queueSendsEachRequestAndKeepsReplies() throws Exception {
        server.reply("system.channel.check", 1, "ok", new JSONObject().put("channelId", "c1"));
        server.reply("system.game.check", 1, "ok", new JSONObject().put("isNeedUpdate", 0));
        RequestQueue queue = RequestQueue.getInstance();
        ChannelCheckRequest channel = new ChannelCheckRequest();
        channel.setDeviceId("dev1");
        queue.add("system.channel.check", channel);
        GameCheckRequest game = new GameCheckRequest();
        game.setSdkVersion(35);
        queue.add("system.game.check", game);

        assertTrue(queue.sendAll());
        assertEquals("dev1", server.requests("system.channel.check").get(0).getString("deviceId"));
        assertEquals(35, server.requests("system.game.check").get(0).getInt("sdkVersion"));
        // Reading with true removes the reply, so the second read gets null; reading with false
        // leaves it for later reads.
        assertTrue(queue.getResponse("system.game.check", true).isSuccess());
        assertNull(queue.getResponse("system.game.check", true));
        assertEquals("c1", ((JSONObject) queue.getResponse("system.channel.check", false).getData()).getString("channelId"));
        assertTrue(queue.getResponse("system.channel.check", false).isSuccess());

        // an unanswered request makes sendAll fail; its reply is still kept for the system config
        queue.add("system.config", new SystemConfigRequest());
        assertFalse(queue.sendAll());
        // Even the failed reply stays in ResponseCache under its service name.
        assertEquals(ApiResponse.CODE_NO_RESPONSE, ResponseCache.getInstance().get("system.config", false).getCode());
    }
}
