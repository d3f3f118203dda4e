package com.beltezo.biz.setting

/**
 * The false flag selects the IPv4 lookup in getExternalIpAddress.
 */
internal suspend fun DiagnosticReportActivity.fetchIpv4Address(): String? {
    return getExternalIpAddress(false)
}
