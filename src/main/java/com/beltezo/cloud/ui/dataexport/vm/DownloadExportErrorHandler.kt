/*
 * Shows a fixed toast for any throwable, discarding its details.
 */
package com.beltezo.cloud.ui.dataexport.vm

import unnamed.ToastUtils

internal object DownloadExportErrorHandler : (Throwable) -> Unit {

    override fun invoke(e: Throwable) {
        ToastUtils.showToast("下载文件失败，请重试")
    }

}
