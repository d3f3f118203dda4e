package com.beltezo.cloud.ui.dataexport.vm

import kotlin.jvm.functions.Function0 as ResultFunction

/**
 * Returns DataExportApi.getApi() each time it is invoked.
 */
internal object DataExportApiProvider : ResultFunction<DataExportApi> {
    override fun invoke(): DataExportApi {
        return DataExportApi.getApi()
    }
}
