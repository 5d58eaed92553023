/*
 * Stand-in for libadb.so, the native library behind moe.shizuku.manager.adb.AdbPairingClient's
 * nativePair (no JVM build of it is served). It pairs with the device's pairing port the way
 * AdbDaemonStandIn takes it, in place of libadb's TLS + SPAKE2 exchange: it sends the pairing code
 * and the PeerInfo (which carries the app's ADB public key) and reads the answer. It returns what
 * nativePair returns: 0 paired, 1 no connection, 3 a wrong pairing code. Under Robolectric a shadow
 * of AdbPairingClient (among the tests) routes nativePair here.
 */
package standin;

import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;

public class LibAdbStandIn {

    public static int nativePair(String host, int port, byte[] password, byte[] key, byte[] peerInfo,
            byte[] certificate) {
        try (Socket socket = new Socket(host, port)) {
            DataOutputStream out = new DataOutputStream(socket.getOutputStream());
            out.writeInt(password.length);
            out.write(password);
            out.writeInt(peerInfo.length);
            out.write(peerInfo);
            out.flush();
            int answer = socket.getInputStream().read();
            return answer < 0 ? 1 : answer;
        } catch (IOException e) {
            return 1;
        }
    }
}
