package com.beltezo.biz.setting

/**
 * The true flag selects the IPv6 lookup in fetchExternalIp.
 */
internal suspend fun DiagnosticReportActivity.fetchIpv6Address(): String {
    return fetchExternalIp(true)
}
