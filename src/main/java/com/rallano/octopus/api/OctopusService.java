/*
 * Hosts the SDK as a bound Android service. onCreate builds a single binder, and every bind
 * receives that same instance. Each method on the binder hands the call straight to one SdkEntry,
 * which in turn forwards it to an SDK implementation loaded at runtime. Because SdkEntry is built
 * inside the binder's constructor, its class loading happens during onCreate, and any failure
 * there surfaces from onCreate. When the service is destroyed, the whole process is ended.
 */
package com.rallano.octopus.api;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import com.rallano.octopus.api.log.Logger;
import com.rallano.octopus.api.pub.pojo.ScriptEntry;

/**
 * sdk服务
 */
public class OctopusService extends Service {
    private SdkServiceBinder mBinder;

    @Override
    public void onCreate() {
        super.onCreate();
        // Created once per service instance; onBind hands out this same object, so all clients
        // share one SdkEntry and its state.
        mBinder = new SdkServiceBinder();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Returning false tells the system not to call onRebind when clients bind again.
        return false;
    }

    @Override
    public void onDestroy() {
        Logger.debug("OctopusService onDestroy");
        super.onDestroy();
        // Ends the process after the service's own cleanup, discarding everything held in it,
        // including classes loaded from the SDK file and any static state.
        System.exit(0);
    }

    /**
     * sdk服务的实现，调用转发给SdkEntry
     */
    private class SdkServiceBinder extends IOctopusService.Stub {

        /**
         * The forwarding target for every call below; it is built with the service as its Context
         * and the service's class loader as the parent for the SDK class lookup.
         */
        private SdkEntry sdkEntry;

        public SdkServiceBinder() {
            // SdkEntry loads the SDK class in its constructor, so a missing class or constructor
            // throws RuntimeException from here and therefore from onCreate.
            sdkEntry = new SdkEntry(OctopusService.this, OctopusService.this.getClassLoader());
        }

        @Override
        public void exit() throws RemoteException {

        }

        @Override
        public void init(String appKey) throws RemoteException {
            sdkEntry.init(appKey);
        }

        @Override
        public boolean isEngineEnable() throws RemoteException {
            return sdkEntry.isEngineEnable();
        }

        @Override
        public boolean isScriptRunning() throws RemoteException {
            return sdkEntry.isScriptRunning();
        }

        @Override
        public void start(int appId, IOnEngineStartListener listener, ICustomInfoGettable infoGettable)
                throws RemoteException {
            sdkEntry.start(appId, listener,infoGettable);
        }

        @Override
        public void setScriptConfig(ScriptEntry scriptConfig) throws RemoteException {
            sdkEntry.setScriptConfig(scriptConfig);
        }

        @Override
        public void runScript(IOnScriptRunningStateListener listener) throws RemoteException {
            sdkEntry.runScript(listener);
        }

        @Override
        public void stopScript() throws RemoteException {
            sdkEntry.stopScript();
        }

        @Override
        public void destroy() throws RemoteException {
            sdkEntry.destroy();
        }

        @Override
        public void stopListenKeyEvent() throws RemoteException {
            sdkEntry.stopListenKeyEvent();
        }

        @Override
        public void startListenKeyEvent() throws RemoteException {
            sdkEntry.startListenKeyEvent();
        }

        @Override
        public void addLogListener(ILogListener listener) throws RemoteException {
            sdkEntry.addLogListener(listener);
        }

        @Override
        public void initRetina() throws RemoteException {
            sdkEntry.initRetina();
        }

        @Override
        public void startRetina(String title) throws RemoteException {
            sdkEntry.startRetina(title);
        }

        @Override
        public void stopRetina(String title) throws RemoteException {
            sdkEntry.stopRetina(title);
        }

        @Override
        public void stopAllRetina() throws RemoteException {
            sdkEntry.stopAllRetina();
        }

        @Override
        public void destroyRetina() throws RemoteException {
            sdkEntry.destroyRetina();
        }

    }

}
