/*
 * Each call returns the result of CloudStoreApi.createService for report loading.
 */
package com.beltezo.cloud.ui.report.vm

import unnamed.CloudStoreApi

internal object CulApiProvider : () -> CloudStoreApi {
    override fun invoke(): CloudStoreApi {
        return CloudStoreApi.createService()
    }
}
