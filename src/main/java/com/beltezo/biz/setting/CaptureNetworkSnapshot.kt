/*
 * Builds a snapshot of the device's current connection on the IO dispatcher. It reads the active
 * network's capabilities and link properties, classifies the connection, extracts DNS and local
 * addresses, and fetches public addresses through the activity's lookup. Each platform query is
 * wrapped so that a failure becomes null, which ends up as "DISCONNECTED" or an empty list rather
 * than an exception.
 */
package com.beltezo.biz.setting

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext

internal suspend fun captureNetworkSnapshot(context: Context, activity: DiagnosticReportActivity): DiagnosticReportActivity.NetworkSnapshot = withContext(Dispatchers.IO) {
    val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    val network = runCatching { connectivityManager.activeNetwork }.getOrNull()
    val capabilities = network?.let { runCatching { connectivityManager.getNetworkCapabilities(it) }.getOrNull() }
    val linkProperties = network?.let { runCatching { connectivityManager.getLinkProperties(it) }.getOrNull() }

    val networkState = when {
        // Missing capabilities, or no internet capability, count as disconnected. Wi-Fi is tested
        // before cellular, so a network reporting both transports is labelled Wi-Fi.
        capabilities == null || !capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) -> "DISCONNECTED"
        capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> "WIFI CONNECTED"
        capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> "MOBILE CONNECTED"
        else -> "CONNECTED"
    }

    // Entries with no host address or a blank one are dropped, and a null linkProperties yields an
    // empty list.
    val dnsServers = linkProperties?.dnsServers
        ?.mapNotNull { it.hostAddress }
        ?.filter { it.isNotBlank() }
        .orEmpty()

    val localIps = linkProperties?.linkAddresses
        ?.mapNotNull { it.address?.hostAddress }
        ?.filter { it.isNotBlank() }
        .orEmpty()

    // Public IPv4 and IPv6 addresses are looked up concurrently
    val externalIps = coroutineScope {
        val ipv4 = async { activity.getExternalIpAddress(false) }
        val ipv6 = async { activity.getExternalIpAddress(true) }
        // Failed lookups return null and are omitted, so the list holds zero, one or two entries,
        // with IPv4 first when both succeed.
        listOfNotNull(ipv4.await(), ipv6.await())
    }

    DiagnosticReportActivity.NetworkSnapshot(
        networkState,
        dnsServers,
        localIps,
        externalIps
    )
}
