package com.rallano.octopus.api;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

/**
 * Binder interface with one call that returns a Bundle. The stub and the proxy must agree on the
 * descriptor and the transaction code.
 */
public interface ICustomInfoGettable extends IInterface {
    /** Local-side IPC implementation stub class. */
    public static abstract class Stub extends Binder implements ICustomInfoGettable {
        private static final String DESCRIPTOR = "com.rallano.octopus.api.ICustomInfoGettable";

        /** Construct the stub at attach it to the interface. */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an ICustomInfoGettable interface,
         * generating a proxy if needed.
         */
        public static ICustomInfoGettable asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // A caller in the same process gets the object itself, so its calls skip parceling.
            if (((iin != null) && (iin instanceof ICustomInfoGettable))) {
                return ((ICustomInfoGettable)iin);
            }
            return new CustomInfoGettableProxy(obj);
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
            case TRANSACTION_getCustomInfo: {
                data.enforceInterface(DESCRIPTOR);
                Bundle _result = this.getCustomInfo();
                reply.writeNoException();
                // A leading int flags presence: 1 is followed by the Bundle, and 0 means null. The
                // proxy reads the same flag back.
                if ((_result != null)) {
                    reply.writeInt(1);
                    _result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                } else {
                    reply.writeInt(0);
                }
                return true;
            }
            default:
                return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Codes count up from FIRST_CALL_TRANSACTION. Changing one means rebuilding both ends
         * together.
         */
        static final int TRANSACTION_getCustomInfo = (IBinder.FIRST_CALL_TRANSACTION + 0);
        private static class CustomInfoGettableProxy implements ICustomInfoGettable {
            private IBinder remote;

            CustomInfoGettableProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override public IBinder asBinder() {
                return remote;
            }

            @Override public Bundle getCustomInfo() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                Bundle _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_getCustomInfo, _data, _reply, 0);
                    // Rethrows an exception that the remote side wrote before the result. It has
                    // to come before the flag is read.
                    _reply.readException();
                    if ((0 != _reply.readInt())) {
                        _result = Bundle.CREATOR.createFromParcel(_reply);
                    } else {
                        _result = null;
                    }
                } finally {
                    // Both parcels return to the pool even when transact or the read throws.
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
        }
    }

    public Bundle getCustomInfo() throws RemoteException;
}
