/*
 * Watches networks that offer internet capability and reports to a listener whether any connected
 * network has internet. Registration happens in init, so callbacks start as soon as the monitor
 * exists, and shutdown() unregisters them. isReady() answers on demand by scanning every current
 * network. Each callback instead recomputes the whole state and pushes it to the listener.
 */
package unnamed

import android.annotation.SuppressLint
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest

/**
 * 用于监听网络变化。
 */
@SuppressLint("MissingPermission")
internal class NetworkConnectivityMonitor(
    private val connectivityManager: ConnectivityManager,
    private val listener: ShutdownController.StateListener
) : ShutdownController {

    private val networkCallback = object : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) {
            updateNetworkState(network, true)
        }

        override fun onLost(network: Network) {
            updateNetworkState(network, false)
        }
    }

    init {

            connectivityManager.registerNetworkCallback(
                NetworkRequest.Builder()
                    .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                    .build(),
                networkCallback
            )
    }



    override fun isReady(): Boolean {
            return connectivityManager.allNetworks.any(::hasInternetCapability)
    }

    private fun hasInternetCapability(network: Network): Boolean {
        val capabilities = connectivityManager.getNetworkCapabilities(network)
        return capabilities?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true
    }

    private fun updateNetworkState(network: Network, available: Boolean) {
            // The network named in the event is judged by the event's flag, not its capabilities.
            // A lost network therefore counts as down even while it is still listed.
            val hasConnectedNetwork = connectivityManager.allNetworks.any { currentNetwork ->
                if (currentNetwork == network) {
                    available
                } else {
                    hasInternetCapability(currentNetwork)
                }
            }
            // Called on every available or lost event, even when the combined result has not
            // changed.
            listener.onStateChanged(hasConnectedNetwork)
    }

    override fun shutdown() {
            connectivityManager.unregisterNetworkCallback(networkCallback)
    }

}
