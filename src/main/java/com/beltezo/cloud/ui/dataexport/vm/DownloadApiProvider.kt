package com.beltezo.cloud.ui.dataexport.vm

import unnamed.DownloadApi
import kotlin.jvm.functions.Function0

/**
 * Returns DownloadApi.createApi() each time it is invoked.
 */
internal object DownloadApiProvider : Function0<DownloadApi> {
    override fun invoke(): DownloadApi {
        return DownloadApi.createApi()
    }
}
