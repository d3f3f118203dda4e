/*
 * Callback with no parameters; invoking it does nothing at all.
 */
package com.beltezo.cloud.ui.report

internal object CloudReportActivityCheckCommonPermission1 : () -> Unit {
    override fun invoke() {
    }
}
