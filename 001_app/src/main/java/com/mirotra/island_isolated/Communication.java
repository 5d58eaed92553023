/*
 * Defines a hand-written Binder interface through which another process asks this one to store a
 * device admin component and to hide or unhide a package. Stub unpacks incoming transactions and
 * dispatches them to its two abstract methods, which a service implements. asInterface gives
 * callers either the local Stub or a Proxy over the remote binder. Arguments are read in a fixed
 * order, so any sender must write them in that same order.
 */
package com.mirotra.island_isolated;

import android.content.ComponentName;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

public interface Communication extends IInterface {
    abstract class Stub extends Binder implements Communication {
        static final int TRANSACTION_setAdminComponentName = 1;
        static final int TRANSACTION_setApplicationHiddenSetting = 2;

        public Stub() {
            this.attachInterface(this, "com.mirotra.island_isolated.Communication");
        }

        /**
         * Returns null for a null binder, the local object itself when the binder lives in this
         * process and was attached by a Stub, and otherwise wraps the binder in a Proxy.
         */
        public static Communication asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface iInterface = iBinder.queryLocalInterface("com.mirotra.island_isolated.Communication");
            if (iInterface != null && iInterface instanceof Communication) {
                return (Communication) iInterface;
            }
            return new Proxy(iBinder);
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Only codes 1 through 16777215 must carry the interface token, so the descriptor
            // query below and codes outside that range are not checked against it.
            if (code >= 1 && code <= 16777215) {
                data.enforceInterface("com.mirotra.island_isolated.Communication");
            }
            if (code == 1598968902) {
                reply.writeString("com.mirotra.island_isolated.Communication");
                return true;
            }
            if (code != 1) {
                if (code == 2) {
                    // Reads the package name first, then an int where any nonzero value means
                    // hidden.
                    this.setApplicationHiddenSetting(data.readString(), data.readInt() != 0);
                    reply.writeNoException();
                    return true;
                }
                return super.onTransact(code, data, reply, flags);
            }
            this.setAdminComponentName(ParcelableReader.readNullableParcelable(data, ComponentName.CREATOR));
            reply.writeNoException();
            return true;
        }

        public abstract void setAdminComponentName(ComponentName adminComponentName);

        public abstract void setApplicationHiddenSetting(String packageName, boolean hidden);

        @Override
        public IBinder asBinder() {
            return this;
        }

        private static class Proxy implements Communication {
            private IBinder remote;

            Proxy(IBinder iBinder) {
                this.remote = iBinder;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }
        }

    }

    class ParcelableReader {
        private static <T> T readNullableParcelable(Parcel parcel, Parcelable.Creator<T> creator) {
            // A leading int of 0 means null and nothing more is read; any other value means a
            // ComponentName follows and the creator builds it.
            int n = parcel.readInt();
            if (n != 0) {
                return creator.createFromParcel(parcel);
            }
            return null;
        }
    }

}
