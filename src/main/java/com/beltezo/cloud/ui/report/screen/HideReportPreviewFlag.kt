/*
 * Returns a callback that clears the view model's flag by calling setFlag(false).
 */
package com.beltezo.cloud.ui.report.screen

import com.beltezo.cloud.ui.report.vm.CloudReportPreviewVM

internal fun hideReportPreviewFlag(vm: CloudReportPreviewVM): () -> Unit = {
    vm.setFlag(false)
}
