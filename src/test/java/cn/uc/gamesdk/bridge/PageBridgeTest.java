package cn.uc.gamesdk.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.webkit.WebView;
import android.widget.TextView;

import cn.uc.gamesdk.core.config.resource.NavigationConfig;
import cn.uc.gamesdk.core.stat.event.SubmitEventStore;
import cn.uc.gamesdk.core.view.NativePageView;
import cn.uc.gamesdk.core.view.widget.dialog.DialogHelper;
import cn.uc.gamesdk.core.view.widget.dialog.WebDialog;
import cn.uc.gamesdk.lib.config.ConfigManager;
import cn.uc.gamesdk.lib.db.DbHelper;
import cn.uc.gamesdk.lib.global.FeatureSwitch;
import cn.uc.gamesdk.lib.global.GameParam;
import cn.uc.gamesdk.lib.global.GlobalVars;
import cn.uc.gamesdk.lib.global.LoginVo;
import cn.uc.gamesdk.lib.net.HostManager;
import cn.uc.gamesdk.service.CommonService;

import java.nio.file.Files;
import java.util.List;

import localserver.SdkServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Drives PageBridge through its JavaScript interface, using Robolectric shadows and a local
 * server.
 */
@RunWith(RobolectricTestRunner.class)
public class PageBridgeTest {
    private Activity activity;
    private WebView webView;
    private PageBridge bridge;
    private SdkServer server;
    private int asyncCalls;

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The bridge and the services read these statics, so they are reset before each test.
        GlobalVars.context = activity;
        GlobalVars.curLoginVo = null;
        CommonService.pageParamsMap.clear();
        // Each test gets its own server on a fresh temp directory, and the host is pointed at it.
        server = SdkServer.start(Files.createTempDirectory("bridge").toFile());
        HostManager.setHost("server", server.getUrl());
        WebDialog.getInstance().show("http://pay/index.html");
        // Runs the posted show, so the WebView and its JS interface exist before the lookup below.
        shadowOf(Looper.getMainLooper()).idle();
        webView = WebDialog.getInstance().getWebView();
        bridge = (PageBridge) shadowOf(webView).getJavascriptInterface(PageBridge.NAME);
    }

    @After
    public void tearDown() {
        server.stop();
        // Closes the shared WebDialog so the next test's setUp shows it afresh.
        DialogHelper.closeCurrentDialog();
    }

    private JSONObject call(String action, String params) throws Exception {
        return new JSONObject(bridge.exec(action, params, "cb"));
    }

    private JSONObject data(String action, String params) throws Exception {
        return call(action, params).getJSONObject("data");
    }

    private String msg(String action, String params) throws Exception {
        return call(action, params).getString("msg");
    }

    /** 异步action：返回null，完成后以结果调用页面的回调函数 */
    private JSONObject callAsync(String action, String params) throws Exception {
        final String callback = "cb" + (++asyncCalls);
        // Async actions return null at once and report later through the named callback.
        assertNull(bridge.exec(action, params, callback));
        // Each call uses a new callback name (cb1, cb2, ...), so an earlier result cannot satisfy
        // this wait.
        waitFor(() -> String.valueOf(shadowOf(webView).getLastEvaluatedJavascript()).startsWith(callback + "("));
        String js = shadowOf(webView).getLastEvaluatedJavascript();
        // Strips "cbN(" and the last two characters; e.g. "cb1({...});" gives "{...}".
        return new JSONObject(js.substring(callback.length() + 1, js.length() - 2));
    }

    private void waitFor(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        // Polls up to 200 times at 10 ms each (about 2 s), draining the main looper every round.
        // The assert below fails if the condition never held.
        for (int i = 0; i < 200 && !condition.call(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.call());
    }

    /** 等到服务器收到 count 次日志上传，返回上传的全部内容 */
    private String uploaded(final int count) throws Exception {
        // Waits until at least count log.upload requests have arrived, then joins the content of
        // all of them.
        waitFor(() -> server.requests("log.upload").size() >= count);
        StringBuilder sb = new StringBuilder();
        for (JSONObject upload : server.requests("log.upload")) {
            sb.append(upload.getString("content")).append('\n');
        }
        return sb.toString();
    }

    private void install(String packageName, int versionCode) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.versionCode = versionCode;
        info.versionName = "9.0";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        shadowOf(activity.getPackageManager()).installPackage(info);
    }

    @Test
    public void pageCallsServiceThroughBridge() throws Exception {
        assertTrue(call("setPageParams", "{\"key\":\"k\",\"value\":{\"a\":1}}").getBoolean("success"));
        assertEquals(1, data("getPageParams", "{\"key\":\"k\"}").getInt("a"));
        call("clearPageParams", null);
        assertTrue(call("getPageParams", "{\"key\":\"k\"}").isNull("data"));
        assertEquals("key值不能为空", msg("getPageParams", "{}"));
        // An unknown action reports the service and action names instead of throwing.
        assertEquals("Service=CommonService,Action=nope not found", msg("nope", null));
        // Malformed JSON comes back as an error message naming the method.
        assertTrue(msg("getPageParams", "{bad").startsWith("Method=getPageParams,Error="));
    }

    @Test
    public void infoActionsReportSdkGameUserAndDevice() throws Exception {
        GlobalVars.gameParam = new GameParam(1, 2, 3, "s1", new FeatureSwitch(true, false));
        GlobalVars.currentSid = "sid1";
        GlobalVars.isGuest = true;
        GlobalVars.apiLimitCount = 7;
        GlobalVars.curLoginVo = new LoginVo("acc", "phone");
        GlobalVars.isUsingLoginWidget = false;
        JSONObject sdk = data("getSdkInfo", null);
        assertEquals("android", sdk.getString("os"));
        assertEquals("simple", sdk.getString("uiStyle"));
        GlobalVars.isUsingLoginWidget = true;
        assertEquals("loginwidget", data("getSdkInfo", null).getString("uiStyle"));
        assertEquals(2, data("getGameInfo", null).getInt("gameId"));
        JSONObject user = data("getCurrUser", null);
        assertEquals("sid1", user.getString("sid"));
        assertEquals("phone", user.getString("accountType"));
        assertTrue(data("getFeatureSwitch", null).getBoolean("enablePayHistory"));
        shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("imei1");
        assertEquals("imei1", data("getPhoneInfo", null).getString("imei"));
        assertTrue(data("getNetworkInfo", null).has("apnType"));
        assertEquals(7, data("getClientConfig", null).getInt("apiLimitCount"));
        assertTrue(data("isGuest", null).getBoolean("isGuest"));
    }

    @Test
    public void statToastLoadingClipInstallStateAndUserAgent() throws Exception {
        call("stat", "{\"business\":\"pay\",\"action\":\"click\",\"content\":\"btn\",\"instant\":true}");
        // An instant stat with action click is expected to upload both a step=enter and a
        // step=close event.
        assertTrue(uploaded(2).contains("ev=pay`step=enter`ct=btn") && uploaded(2).contains("ev=pay`step=close`ct=btn"));
        assertEquals("business step 参数不能为空", msg("stat", "{\"business\":\"pay\"}"));

        // Only event types listed in the store are submitted, so ev_other must not appear.
        SubmitEventStore.getInstance().getEvents().add("ev_listed");
        call("submitEvent", "{\"eventType\":\"ev_listed\"}");
        call("submitEvent", "{\"eventType\":\"ev_other\"}");
        call("stat", "{\"business\":\"pay\",\"step\":\"s2\",\"instant\":true}");
        String log = uploaded(3);
        assertTrue(log.contains("ev=ev_listed") && !log.contains("ev_other") && log.contains("step=s2"));

        call("toast", "{\"msg\":\"hi\"}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("hi", ShadowToast.getTextOfLatestToast());

        call("showloadingIndicator", null);
        shadowOf(Looper.getMainLooper()).idle();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof ProgressDialog && loading.isShowing());
        call("hideLoadingIndicator", null);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(loading.isShowing());

        call("setClipText", "{\"content\":\"copied\"}");
        ClipboardManager cb = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("copied", cb.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("param error", msg("setClipText", "{}"));

        install("com.example.app", 1);
        assertTrue(data("getAppInstallState", "{\"packageName\":\"com.example.app\"}").getBoolean("isInstalled"));
        assertFalse(data("getAppInstallState", "{\"packageName\":\"com.example.none\"}").getBoolean("isInstalled"));
        assertEquals("params error", msg("getAppInstallState", "{}"));

        call("setWebView", "{\"ua\":\"PageUA/1\"}");
        assertEquals("PageUA/1", webView.getSettings().getUserAgentString());
    }

    @Test
    public void signAndVerifyRunAsynchronously() throws Exception {
        // Round trip: a sign made for "abc" verifies against "abc" and fails against "abd".
        String sign = callAsync("sign", "{\"data\":\"abc\"}").getString("sign");
        assertTrue(callAsync("verifySign", "{\"data\":\"abc\",\"sign\":\"" + sign + "\"}").getBoolean("result"));
        assertFalse(callAsync("verifySign", "{\"data\":\"abd\",\"sign\":\"" + sign + "\"}").getBoolean("result"));
    }

    @Test
    public void nativePageStyleSourceInfoAndJumps() throws Exception {
        NativePageView page = new NativePageView(activity);
        new PageBridge(page.getWebView(), page).exec("setNativeUIStyle", "{\"title\":\"T1\"}", "cb");
        // setNativeUIStyle sets the title on the page's first child view.
        assertEquals("T1", ((TextView) page.getChildAt(0)).getText().toString());

        NavigationConfig.save("{\"bbs\":\"http://127.0.0.1/bbs\",\"updatePassword\":\"http://127.0.0.1/pw\"}");
        String[][] jumps = {
            { "jumpToSdkPage", "{\"uiBusiness\":\"bbs\"}", "http://127.0.0.1/bbs" },
            { "jumpToSdkPage", "{\"uiBusiness\":\"updatePassword\"}", "http://127.0.0.1/pw" },
            { "jumpToNativePage", "{\"uiBusiness\":\"bbs\",\"pageId\":3}", "http://127.0.0.1/bbs?pageId=3" },
            { "jumpToSdkPageWithHashAndParams", "{\"uiBusiness\":\"bbs\",\"hash\":\"top\",\"getParams\":"
                    + "[{\"key\":\"a\",\"value\":\"x y\"},{\"key\":\"b\",\"value\":\"2\"}]}",
                "http://127.0.0.1/bbs?a=x+y&b=2#top" } };
        for (String[] jump : jumps) {
            call(jump[0], jump[1]);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(jump[2], shadowOf(WebDialog.getInstance().getWebView()).getLastLoadedUrl());
        }
        // The source info reflects the most recent native-page jump.
        call("jumpToNativePage", "{\"pageId\":12,\"uiBusiness\":\"gift\"}");
        JSONObject source = data("getNativeSourcePageInfo", null);
        assertEquals(12, source.getInt("pageId"));
        assertEquals("gift", source.getString("uiBusiness"));
    }

    @Test
    public void get4399ArgsReadsAccountTable() throws Exception {
        // The errors come in order: not logged in, then no account row, then a missing field.
        assertEquals("账号未登录", msg("get4399Args", null));
        GlobalVars.curLoginVo = new LoginVo("acc", "uc");
        assertEquals("数据库异常，未查到当前登录的记录", msg("get4399Args", null));
        SQLiteDatabase db = SQLiteDatabase.openDatabase(activity.getDatabasePath(DbHelper.DB_NAME).getPath(), null, 0);
        // state is left null to trigger the missing-field message.
        db.execSQL("INSERT INTO account (account, portal_game_id, state) VALUES (?, ?, ?)",
                new Object[] { "acc", "44", null });
        assertEquals("当前记录缺少gameId或者state", msg("get4399Args", null));
        db.execSQL("UPDATE account SET state = ? WHERE account = ?", new Object[] { "s", "acc" });
        db.close();
        JSONObject args = data("get4399Args", null);
        assertEquals("44", args.getString("portalGameId"));
        assertEquals("s", args.getString("state"));
    }

    @Test
    public void messagesByBusinessAndTypeAndSetRead() throws Exception {
        assertTrue(call("getMsg", "{}").isNull("data"));
        assertEquals(0, call("getMsg", "{\"business\":\"a\"}").getJSONArray("data").length());
        SQLiteDatabase db = SQLiteDatabase.openDatabase(activity.getDatabasePath(DbHelper.DB_NAME).getPath(), null, 0);
        // Columns: msg_id, business, type, create_time.
        String[][] rows = { { "m1", "a", "1", "1" }, { "m2", "b", "2", "2" }, { "m3", "a", "3", "3" },
            { "m4", "c", "1", "4" }, { "m5", "a", "1", "5" }, { "m6", "b", "1", "6" }, { "m7", "a", "2", "7" } };
        for (String[] row : rows) {
            db.execSQL("INSERT INTO message (msg_id, business, type, create_time) VALUES (?, ?, ?, ?)", row);
        }
        db.close();
        ConfigManager.getInstance().put("clientConfig", "{\"businessConfig\":{\"5\":[\"1\",\"2\"]}}");
        JSONArray msgs = call("getMsg", "{\"business\":\"a|b\"}").getJSONArray("data");
        // Four rows are expected; the first is m7, with the highest create_time, and the last is
        // m2.
        assertEquals(4, msgs.length());
        assertEquals("m7", msgs.getJSONObject(0).getString("msg_id"));
        assertEquals("m2", msgs.getJSONObject(3).getString("msg_id"));

        call("setMsgRead", "{\"business\":\"a|b\"}");
        // setMsgRead broadcasts off the calling thread, so the test polls until both intents
        // exist.
        waitFor(() -> shadowOf(activity.getApplication()).getBroadcastIntents().size() == 2);
        List<Intent> sent = shadowOf(activity.getApplication()).getBroadcastIntents();
        assertEquals("uc.bubble.update.action", sent.get(0).getAction());
        assertEquals("b", sent.get(1).getStringExtra("business"));
        assertFalse(sent.get(1).getBooleanExtra("show", true));
    }

    @Test
    public void clientDownloadJumpAndDownload() throws Exception {
        assertEquals("参数无效", msg("jumpToSdkDownLoadNineGame", null));
        install("cn.ninegame.gamemanager", 120);
        // With version 120 installed, a value of 100 launches the client, while 130 shows a dialog
        // and launches nothing.
        call("jumpToSdkDownLoadNineGame", "{\"\":100,\"pullup_name\":\"p\"}");
        Intent launched = shadowOf(activity).getNextStartedActivity();
        assertEquals("p", launched.getStringExtra("pullup_name"));
        call("jumpToSdkDownLoadNineGame", "{\"\":130}");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());

        assertTrue(callAsync("down9Game", "{\"isNeedInstall\":false,\"isShowProgress\":false}").getBoolean("success"));
    }
}
