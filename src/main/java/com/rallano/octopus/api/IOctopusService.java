package com.rallano.octopus.api;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.rallano.octopus.api.pub.pojo.ScriptEntry;

/**
 * Binder interface for the service: lifecycle (init, start, destroy, exit), script control,
 * key-event listening, log listeners and the Retina calls. Every proxy call is a blocking two-way
 * transact that rethrows remote exceptions.
 */
public interface IOctopusService extends IInterface {
    /** Local-side IPC implementation stub class. */
    public static abstract class Stub extends Binder implements IOctopusService {
        /**
         * The proxy writes this first, and onTransact checks it with enforceInterface. If the two
         * sides differ, every call is rejected.
         */
        private static final String DESCRIPTOR = "com.rallano.octopus.api.IOctopusService";

        /** Construct the stub at attach it to the interface. */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an IOctopusService interface,
         * generating a proxy if needed.
         */
        public static IOctopusService asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof IOctopusService))) {
                return ((IOctopusService)iin);
            }
            return new OctopusServiceProxy(obj);
        }

        @Override public IBinder asBinder() {
            return this;
        }

        @Override public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            switch (code) {
            case INTERFACE_TRANSACTION: {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            case TRANSACTION_exit: {
                // enforceInterface throws SecurityException when the caller's token names a
                // different interface.
                data.enforceInterface(DESCRIPTOR);
                this.exit();
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_init: {
                data.enforceInterface(DESCRIPTOR);
                String _arg0;
                _arg0 = data.readString();
                this.init(_arg0);
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_isEngineEnable: {
                data.enforceInterface(DESCRIPTOR);
                boolean _result = this.isEngineEnable();
                reply.writeNoException();
                // Booleans travel as an int, 1 or 0. The proxy treats any non-zero value as true.
                reply.writeInt(((_result) ? (1) : (0)));
                return true;
            }
            case TRANSACTION_isScriptRunning: {
                data.enforceInterface(DESCRIPTOR);
                boolean _result = this.isScriptRunning();
                reply.writeNoException();
                reply.writeInt(((_result) ? (1) : (0)));
                return true;
            }
            case TRANSACTION_start: {
                data.enforceInterface(DESCRIPTOR);
                int _arg0;
                // Reads follow the proxy's write order: appId, then the listener binder, then the
                // info-getter binder.
                _arg0 = data.readInt();
                IOnEngineStartListener _arg1;
                // A null binder becomes a null listener through asInterface.
                _arg1 = IOnEngineStartListener.Stub.asInterface(data.readStrongBinder());
                ICustomInfoGettable _arg2;
                _arg2 = ICustomInfoGettable.Stub.asInterface(data.readStrongBinder());
                this.start(_arg0, _arg1, _arg2);
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_setScriptConfig: {
                data.enforceInterface(DESCRIPTOR);
                ScriptEntry _arg0;
                // Presence flag: 0 means a null ScriptEntry. Any other value is followed by the
                // parcelled entry.
                if ((0 != data.readInt())) {
                    _arg0 = ScriptEntry.CREATOR.createFromParcel(data);
                } else {
                    _arg0 = null;
                }
                this.setScriptConfig(_arg0);
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_runScript: {
                data.enforceInterface(DESCRIPTOR);
                IOnScriptRunningStateListener _arg0;
                // A null binder arrives as a null listener.
                _arg0 = IOnScriptRunningStateListener.Stub.asInterface(data.readStrongBinder());
                this.runScript(_arg0);
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_stopScript: {
                data.enforceInterface(DESCRIPTOR);
                this.stopScript();
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_destroy: {
                data.enforceInterface(DESCRIPTOR);
                this.destroy();
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_stopListenKeyEvent: {
                data.enforceInterface(DESCRIPTOR);
                this.stopListenKeyEvent();
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_startListenKeyEvent: {
                data.enforceInterface(DESCRIPTOR);
                this.startListenKeyEvent();
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_addLogListener: {
                data.enforceInterface(DESCRIPTOR);
                ILogListener _arg0;
                // A null binder arrives as a null listener.
                _arg0 = ILogListener.Stub.asInterface(data.readStrongBinder());
                this.addLogListener(_arg0);
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_initRetina: {
                data.enforceInterface(DESCRIPTOR);
                this.initRetina();
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_startRetina: {
                data.enforceInterface(DESCRIPTOR);
                String _arg0;
                // A null title written by the proxy reads back as null.
                _arg0 = data.readString();
                this.startRetina(_arg0);
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_stopRetina: {
                data.enforceInterface(DESCRIPTOR);
                String _arg0;
                _arg0 = data.readString();
                this.stopRetina(_arg0);
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_stopAllRetina: {
                data.enforceInterface(DESCRIPTOR);
                this.stopAllRetina();
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_destroyRetina: {
                data.enforceInterface(DESCRIPTOR);
                this.destroyRetina();
                reply.writeNoException();
                return true;
            }
            default:
                // Unknown codes fall through to Binder's default handling.
                return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Codes follow declaration order, e.g. start is +4 and destroyRetina is +16. Inserting or
         * reordering a method renumbers the later ones, so both ends must be rebuilt together.
         */
        static final int TRANSACTION_exit = (IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_init = (IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_isEngineEnable = (IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_isScriptRunning = (IBinder.FIRST_CALL_TRANSACTION + 3);
        static final int TRANSACTION_start = (IBinder.FIRST_CALL_TRANSACTION + 4);
        static final int TRANSACTION_setScriptConfig = (IBinder.FIRST_CALL_TRANSACTION + 5);
        static final int TRANSACTION_runScript = (IBinder.FIRST_CALL_TRANSACTION + 6);
        static final int TRANSACTION_stopScript = (IBinder.FIRST_CALL_TRANSACTION + 7);
        static final int TRANSACTION_destroy = (IBinder.FIRST_CALL_TRANSACTION + 8);
        static final int TRANSACTION_stopListenKeyEvent = (IBinder.FIRST_CALL_TRANSACTION + 9);
        static final int TRANSACTION_startListenKeyEvent = (IBinder.FIRST_CALL_TRANSACTION + 10);
        static final int TRANSACTION_addLogListener = (IBinder.FIRST_CALL_TRANSACTION + 11);
        static final int TRANSACTION_initRetina = (IBinder.FIRST_CALL_TRANSACTION + 12);
        static final int TRANSACTION_startRetina = (IBinder.FIRST_CALL_TRANSACTION + 13);
        static final int TRANSACTION_stopRetina = (IBinder.FIRST_CALL_TRANSACTION + 14);
        static final int TRANSACTION_stopAllRetina = (IBinder.FIRST_CALL_TRANSACTION + 15);
        static final int TRANSACTION_destroyRetina = (IBinder.FIRST_CALL_TRANSACTION + 16);
        /**
         * Client side: marshals each call into a parcel and sends it to the remote binder.
         */
        private static class OctopusServiceProxy implements IOctopusService {
            private IBinder remote;

            OctopusServiceProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override public IBinder asBinder() {
                return remote;
            }

            @Override public void exit() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_exit, _data, _reply, 0);
                    // Rethrows any exception written by the service before the call returns.
                    _reply.readException();
                } finally {
                    // Both parcels go back to the pool even if transact throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override public void init(String appKey) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(appKey);
                    remote.transact(Stub.TRANSACTION_init, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override public boolean isEngineEnable() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_isEngineEnable, _data, _reply, 0);
                    _reply.readException();
                    // Any non-zero int reads as true, matching the stub's 1/0 encoding.
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override public boolean isScriptRunning() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_isScriptRunning, _data, _reply, 0);
                    _reply.readException();
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override public void start(int appId, IOnEngineStartListener listener, ICustomInfoGettable infoGettable) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(appId);
                    // A null listener is sent as a null binder, and the stub turns it back into
                    // null.
                    _data.writeStrongBinder(((listener != null)) ? (listener.asBinder()) : (null));
                    // Same null handling as the listener above.
                    _data.writeStrongBinder(((infoGettable != null)) ? (infoGettable.asBinder()) : (null));
                    remote.transact(Stub.TRANSACTION_start, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override public void setScriptConfig(ScriptEntry scriptConfig) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Write a 1 flag and then the fields, or a lone 0 for null; the stub reads in
                    // that order.
                    if ((scriptConfig != null)) {
                        _data.writeInt(1);
                        // Written with flag 0, since this is an argument and not a return value.
                        scriptConfig.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    remote.transact(Stub.TRANSACTION_setScriptConfig, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override public void runScript(IOnScriptRunningStateListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // A null listener is sent as a null binder.
                    _data.writeStrongBinder(((listener != null)) ? (listener.asBinder()) : (null));
                    remote.transact(Stub.TRANSACTION_runScript, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override public void stopScript() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_stopScript, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override public void destroy() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_destroy, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override public void stopListenKeyEvent() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_stopListenKeyEvent, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override public void startListenKeyEvent() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_startListenKeyEvent, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override public void addLogListener(ILogListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Sent as a strong binder, so the service can call back into this process.
                    _data.writeStrongBinder(((listener != null)) ? (listener.asBinder()) : (null));
                    remote.transact(Stub.TRANSACTION_addLogListener, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override public void initRetina() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_initRetina, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override public void startRetina(String title) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // A null title is written as a null string.
                    _data.writeString(title);
                    remote.transact(Stub.TRANSACTION_startRetina, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override public void stopRetina(String title) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(title);
                    remote.transact(Stub.TRANSACTION_stopRetina, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override public void stopAllRetina() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_stopAllRetina, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override public void destroyRetina() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_destroyRetina, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }

    public void exit() throws RemoteException;

    public void init(String appKey) throws RemoteException;

    public boolean isEngineEnable() throws RemoteException;

    public boolean isScriptRunning() throws RemoteException;

    /**
     * Either listener may be null. Each one crosses as a binder so the other side can call back
     * into it.
     */
    public void start(int appId, IOnEngineStartListener listener, ICustomInfoGettable infoGettable) throws RemoteException;

    /**
     * A null config is allowed and arrives as null.
     */
    public void setScriptConfig(ScriptEntry scriptConfig) throws RemoteException;

    public void runScript(IOnScriptRunningStateListener listener) throws RemoteException;

    public void stopScript() throws RemoteException;

    public void destroy() throws RemoteException;

    public void stopListenKeyEvent() throws RemoteException;

    public void startListenKeyEvent() throws RemoteException;

    public void addLogListener(ILogListener listener) throws RemoteException;

    public void initRetina() throws RemoteException;

    /**
     * A null title is passed through as null.
     */
    public void startRetina(String title) throws RemoteException;

    public void stopRetina(String title) throws RemoteException;

    public void stopAllRetina() throws RemoteException;

    public void destroyRetina() throws RemoteException;
}
