package cn.uc.gamesdk.example;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import cn.uc.gamesdk.core.config.SdkInitializer;
import cn.uc.gamesdk.core.runtime.StatusReporter;
import cn.uc.gamesdk.lib.common.SwitchManager;
import cn.uc.gamesdk.lib.global.GameParam;
import cn.uc.gamesdk.lib.global.GlobalVars;
import cn.uc.gamesdk.lib.global.UniversalCallback;
import cn.uc.gamesdk.lib.net.HostManager;
import cn.uc.gamesdk.lib.settings.SdkSettings;
import cn.uc.gamesdk.lib.sys.SysUtil;

import localserver.SdkServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * A game that embeds the game SDK, run under Robolectric: its activity hands the SDK its context and
 * game parameters, points the SDK's server setting at the server stand-in and starts SDK init; the
 * outcome and what the SDK stored are printed.
 *
 * mvn -q test -Dtest=GameSdkExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class GameSdkExample {

    public static class GameActivity extends Activity {
        boolean finished = false;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The SDK reads its context and game parameters from GlobalVars, so these are set
            // before startInit below.
            GlobalVars.context = getApplicationContext();
            GlobalVars.gameParam = new GameParam(1001, 2002, 3, "demo server", null);
            GlobalVars.packChannelId = "demo_channel";
            // The SDK's "server" host comes from the intent extra, so init talks to the local
            // server whose URL the test passes in.
            HostManager.setHost("server", getIntent().getStringExtra("server"));
            StatusReporter.setListener(new UniversalCallback<String>() {
                @Override
                public void callback(Integer code, String message) {
                    System.out.println("init status: " + code + " " + message + ", succeeded: " + GlobalVars.initSucceeded);
                    // The test's polling loop reads this flag to stop waiting once init reports
                    // its status.
                    finished = true;
                }
            });
            // Started last, after every global and the listener above are in place.
            SdkInitializer.startInit();
        }
    }

    @Test
    public void run() throws Exception {
        // the game's server answers init
        SdkServer server = SdkServer.start(Files.createTempDirectory("files").toFile());
        // Replies are registered before the activity is built, because init starts in onCreate and
        // may ask at once.
        server.reply("system.config", 1, "ok", new JSONObject("{\"host\":[],\"si\":\"si-demo\",\"gameId\":2002,"
                + "\"clientConfig\":{\"appUpdateSwitch\":1,\"securityKey\":\"demo-key\"}}"));
        server.reply("system.channel.check", 1, "ok", new JSONObject("{\"channelId\":\"demo_channel\",\"resFlag\":\"default\"}"));
        server.reply("system.game.check", 1, "ok", new JSONObject("{\"isNeedUpdate\":0}"));

        // Android's part: enough free memory
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // 256 MiB, that is 256 × 1024 × 1024 = 268,435,456 bytes of free memory reported to the
        // SDK.
        memory.availMem = 256L * 1024 * 1024;
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
                .setMemoryInfo(memory);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameActivity.class).putExtra("server", server.getUrl());
        GameActivity game = Robolectric.buildActivity(GameActivity.class, intent).setup().get();
        // At most 500 rounds of 50 ms looper time (25 s) plus 10 ms real sleep each, so background
        // threads can finish their requests between rounds.
        for (int i = 0; i < 500 && !game.finished; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }

        System.out.println("si: " + SysUtil.getSi());
        System.out.println("resFlag: " + SdkSettings.getResFlag() + ", channel: " + GlobalVars.packChannelId);
        System.out.println("portal game id: " + GlobalVars.portalGameId);
        System.out.println("app update switch: " + SwitchManager.isSwitchOn("appUpdateSwitch"));
        // Each count is the number of requests the server received for that service during init.
        System.out.println("services called: system.config " + server.requests("system.config").size()
                + ", system.channel.check " + server.requests("system.channel.check").size()
                + ", system.game.check " + server.requests("system.game.check").size());
        server.stop();
    }
}
