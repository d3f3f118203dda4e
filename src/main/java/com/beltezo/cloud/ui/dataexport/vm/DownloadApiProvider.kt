package com.beltezo.cloud.ui.dataexport.vm

import unnamed.DownloadApi
import kotlin.jvm.functions.Function0 as ResultFunction

/**
 * Returns DownloadApi.createApi() each time it is invoked.
 */
internal object DownloadApiProvider : ResultFunction<DownloadApi> {
    override fun invoke(): DownloadApi {
        return DownloadApi.createApi()
    }
}
