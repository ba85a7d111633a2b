package com.rallano.octopus.api;

import android.os.Binder;
import android.os.DeadObjectException;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;

import com.rallano.octopus.api.pub.ScriptEngine;
import com.rallano.octopus.api.pub.listener.LogListener;
import com.rallano.octopus.api.pub.listener.OnConfigResetListener;
import com.rallano.octopus.api.pub.listener.OnConfigSaveListener;
import com.rallano.octopus.api.pub.listener.OnEngineStartListener;
import com.rallano.octopus.api.pub.listener.OnFeedbackStateListener;
import com.rallano.octopus.api.pub.listener.OnInitListener;
import com.rallano.octopus.api.pub.listener.OnScriptRequestListener;
import com.rallano.octopus.api.pub.listener.OnScriptRunningStateListener;
import com.rallano.octopus.api.pub.listener.OnUIPreparedListener;
import com.rallano.octopus.api.pub.pojo.ScriptEntry;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** Test host helpers: one listener of every kind that records what it hears, in order. */
class EngineEvents implements OnInitListener, OnEngineStartListener, OnScriptRunningStateListener,
        LogListener, OnFeedbackStateListener, OnConfigSaveListener, OnConfigResetListener,
        OnUIPreparedListener, OnScriptRequestListener {

    /**
     * Several instances may share one list, so events from different listeners keep one order; the
     * name prefix tells them apart.
     */
    final List<String> events;
    final String name;

    EngineEvents(List<String> events, String name) {
        this.events = events;
        this.name = name;
    }

    EngineEvents() {
        this(new ArrayList<String>(), "");
    }

    private void add(String event) {
        events.add(name + event);
    }

    public void onInited(int code) { add("inited " + code); }
    public void onTimeOut() { add("timeout"); }
    public void onEngineStarted(int code) { add("engineStarted " + code); }
    public void onScriptStart(ScriptEntry s) { add("start " + s.scriptName); }
    public void onScriptFinished(ScriptEntry s, int time) { add("finished " + s.scriptName + " " + time); }
    public void onScriptError(ScriptEntry s, String message) { add("error " + message); }
    public void onWindowMoved(int x, int y) { add("moved " + x + "," + y); }
    public void onLog(String message) { add("log " + message); }
    public void onFeedbackStateChanged(int state) { add("feedback " + state); }
    public void onConfigSaved(boolean success) { add("saved " + success); }
    public void onConfigReseted(boolean success) { add("reset " + success); }
    public void onUIPrepared(boolean success) { add("prepared " + success); }
    /**
     * Only the first entry's name is recorded; an empty list throws here.
     */
    public void onRequestFinished(List<ScriptEntry> entries) { add("scripts " + entries.get(0).scriptName); }
    public void onRequestError() { add("requestError"); }

    /** ScriptEngine keeps its wrapper for the process's life; each test is a fresh app process. */
    static void newProcess() throws Exception {
        // Clears the private static sWrapper by reflection; if the field is renamed, every test
        // fails here with NoSuchFieldException.
        Field f = ScriptEngine.class.getDeclaredField("sWrapper");
        f.setAccessible(true);
        f.set(null, null);
    }

    static void idle(long millis) {
        // Runs main-looper tasks due within millis of fake time; 0 runs only what is due now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Plays the binder driver between the app and the service's process: the app gets no local
     * interface, so its calls go through the proxy as parcels to the service's stub. With no
     * service the process is dead.
     */
    static class RemoteBinder extends Binder {
        final IBinder service;

        RemoteBinder(IBinder service) {
            this.service = service;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // A null service plays a dead process: every call throws DeadObjectException.
            if (service == null) {
                throw new DeadObjectException();
            }
            // The caller writes its arguments to parcels and the stub reads them back, so what
            // arrives is a copy.
            return service.transact(code, data, reply, flags);
        }
    }
}
