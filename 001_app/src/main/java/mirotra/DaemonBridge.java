/*
 * This file is auto-generated.  DO NOT MODIFY.
 */
package mirotra;

/**
 * The binder the app_process daemon (daemon.DaemonBridgeImpl) hands to the app.
 */
public interface DaemonBridge extends android.os.IInterface {
    /** Local-side IPC implementation stub class. */
    public static abstract class Stub extends android.os.Binder implements mirotra.DaemonBridge {
        private static final java.lang.String DESCRIPTOR = "mirotra.DaemonBridge";

        /** Construct the stub at attach it to the interface. */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an mirotra.DaemonBridge interface,
         * generating a proxy if needed.
         */
        public static mirotra.DaemonBridge asInterface(android.os.IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof mirotra.DaemonBridge))) {
                return ((mirotra.DaemonBridge) iin);
            }
            return new mirotra.DaemonBridge.Stub.Proxy(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            java.lang.String descriptor = DESCRIPTOR;
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(descriptor);
                    return true;
                }
                case TRANSACTION_closeAdbPairingWindow: {
                    data.enforceInterface(descriptor);
                    this.closeAdbPairingWindow();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_defrostApp: {
                    data.enforceInterface(descriptor);
                    java.lang.String _arg0;
                    _arg0 = data.readString();
                    int _arg1;
                    _arg1 = data.readInt();
                    this.defrostApp(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_freezeApp: {
                    data.enforceInterface(descriptor);
                    java.lang.String _arg0;
                    _arg0 = data.readString();
                    int _arg1;
                    _arg1 = data.readInt();
                    this.freezeApp(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_installSystemApp: {
                    data.enforceInterface(descriptor);
                    java.lang.String _arg0;
                    _arg0 = data.readString();
                    int _arg1;
                    _arg1 = data.readInt();
                    this.installSystemApp(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_launchApp: {
                    data.enforceInterface(descriptor);
                    int _arg0;
                    _arg0 = data.readInt();
                    android.content.Intent _arg1;
                    if ((0 != data.readInt())) {
                        _arg1 = android.content.Intent.CREATOR.createFromParcel(data);
                    } else {
                        _arg1 = null;
                    }
                    java.lang.String _arg2;
                    _arg2 = data.readString();
                    android.os.Bundle _arg3;
                    if ((0 != data.readInt())) {
                        _arg3 = android.os.Bundle.CREATOR.createFromParcel(data);
                    } else {
                        _arg3 = null;
                    }
                    this.launchApp(_arg0, _arg1, _arg2, _arg3);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_openAdbPairingWindow: {
                    data.enforceInterface(descriptor);
                    java.lang.String _arg0;
                    _arg0 = data.readString();
                    java.lang.String _arg1;
                    _arg1 = data.readString();
                    this.openAdbPairingWindow(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_uninstallSystemApp: {
                    data.enforceInterface(descriptor);
                    java.lang.String _arg0;
                    _arg0 = data.readString();
                    int _arg1;
                    _arg1 = data.readInt();
                    this.uninstallSystemApp(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_whoamI: {
                    data.enforceInterface(descriptor);
                    java.lang.String _result = this.whoamI();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                default: {
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        private static class Proxy implements mirotra.DaemonBridge {
            private android.os.IBinder mRemote;

            Proxy(android.os.IBinder remote) {
                mRemote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                return mRemote;
            }

            public java.lang.String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void closeAdbPairingWindow() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_closeAdbPairingWindow, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void defrostApp(java.lang.String packageName, int userId) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(packageName);
                    _data.writeInt(userId);
                    mRemote.transact(Stub.TRANSACTION_defrostApp, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void freezeApp(java.lang.String packageName, int userId) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(packageName);
                    _data.writeInt(userId);
                    mRemote.transact(Stub.TRANSACTION_freezeApp, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void installSystemApp(java.lang.String packageName, int userId) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(packageName);
                    _data.writeInt(userId);
                    mRemote.transact(Stub.TRANSACTION_installSystemApp, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void launchApp(int userId, android.content.Intent intent, java.lang.String packageName, android.os.Bundle ops) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(userId);
                    if ((intent != null)) {
                        _data.writeInt(1);
                        intent.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    _data.writeString(packageName);
                    if ((ops != null)) {
                        _data.writeInt(1);
                        ops.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    mRemote.transact(Stub.TRANSACTION_launchApp, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void openAdbPairingWindow(java.lang.String serviceName, java.lang.String pairingCode) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(serviceName);
                    _data.writeString(pairingCode);
                    mRemote.transact(Stub.TRANSACTION_openAdbPairingWindow, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void uninstallSystemApp(java.lang.String packageName, int userId) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(packageName);
                    _data.writeInt(userId);
                    mRemote.transact(Stub.TRANSACTION_uninstallSystemApp, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public java.lang.String whoamI() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                java.lang.String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_whoamI, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
        }

        static final int TRANSACTION_closeAdbPairingWindow = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_defrostApp = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_freezeApp = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_installSystemApp = (android.os.IBinder.FIRST_CALL_TRANSACTION + 3);
        static final int TRANSACTION_launchApp = (android.os.IBinder.FIRST_CALL_TRANSACTION + 4);
        static final int TRANSACTION_openAdbPairingWindow = (android.os.IBinder.FIRST_CALL_TRANSACTION + 5);
        static final int TRANSACTION_uninstallSystemApp = (android.os.IBinder.FIRST_CALL_TRANSACTION + 6);
        static final int TRANSACTION_whoamI = (android.os.IBinder.FIRST_CALL_TRANSACTION + 7);
    }

    public void closeAdbPairingWindow() throws android.os.RemoteException;

    public void defrostApp(java.lang.String packageName, int userId) throws android.os.RemoteException;

    public void freezeApp(java.lang.String packageName, int userId) throws android.os.RemoteException;

    public void installSystemApp(java.lang.String packageName, int userId) throws android.os.RemoteException;

    public void launchApp(int userId, android.content.Intent intent, java.lang.String packageName, android.os.Bundle ops) throws android.os.RemoteException;

    public void openAdbPairingWindow(java.lang.String serviceName, java.lang.String pairingCode) throws android.os.RemoteException;

    public void uninstallSystemApp(java.lang.String packageName, int userId) throws android.os.RemoteException;

    public java.lang.String whoamI() throws android.os.RemoteException;
}
