/*
 * Callback taking an Int; the value is ignored, nothing happens.
 */
package com.beltezo.cloud.ui.report

internal object CloudReportActivityCheckCommonPermission2 : (Int) -> Unit {
    override fun invoke(value: Int) {
    }
}
