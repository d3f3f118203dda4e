/*
 * Holds the state of the photo preview screen and sends the shown photo for ticket recognition.
 * uploadAndScan first uploads displayImageFile for the current book, then posts the returned URL
 * with the scan type to the recognition API and hands the result to the caller. loading, hasError
 * and errorMessage are Compose state, so the screen recomposes when they change. displayImageFile
 * must be set before uploadAndScan is called.
 */
package com.beltezo.cloud.ui.camera.preview

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.beltezo.base.mvvm.BaseViewModel
import com.beltezo.cloud.api.YunCoverPictureApi
import com.beltezo.cloud.helper.ImageUploadHelper
import com.beltezo.cloud.manager.StoreManager
import com.beltezo.cloud.ui.camera.CameraShotMode
import com.beltezo.cloud.ui.camera.TicketScanType
import java.io.File
import unnamed.getErrorMessage

class CameraPhotoPreviewVM : BaseViewModel() {

    lateinit var displayImageFile: File
    var scanType: TicketScanType? = null
    var shotMode: CameraShotMode = CameraShotMode.ShotPhoto

    private val api: YunCoverPictureApi by lazy {
        YunCoverPictureApi.createApi()
    }

    /**
     * 是否显示加载中
     */
    var loading by mutableStateOf(false)

    /**
     * 是否有错误
     */
    var hasError by mutableStateOf(false)


    /**
     * 错误信息
     */
    var errorMessage by mutableStateOf("")


    /**
     * 上传图片并识别票据
     */
    fun uploadAndScan(onSuccess: (YunCoverPictureApi.TicketScanResult) -> Unit) {
        // While a request is in flight, further calls return at once, so repeated taps start no
        // second upload.
        if (loading) return
        loading = true
        vmScopeLaunch(onError = {
            hasError = true
            errorMessage = it.getErrorMessage() ?: ""
        }, onFinally = {
            loading = false
        }) {
            val uploadHelper = ImageUploadHelper()
            // With no current book this throws, and the failure reaches onError, which sets
            // hasError.
            val userBook = StoreManager.getCurrentBook()!!
            val uploadResult = uploadHelper.uploadImage(
                userBook.bookId, 0,
                displayImageFile.path, 10 * 1024
            )
            // A null scanType is sent as an empty type string.
            val ocrResult = api.scanTicketImage(YunCoverPictureApi.TicketScanRequestBody(
                scanType?.type ?: "",
                uploadResult.url
            ))
            // Cleared before onSuccess so the callback already sees loading as false; onFinally
            // clears it again.
            loading = false
            onSuccess(ocrResult)
        }
    }
}
