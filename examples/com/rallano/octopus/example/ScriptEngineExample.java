package com.rallano.octopus.example;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.rallano.octopus.api.OctopusService;
import com.rallano.octopus.api.pub.ScriptEngine;
import com.rallano.octopus.api.pub.listener.LogListener;
import com.rallano.octopus.api.pub.listener.OnEngineStartListener;
import com.rallano.octopus.api.pub.listener.OnInitListener;
import com.rallano.octopus.api.pub.listener.OnScriptRunningStateListener;
import com.rallano.octopus.api.pub.pojo.ScriptEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * A host app of the script-engine API, run under Robolectric: its activity inits the API (through
 * OctopusService, which the library's manifest declares), starts the engine, sets a script, runs
 * it for three seconds and prints every event it receives.
 *
 * mvn -q test -Dtest=ScriptEngineExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class ScriptEngineExample {

    public static class HostActivity extends Activity implements OnInitListener, OnEngineStartListener,
            OnScriptRunningStateListener, LogListener {

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The application context is passed, and this activity gets the init result.
            ScriptEngine.init(getApplicationContext(), "example_channel", this);
        }

        @Override
        protected void onDestroy() {
            // The engine is destroyed before the activity's own teardown.
            ScriptEngine.destroy();
            super.onDestroy();
        }

        @Override
        public void onInited(int code) {
            System.out.println("inited: " + code);
            // Only init code 0 goes on to register the log listener and start the engine.
            if (code == 0) {
                // The log listener is registered before start is called.
                ScriptEngine.addLogListener(this);
                ScriptEngine.start(this);
            }
        }

        @Override
        public void onTimeOut() {
            System.out.println("init timed out");
        }

        @Override
        public void onEngineStarted(int code) {
            System.out.println("engine started: " + code + ", enabled: " + ScriptEngine.isEngineEnable());
            ScriptEntry script = new ScriptEntry();
            script.scriptId = 1;
            script.scriptName = "daily-tasks";
            // The script directory lies under this app's files directory.
            script.scriptDir = getFilesDir() + "/scripts/daily-tasks";
            ScriptEngine.setScriptConfig(script);
            ScriptEngine.runScript(this);
        }

        @Override
        public void onScriptStart(ScriptEntry script) {
            System.out.println("script started: " + script.scriptName + ", running: " + ScriptEngine.isScriptRunning());
            // The stop is posted to the main looper 3000 ms ahead, so it fires only when that
            // looper's clock moves 3 s on.
            new Handler(Looper.getMainLooper()).postDelayed(ScriptEngine::stopScript, 3000);
        }

        @Override
        public void onScriptFinished(ScriptEntry script, int time) {
            System.out.println("script finished: " + script.scriptName + " after " + time + " ms");
        }

        @Override
        public void onScriptError(ScriptEntry script, String message) {
            System.out.println("script error: " + message);
        }

        @Override
        public void onWindowMoved(int x, int y) {
            System.out.println("window at: " + x + "," + y);
        }

        @Override
        public void onLog(String message) {
            System.out.println("engine log: " + message);
        }
    }

    @Test
    public void run() {
        // Android's part: binding OctopusService connects the app to the service's binder.
        Application app = RuntimeEnvironment.getApplication();
        // The service is created and its binder registered, so when init binds OctopusService it
        // gets this binder.
        OctopusService service = Robolectric.setupService(OctopusService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, OctopusService.class),
                service.onBind(new Intent(app, OctopusService.class)));

        ActivityController<HostActivity> activity = Robolectric.buildActivity(HostActivity.class).setup();
        // Five seconds of looper time covers init, start and the 3 s stop delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // Destroying the activity runs onDestroy, which destroys the engine.
        activity.pause().stop().destroy();
    }
}
