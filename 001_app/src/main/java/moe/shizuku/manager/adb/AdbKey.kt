package moe.shizuku.manager.adb

import android.util.Base64
import java.io.ByteArrayOutputStream
import java.math.BigInteger
import java.net.Socket
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.security.KeyFactory
import java.security.KeyPairGenerator
import java.security.Principal
import java.security.PrivateKey
import java.security.SecureRandom
import java.security.Signature
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate
import java.security.interfaces.RSAPrivateCrtKey
import java.security.interfaces.RSAPublicKey
import java.security.spec.PKCS8EncodedKeySpec
import java.security.spec.RSAPublicKeySpec
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import javax.crypto.Cipher
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLEngine
import javax.net.ssl.X509ExtendedKeyManager
import javax.net.ssl.X509ExtendedTrustManager

/**
 * The app's ADB identity: a 2048-bit RSA key kept in [adbKeyStore] (made on first use), its
 * public key in adbd's format, and a self-signed certificate for the TLS of wireless debugging.
 */
class AdbKey(private val adbKeyStore: AdbKeyStore, name: String) {

    private val privateKey: RSAPrivateCrtKey
    private val publicKey: RSAPublicKey
    private val certificateBytes: ByteArray

    /**
     * The public key as adbd reads it: Base64 of its RSA key struct, a space, the name, NUL.
     */
    val adbPublicKey: ByteArray

    init {
        privateKey = adbKeyStore.get()?.let {
            KeyFactory.getInstance("RSA").generatePrivate(PKCS8EncodedKeySpec(it)) as RSAPrivateCrtKey
        } ?: generatePrivateKey()
        publicKey = KeyFactory.getInstance("RSA")
            .generatePublic(RSAPublicKeySpec(privateKey.modulus, privateKey.publicExponent)) as RSAPublicKey
        adbPublicKey = (Base64.encodeToString(encodeAndroidPublicKey(publicKey), Base64.NO_WRAP) + " " + name + "\u0000")
            .toByteArray()
        certificateBytes = buildCertificate(name)
    }

    private fun generatePrivateKey(): RSAPrivateCrtKey {
        val generator = KeyPairGenerator.getInstance("RSA")
        generator.initialize(KEY_BITS)
        val key = generator.generateKeyPair().private as RSAPrivateCrtKey
        adbKeyStore.put(key.encoded)
        return key
    }

    /** The private key, PKCS#8. */
    fun keyBytes(): ByteArray = privateKey.encoded

    /** adb's PeerInfo: type 0 (RSA public key), then [adbPublicKey], in a fixed 8192-byte block. */
    fun peerInfo(): ByteArray = ByteBuffer.allocate(PEER_INFO_SIZE)
        .put(0.toByte())
        .put(adbPublicKey)
        .array()

    /** The self-signed X.509 certificate, DER. */
    fun certificate(): ByteArray = certificateBytes

    /**
     * Signs an AUTH token the way adbd checks it: PKCS#1 v1.5 over a SHA-1 DigestInfo whose
     * digest is the token.
     */
    fun sign(token: ByteArray): ByteArray {
        val cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding")
        cipher.init(Cipher.ENCRYPT_MODE, privateKey)
        cipher.update(SHA1_DIGEST_INFO_PREFIX)
        return cipher.doFinal(token)
    }

    /**
     * TLS for wireless debugging: presents this key's certificate, and takes adbd's self-signed
     * one as it comes (it is checked by the pairing, not by a CA).
     */
    val sslContext: SSLContext by lazy {
        val certificate = CertificateFactory.getInstance("X.509")
            .generateCertificate(certificateBytes.inputStream()) as X509Certificate
        SSLContext.getInstance("TLSv1.3").apply {
            init(arrayOf(KeyManager(certificate)), arrayOf(TrustAllManager()), SecureRandom())
        }
    }

    private inner class KeyManager(private val certificate: X509Certificate) : X509ExtendedKeyManager() {
        override fun chooseClientAlias(keyTypes: Array<out String>?, issuers: Array<out Principal>?, socket: Socket?) = ALIAS
        override fun chooseEngineClientAlias(keyTypes: Array<out String>?, issuers: Array<out Principal>?, engine: SSLEngine?) = ALIAS
        override fun getCertificateChain(alias: String?): Array<X509Certificate>? = if (alias == ALIAS) arrayOf(certificate) else null
        override fun getPrivateKey(alias: String?): PrivateKey? = if (alias == ALIAS) privateKey else null
        override fun getClientAliases(keyType: String?, issuers: Array<out Principal>?): Array<String> = arrayOf(ALIAS)
        override fun getServerAliases(keyType: String?, issuers: Array<out Principal>?): Array<String>? = null
        override fun chooseServerAlias(keyType: String?, issuers: Array<out Principal>?, socket: Socket?): String? = null
    }

    private class TrustAllManager : X509ExtendedTrustManager() {
        override fun checkClientTrusted(chain: Array<out X509Certificate>?, authType: String?, socket: Socket?) {}
        override fun checkClientTrusted(chain: Array<out X509Certificate>?, authType: String?, engine: SSLEngine?) {}
        override fun checkClientTrusted(chain: Array<out X509Certificate>?, authType: String?) {}
        override fun checkServerTrusted(chain: Array<out X509Certificate>?, authType: String?, socket: Socket?) {}
        override fun checkServerTrusted(chain: Array<out X509Certificate>?, authType: String?, engine: SSLEngine?) {}
        override fun checkServerTrusted(chain: Array<out X509Certificate>?, authType: String?) {}
        override fun getAcceptedIssuers(): Array<X509Certificate> = emptyArray()
    }

    /**
     * A v3 certificate with CN=name as subject and issuer, valid from now for ten years,
     * signed with SHA256withRSA by this key.
     */
    private fun buildCertificate(name: String): ByteArray {
        val now = System.currentTimeMillis()
        val cn = der(0x30, der(0x31, der(0x30, OID_COMMON_NAME + der(0x0c, name.toByteArray()))))
        val tbs = der(
            0x30,
            der(0xa0, der(0x02, byteArrayOf(2))) +
                    der(0x02, BigInteger.valueOf(now).toByteArray()) +
                    SHA256_WITH_RSA +
                    cn +
                    der(0x30, utcTime(now) + utcTime(now + TEN_YEARS_MS)) +
                    cn +
                    publicKey.encoded
        )
        val signature = Signature.getInstance("SHA256withRSA").run {
            initSign(privateKey)
            update(tbs)
            sign()
        }
        return der(0x30, tbs + SHA256_WITH_RSA + der(0x03, byteArrayOf(0) + signature))
    }

    private fun utcTime(time: Long): ByteArray {
        val format = SimpleDateFormat("yyMMddHHmmss'Z'", Locale.ROOT)
        format.timeZone = TimeZone.getTimeZone("UTC")
        return der(0x17, format.format(Date(time)).toByteArray())
    }

    /** One DER tag-length-value. */
    private fun der(tag: Int, value: ByteArray): ByteArray {
        val out = ByteArrayOutputStream()
        out.write(tag)
        val length = value.size
        if (length < 0x80) {
            out.write(length)
        } else {
            val lengthBytes = BigInteger.valueOf(length.toLong()).toByteArray().dropWhile { it == 0.toByte() }
            out.write(0x80 or lengthBytes.size)
            lengthBytes.forEach { out.write(it.toInt()) }
        }
        out.write(value)
        return out.toByteArray()
    }

    /**
     * adbd's RSA public key struct (android_pubkey): modulus size in words, n0inv, modulus and
     * R^2 mod n little-endian, then the exponent.
     */
    private fun encodeAndroidPublicKey(key: RSAPublicKey): ByteArray {
        val r32 = BigInteger.ZERO.setBit(32)
        val n0inv = key.modulus.remainder(r32).modInverse(r32).negate().mod(r32)
        val rr = BigInteger.ZERO.setBit(KEY_BITS * 2).mod(key.modulus)
        return ByteBuffer.allocate(4 + 4 + MODULUS_BYTES + MODULUS_BYTES + 4)
            .order(ByteOrder.LITTLE_ENDIAN)
            .putInt(MODULUS_BYTES / 4)
            .putInt(n0inv.toInt())
            .put(littleEndian(key.modulus))
            .put(littleEndian(rr))
            .putInt(key.publicExponent.toInt())
            .array()
    }

    private fun littleEndian(value: BigInteger): ByteArray {
        val bigEndian = value.toByteArray().dropWhile { it == 0.toByte() }
        val out = ByteArray(MODULUS_BYTES)
        bigEndian.reversed().forEachIndexed { i, b -> out[i] = b }
        return out
    }

    companion object {
        private const val KEY_BITS = 2048
        private const val MODULUS_BYTES = KEY_BITS / 8
        private const val PEER_INFO_SIZE = 8192
        private const val ALIAS = "key"
        private const val TEN_YEARS_MS = 10L * 365 * 24 * 60 * 60 * 1000

        private val SHA1_DIGEST_INFO_PREFIX = byteArrayOf(
            0x30, 0x21, 0x30, 0x09, 0x06, 0x05, 0x2b, 0x0e, 0x03, 0x02, 0x1a, 0x05, 0x00, 0x04, 0x14
        )

        /** AlgorithmIdentifier sha256WithRSAEncryption (1.2.840.113549.1.1.11), NULL parameters. */
        private val SHA256_WITH_RSA = byteArrayOf(
            0x30, 0x0d, 0x06, 0x09, 0x2a, 0x86.toByte(), 0x48, 0x86.toByte(), 0xf7.toByte(), 0x0d,
            0x01, 0x01, 0x0b, 0x05, 0x00
        )

        /** OID id-at-commonName (2.5.4.3). */
        private val OID_COMMON_NAME = byteArrayOf(0x06, 0x03, 0x55, 0x04, 0x03)
    }
}
