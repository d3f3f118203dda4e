/*
 * Receives download events and writes the outcome into the view model: the shared flag records
 * success, the server is told the result (1 or 0) for the last export, and downLoading is cleared
 * either way. On failure it also clears downloadFileLiveData and shows a centered toast.
 */
package com.beltezo.cloud.ui.dataexport.vm

import android.view.Gravity
import java.io.File
import kotlin.jvm.internal.Ref.BooleanRef
import kotlinx.coroutines.flow.update
import unnamed.FileDownloadListener
import unnamed.LogHelper
import unnamed.ToastUtils

class DataExportDownloadCallback(private val vm : DataExportVM,private val flag : BooleanRef) : FileDownloadListener {
    override fun onStart() {
    }

    override fun onProgress(i: Int) {
        "DownLoad onProgress:$i"
    }

    override fun onSuccess(file: File) {
        LogHelper.logDebug("TAG", "DownLoad Success on file:$file")
        vm.downloadedFile = file
        flag.element = true
        // Requires vm.lastExportResult to be set before the download ends, since the !!
        // dereference throws otherwise.
        vm.downloadCallback( vm.lastExportResult!!.bookId,vm.lastExportResult!!.exportId,1)
        vm.filterState.update { pre -> pre.copy(downLoading = false) }
    }

    override fun onFail(error: String) {
        LogHelper.logDebug("TAG", "DownLoad Fail:$error")
        flag.element = false
        vm.downloadCallback( vm.lastExportResult!!.bookId,vm.lastExportResult!!.exportId,0)
        vm.filterState.update { pre -> pre.copy(downLoading = false) }

        vm.downloadFileLiveData.value = null
        ToastUtils.setGravity(Gravity.CENTER, 0f, 0f)
        ToastUtils.showToast("导出失败")
    }
}
