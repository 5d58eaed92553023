/*
 * Stand-in for a device's adbd with wireless debugging on, which these machines lack. It listens on
 * 127.0.0.1: a connect port that speaks the ADB wire protocol (CNXN, then RSA AUTH: only keys paired
 * with it are let in, as wireless debugging does; then "shell:" services, whose commands it
 * records and ends at once), and, while pairing is enabled through adbManager() (the system's
 * IAdbManager), a pairing port that takes the pairing code and the peer's public key (the exchange
 * LibAdbStandIn speaks for libadb.so). Tests advertise its ports in place of the device's mDNS.
 */
package standin;

import android.debug.IAdbManager;

import java.io.Closeable;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.RSAPublicKeySpec;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.crypto.Cipher;

public class AdbDaemonStandIn implements Closeable {

    private static final int A_CNXN = 0x4e584e43;
    private static final int A_AUTH = 0x48545541;
    private static final int A_OPEN = 0x4e45504f;
    private static final int A_OKAY = 0x59414b4f;
    private static final int A_CLSE = 0x45534c43;
    private static final int AUTH_TOKEN = 1;
    private static final int AUTH_SIGNATURE = 2;
    private static final byte[] SHA1_DIGEST_INFO = {
            0x30, 0x21, 0x30, 0x09, 0x06, 0x05, 0x2b, 0x0e, 0x03, 0x02, 0x1a, 0x05, 0x00, 0x04, 0x14};

    private final ServerSocket connectServer;
    private final List<PublicKey> pairedKeys = Collections.synchronizedList(new ArrayList<>());
    private final List<String> shellCommands = Collections.synchronizedList(new ArrayList<>());
    private volatile ServerSocket pairingServer;
    private volatile String pairingServiceName;

    public AdbDaemonStandIn() throws IOException {
        connectServer = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
        serve(connectServer, this::connection);
    }

    public int getConnectPort() {
        return connectServer.getLocalPort();
    }

    /** The pairing port while pairing is enabled, else -1. */
    public int getPairingPort() {
        ServerSocket server = pairingServer;
        return server == null ? -1 : server.getLocalPort();
    }

    public String getPairingServiceName() {
        return pairingServiceName;
    }

    public List<String> getShellCommands() {
        return new ArrayList<>(shellCommands);
    }

    /** Lets in a key as if it had been paired before: adbd's "<base64 key> <name>\0" form. */
    public void addPairedKey(byte[] adbPublicKey) throws Exception {
        String text = new String(adbPublicKey, StandardCharsets.UTF_8);
        pairedKeys.add(decodePublicKey(text.substring(0, text.indexOf(' '))));
    }

    /** The system's adb service: pairing by code is switched on and off through it. */
    public IAdbManager adbManager() {
        return new IAdbManager.Default() {
            @Override
            public void enablePairingByQrCode(String serviceName, String password) {
                enablePairing(serviceName, password);
            }

            @Override
            public void disablePairing() {
                closePairing();
            }
        };
    }

    private synchronized void enablePairing(String serviceName, String password) {
        closePairing();
        try {
            ServerSocket server = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
            pairingServiceName = serviceName;
            pairingServer = server;
            serve(server, socket -> pairing(socket, password));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private synchronized void closePairing() {
        ServerSocket server = pairingServer;
        pairingServer = null;
        if (server != null) {
            try {
                server.close();
            } catch (IOException ignored) {
            }
        }
    }

    @Override
    public void close() throws IOException {
        closePairing();
        connectServer.close();
    }

    private interface Handler {
        void handle(Socket socket) throws Exception;
    }

    private static void serve(ServerSocket server, Handler handler) {
        Thread thread = new Thread(() -> {
            while (!server.isClosed()) {
                try (Socket socket = server.accept()) {
                    handler.handle(socket);
                } catch (Exception ignored) {
                    // a closed server or a peer that went away
                }
            }
        }, "adbd-stand-in");
        thread.setDaemon(true);
        thread.start();
    }

    /** Pairing: int length + code, int length + PeerInfo; answers 0 (paired) or 3 (wrong code). */
    private void pairing(Socket socket, String password) throws Exception {
        DataInputStream in = new DataInputStream(socket.getInputStream());
        byte[] code = new byte[in.readInt()];
        in.readFully(code);
        byte[] peerInfo = new byte[in.readInt()];
        in.readFully(peerInfo);
        boolean right = password.equals(new String(code, StandardCharsets.UTF_8));
        if (right) {
            // PeerInfo: type byte 0, then the public key
            addPairedKey(Arrays.copyOfRange(peerInfo, 1, peerInfo.length));
            closePairing();
        }
        OutputStream out = socket.getOutputStream();
        out.write(right ? 0 : 3);
        out.flush();
    }

    private void connection(Socket socket) throws Exception {
        DataInputStream in = new DataInputStream(socket.getInputStream());
        OutputStream out = socket.getOutputStream();
        byte[] token = new byte[20];
        while (true) {
            int[] header = readHeader(in);
            byte[] data = new byte[header[3]];
            in.readFully(data);
            if (header[0] == A_CNXN) {
                new SecureRandom().nextBytes(token);
                write(out, A_AUTH, AUTH_TOKEN, 0, token);
            } else if (header[0] == A_AUTH && header[1] != AUTH_SIGNATURE) {
                return; // a public key it never paired with: no one is there to allow it
            } else if (header[0] == A_AUTH) {
                if (signedByPairedKey(token, data)) {
                    write(out, A_CNXN, 0x01000001, 1024 * 1024, "device::\0".getBytes(StandardCharsets.UTF_8));
                } else {
                    new SecureRandom().nextBytes(token);
                    write(out, A_AUTH, AUTH_TOKEN, 0, token);
                }
            } else if (header[0] == A_OPEN) {
                String service = new String(data, StandardCharsets.UTF_8).replace("\0", "");
                if (service.startsWith("shell:")) {
                    shellCommands.add(service.substring("shell:".length()));
                }
                write(out, A_OKAY, 1, header[1], new byte[0]);
                write(out, A_CLSE, 1, header[1], new byte[0]);
            } else if (header[0] == A_CLSE) {
                return;
            }
        }
    }

    private boolean signedByPairedKey(byte[] token, byte[] signature) {
        byte[] expected = ByteBuffer.allocate(SHA1_DIGEST_INFO.length + token.length)
                .put(SHA1_DIGEST_INFO).put(token).array();
        synchronized (pairedKeys) {
            for (PublicKey key : pairedKeys) {
                try {
                    Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
                    cipher.init(Cipher.DECRYPT_MODE, key);
                    if (Arrays.equals(expected, cipher.doFinal(signature))) {
                        return true;
                    }
                } catch (Exception ignored) {
                    // not this key
                }
            }
        }
        return false;
    }

    /** adbd's RSA key struct: words, n0inv, modulus (little-endian), R^2, exponent. */
    private static PublicKey decodePublicKey(String base64) throws Exception {
        ByteBuffer buffer = ByteBuffer.wrap(java.util.Base64.getDecoder().decode(base64)).order(ByteOrder.LITTLE_ENDIAN);
        int words = buffer.getInt();
        buffer.getInt();
        byte[] modulus = new byte[words * 4];
        for (int i = modulus.length - 1; i >= 0; i--) {
            modulus[i] = buffer.get();
        }
        buffer.position(buffer.position() + words * 4);
        BigInteger exponent = BigInteger.valueOf(buffer.getInt());
        return KeyFactory.getInstance("RSA").generatePublic(new RSAPublicKeySpec(new BigInteger(1, modulus), exponent));
    }

    private static int[] readHeader(DataInputStream in) throws IOException {
        byte[] header = new byte[24];
        in.readFully(header);
        ByteBuffer buffer = ByteBuffer.wrap(header).order(ByteOrder.LITTLE_ENDIAN);
        return new int[]{buffer.getInt(), buffer.getInt(), buffer.getInt(), buffer.getInt()};
    }

    private static void write(OutputStream out, int command, int arg0, int arg1, byte[] data) throws IOException {
        int sum = 0;
        for (byte b : data) {
            sum += b & 0xff;
        }
        out.write(ByteBuffer.allocate(24 + data.length).order(ByteOrder.LITTLE_ENDIAN)
                .putInt(command).putInt(arg0).putInt(arg1).putInt(data.length).putInt(sum)
                .putInt(~command).put(data).array());
        out.flush();
    }
}
