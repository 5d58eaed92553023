package app.system;

import android.debug.IAdbManager;
import android.os.ServiceManager;

public enum AdbManager {
    INSTANCE;

    /**
     * The binder is looked up once, when the enum constant is created.
     */
    private final IAdbManager adb = IAdbManager.Stub.asInterface(ServiceManager.getService("adb"));

    public void disablePairing() {
        adb.disablePairing();
    }

    public void enablePairing(String nsdServiceName, String privateKeyBase64) {
        adb.enablePairingByQrCode(nsdServiceName, privateKeyBase64);
    }
}
