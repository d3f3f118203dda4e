package com.beltezo.cloud.ui.dataexport.vm

import unnamed.DownloadApi
import unnamed.ResultFunction

/**
 * Returns DownloadApi.instance() each time it is invoked.
 */
internal object DownloadApiProvider : ResultFunction<DownloadApi> {
    override fun invoke(): DownloadApi {
        return DownloadApi.instance()
    }
}
