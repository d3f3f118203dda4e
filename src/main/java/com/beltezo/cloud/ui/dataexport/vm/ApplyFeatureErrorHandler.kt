/*
 * Handles errors: shows an ApiError's response message as a toast, then logs every throwable with
 * the view model's tag.
 */
package com.beltezo.cloud.ui.dataexport.vm

import com.beltezo.http.ApiError
import unnamed.LogHelper
import unnamed.ToastUtils

internal class ApplyFeatureErrorHandler(private val vm : DataExportVM) : (Throwable) -> Unit {

    override fun invoke(e: Throwable) {
        if (e is ApiError) {
            ToastUtils.showToast(e.responseMessage)
        }
        LogHelper.logCaught("", "suicloud", vm.logTag, e)
    }

}
