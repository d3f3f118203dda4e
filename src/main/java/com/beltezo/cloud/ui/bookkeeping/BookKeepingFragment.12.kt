package com.beltezo.cloud.ui.bookkeeping

import android.net.Uri
import android.text.TextUtils
import android.view.View
import androidx.compose.ui.graphics.Color
import androidx.fragment.app.viewModels
import com.google.gson.JsonParser
import com.beltezo.cloud.data.NotifyType
import com.beltezo.cloud.data.TradeType
import com.beltezo.cloud.databinding.CloudBookAddCheckoutTransFragmentBinding
import com.beltezo.cloud.manager.Option
import com.beltezo.cloud.manager.PermissionManager
import com.beltezo.cloud.ui.bookkeeping.dialog.RowIconStyleChoiceDialog
import com.beltezo.cloud.ui.camera.CameraShotMode
import com.beltezo.cloud.ui.camera.shot.CameraShotActivity
import com.beltezo.trans.R
import unnamed.DateUtil
import unnamed.GroupedEventReceiver
import unnamed.ImagePickConfig
import unnamed.PhotoFileManager
import unnamed.RecentRecordCache
import unnamed.RowIconStyleChoiceDialogItem
import unnamed.SealingAccountApi
import unnamed.TextContentDialog
import unnamed.TicketScanTracker
import unnamed.WidgetManager

class BookKeepingFragment : BaseBookKeepingFragment(), GroupedEventReceiver {

    internal lateinit var binding: CloudBookAddCheckoutTransFragmentBinding

    private var pageListener: SealingAccountApi.SealingAccountRecord? = null

    private var isAmountEdited = false
    private var isAmountEdited2 = false
    private var isAccountEdited = false
    private var isKeyboardPending = false
    private var exchangeRate = 0.0
    val globalVM by viewModels<CloudBookkeepingGlobalVM>()
    private var dateMillis: Long = -1L
    private var tradeType: String? = null
    private var closeAccountDate: String? = null
    private var exchangeRateText: String = ""
    private val permissionHelper = CloudTransPermissionHelper()

    private fun buildPickPhoto2(): RowIconStyleChoiceDialogItem.Icon.Res {
        return RowIconStyleChoiceDialogItem.Icon.Res(
            resId = R.drawable.add_trans_photo_library,
            backgroundColorRes = R.drawable.round_blue,
            foregroundColor = Color.Companion.White,
        )
    }

    private fun buildPickPhoto4(): RowIconStyleChoiceDialogItem.Icon.Res {
        return RowIconStyleChoiceDialogItem.Icon.Res(
            resId = R.drawable.add_trans_photo_camera,
            backgroundColorRes = R.drawable.round_green,
            foregroundColor = Color.Companion.White
        )
    }

    private fun buildPickPhoto6(): RowIconStyleChoiceDialogItem.Icon.Res {
        return RowIconStyleChoiceDialogItem.Icon.Res(
            resId = R.drawable.add_trans_photo_autorecognition,
            backgroundColorRes = R.drawable.round_yellow,
            foregroundColor = Color.Companion.White
        )
    }

    fun showPickPhotoDialog() {

        val items = mutableListOf<RowIconStyleChoiceDialogItem>()
        // One temp file and URI are shared by the camera and ticket-scan entries.
        val file = PhotoFileManager.getTempFile()
        val imageUri = Uri.fromFile(file)
        val config = ImagePickConfig(this).apply {
            setRequestCode(102)
            // At most 9 photos may be picked.
            setMaxCount(9 - 0)
            setShowCheckOption(true)
            setCheckOptionText("高清晰")
            setOnCheckChangedListener(::onPhotoCheckChanged)
        }

        items += RowIconStyleChoiceDialogItem(
            getString(com.beltezo.cloud.R.string.CameraShotActivity_res_id_3),
            { buildPickPhoto2() },
            onClick = {
                TicketScanTracker.trackPhotoDialogLibrary(
                    TradeType.fromValue(tradeType)
                )
                config.start()
            }
        )

        items += RowIconStyleChoiceDialogItem(
            getString(com.beltezo.cloud.R.string.CameraShotActivity_res_id_1),
            { buildPickPhoto4() },
            onClick = {
                TicketScanTracker.trackPhotoDialogCamera(
                    TradeType.fromValue(tradeType)
                )
                cameraImageUri = imageUri
                CameraShotActivity.launch(mContext, CameraShotMode.ShotPhoto, file, imagePickerLauncher)
            }
        )

        // Missing or malformed remote config, or a missing key, throws, and the dialog then opens
        // without the ticket-scan entry.
        try {
            val config = JsonParser().parse(
                WidgetManager.getInstance().getConfig("ticket_scanning_entrance")
            )
            val jsonObject = config.asJsonObject
            val showTicketScanningEntrance = jsonObject["showTicketScanningEntrance"].asBoolean
            if (showTicketScanningEntrance) {
                items += RowIconStyleChoiceDialogItem(
                    getString(com.beltezo.cloud.R.string.CameraShotActivity_res_id_2),
                    { buildPickPhoto6() },
                    tag = runCatching { jsonObject["tagName"].asString }.getOrNull(),
                    onClick = {
                        TicketScanTracker.trackPhotoDialogTicket(
                            TradeType.fromValue(tradeType)
                        )
                        if (PermissionManager.checkCommonPermission(mContext, "01000903", false, "记一笔票据识别")) {
                            // The URI is stored before launch so the returned photo can be matched
                            // to this file.
                            cameraImageUri = imageUri
                            CameraShotActivity.launch(mContext, CameraShotMode.TicketScan, file, imagePickerLauncher)
                        } else {
                            activity?.let { activity ->
                                activity.supportFragmentManager.beginTransaction()
                                    .add(RowIconStyleChoiceDialog(items), "RowIconStyleChoiceDialog")
                                    .commitAllowingStateLoss()
                            }
                        }
                    }

                )
            }
        } catch (e: Exception) {
        }

        // State loss is allowed so the dialog still opens after state is saved. Nothing is shown
        // once detached.
        activity?.let {
            it.supportFragmentManager.beginTransaction()
                .add(RowIconStyleChoiceDialog(items), "RowIconStyleChoiceDialog")
                .commitAllowingStateLoss()
        }

    }

    override fun onResetInput() {
        dismissPicker()
    }

    override fun onClearInput() {
        dismissPicker()

    }

    fun updateButtonVisibility() {

        // When the amount has been edited, only the labels change and the permission rules below
        // are skipped.
        if (isAmountEdited) {
            if (globalVM.getNotifyType() != NotifyType.NO_REPEAT.value) {
                binding.saveTextTv.setText(getString(R.string.add_trans_template_res_calendar))
                binding.saveAndNewBtn.setText(getString(R.string.trans_common_res_id_246))
            } else {
                binding.saveTextTv.setText(getString(R.string.trans_common_res_id_246))
                binding.convertToTransferBtn.setVisibility(View.GONE)
                binding.saveAndNewBtn.setVisibility(View.GONE)
            }
            return
        }

        if (!PermissionManager.checkSubPermission(Option.ADD_SUB)) {
            if (globalVM.isEditMode()) {
                if (PermissionManager.checkSubPermission(Option.UPDATE_SUB)) {
                    binding.saveBtn.visibility = View.VISIBLE
                } else {
                    binding.saveBtn.visibility = View.GONE
                }
            } else {
                binding.saveBtn.visibility = View.GONE
            }
            if (!globalVM.isEditMode()) {
                binding.saveAndNewBtn.visibility = View.GONE
            }
        }

        // Checks run in sequence and later ones only hide. Missing UPDATE_SUB therefore overrides
        // the VISIBLE set above in edit mode.
        if (!PermissionManager.checkSubPermission(Option.UPDATE_SUB)) {
            if (globalVM.isEditMode()) {
                binding.saveBtn.visibility = View.GONE
            }
            binding.convertToTransferBtn.visibility = View.GONE
        }

        if (!PermissionManager.checkSubPermission(Option.DELETE)) {
            if (globalVM.isEditMode()) {
                binding.saveAndNewBtn.visibility = View.GONE
            }
        }

    }

    private fun commonPermissionDenied(): (Int) -> Unit = {

    }

    private fun commonPermissionCallback(): (String) -> Unit = {
        if (Option.ADD_SUB.isSameOption(it) || Option.BATCH_UPDATE.isSameOption(it)) {
            // Once ADD_SUB or BATCH_UPDATE is granted, the picker reopens for the pending tag
            // type.
            onPickerTypeSelected(permissionHelper.getTagTypeForPicker())
        }
    }

    fun checkCommonPermission(transTagKey: String?, type: CloudTransPermissionHelper.TransTagType?, function: () -> Unit): Boolean {

        // An explicit tag key takes priority over the code derived from the type.
        val permissionCode = transTagKey ?: permissionHelper.getPermissionCodeForTransTag(type)

        var str = ""

        if (transTagKey != null) {
            val pickerType = getBookKeepingViewModel().getPickerType().value
            str = pickerType?.title + "_浮层_" + if (Option.ADD_SUB.isSameOption(transTagKey)) "新增" else "编辑"
        }

        // The type's own title wins. The text built from the picker is used only when no type is
        // given.
        val title = type?.title ?: str

        val eventCode = getEventPagePrefix() + "_中部按钮_" + title

        // No request is made while the fragment is detached.
        activity?.let {
            PermissionManager.requestPermission(it, permissionCode, eventCode, false, function, { _ -> dismissPicker() }, commonPermissionCallback(), commonPermissionDenied())
        }

        // This reports whether the permission is held now. It is not the outcome of the request
        // above.
        return PermissionManager.findPermission(permissionCode, false)
    }

    override fun getSupportedKeys(): Array<String> {
        return arrayOf("sealing_account_status_update", "trans_delete")
    }

    override fun onInputHidden() {
        super.onInputHidden()
        binding.memoEt?.hint = ""
        if (binding.saveLy != null) {
            binding.saveLy!!.visibility = View.GONE
        }
        // Memo selection takes precedence over the template row.
        if (isAccountEdited) {
            setViewSelected(binding.memoLy, true)
        } else if (isKeyboardPending) {
            setViewSelected(binding.templateItemLy, true)
        }
    }

    override fun trackEvent(event: String) {
        // When runDelayedOnce returns true, this call does nothing at all.
        if (runDelayedOnce()) return
        // Only transfers are checked. An empty exchangeRateText skips the check. The dialog
        // appears only when the typed rate differs from the computed one, and saving then waits
        // for the user to confirm.
        if (tradeType == TradeType.TRANSFER.value && (exchangeRateText.isNotEmpty() && exchangeRate != exchangeRateText.toDouble())) {
            TextContentDialog.TextContentDialogBuilder(mContext)
                .setTitle("汇率调整确认")
                .setContent("已手动修改转入金额，折算汇率已调整，请确认是否以该汇率和金额入账")
                .setPositiveButton("确定") { _, _ -> onDialogConfirm(event) }
                .setNegativeButton("我再看看" as CharSequence) { _, _ -> onDialogNoop() }
                .createDialog().show()
            return
        }
        onSaveEvent(event)
    }

    // 获取页面设置交易流水时间和记一笔时间比较，是否在结账时间之前
    // true 是，false 否
    fun isBeforeStartTime(): Boolean {
        // -1 means no date was picked, so the current time is stored and used from then on.
        if (dateMillis == -1L) dateMillis = System.currentTimeMillis()
        // Only a record whose endTime is a non-empty run of digits is compared. Without one, or
        // with no record at all, the result is false.
        return when {
            pageListener != null && pageListener!!.endTime.isNotEmpty() && TextUtils.isDigitsOnly(pageListener!!.endTime) -> {
                // The trade counts as closed when it falls on or before the end of the closing
                // day. A trade later that same day is still caught.
                dateMillis <= DateUtil.getDayEnd(pageListener!!.endTime.toLong())
            }

            else -> false
        }
    }

    fun checkExchangeRateAndRun(function: () -> Unit) {
        // pageListener must be refreshed here, before isBeforeStartTime runs, because that check
        // reads it and does no fetch of its own.
        pageListener = RecentRecordCache.getRecentRecord()
        if (pageListener != null && pageListener!!.endTime.isNotEmpty() && TextUtils.isDigitsOnly(pageListener!!.endTime)) {
            // The closing date is kept in a form like 2024年03月31日, ready for the close-account
            // dialog.
            closeAccountDate = DateUtil.formatDate(pageListener!!.endTime.toLong(), "yyyy年MM月dd日")
        }
        when {
            isBeforeStartTime() -> {
                // 弹出关账确认弹窗
                showCloseAccountDialog()
            }

            else -> {
                // The action runs only when the trade is not in a closed period.
                function.invoke()
            }
        }
    }

}
