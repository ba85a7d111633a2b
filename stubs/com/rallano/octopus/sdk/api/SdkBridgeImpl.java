/* Stand-in for the script engine that SdkEntry loads by name: a plain engine that answers through its listeners. */
package com.rallano.octopus.sdk.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.rallano.octopus.api.ICustomInfoGettable;
import com.rallano.octopus.api.ILogListener;
import com.rallano.octopus.api.IOnEngineStartListener;
import com.rallano.octopus.api.IOnScriptRunningStateListener;
import com.rallano.octopus.api.ISdkBridge;
import com.rallano.octopus.api.pub.listener.OnConfigResetListener;
import com.rallano.octopus.api.pub.listener.OnConfigSaveListener;
import com.rallano.octopus.api.pub.listener.OnFeedbackStateListener;
import com.rallano.octopus.api.pub.listener.OnScriptRequestListener;
import com.rallano.octopus.api.pub.listener.OnUIPreparedListener;
import com.rallano.octopus.api.pub.pojo.ScriptEntry;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the script engine that SdkEntry loads by name: it runs no scripts, it answers each
 * call through the listeners and callbacks it is handed. The engine starts with code 0; a script
 * run is reported as started (with its floating window at 0,0) and, when stopped, as finished with
 * its running time in ms; a run while one is running is a script error; each call it serves is
 * written as a log line to the log listeners, and so is the custom info that start asks its getter
 * for (each key=value); views are plain widgets; the config is one check box kept in
 * SharedPreferences; feedback is logged; a script list holds one entry for the public name.
 */
public class SdkBridgeImpl implements ISdkBridge {

    private final Context context;
    private RemoteCallbackList<ILogListener> logListeners = new RemoteCallbackList<ILogListener>();
    private Context uiContext;
    private boolean engineEnabled;
    private ScriptEntry scriptConfig;
    private IOnScriptRunningStateListener scriptListener;
    private long scriptStartTime;
    private boolean scriptRunning;
    private CheckBox configView;

    public SdkBridgeImpl(Context context) {
        this.context = context;
    }

    private void log(String line) {
        int n = logListeners.beginBroadcast();
        for (int i = 0; i < n; i++) {
            try {
                logListeners.getBroadcastItem(i).onLog(line);
            } catch (RemoteException e) {
            }
        }
        logListeners.finishBroadcast();
    }

    private SharedPreferences configs() {
        return context.getSharedPreferences("octopus_engine_config", Context.MODE_PRIVATE);
    }

    @Override
    public void init(String appKey) {
        log("init " + appKey);
    }

    @Override
    public boolean isEngineEnable() {
        return engineEnabled;
    }

    @Override
    public boolean isScriptRunning() {
        return scriptRunning;
    }

    @Override
    public void start(int appId, IOnEngineStartListener listener, ICustomInfoGettable infoGettable) {
        engineEnabled = true;
        log("engine started");
        try {
            if (infoGettable != null) {
                Bundle info = infoGettable.getCustomInfo();
                StringBuilder line = new StringBuilder("custom info");
                for (String key : info != null ? info.keySet() : new ArrayList<String>()) {
                    line.append(' ').append(key).append('=').append(info.get(key));
                }
                log(line.toString());
            }
        } catch (RemoteException e) {
        }
        if (listener != null) {
            try {
                listener.onEngineStarted(ScriptEntry.ENGINE_START_SUCCESS);
            } catch (RemoteException e) {
            }
        }
    }

    @Override
    public void setScriptConfig(ScriptEntry scriptConfig) {
        this.scriptConfig = scriptConfig;
    }

    @Override
    public void runScript(IOnScriptRunningStateListener listener) {
        try {
            if (scriptRunning) {
                listener.onScriptError(scriptConfig, "script already running");
                return;
            }
            scriptListener = listener;
            scriptRunning = true;
            scriptStartTime = SystemClock.uptimeMillis();
            log("script started");
            listener.onScriptStart(scriptConfig);
            listener.onWindowMoved(0, 0);
        } catch (RemoteException e) {
        }
    }

    @Override
    public void stopScript() {
        if (!scriptRunning) {
            return;
        }
        scriptRunning = false;
        log("script stopped");
        try {
            scriptListener.onScriptFinished(scriptConfig,
                    (int) (SystemClock.uptimeMillis() - scriptStartTime));
        } catch (RemoteException e) {
        }
    }

    @Override
    public void destroy() {
        scriptRunning = false;
        engineEnabled = false;
        logListeners = new RemoteCallbackList<ILogListener>();
    }

    @Override
    public void stopListenKeyEvent() {
        log("stopListenKeyEvent");
    }

    @Override
    public void startListenKeyEvent() {
        log("startListenKeyEvent");
    }

    @Override
    public void addLogListener(ILogListener listener) {
        logListeners.register(listener);
    }

    @Override
    public void initRetina() {
        log("initRetina");
    }

    @Override
    public void startRetina(String name) {
        log("startRetina " + name);
    }

    @Override
    public void stopRetina(String name) {
        log("stopRetina " + name);
    }

    @Override
    public void stopAllRetina() {
        log("stopAllRetina");
    }

    @Override
    public void destroyRetina() {
        log("destroyRetina");
    }

    @Override
    public void initUI(Context context) {
        uiContext = context;
    }

    @Override
    public View getIntroductionView() {
        TextView view = new TextView(uiContext);
        view.setText("Script engine");
        return view;
    }

    @Override
    public void saveConfigs(OnConfigSaveListener callback) {
        boolean saved = configView != null
                && configs().edit().putBoolean("enabled", configView.isChecked()).commit();
        callback.onConfigSaved(saved);
    }

    @Override
    public void resetConfigs(OnConfigResetListener callback) {
        callback.onConfigReseted(configs().edit().clear().commit());
    }

    @Override
    public boolean hasConfigSettingsView() {
        return true;
    }

    @Override
    public View getConfigSettingsView() {
        configView = new CheckBox(uiContext);
        configView.setChecked(configs().getBoolean("enabled", false));
        return configView;
    }

    @Override
    public View getFeedbackView() {
        return new EditText(uiContext);
    }

    @Override
    public void commitFeedback(String title, String content, OnFeedbackStateListener callback) {
        if (TextUtils.isEmpty(content)) {
            callback.onFeedbackStateChanged(OnFeedbackStateListener.STATE_CONTENT_NULL);
            return;
        }
        callback.onFeedbackStateChanged(OnFeedbackStateListener.STATE_START_COMMIT);
        log("feedback " + title + ": " + content);
        callback.onFeedbackStateChanged(OnFeedbackStateListener.STATE_COMMIT_SUCCESS);
    }

    @Override
    public void prepareScriptViews(String scriptId, int categoryListWidth, int scriptListWidth,
            OnUIPreparedListener callback) {
        callback.onUIPrepared(!TextUtils.isEmpty(scriptId));
    }

    @Override
    public void loadScriptList(String publicName, String nickName, OnScriptRequestListener callback) {
        if (TextUtils.isEmpty(publicName)) {
            callback.onRequestError();
            return;
        }
        ScriptEntry entry = new ScriptEntry();
        entry.projectId = publicName;
        entry.scriptName = publicName;
        entry.pkgName = context.getPackageName();
        entry.state = ScriptEntry.STATE_ENABLED;
        List<ScriptEntry> entries = new ArrayList<ScriptEntry>();
        entries.add(entry);
        callback.onRequestFinished(entries);
    }
}
