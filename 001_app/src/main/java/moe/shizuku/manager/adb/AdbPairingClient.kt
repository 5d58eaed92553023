/*
 * Pairs an ADB key with the daemon at host:port through the native adb library, sending the
 * pairing code as UTF-8 bytes, and turns the native result into true, false or an exception.
 */
package moe.shizuku.manager.adb

import java.net.ConnectException

object AdbPairingClient {

    @JvmStatic
    private external fun nativePair(
        host: String,
        port: Int,
        password: ByteArray,
        key: ByteArray,
        peerInfo: ByteArray,
        certificate: ByteArray
    ): Int

    fun pair(host: String, port: Int, pairCode: String, key: AdbKey): Boolean {
        val code = pairCode.toByteArray()
        // Native result: 0 means paired, 1 a connection failure, 3 a wrong pairing code
        return when (nativePair(host, port, code, key.keyBytes(), key.peerInfo(), key.certificate())) {
            0 -> {
                true
            }
            1 -> {
                throw ConnectException("$host:$port")
            }
            3 -> {
                throw AdbInvalidPairingCodeException()
            }
            else -> false
        }
    }

    init {
        // Runs on first use of the object, before any nativePair call.
        System.loadLibrary("adb")
    }
}
