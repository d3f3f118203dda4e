/*
 * Runs the IPv6 and IPv4 lookups concurrently and returns a two-item list, IPv6 first; either
 * entry may be null.
 */
package com.beltezo.biz.setting

import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

private suspend fun DiagnosticReportActivity.fetchExternalIpAddresses(): List<String?> {
    return coroutineScope {
        val ipv6Deferred = async { fetchIpv6Address() }
        val ipv4Deferred = async { fetchIpv4Address() }
        listOf(ipv6Deferred.await(), ipv4Deferred.await())
    }
}
