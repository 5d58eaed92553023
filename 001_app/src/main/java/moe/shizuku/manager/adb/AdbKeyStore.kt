package moe.shizuku.manager.adb

/**
 * Where [AdbKey] keeps its private key (PKCS#8 bytes).
 */
interface AdbKeyStore {

    fun put(bytes: ByteArray)

    fun get(): ByteArray?
}
