package cn.uc.gamesdk.core.msg.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;

import cn.uc.gamesdk.core.view.update.UpdateGameDialog;
import cn.uc.gamesdk.core.view.widget.dialog.DialogHelper;
import cn.uc.gamesdk.lib.config.ConfigManager;
import cn.uc.gamesdk.lib.global.GlobalVars;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class GameCenterActionTest {
    private static final String CLIENT = "cn.ninegame.gamemanager";
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        GlobalVars.context = activity;
        // 恢复默认的客户端配置（GameCenterAction 的配置保存在静态字段中）
        setConfig("{\"packageName\":\"" + CLIENT + "\",\"versionName\":\"4.0.0\",\"versionCode\":\"\"}");
    }

    @After
    public void tearDown() {
        // Closes any dialog a test opened so the next test's latest dialog is its own.
        DialogHelper.closeCurrentDialog();
    }

    private static void setConfig(String json) {
        ConfigManager.getInstance().put("updateNineGame", json);
    }

    private void install(String packageName, String versionName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.versionName = versionName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        shadowOf(activity.getPackageManager()).installPackage(info);
    }

    private JSONObject perform(String json) throws Exception {
        JSONObject actionJson = new JSONObject(json);
        MsgActionFactory.getInstance().create(actionJson, null).performAction();
        // Dialogs and activity starts may be posted to the main looper; idling runs them before
        // the asserts.
        shadowOf(Looper.getMainLooper()).idle();
        return actionJson;
    }

    private void assertDownloadPageShown() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof UpdateGameDialog && dialog.isShowing());
        // The download page replaces launching: no activity may be started.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void installedClientIsLaunchedWithPullupExtras() throws Exception {
        // 4.1.0 is newer than the configured 4.0.0, so the client is launched.
        install(CLIENT, "4.1.0");
        GlobalVars.nickname = "nick";
        GlobalVars.portalGameId = 12;
        GlobalVars.ucid = 34;
        GlobalVars.currentSid = "sid1";
        GlobalVars.packChannelId = "ch1";
        GlobalVars.apkChannelId = "apk1";
        perform("{\"action\":\"game_center\",\"pullup_name\":\"gift\",\"pullup_action\":\"open\","
                + "\"pullup_params\":{\"x\":1}}");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(CLIENT + ".activity.MainActivity", intent.getComponent().getClassName());
        assertEquals(GameCenterAction.PULLUP_ACTION, intent.getAction());
        assertEquals("gift", intent.getStringExtra("pullup_name"));
        assertEquals("open", intent.getStringExtra("pullup_action"));
        JSONObject params = new JSONObject(intent.getStringExtra("pullup_params"));
        // The given params keep their keys and the user fields are added after them, in this
        // order, since Android's JSONObject keeps insertion order.
        assertEquals("{\"x\":1,\"nickName\":\"nick\",\"gameId\":12,\"ucId\":34,\"sid\":\"sid1\",\"chId\":\"ch1\","
                + "\"apkChannelId\":\"apk1\"}", params.toString());
    }

    @Test
    public void missingOrOlderClientGetsDownloadPage() throws Exception {
        perform("{\"action\":\"game_center\"}");
        assertDownloadPageShown();
        // 3.9.9 is older than 4.0.0, so the download page shows again.
        install(CLIENT, "3.9.9");
        perform("{\"action\":\"game_center\"}");
        assertDownloadPageShown();
    }

    @Test
    public void updateConfigOverridesClient() throws Exception {
        // The configured package replaces CLIENT, so the installed CLIENT 9.0 does not count;
        // versionCode 50 is written into the action JSON as tarVer.
        setConfig("{\"packageName\":\"com.example.client\",\"versionName\":\"2.0\",\"versionCode\":\"50\"}");
        install(CLIENT, "9.0");
        assertEquals(50, perform("{\"action\":\"game_center\"}").getInt("tarVer"));
        assertDownloadPageShown();
        // 2.1 is not older than the configured 2.0, so this client is launched.
        install("com.example.client", "2.1");
        perform("{\"action\":\"game_center\"}");
        assertEquals("com.example.client.activity.MainActivity",
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
