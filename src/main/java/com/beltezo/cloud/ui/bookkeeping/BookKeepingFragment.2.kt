package com.beltezo.cloud.ui.bookkeeping

import android.animation.AnimatorSet
import android.content.Intent
import android.graphics.Color
import android.graphics.PorterDuff
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.activityViewModels
import com.beltezo.base.ui.BaseToolBarActivity
import com.beltezo.cloud.R
import com.beltezo.cloud.data.Account
import com.beltezo.cloud.data.NotifyType
import com.beltezo.cloud.data.TagTypeForPicker
import com.beltezo.cloud.data.Template
import com.beltezo.cloud.data.TradeType
import com.beltezo.cloud.data.Transaction
import com.beltezo.cloud.databinding.CloudBookAddCheckoutTransFragmentBinding
import com.beltezo.cloud.manager.PermissionManager
import com.beltezo.cloud.ui.bookkeeping.data.WebTransData
import com.beltezo.cloud.ui.robot.RobotSelectionDialog
import com.beltezo.cloud.ui.robot.model.RobotJobStatusEnum
import com.beltezo.cloud.ui.robot.model.RobotUseStatusEnum
import com.beltezo.cloud.ui.widget.transpanel.widget.TransDatePanelDialog
import com.beltezo.data.entity.BookUserEntity.PickerPanelMode
import com.beltezo.data.kv.AppKv
import java.util.Calendar
import unnamed.WidgetManager
import unnamed.EventBus as EventCenter
import unnamed.GroupedEventReceiver
import unnamed.NotifyTemplateMapper
import unnamed.TransTemplateUtil
import unnamed.dipToPx

class BookKeepingFragment : BaseBookKeepingFragment(), GroupedEventReceiver {

    private lateinit var activityResultLauncher: ActivityResultLauncher<Intent>
    private lateinit var datePanelDialog: TransDatePanelDialog
    private lateinit var robotSelectionDialog: RobotSelectionDialog
    private var tradeType = TradeType.PAYOUT.value

    private var isUseTemplate = false
    private var isTemplateTransFlag = false
    private var isSuperTransFlag = false
    private var isTransForCopyFlag = false
    private var isUseTransTimeFlag = false
    private var isDataLoaded = false

    private var hasEditRecord = false

    private var isTemplateMode = false

    private var isCategorySelected = false

    private var pickerPanelMode: PickerPanelMode? = null

    private var exchangeRateText: String = ""

    private var forceShowKeyboard = false

    private var isKeyboardPending = false

    val globalVM: CloudBookkeepingGlobalVM by activityViewModels()
    internal lateinit var binding: CloudBookAddCheckoutTransFragmentBinding
    private var netErrorView: View? = null

    private var dFrom: String? = null

    private var entrySource: String? = null

    private val permissionHelper = CloudTransPermissionHelper()
    private var pickerItemStates: Map<String, PickerItem> = emptyMap()
    private var animatorSet: AnimatorSet? = null

    private var webTransData: WebTransData = WebTransData()

    private var isDebouncing = false

    fun initData() {
        EventCenter.register(this)

        globalVM.queryTransferSupport()

        globalVM.querySupportedAccountTypes()

        //是否使用模板
        //Whether to use the template
        isUseTemplate = arguments?.getBoolean("extra_is_use_template", false) ?: false

        isSuperTransFlag = arguments?.getBoolean("extra_is_from_super_trans", false) ?: false

        isTemplateTransFlag = arguments?.getBoolean("extra.isFromTemplateTrans", false) ?: false
        isTransForCopyFlag = arguments?.getBoolean("extra.isTransForCopy", false) ?: false
        isUseTransTimeFlag = arguments?.getBoolean("extra.useTransTime", false) ?: false
        dFrom = arguments?.getString("extra.dFrom")

        // This defaults to PAYOUT when no trade type is passed.
        tradeType = arguments?.getString("extra.tradeType") ?: TradeType.PAYOUT.value
        bookKeepingViewModel.setTradeType(tradeType)

        // Reset before the edit branches so that only a branch that actually loads a record marks
        // the data as loaded.
        isDataLoaded = false


        if (isTemplateMode) {
            binding.templateItemLy?.visibility = View.VISIBLE
            binding.templateRemindTimeLy?.visibility = View.VISIBLE
            binding.viewRemindTimeItemLine?.visibility = View.VISIBLE
            binding.transAmountCell?.hidePhotoPreview()
            binding.transAmountCell?.setAmount("0.00")

            binding.autoTemplateTransItem?.isVisible = PermissionManager.canUpdateSubscription()

        } else {
            binding.templateItemLy?.visibility = View.GONE
            binding.templateRemindTimeLy?.visibility = View.GONE
            binding.viewRemindTimeItemLine?.visibility = View.GONE

            binding.transAmountCell?.setPickPhotoVisible(true)

            binding.autoTemplateTransItem?.visibility = View.GONE
        }


        // Editing an existing transaction
        val editTrans = arguments?.getParcelable<Transaction>("extra.editTrans")

        if (editTrans != null) {

            // A passed-in transaction counts as an edited record only in edit mode, when copying,
            // or when it comes from a template transaction.
            if (globalVM.isEditMode() || isTransForCopyFlag || isTemplateTransFlag) {
                hasEditRecord = true
            }

            shareViewModel.setShareTitle(editTrans.memo ?: "")


            permissionHelper.setHasPermission(globalVM.isEditMode())
            bookKeepingViewModel.initTrans(tradeType, editTrans)
            globalVM.loadTrans(tradeType, editTrans, !globalVM.isEditMode(), globalVM.isEditMode() || isUseTransTimeFlag) { lender ->
                bookKeepingViewModel.selectLender(tradeType, lender, true)
            }


            // Each picker row is folded when the record already holds a value. A transTime of 0
            // counts as no date.
            pickerItemStates[TagTypeForPicker.Date.value]?.setFold(editTrans.transTime != 0L)


            pickerItemStates[TagTypeForPicker.Member.value]?.setFold(editTrans.member != null)
            pickerItemStates[TagTypeForPicker.Merchant.value]?.setFold(editTrans.merchant != null)
            pickerItemStates[TagTypeForPicker.Project.value]?.setFold(editTrans.project != null)

            isDataLoaded = true

        }

        // Editing a template
        val editTemplate = arguments?.getParcelable<Template>("extra.editTemplate")
        if (editTemplate != null) {
            hasEditRecord = true

            permissionHelper.setHasPermission(true)
            permissionHelper.setHasExtraPermission(true)
            bookKeepingViewModel.initTemplate(editTemplate)
            globalVM.loadTemplate(editTemplate)

            editTemplate.jobStatusInfo?.let { jobStatusInfo ->
                val robotImgUrl = jobStatusInfo.robotInfo?.robotImgUrl

                val notifyType = jobStatusInfo.repeatStrategy

                 // If repeatStrategy is null, the trigger time is rewound with the monthly repeat
                 // type. If there is no nextTriggerTime, the current time is used instead.
                 val nextTriggerTime = jobStatusInfo.nextTriggerTime?.let {
                     TransTemplateUtil.rewindToPast(
                         NotifyTemplateMapper.notifyTypeToRepeatType( jobStatusInfo.repeatStrategy ?: NotifyType.EVERY_MONTH.value), it.toLong())
                } ?: Calendar.getInstance().timeInMillis

                updateRobotRemindViews(
                    robotImgUrl,
                    notifyType,
                    nextTriggerTime ,
                    jobStatusInfo.jobStatus == RobotJobStatusEnum.IS_IN_SERVICE.status
                )

                entrySource = RobotUseStatusEnum.findByStatus(jobStatusInfo.robotInfo?.robotUseStatus).value

            }


            // The plain remind-time row shows only when the template has no robot job, since the
            // robot remind views cover that case.
            binding.templateRemindTimeLy.visibility = if (editTemplate.jobStatusInfo == null) View.VISIBLE else View.GONE

            pickerItemStates[TagTypeForPicker.Date.value]?.setFold(editTemplate.transTime != 0L)

            pickerItemStates[TagTypeForPicker.Member.value]?.setFold(editTemplate.member != null)
            pickerItemStates[TagTypeForPicker.Merchant.value]?.setFold(editTemplate.merchant != null)
            pickerItemStates[TagTypeForPicker.Project.value]?.setFold(editTemplate.project != null)

            isDataLoaded = true
        }

        // This falls back to an empty WebTransData when the argument is absent.
        webTransData = (arguments?.getSerializable("extra.webTransData") ?: WebTransData()) as WebTransData

        // An account is preselected only when the web data names one. The Account is built from
        // its id alone.
        webTransData.accountId?.let {
            val selectAccount = Account(it)
            bookKeepingViewModel.getTagData().getAccount().value = selectAccount
        }

        // This runs after both edit branches, so it is the last permission value applied. It is
        // true only when the web data carries a non-empty transId.
        permissionHelper.setHasPermission(!webTransData.transId.isNullOrEmpty())

        // Default labels are applied only when neither an edited transaction nor an edited
        // template filled the data.
        if (!isDataLoaded)
            applyBasicDataLabels()

        WidgetManager.getInstance().getBookConfig("ticket_scanning_entrance")

    }


    fun onTradeTypeChanged() {
        // This is true for every trade type except BALANCE.
        bookKeepingViewModel.setIsNotBalance(tradeType != TradeType.BALANCE.value)
    }


    fun hideTagRow(tag: String) {
        // An unknown tag is a no-op. Otherwise both views of the option group are hidden and the
        // item is marked hidden.
        pickerItemStates[tag]?.apply {
            transOptionViewGroup?.first?.visibility = View.GONE
            transOptionViewGroup?.second?.visibility = View.GONE
            setHidden(true)
        }
    }


    fun applyHighlightStyle() {
        //高亮处理
        //Highlight

        //保存按钮
        //save button
        if (AppKv.addTransCounter2 >= 10 && !isTemplateMode && !globalVM.isReadOnly()) {
            binding.convertToTransferBtn.setBackgroundResource(R.drawable.button_ghost_bg)

            binding.convertToTransferBtn.width = dipToPx(mContext, 88F)

            binding.saveTextTv.setTextColor(Color.parseColor(HighLightColor))
            binding.saveBtn.setBackgroundResource(R.drawable.button_ghost_bg)
        }

        // These casts assume the host activity is a BaseToolBarActivity. The menu views are looked
        // up nullable, so their absence is tolerated.
        val toolbarContainerLy = (activity as BaseToolBarActivity).toolbar.findViewById<LinearLayout>(R.id.menuSaveLy)

        val saveIv = (activity as BaseToolBarActivity).toolbar.findViewById<AppCompatImageView>(R.id.saveIv)

        // Unlike the save button, the toolbar highlight is not skipped in template mode.
        if (AppKv.addTransCounter2 >= 10 && !globalVM.isReadOnly()) {
            toolbarContainerLy?.setBackgroundResource(R.drawable.button_ghost_small_bg)
            saveIv?.setColorFilter(Color.parseColor(HighLightColor), PorterDuff.Mode.SRC_IN )
        }


    }

    private fun onLenderClick(view: View) {
        showBottomOpView(TagTypeForPicker.Lender)
    }

    private fun onAccountClick(view: View) {
        // Account, date, member and merchant pickers open only after the permission check passes.
        // Lender, reminder and robot pickers skip the check.
        if (checkTransPermission(actionTag = CloudTransPermissionHelper.TransTagType.Account)) {
            showBottomOpView(TagTypeForPicker.Account)
        }
    }

    private fun onDateClick2(view: View) {
        if (checkTransPermission(actionTag = CloudTransPermissionHelper.TransTagType.Time)) {
            showBottomOpView(TagTypeForPicker.Date)
        }
    }

    private fun onMemberClick2(view: View) {
        if (checkTransPermission(actionTag = CloudTransPermissionHelper.TransTagType.Member)) {
            showBottomOpView(TagTypeForPicker.Member)
        }
    }


    private fun onMerchantClick2(view: View) {
        if (checkTransPermission(actionTag = CloudTransPermissionHelper.TransTagType.Merchant)) {
            showBottomOpView(TagTypeForPicker.Merchant)
        }
    }

    private fun onTimeReminderClick(view: View) {
        showBottomOpView(TagTypeForPicker.TimeReminder)
    }

    private fun onRobotJobClick(view: View) {
        showBottomOpView(TagTypeForPicker.RobotJob)
    }

    private fun onRobotJobTimeClick(view: View) {
        showBottomOpView(TagTypeForPicker.RobotJobTime)
    }

    private fun onInputTouch(view: View, event: MotionEvent): Boolean {
        // This is set on every touch event, not only on ACTION_UP.
        isKeyboardPending = true
        // && binds tighter than ||, so a pending forceShowKeyboard opens the keyboard on any touch
        // action. Otherwise the keyboard opens only on ACTION_UP when it is not already the
        // current picker.
        if (event.action == MotionEvent.ACTION_UP && bookKeepingViewModel.getCurrentPicker().value != TagTypeForPicker.InputKeyboard || forceShowKeyboard) {
            // forceShowKeyboard is one-shot: it is cleared as soon as it has forced the keyboard
            // open.
            forceShowKeyboard = false
            showBottomOpView(TagTypeForPicker.InputKeyboard)
        }
        setViewSelected(binding.templateItemLy, true)
        // Returning false leaves the touch unconsumed, so the view's own touch handling still
        // runs.
        return false
    }

    companion object {
        /**
         * The same colour is used for the save text and the toolbar save icon.
         */
        private const val HighLightColor = "#F1B47E"
    }

}
