package moe.shizuku.manager.wireless_adb;

import moe.shizuku.manager.adb.AdbPairingClient;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import standin.LibAdbStandIn;

/**
 * libadb.so does not load on the JVM: AdbPairingClient's native pairing call goes to its stand-in.
 */
@Implements(value = AdbPairingClient.class, isInAndroidSdk = false)
public class ShadowAdbPairingClient {

    @Implementation
    protected static int nativePair(String host, int port, byte[] password, byte[] key, byte[] peerInfo,
            byte[] certificate) {
        return LibAdbStandIn.nativePair(host, port, password, key, peerInfo, certificate);
    }
}
