/*
 * Carries script lifecycle callbacks (start, finish with a total time, error with a message) and
 * window position updates from one process to another over Binder. Callers hold either a local
 * Stub subclass or, for a binder in another process, the proxy that asInterface builds. Each proxy
 * method writes the interface token and its arguments into a parcel, and onTransact reads them
 * back in the same order before calling the local implementation. ScriptEntry arguments travel
 * both ways: the stub writes the entry into the reply after the callback returns, and the proxy
 * reads it into the caller's own object, so changes made by the receiver reach the sender.
 */
package com.rallano.octopus.api;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

public interface IOnScriptRunningStateListener extends IInterface {
    /** Local-side IPC implementation stub class. */
    public static abstract class Stub extends Binder implements IOnScriptRunningStateListener {
        /**
         * Token written first by every proxy method and checked by enforceInterface in each case
         * below; a mismatch rejects the call.
         */
        private static final String DESCRIPTOR = "com.rallano.octopus.api.IOnScriptRunningStateListener";

        /** Construct the stub at attach it to the interface. */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an IOnScriptRunningStateListener interface,
         * generating a proxy if needed.
         */
        public static IOnScriptRunningStateListener asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // Returns the attached object only for a binder in this process, so same-process
            // callers skip parceling.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof IOnScriptRunningStateListener))) {
                return ((IOnScriptRunningStateListener)iin);
            }
            return new ScriptRunningStateListenerProxy(obj);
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
            case TRANSACTION_onScriptStart: {
                data.enforceInterface(DESCRIPTOR);
                com.rallano.octopus.api.pub.pojo.ScriptEntry _arg0;
                // A leading int flags whether a ScriptEntry follows: 0 means null and nothing more
                // is read for it, while any other value means the entry's fields come next.
                if ((0 != data.readInt())) {
                    _arg0 = com.rallano.octopus.api.pub.pojo.ScriptEntry.CREATOR.createFromParcel(data);
                } else {
                    _arg0 = null;
                }
                // The callback may change _arg0; it is written back below so the proxy can copy
                // those changes into the caller's object.
                this.onScriptStart(_arg0);
                reply.writeNoException();
                // The reply mirrors the request: 1 plus the entry if one arrived, or 0 for null.
                // This is the flag the proxy checks after readException.
                if ((_arg0 != null)) {
                    reply.writeInt(1);
                    // PARCELABLE_WRITE_RETURN_VALUE marks the entry as an outgoing result rather
                    // than a request argument.
                    _arg0.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                } else {
                    reply.writeInt(0);
                }
                return true;
            }
            case TRANSACTION_onScriptFinished: {
                data.enforceInterface(DESCRIPTOR);
                com.rallano.octopus.api.pub.pojo.ScriptEntry _arg0;
                if ((0 != data.readInt())) {
                    _arg0 = com.rallano.octopus.api.pub.pojo.ScriptEntry.CREATOR.createFromParcel(data);
                } else {
                    _arg0 = null;
                }
                // totalTime is read after the entry because the proxy writes it after the entry;
                // changing one order without the other misreads both values.
                int _arg1;
                _arg1 = data.readInt();
                this.onScriptFinished(_arg0, _arg1);
                reply.writeNoException();
                if ((_arg0 != null)) {
                    reply.writeInt(1);
                    _arg0.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                } else {
                    reply.writeInt(0);
                }
                return true;
            }
            case TRANSACTION_onScriptError: {
                data.enforceInterface(DESCRIPTOR);
                com.rallano.octopus.api.pub.pojo.ScriptEntry _arg0;
                if ((0 != data.readInt())) {
                    _arg0 = com.rallano.octopus.api.pub.pojo.ScriptEntry.CREATOR.createFromParcel(data);
                } else {
                    _arg0 = null;
                }
                String _arg1;
                // Read after the entry to match the proxy's write order; writeString and
                // readString carry null, so the message may be null.
                _arg1 = data.readString();
                this.onScriptError(_arg0, _arg1);
                reply.writeNoException();
                if ((_arg0 != null)) {
                    reply.writeInt(1);
                    _arg0.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                } else {
                    reply.writeInt(0);
                }
                return true;
            }
            // Position updates carry two ints and return only the no-exception marker, so the
            // proxy reads nothing further from the reply.
            case TRANSACTION_onWindowMoved: {
                data.enforceInterface(DESCRIPTOR);
                int _arg0;
                _arg0 = data.readInt();
                int _arg1;
                _arg1 = data.readInt();
                this.onWindowMoved(_arg0, _arg1);
                reply.writeNoException();
                return true;
            }
            default:
                return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Codes are offsets 0 to 3 from FIRST_CALL_TRANSACTION; a new method needs its own offset
         * used by both the stub and the proxy.
         */
        static final int TRANSACTION_onScriptStart = (IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_onScriptFinished = (IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_onScriptError = (IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_onWindowMoved = (IBinder.FIRST_CALL_TRANSACTION + 3);
        private static class ScriptRunningStateListenerProxy implements IOnScriptRunningStateListener {
            private IBinder remote;

            ScriptRunningStateListenerProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override public IBinder asBinder() {
                return remote;
            }

            public void onScriptStart(com.rallano.octopus.api.pub.pojo.ScriptEntry selectedScript ) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Flag 1 followed by the entry, or flag 0 alone for null, which is the layout
                    // onTransact expects.
                    if ((selectedScript != null)) {
                        _data.writeInt(1);
                        selectedScript.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    remote.transact(Stub.TRANSACTION_onScriptStart, _data, _reply, 0);
                    _reply.readException();
                    // A nonzero flag means the receiver sent the entry back; its fields overwrite
                    // selectedScript in place, so the caller sees the receiver's changes once the
                    // call returns.
                    if ((0 != _reply.readInt())) {
                        selectedScript.readFromParcel(_reply);
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public void onScriptFinished(com.rallano.octopus.api.pub.pojo.ScriptEntry executedScript, int totalTime ) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((executedScript != null)) {
                        _data.writeInt(1);
                        executedScript.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // Written after the entry so the stub's read order matches.
                    _data.writeInt(totalTime);
                    remote.transact(Stub.TRANSACTION_onScriptFinished, _data, _reply, 0);
                    _reply.readException();
                    if ((0 != _reply.readInt())) {
                        executedScript.readFromParcel(_reply);
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public void onScriptError(com.rallano.octopus.api.pub.pojo.ScriptEntry executedScript, String errorMessage ) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((executedScript != null)) {
                        _data.writeInt(1);
                        executedScript.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // The message follows the entry, matching the order onTransact reads them.
                    _data.writeString(errorMessage);
                    remote.transact(Stub.TRANSACTION_onScriptError, _data, _reply, 0);
                    _reply.readException();
                    if ((0 != _reply.readInt())) {
                        // Copies the receiver's version of the entry into the caller's object, as
                        // for onScriptStart.
                        executedScript.readFromParcel(_reply);
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public void onWindowMoved(int positionX, int positionY) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(positionX);
                    _data.writeInt(positionY);
                    remote.transact(Stub.TRANSACTION_onWindowMoved, _data, _reply, 0);
                    // Only the exception marker comes back for window moves; no data follows it.
                    _reply.readException();
                } finally {
                    // Returned to the pool in finally, even if transact or readException throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }

    /**
     * Each callback may throw RemoteException, for example when the other process has died or the
     * transaction fails.
     */
    public void onScriptStart(com.rallano.octopus.api.pub.pojo.ScriptEntry selectedScript) throws RemoteException;

    public void onScriptFinished(
            com.rallano.octopus.api.pub.pojo.ScriptEntry executedScript,
            int totalTime) throws RemoteException;

    public void onScriptError(
            com.rallano.octopus.api.pub.pojo.ScriptEntry executedScript,
            String errorMessage) throws RemoteException;

    public void onWindowMoved(int positionX, int positionY) throws RemoteException;
}
