/*
 * Callback taking a String; the value is ignored, nothing happens.
 */
package com.beltezo.cloud.ui.report

internal object CloudReportActivityCheckCommonPermission3 : (String) -> Unit {
    override fun invoke(it: String) {

    }
}
