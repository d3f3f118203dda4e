/*
 * Callback object implementing () -> Unit whose invocation does nothing.
 */
package com.beltezo.cloud.ui.dataexport.screen

private object ReportDataExportContentEmptyAction : () -> Unit {
    override fun invoke() {
        // no-op
    }
}
