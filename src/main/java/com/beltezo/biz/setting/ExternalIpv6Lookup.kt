package com.beltezo.biz.setting

/**
 * The true flag selects the IPv6 lookup in getExternalIpAddress.
 */
internal suspend fun DiagnosticReportActivity.fetchIpv6Address(): String? {
    return getExternalIpAddress(true)
}
