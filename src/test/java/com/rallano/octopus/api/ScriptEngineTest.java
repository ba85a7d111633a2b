package com.rallano.octopus.api;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.rallano.octopus.api.pub.LocalTest;
import com.rallano.octopus.api.pub.ScriptEngine;
import com.rallano.octopus.api.pub.pojo.ScriptEntry;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static com.rallano.octopus.api.EngineEvents.idle;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Every job from ScriptEngine, in-process (no OctopusService declared) and through the service. */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class ScriptEngineTest {

    @ParameterizedRobolectricTestRunner.Parameters(name = "remote={0}")
    public static List<Object[]> modes() {
        // Every test runs twice: in-process, then through the service.
        return asList(new Object[] {false}, new Object[] {true});
    }

    private final boolean remote;
    private Application app;
    private ComponentName serviceName;
    private final EngineEvents rec = new EngineEvents();

    public ScriptEngineTest(boolean remote) {
        this.remote = remote;
    }

    @Before
    public void setUp() throws Exception {
        EngineEvents.newProcess();
        app = RuntimeEnvironment.getApplication();
        serviceName = new ComponentName(app, OctopusService.class);
        if (remote) {
            // Android's part: binding OctopusService connects to its binder in the service process.
            OctopusService service = Robolectric.setupService(OctopusService.class);
            shadowOf(app).setComponentNameAndServiceForBindService(serviceName,
                    new EngineEvents.RemoteBinder(service.onBind(new Intent(app, OctopusService.class))));
        } else {
            // An app that does not declare the service.
            shadowOf(app.getPackageManager()).removeService(serviceName);
        }
        ScriptEngine.init(app, "ch", rec);
        // The connection and the init callback run here, so every test starts with "inited 0" in
        // rec.
        idle(0);
    }

    @Test
    public void initCopiesApkAndReportsZero() {
        assertEquals(asList("inited 0"), rec.events);
        assertTrue(new java.io.File(app.getFilesDir(), ApiConfig.getSdkApkPath()).isFile());
    }

    @Test
    public void startReportsOnMainThread() {
        assertFalse(ScriptEngine.isEngineEnable());
        ScriptEngine.addLogListener(rec);
        // The supplier's Bundle is logged as key=value lines.
        ScriptEngine.start(0, rec, () -> {
            Bundle info = new Bundle();
            info.putString("player", "p-31");
            return info;
        });
        // Nothing is delivered until the main looper runs: callbacks are posted to the main
        // thread.
        assertEquals(asList("inited 0"), rec.events);
        idle(0);
        // The log lines come before the engineStarted callback.
        assertEquals(asList("inited 0", "log engine started", "log custom info player=p-31", "engineStarted 0"),
                rec.events);
        assertTrue(ScriptEngine.isEngineEnable());
    }

    @Test
    public void scriptEventsReachEveryListenerInOrder() {
        List<String> events = new ArrayList<String>();
        EngineEvents first = new EngineEvents(events, "1:");
        EngineEvents second = new EngineEvents(events, "2:");
        ScriptEntry entry = new ScriptEntry();
        entry.scriptName = "demo";
        ScriptEngine.start(rec);
        ScriptEngine.setScriptConfig(entry);
        ScriptEngine.runScript(first);
        idle(0);
        assertTrue(ScriptEngine.isScriptRunning());
        // A second runScript while a script runs gets an error, yet joins the listeners and hears
        // the finish.
        ScriptEngine.runScript(second);
        // The 1500 ms idled shows up as the finished time.
        idle(1500);
        ScriptEngine.stopScript();
        idle(0);
        assertFalse(ScriptEngine.isScriptRunning());
        assertEquals(asList("1:start demo", "1:moved 0,0", "1:error script already running",
                "2:error script already running", "1:finished demo 1500", "2:finished demo 1500"), events);
        assertTrue(ScriptEngine.isEngineEnable());
    }

    @Test
    public void listenersMayAddAndClearListenersDuringAnEvent() {
        ScriptEntry entry = new ScriptEntry();
        entry.scriptName = "demo";
        final EngineEvents second = new EngineEvents(rec.events, "2:");
        ScriptEngine.setScriptConfig(entry);
        ScriptEngine.runScript(new EngineEvents(rec.events, "1:") {
            @Override public void onScriptStart(ScriptEntry s) {
                super.onScriptStart(s);
                // This listener is added during the start event and hears from the next event on.
                ScriptEngine.runScript(second);
            }
            @Override public void onScriptFinished(ScriptEntry s, int time) {
                super.onScriptFinished(s, time);
                // Destroying inside the finished callback must not stop the finish from reaching
                // the second listener.
                ScriptEngine.destroy();
            }
        });
        idle(0);
        ScriptEngine.stopScript();
        idle(0);
        // the listener added during the start event hears from the next event on
        assertEquals(asList("inited 0", "1:start demo", "1:moved 0,0", "2:moved 0,0", "1:error script already running",
                "2:error script already running", "1:finished demo 0", "2:finished demo 0"), rec.events);
    }

    @Test
    public void scriptEntryCrossesTheBinderIntact() {
        ScriptEntry entry = new ScriptEntry(7, "app", "pkg", "demo", "/dir", "720x1280", "1.2", 3,
                "http://s", "2.0", 11L, 22L, ScriptEntry.STATE_ENABLED);
        entry.projectId = "p";
        entry.supportedRotation = "portrait";
        final ScriptEntry[] seen = new ScriptEntry[1];
        ScriptEngine.setScriptConfig(entry);
        ScriptEngine.runScript(new EngineEvents() {
            @Override public void onScriptStart(ScriptEntry s) { seen[0] = s; }
        });
        idle(0);
        // Through the service the listener gets a copy; in-process it gets the same object.
        assertEquals(remote, entry != seen[0]);
        // Comparing marshalled bytes checks every field the parcel carries, including projectId
        // and supportedRotation.
        assertArrayEquals(marshall(entry), marshall(seen[0]));
    }

    private static byte[] marshall(ScriptEntry entry) {
        Parcel parcel = Parcel.obtain();
        entry.writeToParcel(parcel, 0);
        return parcel.marshall();
    }

    @Test
    public void logLinesReachEachListenerOnce() {
        EngineEvents a = new EngineEvents(rec.events, "a:");
        EngineEvents b = new EngineEvents(rec.events, "b:");
        // A null listener is ignored, and adding a listener twice still delivers each line once.
        ScriptEngine.addLogListener(null);
        ScriptEngine.addLogListener(a);
        ScriptEngine.addLogListener(a);
        ScriptEngine.addLogListener(b);
        // start with a null listener still starts the engine and logs.
        ScriptEngine.start(null);
        idle(0);
        assertEquals(asList("inited 0", "a:log engine started", "b:log engine started"), rec.events);
    }

    @Test
    public void keyEventAndRetinaCallsReachTheEngine() {
        ScriptEngine.addLogListener(rec);
        ScriptEngine.startListenKeyEvent();
        ScriptEngine.stopListenKeyEvent();
        ScriptEngine.initRetina();
        ScriptEngine.startRetina("r");
        ScriptEngine.stopRetina("r");
        ScriptEngine.stopAllRetina();
        ScriptEngine.destroyRetina();
        idle(0);
        assertEquals(asList("inited 0", "log startListenKeyEvent", "log stopListenKeyEvent", "log initRetina",
                "log startRetina r", "log stopRetina r", "log stopAllRetina", "log destroyRetina"), rec.events);
    }

    @Test
    public void uiCallsAnswerThroughCallbacks() {
        // These UI calls answer before any idle, so their callbacks run synchronously.
        assertTrue(ScriptEngine.getIntroductionView() instanceof TextView);
        assertTrue(ScriptEngine.getFeedbackView() instanceof EditText);
        assertTrue(ScriptEngine.hasConfigSettingsView());
        ((CheckBox) ScriptEngine.getConfigSettingsView()).setChecked(true);
        ScriptEngine.saveConfigValues(rec);
        // Saving keeps the box checked; resetting clears it.
        assertTrue(((CheckBox) ScriptEngine.getConfigSettingsView()).isChecked());
        ScriptEngine.resetConfigValues(rec);
        assertFalse(((CheckBox) ScriptEngine.getConfigSettingsView()).isChecked());
        // The two commits give three feedback states between them.
        ScriptEngine.commitFeedback("t", "", rec);
        ScriptEngine.commitFeedback("t", "text", rec);
        ScriptEngine.prepareScriptViews("pub", 200, 300, rec);
        ScriptEngine.loadScriptList("pub", "nick", rec);
        // An empty first argument makes loadScriptList report a request error.
        ScriptEngine.loadScriptList("", "nick", rec);
        assertEquals(asList("inited 0", "saved true", "reset true", "feedback 1", "feedback 2", "feedback 3",
                "prepared true", "scripts pub", "requestError"), rec.events);
    }

    @Test
    public void destroyClearsListenersAndUnbinds() {
        EngineEvents before = new EngineEvents(rec.events, "old:");
        ScriptEngine.start(before);
        ScriptEngine.addLogListener(before);
        idle(0);
        // The engine reads as disabled at once, without idling.
        ScriptEngine.destroy();
        assertFalse(ScriptEngine.isEngineEnable());
        if (remote) {
            // Destroy unbinds the single service connection.
            assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());
            ScriptEngine.init(app, "ch", rec);
            idle(0);
            // The service's engine was destroyed too.
            assertFalse(ScriptEngine.isEngineEnable());
        }
        ScriptEngine.addLogListener(rec);
        ScriptEngine.start(rec);
        ScriptEngine.startRetina("r");
        idle(0);
        // The old listener heard only events from before destroy; later events go to rec alone.
        List<String> expected = new ArrayList<String>(asList("inited 0", "old:engineStarted 0"));
        if (remote) {
            expected.add("inited 0");
        }
        expected.addAll(asList("log engine started", "engineStarted 0", "log startRetina r"));
        assertEquals(expected, rec.events);
    }

    @Test
    public void localTestRunsItsChainTenSecondsLater() {
        LocalTest.initAndStartDelay(app);
        // Nothing runs before 10000 ms.
        idle(9999);
        assertFalse(ScriptEngine.isEngineEnable());
        idle(1);
        assertTrue(ScriptEngine.isEngineEnable());
        ScriptEngine.runScript(new EngineEvents() {
            @Override public void onScriptStart(ScriptEntry s) { rec.events.add("start " + s.scriptDir); }
        });
        idle(0);
        // The script LocalTest sets up runs from its own directory.
        assertEquals(asList("inited 0", "start /sdcard/test_script"), rec.events);
    }
}
