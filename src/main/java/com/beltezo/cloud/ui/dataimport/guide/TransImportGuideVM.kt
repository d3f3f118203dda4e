/*
 * Sends a chosen file as a multipart upload and, when the server returns an import id, goes on to
 * load the import confirmation for that id. A progress message is posted on the main thread before
 * the request and blanked at the end. Errors from the API become toasts, with a read timeout
 * reworded as a server timeout, and every failure is logged.
 */
package com.beltezo.cloud.ui.dataimport.guide

import com.beltezo.cloud.ui.dataimport.AbstractCloudTransImportVM
import com.beltezo.http.ApiError
import java.io.InputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import unnamed.LogHelper
import unnamed.ToastUtil

class TransImportGuideVM : AbstractCloudTransImportVM() {

    suspend fun uploadFile(inputStream: InputStream, fileName: String, excelParseType: String) {
        try {
            withContext(Dispatchers.Main) {
                messageLiveData.value = "上传中..."
            }
            val requestBody = inputStream.toRequestBody("application/octet-stream".toMediaTypeOrNull())
            val part = MultipartBody.Part.createFormData("file", fileName, requestBody)
            val upload = api.uploadFile(part, excelParseType)
            // An empty importId counts as a failed upload: it is only logged, with no confirmation
            // load and no toast.
            if (upload.importId.isNotEmpty()) {
                LogHelper.logMessage("数据导入", "base", "", "上传成功")
                loadImportConfirmRes(upload.importId)
            } else {
                LogHelper.logDetailed("数据导入", "base", "", "uploadFile")
            }
        } catch (e: Throwable) {
            if (e is ApiError) {
                e.message?.let {
                    val msg = if (it.contains("Read timed out")) {
                        "请求服务器超时"
                    } else {
                        it
                    }
                    ToastUtil.show(msg)
                }
                // Only ApiError sets loadingState to true; any other throwable is only logged.
                loadingState.update { true }
            }
            LogHelper.logException("数据导入", "base", "", "uploadFile", e)
        } finally {
            // Runs only after loadImportConfirmRes returns, and on failure too.
            withContext(Dispatchers.Main) {
                messageLiveData.value = ""
            }
        }
    }
}
