/*
 * Shows a captured image full-screen and returns a result to the caller. In photo mode the button
 * just confirms; in ticket-scan mode it hands off to the view model's uploadAndScan and returns
 * that result as an intent extra. The companion launch helpers pack the file, mode and scan type
 * into extras, and onCreate reads them back into the view model. The view model holds the state
 * the Compose screen observes: file, mode, scan type, loading, hasError and errorMessage. A
 * failure bottom sheet is driven by hasError: gestures, dismiss and back write the flag, and a
 * LaunchedEffect shows or hides the sheet to match it.
 */
package com.beltezo.cloud.ui.camera.preview

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.BackHandler
import androidx.activity.compose.setContent
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.animation.core.tween
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.graphics.Color
import com.beltezo.base.mvvm.ViewModelUtil
import com.beltezo.base.ui.BaseActivity
import com.beltezo.cloud.ui.camera.CameraShotMode
import com.beltezo.cloud.ui.camera.TicketScanType
import com.pritaro.ui.SuiThemeImmersion
import java.io.File
import unnamed.TicketScanTracker

class CameraPhotoPreviewActivity : BaseActivity() {
    private val viewModel by ViewModelUtil.activityViewModel(this, CameraPhotoPreviewVM::class)

    companion object {

        private const val EXTRA_DISPLAY_IMAGE_FILE = "EXTRA_DISPLAY_IMAGE_FILE"
        private const val EXTRA_CAMERA_SHOT_MODE = "EXTRA_CAMERA_SHOT_MODE"
        private const val EXTRA_TICKET_SCAN_TYPE = "EXTRA_TICKET_SCAN_TYPE"

        fun launch(
            context: Context,
            displayImageFile: File,
            cameraShotMode: CameraShotMode,
            type: TicketScanType?,
            launcher: ActivityResultLauncher<Intent>?
        ) {
            val intent = Intent(context, CameraPhotoPreviewActivity::class.java).apply {
                putExtra(EXTRA_DISPLAY_IMAGE_FILE, displayImageFile)
                putExtra(EXTRA_CAMERA_SHOT_MODE, cameraShotMode)
                putExtra(EXTRA_TICKET_SCAN_TYPE, type)
            }
            // With a launcher, the result set by this page reaches the caller through it; with
            // plain startActivity, no result is delivered.
            launcher?.launch(intent) ?: context.startActivity(intent)
        }

        /**
         * 以拍照模式启动预览页
         */
        fun launchPhotoShot(
            context: Context,
            displayImageFile: File,
            launcher: ActivityResultLauncher<Intent>?
        ) {
            launch(context, displayImageFile, CameraShotMode.ShotPhoto, null, launcher)
        }

        /**
         * 以小票扫描模式启动预览页
         */
        fun launchTicketScan(
            context: Context,
            displayImageFile: File,
            ticketScanType: TicketScanType,
            launcher: ActivityResultLauncher<Intent>?
        ) {
            launch(context, displayImageFile, CameraShotMode.TicketScan, ticketScanType, launcher)
        }
    }

    @OptIn(ExperimentalMaterialApi::class)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        viewModel.displayImageFile = (intent.getSerializableExtra(EXTRA_DISPLAY_IMAGE_FILE) ?: finish()) as File
        // 从启动参数获取拍摄模式
        val mode = intent.getSerializableExtra(EXTRA_CAMERA_SHOT_MODE)
            ?: CameraShotMode.ShotPhoto
        // A missing mode extra defaults to ShotPhoto.
        viewModel.shotMode = mode as CameraShotMode
        viewModel.scanType = intent.getSerializableExtra(EXTRA_TICKET_SCAN_TYPE) as? TicketScanType
        // Ticket-scan mode without a scan type falls back to photo mode, so the button never calls
        // uploadAndScan without a type.
        if (viewModel.scanType == null && viewModel.shotMode == CameraShotMode.TicketScan) {
            viewModel.shotMode = CameraShotMode.ShotPhoto
        }

        setContent {
            SuiThemeImmersion(
                systemBarColor = {
                    // 沉浸式状态栏，黑色背景
                    setSystemBarsColor(Color.Black, false)
                }
            ) {
                CameraPhotoPreviewScreen(
                    displayImageFile = viewModel.displayImageFile,
                    cameraShotMode = viewModel.shotMode,
                    loading = viewModel.loading,
                    onButtonClick = { onButtonClick() },
                    onFinish = {
                        if (viewModel.shotMode == CameraShotMode.TicketScan) {
                            // In scan mode, closing the preview is logged as a back from the
                            // confirm page before finishing; photo mode finishes without logging.
                            TicketScanTracker.trackConfirmBack()
                        }
                        finish()
                    }
                )

                // Every state change the sheet requests is allowed and copied into hasError, so
                // closing the sheet by gesture also clears the flag and keeps the LaunchedEffect
                // below in step.
                val scanFailTipState = rememberModalBottomSheetState(
                    ModalBottomSheetValue.Hidden,
                    animationSpec = tween(300),
                    confirmValueChange = {
                        viewModel.hasError = it != ModalBottomSheetValue.Hidden
                        true
                    },
                    skipHalfExpanded = true
                )

                ScanFailTipDialog(
                    scanFailTipState,
                    viewModel.errorMessage,
                    onRetry = {
                        TicketScanTracker.trackFailureDialogRetry()
                        val intent = Intent().apply {
                            // Retry returns RESULT_CANCELED with this flag. A plain finish also
                            // gives RESULT_CANCELED but without data, so the caller can tell a
                            // retry request from a simple back.
                            putExtra("EXTRA_FAIL_AND_RETRY", true)
                        }
                        setResult(Activity.RESULT_CANCELED, intent)
                        finish()
                    },
                    onDismiss = {
                        TicketScanTracker.trackFailureDialogClose()
                        viewModel.hasError = false
                    }
                )

                // Keyed on hasError, so it reruns on every flip. True logs the failure with
                // errorMessage and shows the sheet; false hides it, whether the flag was cleared
                // by dismiss, back or a gesture.
                LaunchedEffect(viewModel.hasError) {
                    if (viewModel.hasError) {
                        TicketScanTracker.trackFailureDialogBrowse(viewModel.errorMessage)
                        scanFailTipState.show()
                    } else {
                        scanFailTipState.hide()
                    }
                }

                // The first back press while the failure sheet is up only clears hasError, which
                // hides the sheet; the page finishes on a back press with no error showing.
                BackHandler {
                    if (viewModel.hasError) {
                        viewModel.hasError = false
                    } else {
                        finish()
                    }
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so returning to this page from the background in scan mode logs
        // another view of the confirm page.
        if (viewModel.shotMode == CameraShotMode.TicketScan) {
            TicketScanTracker.trackConfirmBrowse()
        }
    }

    /**
     * 点击按钮结果返回
     */
    private fun onButtonClick() {
        // Photo mode uploads nothing; RESULT_OK alone tells the caller to use the file it passed
        // in.
        if (viewModel.shotMode == CameraShotMode.ShotPhoto) {
            setResult(Activity.RESULT_OK)
            finish()
        } else {
            TicketScanTracker.trackStartRecognize()
            // The page stays open until uploadAndScan invokes this callback, and only then returns
            // RESULT_OK with the recognition result.
            viewModel.uploadAndScan { result ->
                val intent = Intent().apply { putExtra("extra_key_ocr_scan_trans", result) }
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
        }
    }
}
