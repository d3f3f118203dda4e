/*
 * Logs a fixed message and drops the throwable's details.
 */
package com.beltezo.cloud.ui.dataexport.vm

import unnamed.LogHelper

internal object DownloadCallbackErrorHandler : (Throwable) -> Unit {

    override fun invoke(e: Throwable) {
        LogHelper.logDetailed("TAG", "", "", "下载文件成功后回调服务器异常")
    }

}
