/*
 * Fetches a remote config entry and writes its content into the state that the diagnostic dialog
 * later reads.
 */
package com.beltezo.biz.setting

import androidx.compose.runtime.MutableState

import com.beltezo.helper.CustomerServiceVisBmsConfigHelper

internal suspend fun DiagnosticReportActivity.loadCustomerServiceLink(
    customerServiceLink: MutableState<String>,
) {
    // The callback's other arguments are ignored.
    CustomerServiceVisBmsConfigHelper.loadVisOrBMSConfig(
        "WDQZFKKF",
        "customer_service_config",
    ) { _, content, _ ->
        customerServiceLink.value = content
    }
}
