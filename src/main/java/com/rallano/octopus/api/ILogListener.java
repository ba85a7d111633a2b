package com.rallano.octopus.api;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder callback that delivers log lines as strings. A null message arrives as null.
 */
public interface ILogListener extends IInterface {
    /** Local-side IPC implementation stub class. */
    public static abstract class Stub extends Binder implements ILogListener {
        private static final String DESCRIPTOR = "com.rallano.octopus.api.ILogListener";

        /** Construct the stub at attach it to the interface. */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an ILogListener interface,
         * generating a proxy if needed.
         */
        public static ILogListener asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof ILogListener))) {
                return ((ILogListener)iin);
            }
            return new LogListenerProxy(obj);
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
            case TRANSACTION_onLog: {
                data.enforceInterface(DESCRIPTOR);
                String _arg0;
                // Reads follow the proxy's write order: the interface token first, then the
                // message.
                _arg0 = data.readString();
                this.onLog(_arg0);
                reply.writeNoException();
                return true;
            }
            default:
                return super.onTransact(code, data, reply, flags);
            }
        }

        static final int TRANSACTION_onLog = (IBinder.FIRST_CALL_TRANSACTION + 0);
        private static class LogListenerProxy implements ILogListener {
            private IBinder remote;

            LogListenerProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override public IBinder asBinder() {
                return remote;
            }

            @Override public void onLog(String message) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(message);
                    // Flag 0 makes this a two-way call, so the caller blocks until onLog returns
                    // on the other side.
                    remote.transact(Stub.TRANSACTION_onLog, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    // Both parcels are recycled whether or not transact throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }

    public void onLog(String message) throws RemoteException;
}
