package moe.shizuku.manager.adb

import android.content.Context
import android.net.nsd.NsdManager
import android.net.nsd.NsdServiceInfo
import androidx.lifecycle.MutableLiveData
import java.net.NetworkInterface

/**
 * Finds this device's own adbd service of serviceType ("_adb-tls-connect._tcp" or
 * "_adb-tls-pairing._tcp") by DNS-SD, and posts its port to port; -1 when it goes away.
 */
class AdbMdns(context: Context, private val serviceType: String, private val port: MutableLiveData<in Int>) {

    private val nsdManager = context.getSystemService(Context.NSD_SERVICE) as NsdManager
    private var running = false
    private var serviceName: String? = null

    private val discoveryListener = object : NsdManager.DiscoveryListener {
        override fun onDiscoveryStarted(serviceType: String) {}

        override fun onStartDiscoveryFailed(serviceType: String, errorCode: Int) {
            running = false
        }

        override fun onDiscoveryStopped(serviceType: String) {}

        override fun onStopDiscoveryFailed(serviceType: String, errorCode: Int) {}

        override fun onServiceFound(info: NsdServiceInfo) {
            nsdManager.resolveService(info, ResolveListener())
        }

        override fun onServiceLost(info: NsdServiceInfo) {
            if (info.serviceName == serviceName) {
                port.postValue(-1)
            }
        }
    }

    private inner class ResolveListener : NsdManager.ResolveListener {
        override fun onResolveFailed(info: NsdServiceInfo, errorCode: Int) {}

        override fun onServiceResolved(info: NsdServiceInfo) {
            // Other devices on the network advertise the same service; only ours is wanted.
            if (isOwnAddress(info.host?.hostAddress)) {
                serviceName = info.serviceName
                port.postValue(info.port)
            }
        }
    }

    private fun isOwnAddress(address: String?): Boolean {
        return NetworkInterface.getNetworkInterfaces().asSequence()
            .flatMap { it.inetAddresses.asSequence() }
            .any { it.hostAddress == address }
    }

    fun start() {
        if (running) return
        running = true
        nsdManager.discoverServices(serviceType, NsdManager.PROTOCOL_DNS_SD, discoveryListener)
    }

    fun stop() {
        if (!running) return
        running = false
        nsdManager.stopServiceDiscovery(discoveryListener)
    }
}
