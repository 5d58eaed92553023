/*
 * Calls the system adb service, fetched once when the enum instance is created, to stop pairing or
 * to start QR-code pairing with a service name and key.
 */
package app.system;

import android.debug.IAdbManager;
import android.os.RemoteException;
import android.os.ServiceManager;

public enum AdbManager {
    INSTANCE;

    private final IAdbManager adb = IAdbManager.Stub.asInterface(ServiceManager.getService("adb"));

    public void disablePairing() throws RemoteException {
        adb.disablePairing();
    }

    public void enablePairing(String nsdServiceName, String privateKeyBase64) throws RemoteException {
        adb.enablePairingByQrCode(nsdServiceName, privateKeyBase64);
    }
}
