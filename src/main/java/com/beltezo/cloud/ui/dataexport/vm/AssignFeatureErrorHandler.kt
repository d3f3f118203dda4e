/*
 * Logs any throwable under the view model's logTag, showing nothing to the user.
 */
package com.beltezo.cloud.ui.dataexport.vm

import unnamed.LogHelper

internal class AssignFeatureErrorHandler(private val vm : DataExportVM) : (Throwable) -> Unit {

    override fun invoke(e: Throwable) {
        LogHelper.logCaught("", "suicloud", vm.logTag, e)
    }

}
