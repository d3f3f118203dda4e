package com.beltezo.cloud.ui.dataexport.vm

import unnamed.ResultFunction

/**
 * Returns DataExportApi.instance() each time it is invoked.
 */
internal object DataExportApiProvider : ResultFunction<DataExportApi> {
    override fun invoke(): DataExportApi {
        return DataExportApi.instance()
    }
}
