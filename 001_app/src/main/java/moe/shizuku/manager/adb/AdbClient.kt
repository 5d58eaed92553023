package moe.shizuku.manager.adb

import moe.shizuku.manager.adb.AdbProtocol.ADB_AUTH_RSAPUBLICKEY
import moe.shizuku.manager.adb.AdbProtocol.ADB_AUTH_SIGNATURE
import moe.shizuku.manager.adb.AdbProtocol.A_AUTH
import moe.shizuku.manager.adb.AdbProtocol.A_CLSE
import moe.shizuku.manager.adb.AdbProtocol.A_CNXN
import moe.shizuku.manager.adb.AdbProtocol.A_MAXDATA
import moe.shizuku.manager.adb.AdbProtocol.A_OKAY
import moe.shizuku.manager.adb.AdbProtocol.A_OPEN
import moe.shizuku.manager.adb.AdbProtocol.A_STLS
import moe.shizuku.manager.adb.AdbProtocol.A_STLS_VERSION
import moe.shizuku.manager.adb.AdbProtocol.A_VERSION
import moe.shizuku.manager.adb.AdbProtocol.A_WRTE
import java.io.Closeable
import java.io.DataInputStream
import java.io.IOException
import java.io.OutputStream
import java.net.Socket
import java.nio.ByteBuffer
import java.nio.ByteOrder
import javax.net.ssl.SSLSocket

/**
 * A client of adbd over TCP: connects as a host (TLS when adbd asks for it, else RSA auth with
 * [key]) and runs shell commands.
 */
class AdbClient(private val host: String, private val port: Int, private val key: AdbKey) : Closeable {

    private lateinit var socket: Socket
    private lateinit var input: DataInputStream
    private lateinit var output: OutputStream

    /**
     * Opens the connection; returns once adbd has accepted it (CNXN), throws otherwise.
     */
    fun connect() {
        socket = Socket(host, port)
        socket.tcpNoDelay = true
        useStreams(socket)

        write(A_CNXN, A_VERSION, A_MAXDATA, "host::\u0000".toByteArray())

        var message = read()
        if (message.command == A_STLS) {
            write(A_STLS, A_STLS_VERSION, 0)
            val tlsSocket = key.sslContext.socketFactory.createSocket(socket, host, port, true) as SSLSocket
            tlsSocket.startHandshake()
            socket = tlsSocket
            useStreams(tlsSocket)
            message = read()
        } else if (message.command == A_AUTH) {
            write(A_AUTH, ADB_AUTH_SIGNATURE, 0, key.sign(message.data))
            message = read()
            if (message.command != A_CNXN) {
                // adbd does not know the key yet: offer it, the device asks the user to allow it.
                write(A_AUTH, ADB_AUTH_RSAPUBLICKEY, 0, key.adbPublicKey)
                message = read()
            }
        }
        if (message.command != A_CNXN) {
            throw IOException("adbd did not accept the connection")
        }
    }

    /**
     * Runs command in adbd's shell and returns when the shell closes the stream; each piece of
     * output goes to listener.
     */
    fun runCommand(command: String, listener: ((ByteArray) -> Unit)?) {
        val localId = 1
        write(A_OPEN, localId, 0, "shell:$command\u0000".toByteArray())

        var message = read()
        when (message.command) {
            A_OKAY -> Unit
            A_CLSE -> throw IOException("adbd refused to open the shell")
            else -> throw IOException("unexpected message " + Integer.toHexString(message.command))
        }
        val remoteId = message.arg0
        while (true) {
            message = read()
            when (message.command) {
                A_WRTE -> {
                    if (message.data.isNotEmpty()) listener?.invoke(message.data)
                    write(A_OKAY, localId, remoteId)
                }
                A_CLSE -> {
                    write(A_CLSE, localId, remoteId)
                    return
                }
                A_OKAY -> Unit
                else -> throw IOException("unexpected message " + Integer.toHexString(message.command))
            }
        }
    }

    override fun close() {
        if (::socket.isInitialized) {
            socket.close()
        }
    }

    private fun useStreams(socket: Socket) {
        input = DataInputStream(socket.getInputStream())
        output = socket.getOutputStream()
    }

    /** A message: six little-endian words (command, arg0, arg1, length, checksum, magic) and the data. */
    private fun write(command: Int, arg0: Int, arg1: Int, data: ByteArray = ByteArray(0)) {
        val buffer = ByteBuffer.allocate(HEADER_SIZE + data.size).order(ByteOrder.LITTLE_ENDIAN)
            .putInt(command)
            .putInt(arg0)
            .putInt(arg1)
            .putInt(data.size)
            .putInt(data.fold(0) { sum, b -> sum + (b.toInt() and 0xff) })
            .putInt(command.inv())
            .put(data)
        output.write(buffer.array())
        output.flush()
    }

    private fun read(): Message {
        val header = ByteArray(HEADER_SIZE)
        input.readFully(header)
        val buffer = ByteBuffer.wrap(header).order(ByteOrder.LITTLE_ENDIAN)
        val command = buffer.int
        val arg0 = buffer.int
        val arg1 = buffer.int
        val length = buffer.int
        val data = ByteArray(length)
        input.readFully(data)
        return Message(command, arg0, arg1, data)
    }

    private class Message(val command: Int, val arg0: Int, val arg1: Int, val data: ByteArray)

    private companion object {
        const val HEADER_SIZE = 24
    }
}
