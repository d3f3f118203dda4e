/*
 * Fetches the public address as plain text with a GET to an IPv4 or IPv6 endpoint chosen by the
 * flag, using 3-second timeouts. A non-200 response or any thrown error yields null.
 */
package com.beltezo.biz.setting

import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun DiagnosticReportActivity.getExternalIpAddress(useIPv6: Boolean): String? = withContext(Dispatchers.IO) {
    kotlin.runCatching {
        var urlStr = "https://4.ipw.cn"
        if (useIPv6) {
            urlStr = "https://6.ipw.cn"
        }
        val url = URL(urlStr)
        val connection = url.openConnection() as HttpURLConnection
        try {
            connection.requestMethod = "GET"
            connection.connectTimeout = 3000
            connection.readTimeout = 3000
            val responseCode = connection.responseCode
            if (responseCode == HttpURLConnection.HTTP_OK) {
                connection.inputStream.bufferedReader().use {
                    // Trimming removes surrounding whitespace, such as a trailing newline, from
                    // the returned address.
                    it.readText().trim()
                }
            } else {
                null
            }
        } finally {
            // Runs on both the success and error paths, so the connection is always released.
            connection.disconnect()
        }
    }.getOrNull()
}
