package com.beltezo.cloud.ui.bookkeeping

import android.animation.AnimatorSet
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.view.MotionEvent
import android.view.View
import android.view.ViewStub
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.FragmentActivity
import com.beltezo.base.mvvm.ViewModelUtil
import com.beltezo.cloud.api.YunCoverPictureApi
import com.beltezo.cloud.data.Tag
import com.beltezo.cloud.data.TagTypeForPicker
import com.beltezo.cloud.data.TradeType
import com.beltezo.cloud.databinding.CloudBookAddCheckoutTransFragmentBinding
import com.beltezo.cloud.databinding.TransAccountTransferLayoutBinding
import com.beltezo.cloud.ui.bookkeeping.data.WebTransData
import com.beltezo.cloud.ui.bookkeeping.entity.TransPageType
import com.beltezo.cloud.ui.bookkeeping.shark.isNumeric
import com.beltezo.cloud.ui.bookkeeping.viewmodel.CloudBookkeepingGlobalVM
import com.beltezo.cloud.ui.bookkeeping.viewmodel.CloudTransTemplateVM
import com.beltezo.cloud.ui.robot.RobotSelectionDialog
import com.beltezo.cloud.ui.robot.TimeSelectionDialog
import com.beltezo.cloud.ui.sealingaccount.CloudSealingAccountVM
import com.beltezo.cloud.ui.trans.customSetting.CloudTransSettingVM
import com.beltezo.cloud.ui.widget.transpanel.widget.TransDatePanelDialog
import com.beltezo.cloud.ui.widget.transpanel.widget.TransOptionPickerDialog
import com.beltezo.cloud.utils.CloudGuestCheckHelper
import com.beltezo.data.entity.BookUserEntity
import com.beltezo.trans.R
import com.beltezo.vendor.router.MRouter
import com.zhihu.matisse.internal.ui.widget.CheckRadioView
import java.io.File
import unnamed.BaseApplication
import unnamed.DateUtil
import unnamed.EventTracker2
import unnamed.GroupedEventReceiver
import unnamed.ProgressDialog2
import unnamed.SealingAccountApi
import unnamed.TaskTracker
import unnamed.TimeUtil

class BookKeepingFragment : BaseBookKeepingFragment(), GroupedEventReceiver {

    internal lateinit var binding: CloudBookAddCheckoutTransFragmentBinding
    /**
     * This is assigned only when the transfer ViewStub inflates. Reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var stubBinding: TransAccountTransferLayoutBinding  // 转账布局

    private val bookKeepingVMDelegate = ViewModelUtil.parentActivityViewModel(this, CloudTransSettingVM::class)
    private val globalVM = ViewModelUtil.parentActivityViewModel(this, CloudBookkeepingGlobalVM::class)
    private val globalVMDelegate = ViewModelUtil.fragmentViewModel(this, CloudTransTemplateVM::class)

    private var isDebouncing = false
    private var dateMillis = -1L

    private var hasEditRecord = false

    private val eventSubject = TaskTracker()
    /**
     * The string is resolved once from the application context when the fragment is constructed,
     * so it does not depend on the fragment being attached.
     */
    private val remindTimeFormat =
        BaseApplication.context.getString(R.string.trans_common_res_id_761)

    private var hasBasicDataLabels = false

    private var isKeyboardPending = false

    private var isAccountEdited = false

    private var isAmountEdited = false

    private var imageUri: Uri? = null

    private var amount = 0.0

    private val bookkeepingGlobalVMDelegate = ViewModelUtil.fragmentViewModel(this, CloudSealingAccountVM::class)

    private var isExchangeTipShown = false
    private var exchangeRate = 0.0

    private var animatorSet: AnimatorSet? = null

    companion object {
        /**
         * The key is the given string unchanged.
         */
        val TASK_KEY: (String) -> String = { it }
    }

    private var isMemberPicking = false
    private var selectedProjectName = ""

    private var endTimeDialog = TimeSelectionDialog()

    private var closeAccountDate = ""
    private var exchangeRateText = ""

    private var webTransData = WebTransData()

    private var isCategoryEditing = false

    private var robotSelectionDialog = RobotSelectionDialog()

    private fun onInputBoardTouch(view: View, event: MotionEvent): Boolean {
        this.isAccountEdited = true
        // && binds tighter than ||, so a pending keyboard request reopens the keyboard on any
        // touch action, while otherwise only ACTION_UP (1) does so and only when the keyboard is
        // not already the current picker. Any touch marks the account as edited.
        if (event.action == 1 && getBookKeepingViewModel().currentPicker()
                .getValue() !== TagTypeForPicker.InputKeyboard || isKeyboardPending
        ) {
            isKeyboardPending = false
            showBottomOpView(TagTypeForPicker.InputKeyboard)
        }
        // Returning false leaves the touch unconsumed, so the input board still gets its normal
        // handling.
        return false
    }

    private fun onImagePickResult(result: ActivityResult) {
        val pathList: List<String>
        if (result.resultCode == Activity.RESULT_OK) {
            val pics = result.data?.getStringArrayListExtra("extra_result_selection_path")
            if (pics != null) {
                // From Android 13 the Uri list under "extra_result_selection" is preferred. If
                // that extra is missing, the path strings are used, so pathList is never null
                // here.
                pathList = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    val photos =
                        result.data?.getParcelableArrayListExtra<Uri>("extra_result_selection")
                            ?: pics
                    photos.map { it.toString() }
                } else {
                    pics
                }
                globalViewModel().pictureState().selectedPaths().value = pathList

                // The !! cannot fail here, because pics was read from result.data. Picks made for
                // OCR scanning skip the gallery click event.
                if (!result.data!!.hasExtra("extra_key_ocr_scan_trans")) {
                    EventTracker2.logClickEvent(
                        "图片库页_完成" + ("(" + pics.size + "/9)")
                    )
                }
            }
            // This runs after the gallery paths are stored, so a captured photo whose file exists
            // replaces the gallery selection with a single path.
            imageUri?.let {
                val path = it.path
                if (path != null && File(path).exists()) globalViewModel().pictureState().selectedPaths().value =
                    listOf(path)
            }
            // Choosing the original picture raises the size limit from 500 to 2048. Without that
            // extra the limit is always 500.
            if (result.data?.getBooleanExtra("extra_key_is_pick_picture_origin", false) == true)
                globalViewModel().pictureState().setMaxImageSize(2048)
            else
                globalViewModel().pictureState().setMaxImageSize(500)

            result.data?.let {
                val result =
                    it.getParcelableExtra<YunCoverPictureApi.TicketScanResult>("extra_key_ocr_scan_trans")
                result?.let {
                    // The amount is applied only if it parses as numeric. The memo is overwritten
                    // with the scanned content either way.
                    if (it.amount.isNumeric()) shareViewModel.updateMoney(it.amount)
                    binding.memoEt.setText(it.content)
                }

            }

        }
    }

    private var activityResultLauncher: ActivityResultLauncher<Intent>? = null

    private var pageListener: SealingAccountApi.SealingAccountRecord? = null

    private fun onTransferStubInflated(stub: ViewStub, inflated: View) {
        stubBinding = TransAccountTransferLayoutBinding.bind(inflated)
    }

    private var isCheckoutMode = false

    private var timeSelectionDialog = TimeSelectionDialog()

    private var hasLoadedData = false

    private var isDateEdited = false

    private var isAmortization = false

    private var isVirtualAcc = false

    private var tradeType = ""

    private val permissionHelper = CloudTransPermissionHelper()

    /**
     * The dialog is created on first use and cannot be dismissed by the user, so code that shows
     * it must also dismiss it.
     */
    private val progressDialog: ProgressDialog2 by lazy {
        ProgressDialog2(mContext).apply {
            setCancelable(false)
            setMessage("请稍后...")
        }
    }
    private var pickerPanelMode: BookUserEntity.PickerPanelMode = BookUserEntity.PickerPanelMode.PICKER_PANEL_FLAT_MODE

    private var entrySourceTag = ""

    private var entrySource: String? = null

    // 弹框控件
    private var datePanelDialog: TransDatePanelDialog? = null
    private var optionPickerDialog: TransOptionPickerDialog? = null

    private var netErrorView: View? = null

    // 缓存标签数据
    private var pickerItemStates: Map<String, PickerItem> = linkedMapOf(
        TagTypeForPicker.Date.value to PickerItem(selected = false, show = true),
        TagTypeForPicker.Member.value to PickerItem(selected = false, show = true),
        TagTypeForPicker.Merchant.value to PickerItem(selected = false, show = true),
        TagTypeForPicker.Project.value to PickerItem(selected = false, show = true),
    )

    private fun onFocusChanged(view: View, hasFocus: Boolean) {}

    private fun onCloseAccountDateChanged(value: String) {
        closeAccountDate = value
    }

    /**
     * tradeType starts as "", so no refresh happens until a valid trade type has been set.
     */
    private fun onSettingSwitchChanged(changed: Boolean) {
        if (!changed) {
            return
        }
        if (TradeType.isValidType(tradeType)) {
            refreshTransView()
        }
    }

    /**
     * This uses the same guard as the setting switch, so a refresh only happens on an actual
     * change with a valid trade type.
     */
    private fun onTemplateSwitchChanged(changed: Boolean) {
        if (!changed) {
            return
        }
        if (TradeType.isValidType(tradeType)) {
            refreshTransView()
        }
    }

    private fun onSealingTipCancel(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }

    // 跳转到封账记录页
    private fun onSealingTipViewRecords(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        MRouter.get().build("/cloudbook/cloud_sealing_account_records").navigation()
    }

    private fun onEventDialogConfirm(event: String, dialog: DialogInterface, which: Int) {
        handleEvent(event)
    }

    private fun onEventDialogCancel(dialog: DialogInterface, which: Int) {}

    private fun onDebounceEnd() {
        isDebouncing = false
    }

    /**
     * The permission check runs before any UI change, so a denied tag leaves the keyboard and
     * panel untouched.
     */
    private fun onDateTagClick(view: View) {
        if (!checkPermission(type = CloudTransPermissionHelper.TransTagType.Time)) {
            return
        }
        hideSoftInput()
        showPickerItem(TagTypeForPicker.Date.value, true)
        // The second argument is 1 when a tag is added and 0 when it is removed, in all tag
        // handlers.
        trackTagEvent("date", 1)
    }

    private fun onOriginCheckChanged(view: CheckRadioView, isChecked: Boolean) {
        // checkGuest needs a FragmentActivity. In any other context the click is ignored.
        if (view.context !is FragmentActivity) {
            return
        }
        // The new checked state is applied only inside the checkGuest callback.
        CloudGuestCheckHelper.checkGuest(view.context as FragmentActivity, "高清晰") {
            view.setChecked(isChecked)
        }
    }

    private fun onMemberTagClick(view: View) {
        if (!checkPermission(type = CloudTransPermissionHelper.TransTagType.Member)) {
            return
        }
        isMemberPicking = true
        hideSoftInput()
        showPickerItem(TagTypeForPicker.Member.value, true)
        trackTagEvent("member", 1)
        EventTracker2.logClickEvent(
            String.format("记一笔_%s_添加%s", TransPageType.pageName(tradeType), "成员")
        )
    }

    private fun onProjectTagClick(view: View) {
        if (!checkPermission(type = CloudTransPermissionHelper.TransTagType.Project)) {
            return
        }
        hideSoftInput()
        showPickerItem(TagTypeForPicker.Project.value, true)
        trackTagEvent("project", 1)
    }

    private fun onMerchantTagClick(view: View) {
        if (!checkPermission(type = CloudTransPermissionHelper.TransTagType.Merchant)) {
            return
        }
        hideSoftInput()
        showPickerItem(TagTypeForPicker.Merchant.value, true)
        trackTagEvent("corporation", 1)
    }

    // 移除日期标签时恢复为当前时间
    private fun onDateTagRemove(view: View) {
        dismissPickerPanel()
        // The label and the view model's trade time are both reset, so the shown date and the
        // saved date stay in step.
        binding.tagLayout.dateTv.setText(DateUtil.formatDate(TimeUtil.currentTimeMillis()))
        globalViewModel().resetTradeTime()
        hidePickerItem(TagTypeForPicker.Date.value, true)
        trackTagEvent("date", 0)
    }

    private fun onMemberTagRemove(view: View) {
        // If there is no default member, the member label keeps its previous text.
        val tag: Tag? = globalViewModel().defaultMember()
        if (tag != null) {
            binding.tagLayout.memberTv.setText(tag.name)
        }
        // This flag is set on removal as well as on selection.
        isMemberPicking = true
        dismissPickerPanel()
        hidePickerItem(TagTypeForPicker.Member.value, true)
        trackTagEvent("member", 0)
    }

    private fun onMerchantTagRemove(view: View) {
        dismissPickerPanel()
        hidePickerItem(TagTypeForPicker.Merchant.value, true)
        trackTagEvent("corporation", 0)
    }

    private fun onProjectTagRemove(view: View) {
        dismissPickerPanel()
        hidePickerItem(TagTypeForPicker.Project.value, true)
        trackTagEvent("project", 0)
    }

    private fun onCategoryClick(view: View) {
        if (!checkPermission(type = CloudTransPermissionHelper.TransTagType.Category)) {
            return
        }
        showBottomOpView(TagTypeForPicker.Category)
    }

}
