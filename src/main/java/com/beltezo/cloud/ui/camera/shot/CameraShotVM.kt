/*
 * Holds camera-screen state in a view model. shotMode, modes and ticketScanType are Compose
 * snapshot state, so UI that reads them recomposes when they change. The other fields are plain
 * vars that trigger no recomposition.
 */
package com.beltezo.cloud.ui.camera.shot

import android.content.Intent
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.beltezo.base.mvvm.BaseViewModel
import com.beltezo.cloud.ui.camera.CameraShotMode
import com.beltezo.cloud.ui.camera.TicketScanType
import java.io.File

class CameraShotVM : BaseViewModel() {
    /**
     * Must be assigned before its first read, or the read throws
     * UninitializedPropertyAccessException.
     */
    lateinit var saveFile: File

    /**
     * 拍照模式
     */
    var shotMode by mutableStateOf(CameraShotMode.ShotPhoto)

    /**
     * 顶部Tab合集
     */
    val modes = mutableStateListOf<CameraShotMode>()

    var isFromGallery = false

    var resultIntent: Intent? = null

    /**
     * 是否正在拍照
     */
    var isCapturing: Boolean = false

    /**
     * 扫描附件的类型
     */
    var ticketScanType: TicketScanType? by mutableStateOf(null)

    var isFlashOn = false
}
