/*
 * Declares the Binder contract for a user service run through Shizuku, whose one public call
 * switches a package's enabled state for a given user. Stub decodes transactions 2, 3 and 16777115
 * into exit, setApplicationEnabledSetting and destroy, while Proxy encodes only
 * setApplicationEnabledSetting. The two must agree on the code and on the argument order: string
 * package name, int user id, int flag.
 */
package com.mirotra.shizuku;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IShizukuUserService extends IInterface {
    void setApplicationEnabledSetting(String packageName, int userId, boolean enabled) throws RemoteException;

    abstract class Stub extends Binder implements IShizukuUserService {
        /**
         * exit and destroy are not in the interface, so a caller reaches them only by sending
         * these codes directly.
         */
        static final int TRANSACTION_exit = 2;
        static final int TRANSACTION_setApplicationEnabledSetting = 3;
        static final int TRANSACTION_destroy = 16777115;

        public Stub() {
            this.attachInterface(this, "com.mirotra.shizuku.IShizukuUserService");
        }

        /**
         * Returns null for a null binder, the in-process Stub when the binder was attached
         * locally, and otherwise a Proxy over the remote binder.
         */
        public static IShizukuUserService asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface iInterface = iBinder.queryLocalInterface("com.mirotra.shizuku.IShizukuUserService");
            if (iInterface != null && iInterface instanceof IShizukuUserService) {
                return (IShizukuUserService)iInterface;
            }
            return new Proxy(iBinder);
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // The destroy code also lies inside this range, so it must carry the interface token
            // too.
            if (code >= 1 && code <= 16777215) {
                data.enforceInterface("com.mirotra.shizuku.IShizukuUserService");
            }
            if (code == 1598968902) {
                reply.writeString("com.mirotra.shizuku.IShizukuUserService");
                return true;
            }
            if (code == 2) {
                exit();
                reply.writeNoException();
                return true;
            }
            if (code == 3) {
                // Java evaluates arguments left to right, so the reads happen in the same order
                // the Proxy writes them.
                setApplicationEnabledSetting(data.readString(), data.readInt(), data.readInt() != 0);
                reply.writeNoException();
                return true;
            }
            if (code == TRANSACTION_destroy) {
                destroy();
                reply.writeNoException();
                return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        public abstract void exit();
        @Override
        public abstract void setApplicationEnabledSetting(String packageName, int userId, boolean enabled) throws RemoteException;
        public abstract void destroy();

        @Override
        public IBinder asBinder() {
            return this;
        }

        private static class Proxy implements IShizukuUserService {
            private IBinder remote;

            Proxy(IBinder iBinder) {
                remote = iBinder;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void setApplicationEnabledSetting(String packageName, int userId, boolean state) throws RemoteException {
                // Parcels come from a pool and are recycled in finally, so they are returned even
                // when transact or readException throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.mirotra.shizuku.IShizukuUserService");
                    data.writeString(packageName);
                    data.writeInt(userId);
                    data.writeInt(state ? 1 : 0);
                    // Flags 0 makes the call wait for the reply; readException then rethrows any
                    // exception the service wrote into it.
                    remote.transact(TRANSACTION_setApplicationEnabledSetting, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }

}
