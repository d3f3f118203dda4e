/*
 * Hosts a Compose camera screen with a photo mode and, when remote config enables it, a
 * ticket-scan mode. The mode, save file, scan type, capture flag and pending result all live in
 * CameraShotVM. The caller passes the mode and save file as intent extras, and the activity
 * finishes if the save file is absent. A capture or gallery pick leads to a preview screen through
 * one of two result launchers, while the gallery itself uses request code 102 and
 * onActivityResult. Ticket scanning needs a scan type chosen in the bottom-sheet picker first, and
 * successful results reach the caller through setResult.
 */
package com.beltezo.cloud.ui.camera.shot

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.compose.animation.core.tween
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.graphics.Color
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.google.gson.JsonParser
import com.beltezo.base.mvvm.ViewModelUtil
import com.beltezo.base.ui.BaseActivity
import com.beltezo.cloud.api.YunCoverPictureApi
import com.beltezo.cloud.manager.PermissionManager
import com.beltezo.cloud.ui.camera.CameraShotMode
import com.beltezo.cloud.ui.camera.TicketScanType
import com.beltezo.cloud.ui.camera.preview.CameraPhotoPreviewActivity
import com.beltezo.cloud.utils.CloudGuestCheckHelper
import com.beltezo.helper.TransientPermissionHelper
import com.pritaro.ui.SuiThemeImmersion
import com.zhihu.matisse.internal.ui.widget.CheckRadioView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import unnamed.AccountBookUtils
import unnamed.CapacityApi
import unnamed.CapacitySharedStatus
import unnamed.EventTracker6
import unnamed.ImagePickConfig
import unnamed.LogHelper
import unnamed.PermissionHelper
import unnamed.PermissionRequest2
import unnamed.PickPhotoUtil
import unnamed.SpaceDialogs
import unnamed.TicketScanTracker
import unnamed.ToastUtil
import unnamed.WidgetManager

class CameraShotActivity : BaseActivity() {
    /**
     * Holds the state that must outlive a single composition or callback; the handlers below read
     * and write it.
     */
    private val shotViewModel by ViewModelUtil.viewModel(this, CameraShotVM::class)

    /**
     * Used for the photo-mode preview; only an OK result ends this screen, through
     * handlePreviewResult.
     */
    private val previewLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        handlePreviewResult(activityResult = it)
    }

    /**
     * Used for the ticket-scan preview, both after a capture and after a gallery pick; its result
     * carries the OCR data.
     */
    private val ticketScanLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        handleTicketScanResult(activityResult = it)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            SuiThemeImmersion(systemBarColor = {
                setSystemBarsColor(Color.Black, false)
            }) {
                CameraShotScreen(
                    shotMode = shotViewModel.shotMode,
                    tabItems = shotViewModel.modes,
                    modeChanged = { changeMode(it) },
                    onCapture = { onCapture(imageCapture = it) },
                    onGalleryClick = { onGalleryClick() },
                    onFinished = {
                        if (shotViewModel.shotMode == CameraShotMode.TicketScan) {
                            TicketScanTracker.trackCameraClose()
                        }
                        finish()
                    }
                )
                // The sheet starts hidden in photo mode and expanded otherwise. confirmValueChange
                // returns false while no scan type is set, so any change it is asked to approve is
                // refused until the user makes a choice.
                val bottomSheetState = rememberModalBottomSheetState(
                    initialValue = if (shotViewModel.shotMode == CameraShotMode.ShotPhoto) ModalBottomSheetValue.Hidden else ModalBottomSheetValue.Expanded,
                    animationSpec = tween(
                        durationMillis = 300
                    ),
                    skipHalfExpanded = true,
                    confirmValueChange = {
                        shotViewModel.ticketScanType != null
                    }
                )
                val coroutineScope = rememberCoroutineScope()
                // Picking a type stores it and hides the sheet; the coroutine scope is needed
                // because hide() suspends.
                BillScanTypePickerDialog(state = bottomSheetState) { type ->
                    TicketScanTracker.trackDialogStartShoot()
                    shotViewModel.ticketScanType = type
                    coroutineScope.launch {
                        bottomSheetState.hide()
                    }
                }
                // Because this effect is keyed on the mode, it reruns on each mode switch. For
                // example, switching to TicketScan with no type yet shows the picker, while
                // switching back to photo, or to TicketScan after a type was chosen, hides it.
                LaunchedEffect(shotViewModel.shotMode) {
                    if (shotViewModel.shotMode != CameraShotMode.TicketScan || shotViewModel.ticketScanType != null) {
                        bottomSheetState.hide()
                    } else {
                        bottomSheetState.show()
                        TicketScanTracker.trackTicketDialogBrowse()
                    }
                }
            }
        }
        (intent.getSerializableExtra("extra_init_mode") as? CameraShotMode)?.let {
            shotViewModel.shotMode = it
        }
        (intent.getSerializableExtra("extra_save_file") as? File)?.let {
            shotViewModel.saveFile = it
        } ?: finish()
        // The list is cleared first so that running onCreate again on the same view model does not
        // add duplicate tabs; photo mode is always the first tab.
        shotViewModel.modes.clear()
        shotViewModel.modes.add(CameraShotMode.ShotPhoto)
        try {
            // Any failure here, such as missing config, bad JSON or a missing key, is swallowed
            // and leaves only the photo tab.
            val jsonObject = JsonParser().parse(WidgetManager.getInstance().getConfig("ticket_scanning_entrance")).asJsonObject
            if (jsonObject["showTicketScanningEntrance"].asBoolean) {
                shotViewModel.modes.add(CameraShotMode.TicketScan)
            }
        } catch (e: Exception) {
        }
    }

    override fun onResume() {
        super.onResume()
        shotViewModel.isCapturing = false
        if (shotViewModel.shotMode == CameraShotMode.TicketScan) {
            TicketScanTracker.trackCameraLibraryBrowse()
        }
    }

    private fun changeMode(mode: CameraShotMode) {
        // The title that is logged belongs to the mode being switched to.
        val beforeTitle = getString(mode.title)
        TicketScanTracker.trackPageModeChange(beforeTitle)
        if (mode == CameraShotMode.TicketScan) {
            // The permission check result is stored in isFlashOn, so once it passes, later
            // switches skip the check; while it fails, the mode stays unchanged.
            if (!shotViewModel.isFlashOn) {
                shotViewModel.isFlashOn =
                    PermissionManager.checkCommonPermission(this, "01000903", false, "记一笔票据识别")
            }
            if (shotViewModel.isFlashOn) {
                shotViewModel.shotMode = mode
            }
        } else {
            shotViewModel.shotMode = mode
        }
    }

    private fun onCapture(imageCapture: ImageCapture) {
        // Drops repeated shutter taps until a capture error, or onResume after returning from
        // another screen, clears the flag.
        if (shotViewModel.isCapturing) {
            return
        }
        shotViewModel.isCapturing = true
        if (shotViewModel.shotMode == CameraShotMode.TicketScan) {
            TicketScanTracker.trackShutterClick()
        }
        // The picture goes to the file from the intent, and onCreate has already finished the
        // activity if that extra was missing. The preview later receives the same file through
        // saveFile.
        val file = intent.getSerializableExtra("extra_save_file") as? File ?: return
        val options = ImageCapture.OutputFileOptions.Builder(file)
            .build()
        // Callbacks run on the main executor, so the view model and the activity launches are
        // touched on the main thread.
        imageCapture.takePicture(options, ContextCompat.getMainExecutor(this), object : ImageCapture.OnImageSavedCallback {
            override fun onError(exception: ImageCaptureException) {
                // Clearing the flag here lets the user try again immediately after a failed shot.
                shotViewModel.isCapturing = false
                ToastUtil.showText("拍照失败")
            }

            override fun onImageSaved(outputFileResults: ImageCapture.OutputFileResults) {
                when (shotViewModel.shotMode) {
                    CameraShotMode.ShotPhoto -> {
                        CameraPhotoPreviewActivity.launchPhotoShot(
                            this@CameraShotActivity,
                            shotViewModel.saveFile,
                            previewLauncher
                        )
                    }

                    CameraShotMode.TicketScan -> {
                        // If no scan type has been chosen, no preview opens.
                        shotViewModel.ticketScanType?.let {
                            CameraPhotoPreviewActivity.launchTicketScan(
                                this@CameraShotActivity,
                                shotViewModel.saveFile,
                                it,
                                ticketScanLauncher
                            )
                        }
                    }
                }
            }
        })
    }

    private fun onGalleryClick() {
        if (shotViewModel.shotMode == CameraShotMode.TicketScan) {
            TicketScanTracker.trackGalleryOpen()
        }
        val pickConfig = ImagePickConfig(this)
        // Request code 102 links this pick to its branch in onActivityResult.
        pickConfig.setRequestCode(102)
        // Photo mode allows up to 9 images and offers the original-quality toggle. Ticket mode
        // allows one image, which onActivityResult relies on when it takes the first path.
        pickConfig.setMaxSelectable(if (shotViewModel.shotMode == CameraShotMode.ShotPhoto) 9 else 1)
        pickConfig.setOriginalEnabled(shotViewModel.shotMode == CameraShotMode.ShotPhoto)
        pickConfig.setOriginalText("高清晰")
        pickConfig.setOnOriginalCheckListener { checkRadioView, isChecked ->
            handleGalleryCheck(view = checkRadioView, isChecked = isChecked)
        }

        if (shotViewModel.shotMode == CameraShotMode.TicketScan) {
            // 票据识别埋点
            var prePickCount = 0
            // Each new selection size is compared with the previous one: going from 0 to 1 tracks
            // an addition (true), and going from 1 to 0 tracks a removal (false). Unchanged sizes
            // are ignored.
            pickConfig.setOnSelectedListener { pathList, _ ->
                if (pathList.size != prePickCount) {
                    TicketScanTracker.trackAlbumCheck(pathList.size > prePickCount)
                    prePickCount = pathList.size
                }
            }
        }

        PickPhotoUtil.openCameraWithConfig(this, pickConfig)

        if (shotViewModel.shotMode == CameraShotMode.TicketScan) {
            TicketScanTracker.trackAlbumBrowse()
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any non-OK result stops here; only a cancelled gallery pick in ticket mode is tracked.
        if (resultCode != Activity.RESULT_OK) {
            if (requestCode == 102 && shotViewModel.shotMode == CameraShotMode.TicketScan) {
                TicketScanTracker.trackAlbumCancel()
            }
            return
        }
        if (data == null) {
            return
        }
        if (requestCode == 102) {
            if (shotViewModel.shotMode == CameraShotMode.ShotPhoto) {
                // The picker's own result intent goes back to the caller, tagged with the
                // original-quality choice made through handleGalleryCheck.
                data.putExtra("extra_key_is_pick_picture_origin", shotViewModel.isFromGallery)
                setResult(Activity.RESULT_OK, data)
                finish()
            } else {
                TicketScanTracker.trackAlbumDone()
                // The intent is kept so the gallery selection can be returned together with the
                // OCR result in handleTicketScanResult.
                shotViewModel.resultIntent = data
                val pathList = data.getStringArrayListExtra("extra_result_selection_path") ?: return
                val file = File(pathList.first())
                shotViewModel.ticketScanType?.let {
                    CameraPhotoPreviewActivity.launchTicketScan(
                        this@CameraShotActivity,
                        file,
                        it,
                        ticketScanLauncher
                    )
                }
            }
        }
    }

    private fun handleGalleryCheck(view: CheckRadioView, isChecked: Boolean) {
        // The login check needs a FragmentActivity context; with any other context the toggle is
        // ignored.
        val activity = (view.context as? FragmentActivity) ?: return
        CloudGuestCheckHelper.checkLoginAndBindPhone(activity, "高清晰") { isOk ->
            if (!isOk) {
                ToastUtil.showText("手机账号登录失败")
                return@checkLoginAndBindPhone
            }
            lifecycleScope.launch(Dispatchers.Main) {
                // Capacity info is fetched off the main thread; on any exception the error is
                // logged and a default CapacitySharedStatus is used instead.
                val capacitySharedStatus: CapacitySharedStatus = try {
                    withContext(Dispatchers.IO) {
                        val capacityApi = CapacityApi.createApi()
                        capacityApi.getCapacitySharedInfo(AccountBookUtils.getCurrentBookName())
                    }
                } catch (e: Exception) {
                    LogHelper.logCaught(
                        "",
                        "suicloud",
                        "CAMERA_SHOT_ACTIVITY",
                        e
                    )
                    CapacitySharedStatus()
                }
                // A normal share type combined with a free space type shows the upgrade dialog
                // instead, leaving the checkbox and isFromGallery as they were.
                val permission =
                    capacitySharedStatus.spaceShareType == "normal" && capacitySharedStatus.spaceType == "free"
                if (permission) {
                    SpaceDialogs.showUpgradeDialog(view.context)
                    return@launch
                }
                if (isChecked) {
                    EventTracker6.logClickEvent("图片库页_高清晰_选中")
                } else {
                    EventTracker6.logClickEvent("图片库页_高清晰_取消选中")
                }
                // The flag read in onActivityResult and the checkbox are both updated only after
                // the login and capacity checks pass.
                shotViewModel.isFromGallery = isChecked
                view.isChecked = isChecked
            }
        }
    }

    /**
     * 预览页结果
     */
    private fun handlePreviewResult(activityResult: ActivityResult) {
        // Any other result leaves the camera open for another shot; the OK result is sent without
        // data.
        if (activityResult.resultCode == RESULT_OK) {
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    /**
     * 票据识别结果
     */
    private fun handleTicketScanResult(activityResult: ActivityResult) {
        // 无论结果如何，都进行TransientPermission的清除
        TransientPermissionHelper.clear()
        if (activityResult.resultCode == Activity.RESULT_OK) {
            // 携带过来ocr信息
            if (shotViewModel.resultIntent == null) {
                // A camera capture leaves resultIntent null, so a fresh intent is created here,
                // whereas a gallery pick reuses the picker's data.
                shotViewModel.resultIntent = Intent()
            }
            shotViewModel.resultIntent?.putExtra(
                "extra_key_ocr_scan_trans",
                activityResult.data?.getParcelableExtra<YunCoverPictureApi.TicketScanResult>("extra_key_ocr_scan_trans")
            )
            setResult(Activity.RESULT_OK, shotViewModel.resultIntent)
            finish()
        } else {
            // Dropping the stored gallery data means the next attempt starts without it.
            shotViewModel.resultIntent = null
            if (activityResult.resultCode == Activity.RESULT_CANCELED) {
                // If a cancelled scan asks to retry, the type switches to OtherTicket for the next
                // capture or pick.
                val needRetry = activityResult.data?.getBooleanExtra("EXTRA_FAIL_AND_RETRY", false) ?: false
                if (needRetry) {
                    shotViewModel.ticketScanType = TicketScanType.OtherTicket
                }
            }
        }
    }

    companion object {
        /**
         * Requests the camera permission first, and CameraLaunchCallback opens this activity only
         * once it is granted. A null file is passed through, in which case onCreate finishes right
         * away.
         */
        fun launch(
            context: Context,
            initMode: CameraShotMode,
            file: File?,
            launcher: ActivityResultLauncher<Intent>?
        ) {
            // 先申请权限
            PermissionHelper.requestPermissions(
                PermissionRequest2.Builder2()
                    .setContext(context)
                    // 相机权限
                    .addPermission(Manifest.permission.CAMERA)
                    .setCallback(CameraLaunchCallback(context, initMode, file, launcher))
                    .build()
            )
        }
    }
}
