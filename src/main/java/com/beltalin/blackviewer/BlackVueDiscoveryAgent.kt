/*
 * Searches the Wi-Fi subnet for a BlackVue camera. startDiscovery finds the device's IPv4 address,
 * binds the process to a Wi-Fi network, probes port 80 on a fixed host and on .1 to .253 of the
 * /24 subnet, then sends an HTTP GET to each host that answered through the Volley queue. A reply
 * containing "BlackVue" reports that host via callback.onSuccess and stops the queue. If no host
 * answers, or all replies come back without a match, onFailure raises the timeout and starts
 * another attempt. The found and cancelled flags are checked at each step, so a success or
 * cancel() ends the loop.
 */
package com.beltalin.blackviewer

import app.analytics.Logger
import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.wifi.SupplicantState
import android.net.wifi.WifiManager
import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import java.net.InetSocketAddress
import java.net.NetworkInterface
import java.net.Socket
import java.net.SocketException
import java.util.Enumeration
import java.util.Locale

class BlackVueDiscoveryAgent(
    private val context: Context,
    private val requestQueue: RequestQueue,
    private val callback: DiscoveryAgentCallback
) {

    /**
     * Counts startDiscovery calls that pass the flag check; the tenth call reports exhausted
     * attempts instead of scanning, so at most nine scans run.
     */
    private var attemptCount = 0
    /**
     * Set on the first matching reply; with cancelled it guards the callback calls, so later
     * attempts and replies stay silent after a success.
     */
    private var found = false
    private var cancelled = false
    /**
     * Replies and errors received in the current scan, reset by scanSubnet; reaching the candidate
     * count means the scan failed.
     */
    private var checkedCount = 0
    /**
     * Serves as both the TCP connect timeout and the Volley request timeout; doubles after each
     * failed attempt up to 500 ms: 10, 20, 40, 80, 160, 320, 500.
     */
    @Suppress("MagicNumber")
    private var timeoutMs = 10

    fun startDiscovery() {
        if (cancelled || found) return
        if (++attemptCount >= 10) {
            if (!found && !cancelled) callback.onAttemptsExhausted()
            return
        }
        Logger.debug(TAG, "Attempting Discovery")

        val context = context.applicationContext
        val wifi = context.getSystemService(Context.WIFI_SERVICE) as WifiManager
        val apEnabled = isWifiApEnabled(wifi)
        val ipAddress: String

        // Not being connected is only reported; the scan still goes ahead with whatever address is
        // read below.
        if (wifi.connectionInfo.supplicantState != SupplicantState.COMPLETED
            && !apEnabled
        ) {
            Logger.debug(TAG, "Wifi not connected")
            if (!found && !cancelled) callback.onWifiNotConnected()
        }
        bindToWifiNetwork()

        if (apEnabled) {
            ipAddress = localIpAddress
        } else {
            val rawIpAddress = wifi.connectionInfo.ipAddress
            // WifiInfo packs the address with the first octet in the low byte, so 0x0101A8C0
            // formats as 192.168.1.1.
            ipAddress = String.format(
                Locale.getDefault(), "%d.%d.%d.%d",
                (rawIpAddress and 0xff),
                (rawIpAddress shr 8 and 0xff),
                (rawIpAddress shr 16 and 0xff),
                (rawIpAddress shr 24 and 0xff)
            )
        }

        scanSubnet(ipAddress)
    }

    /**
     * Binds the whole process to the last network with Wi-Fi transport, so probes and Volley
     * requests go over Wi-Fi; with none found it passes null, which clears an earlier binding.
     */
    private fun bindToWifiNetwork() {
        val connectivityManager =
            context
                .getSystemService(Context.CONNECTIVITY_SERVICE)
                as ConnectivityManager
        val networks = connectivityManager.allNetworks
        var wifiNetwork: Network? = null
        for (network: Network in networks) {
            val capabilities = connectivityManager.getNetworkCapabilities(network)
            if (capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI))
                wifiNetwork = network
        }
        connectivityManager.bindProcessToNetwork(wifiNetwork)
    }

    private fun onHostChecked(size: Int) {
        checkedCount++
        Logger.debug(TAG, "Host checked ($checkedCount/$size)")
        // The equality check fires onFailure only once per scan, on the last reply; after a
        // success onFailure makes no callback.
        if (checkedCount == size) {
            onFailure()
        }
    }

    private fun buildHostCandidates(ipAddress: String): List<String> {
        if (found || cancelled) {
            return emptyList()
        }
        val prefix = ipAddress.substring(0, ipAddress.lastIndexOf('.'))

        val list: MutableList<String> = mutableListOf()

        // This fixed address is probed first, whatever the local subnet is. A system property
        // can point it elsewhere, e.g. at this machine for tests.
        val fixedHost = System.getProperty("blackvue.probe_host", "10.99.77.1")!!
        if (isHostReachable(fixedHost)) {
            list.add(fixedHost)
        }
        // Probes one host at a time with a blocking connect, so a pass can take up to about 253
        // times timeoutMs; the device's own address is included.
        for (i in 1 until 254) {
            if (found || cancelled) {
                return emptyList()
            }
            val host = "$prefix.$i"
            if (isHostReachable(host)) {
                list.add(host)
            }
        }

        return list
    }

    private fun scanSubnet(ipAddress: String) {
        if (found || cancelled) {
            return
        }

        val list = buildHostCandidates(ipAddress)
        // Zero retries with a backoff multiplier of 1: each GET gets one try, limited by the
        // current timeoutMs.
        val retryPolicy = DefaultRetryPolicy(timeoutMs, 0, 1f)
        checkedCount = 0
        if (list.isNotEmpty()) {
            // A success stops the queue, so each scan starts it again before adding requests.
            requestQueue.start()
            for (host: String in list) {
                if (found || cancelled) {
                    return
                }
                Logger.debug(TAG, "Checking if $host is BlackVue")
                val listener =
                        Response.Listener<String> { response ->
                            if (response.contains("BlackVue")) {
                                // Cancelling by the DISCOVER tag drops the still-pending requests
                                // to the other hosts.
                                requestQueue.cancelAll("DISCOVER")
                                requestQueue.stop()
                                if (!found && !cancelled) {
                                    found = true
                                    callback.onSuccess(host)
                                }
                            }
                            onHostChecked(list.size)
                        }
                val errorListener =
                        Response.ErrorListener { _ ->
                            onHostChecked(list.size)
                        }
                val stringRequest =
                    StringRequest(Request.Method.GET, "http://$host", listener, errorListener)
                stringRequest.retryPolicy = retryPolicy
                stringRequest.tag = "DISCOVER"
                requestQueue.add(stringRequest)
            }
        } else {
            // No host had port 80 open, so the attempt fails without sending any request.
            onFailure()
        }
    }

    /**
     * Returns the first non-loopback 4-byte (IPv4) address on an interface whose name contains
     * "wl" or "ap"; if none is found or enumeration throws, it falls back to the hotspot gateway
     * address.
     */
    @Suppress("NestedBlockDepth")
    private val localIpAddress: String
        get() {
            try {
                val en: Enumeration<NetworkInterface>? = NetworkInterface.getNetworkInterfaces()
                while (en != null && en.hasMoreElements()) {
                    val networkInterface = en.nextElement()
                    if (networkInterface.name.contains("wl") || networkInterface.name.contains("ap")) {
                        val enumIpAddr = networkInterface.inetAddresses
                        while (enumIpAddr.hasMoreElements()) {
                            val inetAddress = enumIpAddr.nextElement()
                            if (!inetAddress.isLoopbackAddress &&
                                inetAddress.address.size == 4
                            ) {
                                Logger.debug(TAG, inetAddress.hostAddress!!)
                                return inetAddress.hostAddress!!
                            }
                        }
                    }
                }
            } catch (ex: SocketException) {
                Logger.error(TAG, ex.toString())
                Logger.logException(TAG, ex)
            }
            // Hotspot Gateway IP, unless a system property gives another
            return System.getProperty("blackvue.hotspot_host", "192.168.43.1")!!
        }

    /**
     * Opens and closes a TCP connection to port 80; any exception, such as a timeout or refusal,
     * counts as unreachable.
     */
    private fun isHostReachable(host: String): Boolean {
        if (found || cancelled) return false
        try {
            Socket()
                .also { socket ->
                    socket.connect(InetSocketAddress(host, 80), timeoutMs)
                    socket.close()
                }
                .also { return true }
        } catch (e: Exception) {
            Logger.logException(TAG, e)
        }
        return false
    }

    /**
     * Calls the hidden WifiManager.isWifiApEnabled by reflection; if the method is missing or
     * access fails, the error is logged and false means the device is treated as a Wi-Fi client.
     */
    private fun isWifiApEnabled(wifi: WifiManager): Boolean {
        var isWifiAp = false
        try {
            val method = wifi.javaClass.getDeclaredMethod("isWifiApEnabled")
            method.isAccessible = true
            isWifiAp = method.invoke(wifi) as Boolean
        } catch (e: Exception) {
            Logger.logException(TAG, e)
        }
        return isWifiAp
    }

    private fun onFailure() {
        timeoutMs = minOf(timeoutMs * 2, 500)
        // Retry in the background with the increased timeout
        GlobalScope.launch {
            if (!found && !cancelled) {
                startDiscovery()
            }
        }
        if (!found && !cancelled) {
            callback.onAttemptFailed()
        }
    }

    /**
     * Only sets the flag: requests already queued still complete, and a scan in progress stops at
     * its next flag check.
     */
    fun cancel() {
        Logger.debug(TAG, "Cancelling Auto Discovery")
        cancelled = true
    }

    companion object {
        private val TAG = BlackVueDiscoveryAgent::class.java.simpleName
    }
}
