package com.rallano.octopus.api;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.rallano.octopus.api.pub.ScriptEngine;
import com.rallano.octopus.api.pub.pojo.ScriptEntry;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;

import static com.rallano.octopus.api.EngineEvents.idle;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** Init's own rules: the service connection's outcomes and the SDK apk kept in the app's files. */
@RunWith(RobolectricTestRunner.class)
public class ScriptEngineInitTest {

    private Application app;
    private ComponentName serviceName;
    private final EngineEvents rec = new EngineEvents();

    @Before
    public void setUp() throws Exception {
        // Clears the wrapper left by the previous test, so init binds anew.
        EngineEvents.newProcess();
        app = RuntimeEnvironment.getApplication();
        serviceName = new ComponentName(app, OctopusService.class);
    }

    @Test
    public void serviceInitReportsOnConnectionOnceAndCallsWaitForTheBinder() {
        OctopusService service = Robolectric.setupService(OctopusService.class);
        // The service's binder is wrapped so the app reaches it only through parcels.
        shadowOf(app).setComponentNameAndServiceForBindService(serviceName,
                new EngineEvents.RemoteBinder(service.onBind(new Intent(app, OctopusService.class))));
        ScriptEngine.init(app, "ch", rec);
        // Before the connection: service calls are skipped, start reports 2.
        ScriptEngine.start(rec);
        ScriptEngine.setScriptConfig(new ScriptEntry());
        ScriptEngine.runScript(rec);
        ScriptEngine.addLogListener(rec);
        ScriptEngine.startListenKeyEvent();
        ScriptEngine.initRetina();
        assertFalse(ScriptEngine.isEngineEnable());
        assertFalse(ScriptEngine.isScriptRunning());
        // Only start reports anything; the other skipped calls leave no event.
        assertEquals(asList("engineStarted 2"), rec.events);
        // The connection is delivered through the main looper, so "inited 0" arrives only after
        // idling.
        idle(0);
        assertEquals(asList("engineStarted 2", "inited 0"), rec.events);
        // A second init answers at once without binding again.
        ScriptEngine.init(app, "ch", rec);
        // Idling past 20 s shows that no timeout follows once connected.
        idle(20000);
        assertEquals(asList("engineStarted 2", "inited 0", "inited 0"), rec.events);
        // Still one binding: the second init did not bind again.
        assertEquals(1, shadowOf(app).getBoundServiceConnections().size());
    }

    @Test
    public void serviceInitFailureAndTimeout() throws Exception {
        // The service's process is dead: its init throws.
        shadowOf(app).setComponentNameAndServiceForBindService(serviceName, new EngineEvents.RemoteBinder(null));
        ScriptEngine.init(app, "ch", rec);
        idle(20000);
        // A dead service reports "inited 1" at once, and no timeout follows after 20 s.
        assertEquals(asList("inited 1"), rec.events);

        // A fresh wrapper, so init tries to bind again instead of answering from the last state.
        EngineEvents.newProcess();
        rec.events.clear();
        shadowOf(app).declareComponentUnbindable(serviceName);
        ScriptEngine.init(app, "ch", rec);
        // The timeout fires at exactly 20000 ms: nothing at 19999 ms, "timeout" 1 ms later.
        idle(19999);
        assertEquals(asList(), rec.events);
        idle(1);
        assertEquals(asList("timeout"), rec.events);
    }

    @Test
    public void sdkApkIsKeptFromAssets() throws Exception {
        // In-process mode: the app does not declare OctopusService.
        shadowOf(app.getPackageManager()).removeService(serviceName);
        File apk = new File(app.getFilesDir(), ApiConfig.getSdkApkPath());
        File update = new File(app.getFilesDir(), ApiConfig.getSdkUpdateApkPath());
        String asset = new String(app.getAssets().open(ApiConfig.getSdkApkName()).readAllBytes());

        // A missing asset leaves the files untouched.
        write(apk, "old");
        write(update, "new");
        // The overload with an asset name that does not exist reports 1.
        ScriptEngine.init(app, app.getClassLoader(), "ch", rec, "missing");
        assertEquals(asList("inited 1"), rec.events);
        assertEquals("old", read(apk));
        assertEquals("new", read(update));

        // An older stored API version recopies the asset and drops the pending update.
        initInProcess();
        assertEquals(asset, read(apk));
        assertFalse(update.exists());
        // The current API version is stored, so the next init does not recopy the asset.
        assertEquals(ApiConfig.getApiVersion(), app.getSharedPreferences("pref_octopus_api_info",
                Context.MODE_PRIVATE).getInt("api_version", 0));

        // A pending update replaces the installed apk.
        write(update, "new");
        // The stored version is now current, so only the pending update decides what happens here.
        initInProcess();
        assertEquals("new", read(apk));
        assertFalse(update.exists());

        // A missing apk is copied.
        apk.delete();
        initInProcess();
        assertEquals(asset, read(apk));
        // Each in-process init reports exactly once.
        assertEquals(asList("inited 1", "inited 0", "inited 0", "inited 0"), rec.events);
    }

    private void initInProcess() throws Exception {
        EngineEvents.newProcess();
        ScriptEngine.init(app, "ch", rec);
    }

    private static void write(File file, String text) throws IOException {
        // Parent folders are created because the apk paths may lie below the files folder.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes());
        }
    }

    private static String read(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()));
    }
}
