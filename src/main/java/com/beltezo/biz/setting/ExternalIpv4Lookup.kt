package com.beltezo.biz.setting

/**
 * The false flag selects the IPv4 lookup in fetchExternalIp.
 */
internal suspend fun DiagnosticReportActivity.fetchIpv4Address(): String {
    return fetchExternalIp(false)
}
