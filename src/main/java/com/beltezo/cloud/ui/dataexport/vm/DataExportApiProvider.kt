package com.beltezo.cloud.ui.dataexport.vm

import kotlin.jvm.functions.Function0

/**
 * Returns DataExportApi.getApi() each time it is invoked.
 */
internal object DataExportApiProvider : Function0<DataExportApi> {
    override fun invoke(): DataExportApi {
        return DataExportApi.getApi()
    }
}
