/*
 * Defines a one-method callback that reports an engine start state code across processes through
 * Binder. The receiving side extends Stub. asInterface returns the local object when the binder
 * lives in the same process, and otherwise wraps it in a proxy. The proxy's onEngineStarted writes
 * the interface token and the int into a parcel and sends it. On the other side, onTransact checks
 * the token, reads the int back in the same order and calls the local implementation.
 */
package com.rallano.octopus.api;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IOnEngineStartListener extends IInterface {
    /** Local-side IPC implementation stub class. */
    public static abstract class Stub extends Binder implements IOnEngineStartListener {
        /**
         * Interface token that the proxy writes first and that enforceInterface checks on receipt;
         * both sides must use the same string or the call is rejected.
         */
        private static final String DESCRIPTOR = "com.rallano.octopus.api.IOnEngineStartListener";

        /** Construct the stub at attach it to the interface. */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an IOnEngineStartListener interface,
         * generating a proxy if needed.
         */
        public static IOnEngineStartListener asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // queryLocalInterface returns the attached object only when the binder belongs to this
            // process, so in-process callers skip parceling entirely.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof IOnEngineStartListener))) {
                return ((IOnEngineStartListener)iin);
            }
            return new EngineStartListenerProxy(obj);
        }

        @Override public IBinder asBinder() {
            return this;
        }

        @Override public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            switch (code) {
            case INTERFACE_TRANSACTION: {
                // Answers the framework's descriptor query so a peer can learn which interface
                // this binder implements.
                reply.writeString(DESCRIPTOR);
                return true;
            }
            case TRANSACTION_onEngineStarted: {
                data.enforceInterface(DESCRIPTOR);
                int _arg0;
                _arg0 = data.readInt();
                this.onEngineStarted(_arg0);
                reply.writeNoException();
                return true;
            }
            default:
                return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * The transaction code is the only thing that selects the method, so proxy and stub must
         * agree on this value.
         */
        static final int TRANSACTION_onEngineStarted = (IBinder.FIRST_CALL_TRANSACTION + 0);
        private static class EngineStartListenerProxy implements IOnEngineStartListener {
            private IBinder remote;

            EngineStartListenerProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override public IBinder asBinder() {
                return remote;
            }

            @Override public void onEngineStarted(int stateCode ) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(stateCode);
                    remote.transact(Stub.TRANSACTION_onEngineStarted, _data, _reply, 0);
                    // Raises here any exception the remote side reported in the reply; after a
                    // normal call the stub writes the no-exception marker, so this returns
                    // quietly.
                    _reply.readException();
                } finally {
                    // Parcels come from a shared pool, so both are returned in finally even when
                    // transact throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }

    public void onEngineStarted( int stateCode ) throws RemoteException;
}
