/*
 * Drives one bookkeeping form, either a transaction or a reusable template, for a single trade
 * type on top of BaseBookKeepingFragment. onViewCreated reads the template flag first. Then
 * initData unpacks the arguments into the activity-scoped globalVM and bookKeepingViewModel,
 * initViews registers LiveData observers that render selections, amounts, rates and save results,
 * and setupListeners wires the clicks. Clicks go to showBottomOpView, which opens the matching
 * picker and records it in bookKeepingViewModel.pickerType until dismissPicker sets it back to
 * None. pickerItemStates tracks whether the date, member, merchant and project items are hidden,
 * shown as a full row, or shown as a chip. Saving runs through trackEvent and saveClick: templates
 * are built by buildTransaction and sent through templateVm, and transactions pass the sealing
 * check before globalVM.doBookKeeping.
 */
package com.beltezo.cloud.ui.bookkeeping

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.graphics.PorterDuff
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.view.animation.Interpolator
import android.view.animation.LinearInterpolator
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.AppCompatImageView
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.StabilityInferred
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.graphics.Color as ComposeColor
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import coil.load
import coil.transform.RoundedCornersTransformation
import com.beltezo.base.mvvm.ViewModelUtil
import com.beltezo.base.ui.BaseToolBarActivity
import com.beltezo.biz.addtrans.activity.PhotoPreviewActivity
import com.beltezo.cloud.R as CloudR
import com.beltezo.cloud.api.YunCoverPictureApi
import com.beltezo.cloud.api.YunTransApi
import com.beltezo.cloud.data.Account
import com.beltezo.cloud.data.Category
import com.beltezo.cloud.data.Lender
import com.beltezo.cloud.data.NotifyType
import com.beltezo.cloud.data.Project
import com.beltezo.cloud.data.Tag
import com.beltezo.cloud.data.TagTypeForPicker
import com.beltezo.cloud.data.Template
import com.beltezo.cloud.data.TradeType
import com.beltezo.cloud.data.Transaction
import com.beltezo.cloud.databinding.CloudBookAddCheckoutTransFragmentBinding
import com.beltezo.cloud.databinding.TransAccountTransferLayoutBinding
import com.beltezo.cloud.helper.InviteCreateMemberClickHelper
import com.beltezo.cloud.manager.CloudBookConfigManager
import com.beltezo.cloud.manager.ConfigManager
import com.beltezo.cloud.manager.Option
import com.beltezo.cloud.manager.PermissionManager
import com.beltezo.cloud.ui.account.selectgroup.SelectCloudAccountGroupActivity
import com.beltezo.cloud.ui.basicdata.AddOrEditTagActivity
import com.beltezo.cloud.ui.basicdata.manager.TagManagerActivity
import com.beltezo.cloud.ui.basicdata.multiedit.BasicDataMultiEditActivity
import com.beltezo.cloud.ui.basicdata.search.CloudBasicDataSearchActivity
import com.beltezo.cloud.ui.bookkeeping.data.WebTransData
import com.beltezo.cloud.ui.bookkeeping.dialog.RowIconStyleChoiceDialog
import com.beltezo.cloud.ui.bookkeeping.entity.TransPageType
import com.beltezo.cloud.ui.bookkeeping.shark.isNumeric
import com.beltezo.cloud.ui.bookkeeping.viewmodel.CloudBookkeepingGlobalVM
import com.beltezo.cloud.ui.bookkeeping.viewmodel.CloudTransTemplateVM
import com.beltezo.cloud.ui.camera.CameraShotMode
import com.beltezo.cloud.ui.camera.shot.CameraShotActivity
import com.beltezo.cloud.ui.lender.AddOrEditLenderActivity
import com.beltezo.cloud.ui.robot.RobotSelectionDialog
import com.beltezo.cloud.ui.robot.TimeSelectionDialog
import com.beltezo.cloud.ui.robot.model.RobotJob
import com.beltezo.cloud.ui.robot.model.RobotJobStatusEnum
import com.beltezo.cloud.ui.robot.model.RobotUseStatusEnum
import com.beltezo.cloud.ui.robot.view.RobotDestination
import com.beltezo.cloud.ui.premiumfeature.redpoint.PremiumFeatureRedPointHelper
import com.beltezo.cloud.ui.sealingaccount.CloudSealingAccountVM
import com.beltezo.cloud.ui.trans.customSetting.CloudTransSettingVM
import com.beltezo.cloud.ui.widget.transpanel.widget.TransDatePanelDialog
import com.beltezo.cloud.ui.widget.transpanel.widget.TransOptionPickerDialog
import com.beltezo.cloud.utils.CloudGuestCheckHelper
import com.beltezo.cloud.widget.CloudTransAmountInputCell
import com.beltezo.data.entity.BookUserEntity
import com.beltezo.data.entity.BookUserEntity.PickerPanelMode
import com.beltezo.data.kv.AppKv
import com.beltezo.data.kv.AppKvUtils
import com.beltezo.trans.R
import com.beltezo.trans.R as TransR
import com.beltezo.vendor.router.MRouter
import com.beltezo.widget.textview.TagTextView
import com.google.gson.JsonParser
import com.ixterio.permissionx.PermissionScreenTips
import com.jakewharton.rxbinding2.view.RxView
import com.jakewharton.rxbinding2.widget.RxTextView
import com.ixterio.android.extensions.math.BigDecimalUtils as NumberUtils
import com.pritaro.ui.R as BaseUiR
import com.zenlanix.lib.base.R as BaseR
import com.zhihu.matisse.internal.ui.widget.CheckRadioView
import java.io.File
import java.net.URLEncoder
import java.util.Calendar
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.json.JSONException
import org.json.JSONObject
import unnamed.AccountBookUtils
import unnamed.AddTransHelper
import unnamed.BaseApplication
import com.beltezo.cloud.ui.bookkeeping.BaseBookKeepingFragment.BookKeepingHost
import unnamed.BookKeepingNavigator
import unnamed.CalendarEventHelper
import unnamed.CurrencyRateCache
import unnamed.DatePartsUtils
import unnamed.DateUtil
import unnamed.EllipsisUtils
import unnamed.EventBus
import unnamed.EventBus as EventCenter
import unnamed.EventTracker
import unnamed.EventTracker2
import unnamed.EventTracker6
import unnamed.GroupedEventReceiver
import unnamed.IdWrapper
import unnamed.ExternalStorageUtil
import unnamed.ImagePickConfig
import unnamed.JsonUtils3
import unnamed.LazyValue
import unnamed.LogHelper
import unnamed.Mapper
import unnamed.MoneyFormatUtil
import unnamed.MoneyFormatUtil as MoneyFormatter
import unnamed.NetworkUtils
import unnamed.NetworkUtils2
import unnamed.NotifyTemplateMapper
import unnamed.OperationAnalytics
import unnamed.PermissionGuideHelper
import unnamed.StringArrayCallback
import unnamed.PermissionRequest2
import unnamed.PermissionHelper
import unnamed.PhotoFileManager
import unnamed.ProgressDialog2
import unnamed.RecentRecordCache
import unnamed.RobotJobContent
import unnamed.RowIconStyleChoiceDialogItem
import unnamed.SealingAccountApi
import unnamed.CropPaths
import unnamed.TaskTracker
import unnamed.TextContentDialog
import unnamed.TicketScanTracker
import unnamed.TimeUtil
import unnamed.ToastUtil
import unnamed.ToastUtils
import unnamed.TradeTypeLabels
import unnamed.TransTemplateUtil
import unnamed.TransactionRecord2
import unnamed.ViewAnimations2
import unnamed.WidgetManager
import unnamed.click
import unnamed.dipToPx
import unnamed.launchWithDefaults
import unnamed.normalizeAmount
import unnamed.onClick
import unnamed.observeEvents
import unnamed.toPlainString

/**
 * 记账页：one trade type's bookkeeping form. It binds selections, amounts, pickers and save results
 * from the shared view models to the views. (The session-16 merge of the 14 pieces
 * BookKeepingFragment.kt, .2-.14.kt: each piece's fields stand once here, its members below.)
 */
class BookKeepingFragment : BaseBookKeepingFragment(), GroupedEventReceiver {

    /**
     * Inflated in onCreateView and read throughout the fragment, so code that touches it has to
     * run between onCreateView and the view's destruction; the observers are bound to
     * viewLifecycleOwner for that reason.
     */
    internal lateinit var binding: CloudBookAddCheckoutTransFragmentBinding

    /**
     * Assigned only in onTransferStubInflated, once accountTransferStub inflates. The account
     * observers and adjustStubLayout check isInitialized before use, while the TRANSFER branch of
     * initViewsByTradeType uses it right after making the stub visible, which is what inflates it.
     */
    private lateinit var stubBinding: TransAccountTransferLayoutBinding  // 转账布局

    /** Scoped to the activity, so every fragment in it shares this instance. */
    val globalVM: CloudBookkeepingGlobalVM by activityViewModels()
    /**
     * Unlike globalVM, this and the two view models below are scoped to this fragment. Each
     * trade-type page therefore keeps its own transaction settings, sealing-account state and
     * template requests.
     */
    private val transSettingVM: CloudTransSettingVM by viewModels()
    private val sealingAccountVM: CloudSealingAccountVM by viewModels()
    val templateVm: CloudTransTemplateVM by viewModels()

    // 防抖标记
    private var isDebouncing = false
    /**
     * Trade time last delivered by the tradeTime observer, in milliseconds. -1 means no value yet,
     * and isBeforeStartTime then substitutes the current time before comparing it with the sealing
     * date.
     */
    private var dateMillis = -1L

    // 添加|编辑交易，是否编辑过记录
    private var hasEditRecord = false

    /**
     * Passed as the task tracker to every account, category and lender load.
     * reloadPendingPickerData asks it for the keys of failed loads and retries only those when the
     * network comes back.
     */
    internal val eventSubject = TaskTracker()

    /**
     * Read once when the fragment is constructed. updateRemindViews and updateRobotRemindViews use
     * it as a format pattern with a single argument, the formatted next reminder time.
     */
    private val remindTimeFormat =
        BaseApplication.context.getString(R.string.trans_common_res_id_761)

    /**
     * Only read in this class: it feeds resolveMemberTag in submitTransaction and, together with
     * the easy-mode check, decides whether applyBasicDataLabels reads the member, merchant and
     * project fold states.
     */
    private var hasBasicDataLabels = false
    /**
     * Set by onInputTouch on the template name. onInputBoardTouch then reopens the keyboard on any
     * memo touch action and clears it, and onInputHidden uses it to mark the template row selected
     * when the memo was not touched.
     */
    private var isKeyboardPending = false
    /**
     * Set on every memo touch and not cleared here; once set, onInputHidden marks the memo row as
     * selected rather than the template row.
     */
    private var isAccountEdited = false
    private var isAmountEdited1 = false
    private var isAmountEdited2 = false
    private var isAmountEdited3 = false
    private var isSubAmountEdited = false
    /**
     * URI of the temporary photo file handed to the camera or ticket-scan screen in
     * showPickPhotoDialog. onImagePickResult and request code 101 read its path to put the shot
     * into transPhotoList.
     */
    private var imageUri: Uri? = null
    private var amount = 0.0
    private var inputAmount: Double = 0.0
    private var isExchangeTipShown = false
    private var exchangeRate = 0.0
    /**
     * Animation of the last account swap in reverseAccount, kept so onDestroy can cancel it.
     */
    private var animatorSet: AnimatorSet? = null
    /**
     * Rotation of the save spinner. The saveLoading observer cancels the previous one before
     * creating a new animator, and onDestroy cancels the last one.
     */
    private var saveLoadingRotation: ObjectAnimator? = null
    /**
     * Set when the member chip is tapped or removed; submitTransaction passes it to
     * resolveMemberTag when the member row is not visible.
     */
    private var isMemberPicking = false
    /**
     * Holds the main amount text, written by the amountLiveData observer in initViewsByTradeType.
     * The TRANSFER toAmount observer divides the to-amount by it to get the displayed rate.
     */
    private var selectedProjectName = ""
    /**
     * Sealing end date, already formatted for the dialog text; checkExchangeRateAndRun fills it
     * before showCloseAccountDialog reads it.
     */
    private var closeAccountDate = ""
    private var exchangeRateText = ""
    /**
     * Arguments from a web entry point. It carries an account id to preselect, a lender id, a
     * transaction id to load after a delay, and the group and debt ids passed on to doBookKeeping.
     */
    private var webTransData = WebTransData()
    /**
     * Forwarded to resolveMemberTag together with the other member-state flags.
     */
    private var isCategoryEditing = false
    private var isCategorySelected = false

    /**
     * The last dialogs shown for the robot-job time, the template reminder and the robot
     * selection. showBottomOpView replaces them on each open, and dismissPicker closes the one
     * that matches the current picker.
     */
    private var timeSelectionDialog = TimeSelectionDialog()
    private var startTimeDialog: TimeSelectionDialog? = null
    private var endTimeDialog = TimeSelectionDialog()
    private var robotSelectionDialog = RobotSelectionDialog()

    /**
     * Registered in onCreate. showPickPhotoDialog passes it to the camera screen, so the shot
     * comes back through onImagePickResult.
     */
    private var activityResultLauncher: ActivityResultLauncher<Intent>? = null
    /**
     * Latest sealing record from RecentRecordCache. checkExchangeRateAndRun refreshes it, and
     * isBeforeStartTime compares the trade date with its endTime.
     */
    private var pageListener: SealingAccountApi.SealingAccountRecord? = null
    private var isCheckoutMode = false
    private var hasLoadedData = false
    /**
     * True once initData has applied an edited transaction or template; while it is false,
     * initData falls back to the configured fold states from applyBasicDataLabels.
     */
    private var isDataLoaded = false
    private var isFirstLoad: Boolean = false
    private var isDateEdited = false
    // 模板名输入/时间弹窗/面板展开状态, the converted-amount rate and the last loaded rate text
    private var isTimePickerShowing = false
    /**
     * Raised just before an observer writes a generated template name, so afterTextChanged treats
     * that change as programmatic; afterTextChanged then lowers it again.
     */
    private var isPanelExpanded = false
    /**
     * Read only by the member observer, where it lets the chip text keep updating on a new entry
     * that has no stored member.
     */
    private var isTransSaving = false
    /**
     * On a balance page, the balance of the selected account. submitTransaction finishes without
     * saving when this equals globalVM.memo parsed as a double.
     */
    internal var currentAmount = 0.0
    /**
     * The transfer rate currently shown: the to-amount divided by the main amount, or the loaded
     * rate when either amount is zero. resetRates and trackEvent compare it with the stored and
     * loaded rates.
     */
    internal var originalAmount = 0.0
    /**
     * Last rate text from convertRate or rateText, empty until one arrives. On a transfer,
     * trackEvent asks for confirmation when this no longer equals originalAmount.
     */
    internal var selectedTagName = ""
    private var isAmortization = false
    private var isVirtualAcc = false
    private var isKeyboardVisible: Boolean = false
    /**
     * When true, the next touch of any kind on the template name opens the keyboard, and the flag
     * is then cleared.
     */
    private var forceShowKeyboard = false
    private var handleUnsavedData: Boolean = false
    // The template saved once calendar permission is granted (set by saveClick before it asks)
    private var pendingRemindInfo: YunTransApi.TemplateBody? = null

    //记录当前记账页面的交易类型
    internal var tradeType = ""

    /**
     * hasPermission and hasExtraPermission select the pageTitle and the analytics wording (new or
     * edit, entry or template). tagType remembers which picker to reopen after a paid-feature
     * prompt.
     */
    private val permissionHelper = CloudTransPermissionHelper()

    /**
     * Created on first use by the photo button while the capacity check runs; setCancelable(false)
     * keeps back presses from closing it.
     */
    internal val progressDialog: ProgressDialog2 by lazy {
        ProgressDialog2(mContext).apply {
            setCancelable(false)
            setMessage("请稍后...")
        }
    }
    /**
     * Refreshed from the user's picker-style setting in every onResume and pushed into both
     * dialogs; it is also reported as keyboardType in analytics.
     */
    internal var pickerPanelMode: BookUserEntity.PickerPanelMode = BookUserEntity.PickerPanelMode.PICKER_PANEL_FLAT_MODE

    private var entrySourceTag = ""
    /**
     * Filled from the robot use status when an edited template has job info, and reported as dFrom
     * in template analytics.
     */
    internal var entrySource: String? = null
    /**
     * Entry source taken from the "extra.dFrom" argument; it is also passed to the login check and
     * the robot dialog.
     */
    private var dFrom: String? = null

    // arguments: template / super-trans / copy flags
    private var isUseTemplate = false
    private var isTemplateTransFlag = false
    private var isSuperTransFlag = false
    private var isTransForCopyFlag = false
    private var isUseTransTimeFlag = false
    private var isTemplateMode = false
    private var isTemplateEditMode = false
    private var isEditMode: Boolean = false

    // 弹框控件
    private var datePanelDialog: TransDatePanelDialog? = null // 日期选择弹窗
    /**
     * One dialog reused for the category, account, member, merchant, project and lender pickers.
     * It is created in initViews, and the panel observers rebind it only while pickerType names
     * their panel.
     */
    internal var optionPickerDialog: TransOptionPickerDialog? = null // 明细选择弹窗

    /**
     * Inflated from netErrorStub on the first network error and reused after that; saveClick and
     * the delayed amount click check whether it is visible.
     */
    private var netErrorView: View? = null

    // 缓存标签数据
    private var pickerItemStates: MutableMap<String, TransOptionUIState> = linkedMapOf(
        TagTypeForPicker.Date.value to TransOptionUIState(isHidden = false, isFold = false),
        TagTypeForPicker.Member.value to TransOptionUIState(isHidden = false, isFold = false),
        TagTypeForPicker.Merchant.value to TransOptionUIState(isHidden = false, isFold = false),
        TagTypeForPicker.Project.value to TransOptionUIState(isHidden = false, isFold = false),
    )

    /**
     * The factories build the argument bundles that initData and onViewCreated read back, so the
     * key strings must match on both sides.
     */
    companion object {
        // from BookKeepingFragment.kt
        val TASK_KEY: (String) -> String = { it }
        // from BookKeepingFragment.2.kt
        private const val HighLightColor = "#F1B47E"
        // from BookKeepingFragment.7.kt
        // 选择器类型对应的刷新 key
        private val infoKeyMapper: (String) -> String = { it }
        // from BookKeepingFragment.13.kt
        private const val BUNDLE_EXTRA_DATE_VIEW_FOLD = "extra.showTimeCell"
        // Same key that the factories write as "extra.templateMode". onViewCreated reads it before
        // initData, so the template-mode branches see the right value.
        private const val BUNDLE_EXTRA_TEMPLATE_FLAG = "extra.templateMode"
        // The task-key mapping in the Mapper form getDefaultArgs hands out
        private val taskKeyMapper = Mapper<String, String> { data, _ -> TASK_KEY(data) }
        // from BookKeepingFragment.14.kt
        fun getDefaultArgs(): Mapper<String, String> {
            // Returns one shared mapper that passes each data string through unchanged, because
            // TASK_KEY is the identity function.
            return taskKeyMapper
        }

        // Bundles the arguments for a transaction page; initData unpacks the edited transaction,
        // the web data and the flags again.
        fun newTransFragment(
            tradeType: String,
            editTrans: Transaction?,
            webTransData: WebTransData,
            isFromTemplateTrans: Boolean,
            isTransForCopy: Boolean,
            isUseTemplate: Boolean,
            isFromSuperTrans: Boolean,
            isUseTransTime: Boolean,
            dFrom: String?
        ): BookKeepingFragment {
            val fragment = BookKeepingFragment()
            val args = Bundle().apply {
                putString("extra.tradeType", tradeType)
                putParcelable("extra.editTrans", editTrans)
                // A newly constructed fragment still has its initial isTemplateMode of false, so
                // the template flag written here is false.
                val flag = fragment.isTemplateMode
                putBoolean("extra.templateMode", flag)
                putSerializable("extra.webTransData", webTransData)
                putBoolean("extra.isFromTemplateTrans", isFromTemplateTrans)
                putBoolean("extra.isTransForCopy", isTransForCopy)
                putBoolean("extra.useTransTime", isUseTransTime)
                dFrom?.let { this.putString("extra.dFrom", it) }
            }
            // These two keys use underscores, unlike the dotted keys above; initData reads them
            // with the same spelling.
            args.putBoolean("extra_is_use_template", isUseTemplate)
            args.putBoolean("extra_is_from_super_trans", isFromSuperTrans)
            fragment.arguments = args
            return fragment
        }

        // Bundles the arguments for a template page. The template flag is always true, and
        // onViewCreated reads the edit flag again to decide whether "C" is added to the excluded
        // ids.
        fun newTemplateFragment(
            tradeType: String,
            editTemplate: Template?,
            isEditMode: Boolean,
            dFrom: String?
        ): BookKeepingFragment {
            val args = Bundle().apply {
                putString("extra.tradeType", tradeType)
                putBoolean("extra.templateMode", true)
                putBoolean("extra.template.is.edit.model", isEditMode)
                putParcelable("extra.editTemplate", editTemplate)
                dFrom?.let { this.putString("extra.dFrom", it) }
            }
            val fragment = BookKeepingFragment()
            fragment.arguments = args
            return fragment
        }
    }

    // ===== moved from BookKeepingFragment.kt

    private fun onInputBoardTouch(view: View, event: MotionEvent): Boolean {
        this.isAccountEdited = true
        // && binds tighter than ||, so a pending keyboard request reopens the keyboard on any
        // touch action, while otherwise only ACTION_UP does so and only when the keyboard is
        // not already the current picker. Any touch marks the account as edited.
        if (event.action == MotionEvent.ACTION_UP && bookKeepingViewModel.pickerType.value !== TagTypeForPicker.InputKeyboard || isKeyboardPending
        ) {
            isKeyboardPending = false
            showBottomOpView(TagTypeForPicker.InputKeyboard)
        }
        // Returning false leaves the touch unconsumed, so the EditText still handles focus and
        // cursor placement.
        return false
    }

    /**
     * Handles results from activityResultLauncher, which carries both gallery selections and
     * camera or ticket-scan shots. The steps write globalVM.state in order: the selected paths,
     * then the shot photo if its file exists (this replaces the list), then the compress size, and
     * last the OCR amount and memo. A result that is not OK changes nothing.
     */
    private fun onImagePickResult(result: ActivityResult) {
        val pathList: List<String>
        if (result.resultCode == Activity.RESULT_OK) {
            val pics = result.data?.getStringArrayListExtra("extra_result_selection_path")
            if (pics != null) {
                // On Android 13 and later the Uri list is used when present; otherwise, and on
                // older versions, the string path list is used.
                pathList = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    val photos =
                        result.data?.getParcelableArrayListExtra<Uri>("extra_result_selection")
                            ?: pics
                    photos.map { it.toString() }
                } else {
                    pics
                }
                globalVM.state.transPhotoList.value = pathList

                // The gallery-done event is logged only for plain selections, not for results that
                // carry a ticket-scan payload. For example, three picked photos log "(3/9)".
                if (!result.data!!.hasExtra("extra_key_ocr_scan_trans")) {
                    EventTracker2.logClickEvent(
                        "图片库页_完成" + ("(" + pics.size + "/9)")
                    )
                }
            }
            // imageUri is the camera's temporary file; when that file exists on disk it becomes
            // the only photo in the list.
            imageUri?.let {
                val path = it.path
                if (path != null && File(path).exists()) globalVM.state.transPhotoList.value =
                    listOf(path)
            }
            // The original-quality flag sets the compress size to 2048, otherwise 500; request
            // code 103 in onActivityResult uses the same two values.
            if (result.data?.getBooleanExtra("extra_key_is_pick_picture_origin", false) == true)
                globalVM.state.photoCompressSize = 2048
            else
                globalVM.state.photoCompressSize = 500

            // A ticket-scan result fills the amount only when isNumeric accepts it, while the memo
            // is always replaced by the scanned content.
            result.data?.let {
                val result =
                    it.getParcelableExtra<YunCoverPictureApi.TicketScanResult>("extra_key_ocr_scan_trans")
                result?.let {
                    if (it.amount.isNumeric()) shareViewModel.setAmount(it.amount)
                    binding.memoEt.setText(it.content)
                }

            }

        }
    }

    /**
     * Called by the ViewStub when it inflates. Binding here means stubBinding is ready as soon as
     * the call that makes the stub visible returns.
     */
    private fun onTransferStubInflated(stub: ViewStub, inflated: View) {
        stubBinding = TransAccountTransferLayoutBinding.bind(inflated)
    }

    private fun onFocusChanged(view: View, hasFocus: Boolean) {}

    private fun onCloseAccountDateChanged(value: String) {
        closeAccountDate = value
    }

    /**
     * Acts only on a true value and on a trade type whose title is not empty, then rebuilds the
     * type-specific views.
     */
    private fun onSettingSwitchChanged(changed: Boolean) {
        if (!changed) {
            return
        }
        if (TradeType.getTitleByValue(tradeType).isNotEmpty()) {
            initViewsByTradeType()
        }
    }

    /**
     * Driven by globalVM.templateSwitch, which saveTransaction sets to true; it uses the same
     * guard as onSettingSwitchChanged.
     */
    private fun onTemplateSwitchChanged(changed: Boolean) {
        if (!changed) {
            return
        }
        if (TradeType.getTitleByValue(tradeType).isNotEmpty()) {
            initViewsByTradeType()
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

    /**
     * Calls saveClick directly, so confirming the rate dialog does not pass through trackEvent's
     * debounce a second time.
     */
    private fun onEventDialogConfirm(event: String, dialog: DialogInterface, which: Int) {
        saveClick(event)
    }

    private fun onEventDialogCancel(dialog: DialogInterface, which: Int) {}

    private fun onDebounceEnd() {
        isDebouncing = false
    }

    /**
     * The permission check comes first; if it fails, the chip stays and nothing is stored.
     * Otherwise the keyboard closes, the date row expands with animation, and 1 is stored under
     * "date".
     */
    private fun onDateTagClick(view: View) {
        if (!checkTransPermission(transTagType = CloudTransPermissionHelper.TransTagType.Time)) {
            return
        }
        hideSoftInput()
        showPickerItem(TagTypeForPicker.Date.value, true)
        saveBookConfig("date", 1)
    }

    /**
     * Acts only when the view lives in a FragmentActivity; the login check receives the toggle
     * state through PickPhotoLoginCallback.
     */
    private fun onOriginCheckChanged(view: CheckRadioView, isChecked: Boolean) {
        if (view.context !is FragmentActivity) {
            return
        }
        CloudGuestCheckHelper.checkLogin(view.context as FragmentActivity, "高清晰", PickPhotoLoginCallback(this, view, isChecked))
    }

    /**
     * Works like the date chip, but also sets isMemberPicking and logs a click event that includes
     * the page title for the trade type.
     */
    private fun onMemberTagClick(view: View) {
        if (!checkTransPermission(transTagType = CloudTransPermissionHelper.TransTagType.Member)) {
            return
        }
        isMemberPicking = true
        hideSoftInput()
        showPickerItem(TagTypeForPicker.Member.value, true)
        saveBookConfig("member", 1)
        EventTracker2.logClickEvent(
            String.format("记一笔_%s_添加%s", TransPageType.getPageTitleByTradeType(tradeType), "成员")
        )
    }

    private fun onProjectTagClick(view: View) {
        if (!checkTransPermission(transTagType = CloudTransPermissionHelper.TransTagType.Project)) {
            return
        }
        hideSoftInput()
        showPickerItem(TagTypeForPicker.Project.value, true)
        saveBookConfig("project", 1)
    }

    private fun onMerchantTagClick(view: View) {
        if (!checkTransPermission(transTagType = CloudTransPermissionHelper.TransTagType.Merchant)) {
            return
        }
        hideSoftInput()
        showPickerItem(TagTypeForPicker.Merchant.value, true)
        saveBookConfig("corporation", 1)
    }

    // 移除日期标签时恢复为当前时间
    private fun onDateTagRemove(view: View) {
        dismissPicker()
        binding.flowTabLayout.addTradeTimeText.setText(DateUtil.formatDate(DateUtil.now()))
        // Resetting the time in globalVM makes the tradeTime observer render again. The row then
        // collapses back to the chip, and 0 is stored under "date".
        globalVM.resetTimeValue()
        refreshPickerItem(TagTypeForPicker.Date.value, true)
        saveBookConfig("date", 0)
    }

    private fun onMemberTagRemove(view: View) {
        // The chip keeps showing the selected member's name after the row collapses.
        // isMemberPicking changes how submitTransaction resolves the member while the row is
        // hidden.
        val tag: Tag? = globalVM.selectedMember
        if (tag != null) {
            binding.flowTabLayout.addMemberText.setText(tag.name)
        }
        isMemberPicking = true
        dismissPicker()
        refreshPickerItem(TagTypeForPicker.Member.value, true)
        saveBookConfig("member", 0)
    }

    private fun onMerchantTagRemove(view: View) {
        dismissPicker()
        refreshPickerItem(TagTypeForPicker.Merchant.value, true)
        saveBookConfig("corporation", 0)
    }

    private fun onProjectTagRemove(view: View) {
        dismissPicker()
        refreshPickerItem(TagTypeForPicker.Project.value, true)
        saveBookConfig("project", 0)
    }

    private fun onCategoryClick(view: View) {
        // The category picker needs the Category permission; without it, checkCommonPermission
        // handles the prompt and nothing opens.
        if (!checkTransPermission(transTagType = CloudTransPermissionHelper.TransTagType.Category)) {
            return
        }
        showBottomOpView(TagTypeForPicker.Category)
    }

    // ===== moved from BookKeepingFragment.2.kt

    fun initData() {
        // Registers for events and starts the transfer and account-type queries. It then reads the
        // arguments in a fixed order: flags and trade type, template-mode views, an edited
        // transaction, an edited template, then web data. isTemplateMode must already be set by
        // onViewCreated, and binding must exist, because views are toggled here.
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

        // A missing trade type defaults to PAYOUT; the value is also pushed into
        // bookKeepingViewModel for its loads.
        tradeType = arguments?.getString("extra.tradeType") ?: TradeType.PAYOUT.value
        bookKeepingViewModel.currentTradeType = tradeType

        isDataLoaded = false

        // Template pages show the template name and reminder rows and a zero amount without photo
        // preview; the auto-template row appears only with subscription update rights.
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

            // hasEditRecord is raised for an existing transaction, a copy or a template
            // transaction. While it stays true, resetRates skips fetching a new rate, and the
            // account pick on balance pages passes it to initAmount.
            if (globalVM.effectiveId || isTransForCopyFlag || isTemplateTransFlag) {
                hasEditRecord = true
            }

            shareViewModel.shareTitle = editTrans.memo ?: ""

            // For an edit, hasPermission follows effectiveId; the assignment after the web data
            // below runs later and replaces this value.
            permissionHelper.hasPermission = globalVM.effectiveId
            bookKeepingViewModel.setTransaction(tradeType, editTrans)
            // The old time is kept when effectiveId is true or the caller asked for it; the lender
            // callback lets globalVM hand a lender back to this page.
            globalVM.setEditTrans(tradeType, editTrans, !globalVM.effectiveId, globalVM.effectiveId || isUseTransTimeFlag, LenderSelectCallback(this))

            // Fields that carry a value start as full rows (isFold true) rather than chips. For
            // example, a transaction with a project but no member shows the project row and the
            // member chip.
            pickerItemStates[TagTypeForPicker.Date.value]?.isFold = editTrans.transTime != 0L

            pickerItemStates[TagTypeForPicker.Member.value]?.isFold = editTrans.member != null
            pickerItemStates[TagTypeForPicker.Merchant.value]?.isFold = editTrans.merchant != null
            pickerItemStates[TagTypeForPicker.Project.value]?.isFold = editTrans.project != null

            isDataLoaded = true

        }

        // Editing a template
        val editTemplate = arguments?.getParcelable<Template>("extra.editTemplate")
        if (editTemplate != null) {
            hasEditRecord = true

            // An edited template counts as both an edit page and a template page for pageTitle and
            // for the permission checks.
            permissionHelper.hasPermission = true
            permissionHelper.hasExtraPermission = true
            bookKeepingViewModel.setTemplate(editTemplate)
            globalVM.applyTemplate(editTemplate)

            editTemplate.jobStatusInfo?.let { jobStatusInfo ->
                val robotImgUrl = jobStatusInfo.robotInfo?.robotImgUrl

                val notifyType = jobStatusInfo.repeatStrategy

                 // The next trigger time is rewound into the past for its repeat type, with
                 // monthly used when no strategy is stored; when there is no trigger time, the
                 // current time is used.
                 val nextTriggerTime = jobStatusInfo.nextTriggerTime?.let {
                     TransTemplateUtil.rewindToPast(
                         NotifyTemplateMapper.notifyTypeToRepeatType( jobStatusInfo.repeatStrategy ?: NotifyType.EVERY_MONTH.value), it.toLong())
                } ?: Calendar.getInstance().timeInMillis

                // Passing true or false for isJobRunning means a robot job exists, so the views
                // switch to the robot layout.
                updateRobotRemindViews(
                    robotImgUrl,
                    notifyType,
                    nextTriggerTime ,
                    jobStatusInfo.jobStatus == RobotJobStatusEnum.IS_IN_SERVICE.status
                )

                entrySource = RobotUseStatusEnum.findByStatus(jobStatusInfo.robotInfo?.robotUseStatus).value

            }

            // The plain reminder row shows only when the template has no robot job, which matches
            // what updateRobotRemindViews does.
            binding.templateRemindTimeLy.visibility = if (editTemplate.jobStatusInfo == null) View.VISIBLE else View.GONE

            pickerItemStates[TagTypeForPicker.Date.value]?.isFold = editTemplate.transTime != 0L

            pickerItemStates[TagTypeForPicker.Member.value]?.isFold = editTemplate.member != null
            pickerItemStates[TagTypeForPicker.Merchant.value]?.isFold = editTemplate.merchant != null
            pickerItemStates[TagTypeForPicker.Project.value]?.isFold = editTemplate.project != null

            isDataLoaded = true
        }

        // An absent extra yields a new WebTransData, so the fields below can be read without a
        // null check on the object.
        webTransData = (arguments?.getSerializable("extra.webTransData") ?: WebTransData()) as WebTransData

        webTransData.accountId?.let {
            val selectAccount = Account(it)
            // Only the id is known at this point; the account is preselected by id before the
            // account list has loaded.
            bookKeepingViewModel.pickerGroup.getAccount().value = selectAccount
        }

        // This runs after both edit branches, so hasPermission finally depends only on whether the
        // web data carries a transaction id.
        permissionHelper.hasPermission = !webTransData.transId.isNullOrEmpty()

        // Config-driven fold states are applied only to new entries; edited records keep the
        // states derived from their own fields.
        if (!isDataLoaded)
            applyBasicDataLabels()

        WidgetManager.getInstance().getBookConfig("ticket_scanning_entrance")

    }

    fun onTradeTypeChanged() {
        // Tells the view model whether this page is anything other than a balance adjustment.
        bookKeepingViewModel.setIsNotBalance(tradeType != TradeType.BALANCE.value)
    }

    fun hideTagRow(tag: String) {
        // Hides both the full row and the chip, and records isHidden so refreshTagStates keeps the
        // item hidden.
        pickerItemStates[tag]?.apply {
            transOptionViewGroup?.first?.visibility = View.GONE
            transOptionViewGroup?.second?.visibility = View.GONE
            isHidden = true
        }
    }

    fun applyHighlightStyle() {
        //高亮处理
        //Highlight

        //保存按钮
        //save button
        if (AppKv.addTransCounter >= 10 && !isTemplateMode && !globalVM.isReadOnly()) {
            // After ten saves, counted in AppKv by submitTransaction, the buttons switch to the
            // highlighted ghost style. This is skipped on template and read-only pages.
            binding.convertToTransferBtn.setBackgroundResource(CloudR.drawable.button_ghost_bg)

            binding.convertToTransferBtn.width = dipToPx(mContext, 88F)

            binding.saveTextTv.setTextColor(Color.parseColor(HighLightColor))
            binding.saveBtn.setBackgroundResource(CloudR.drawable.button_ghost_bg)
        }

        // The host activity must be a BaseToolBarActivity; otherwise this cast throws.
        val toolbarContainerLy = (activity as BaseToolBarActivity).toolbar.findViewById<LinearLayout>(CloudR.id.menuSaveLy)

        val saveIv = (activity as BaseToolBarActivity).toolbar.findViewById<AppCompatImageView>(CloudR.id.saveIv)

        // The toolbar save icon is highlighted under the same counter rule, and this applies on
        // template pages too.
        if (AppKv.addTransCounter >= 10 && !globalVM.isReadOnly()) {
            toolbarContainerLy?.setBackgroundResource(CloudR.drawable.button_ghost_small_bg)
            saveIv?.setColorFilter(Color.parseColor(HighLightColor), PorterDuff.Mode.SRC_IN )
        }

    }

    private fun onLenderClick(view: View) {
        showBottomOpView(TagTypeForPicker.Lender)
    }

    private fun onAccountClick(view: View) {
        if (checkTransPermission(transTagType = CloudTransPermissionHelper.TransTagType.Account)) {
            showBottomOpView(TagTypeForPicker.Account)
        }
    }

    /**
     * The handlers whose names end in 2 open pickers from the full rows, while the chip handlers
     * above expand the rows; both go through the same permission checks.
     */
    private fun onDateClick2(view: View) {
        if (checkTransPermission(transTagType = CloudTransPermissionHelper.TransTagType.Time)) {
            showBottomOpView(TagTypeForPicker.Date)
        }
    }

    private fun onMemberClick2(view: View) {
        if (checkTransPermission(transTagType = CloudTransPermissionHelper.TransTagType.Member)) {
            showBottomOpView(TagTypeForPicker.Member)
        }
    }

    private fun onMerchantClick2(view: View) {
        if (checkTransPermission(transTagType = CloudTransPermissionHelper.TransTagType.Merchant)) {
            showBottomOpView(TagTypeForPicker.Merchant)
        }
    }

    private fun onTimeReminderClick(view: View) {
        // The reminder, robot-job and lender pickers open without a permission check.
        showBottomOpView(TagTypeForPicker.TimeReminder)
    }

    private fun onRobotJobClick(view: View) {
        showBottomOpView(TagTypeForPicker.RobotJob)
    }

    private fun onRobotJobTimeClick(view: View) {
        showBottomOpView(TagTypeForPicker.RobotJobTime)
    }

    private fun onInputTouch(view: View, event: MotionEvent): Boolean {
        // Any touch on the template name marks the keyboard as pending. Only ACTION_UP, or a
        // forced request, opens it, and only when it is not already the active picker.
        isKeyboardPending = true
        if (event.action == MotionEvent.ACTION_UP && bookKeepingViewModel.pickerType.value != TagTypeForPicker.InputKeyboard || forceShowKeyboard) {
            forceShowKeyboard = false
            showBottomOpView(TagTypeForPicker.InputKeyboard)
        }
        setViewSelected(binding.templateItemLy, true)
        return false
    }

    // ===== moved from BookKeepingFragment.3.kt

    internal fun updateRobotRemindViews(
            robotImgUrl: String? = null,
            notifyType: String?,
            firstTriggerTime: Long,
            isJobRunning: Boolean?,
    ) {
        // 更新机器人头像
        binding.robotIconIv.load(robotImgUrl) {
            // Coil loads the robot avatar with 8 dp rounded corners and uses the logo both while
            // loading and on error.
            transformations(RoundedCornersTransformation(dipToPx(mContext, 8f).toFloat()))
            placeholder(CloudR.drawable.logo_robot)
            error(CloudR.drawable.logo_robot)
        }
        // 展示机器人部分视图
        binding.robotIconIv.visibility = if (isJobRunning != null) View.VISIBLE else View.GONE
        // isJobRunning null means there is no robot job: the robot icon and time rows hide and the
        // plain reminder row shows instead. True or false means a job exists, and its time row
        // also needs subscription update rights.
        binding.robotRemindTimeLy.visibility =
                if (isJobRunning != null && PermissionManager.canUpdateSubscription()) View.VISIBLE else View.GONE
        binding.templateRemindTimeLy.visibility = if (isJobRunning == null) View.VISIBLE else View.GONE
        binding.robotTimeLayout.apply {
            val remindTitleTv = this.remindTitleTv
            val remindTypeTv = this.remindTypeTv
            val remindTimeTv = this.remindTimeTv
            remindTitleTv.text = "入账时间"
            // Any repeating strategy turns the primary button into the calendar save and shows the
            // secondary save button; NO_REPEAT or null restores a single save button.
            if (notifyType != null && notifyType != NotifyType.NO_REPEAT.value) {
                remindTimeTv.visibility = View.VISIBLE
                binding.saveAndNewBtn.visibility = View.VISIBLE
                binding.saveTextTv.text = getString(TransR.string.add_trans_template_res_calendar)
                binding.saveAndNewBtn.text = getString(TransR.string.trans_common_res_id_246)
                val repeatType = NotifyTemplateMapper.notifyTypeToRepeatType(notifyType)
                // A one-time job shows a fixed label plus the formatted trigger time, with no
                // repeat text.
                if (notifyType == NotifyType.ONE_TIME.value) {
                    remindTimeTv.text = getString(CloudR.string.trans_common_res_id_180)
                    remindTypeTv.text =
                            TransactionRecord2.formatTime(repeatType, firstTriggerTime)
                } else {
                    // For a repeating job, the next run is moved forward into the future for its
                    // repeat type and shown to the minute, while the type text describes the
                    // repeat pattern.
                    remindTimeTv.text = remindTimeFormat.format(
                            DateUtil.formatDateTimeMinute(
                                    TransTemplateUtil.advanceToFuture(
                                            repeatType,
                                            firstTriggerTime
                                    )
                            )
                    )
                    val formatTime = TransactionRecord2.formatTime(repeatType, firstTriggerTime)
                    remindTypeTv.text = NotifyTemplateMapper.formatRepeatText(
                            repeatType,
                            formatTime
                    )
                }
            } else {
                remindTimeTv.visibility = View.GONE
                binding.saveAndNewBtn.visibility = View.GONE
                remindTimeTv.text = ""
                remindTypeTv.text = getString(CloudR.string.trans_common_res_id_182)
                binding.saveTextTv.text = getString(TransR.string.trans_common_res_id_246)
            }
        }

        // Null shows a plain 14 sp label; an existing job uses a 10 sp tag, blue when running and
        // gray when not.
        if (isJobRunning == null) {
            binding.robotStatusTagTv.setTextSize(14f)
            binding.robotStatusTagTv.setTextColor(resources.getColor(BaseR.color.color_sui_list_sub_txt_c1))
            // A transparent color drops any tag background left from an
            // earlier running or stopped style.
            binding.robotStatusTagTv.setBackgroundColor(Color.TRANSPARENT)
            binding.robotStatusTagTv.text = "未启用"
        } else {
            binding.robotStatusTagTv.setTextSize(10f)
            if (isJobRunning) {
                binding.robotStatusTagTv.setStyle(TagTextView.TagStyle.BLUE, 4f)
                binding.robotStatusTagTv.text = "执行中"
            } else {
                binding.robotStatusTagTv.setStyle(TagTextView.TagStyle.GRAY, 4f)
                binding.robotStatusTagTv.text = "未执行"
            }
        }
    }

    /**
     * 根据配置刷新标签展示，这里不负责具体选中状态的展示，仅仅是隐藏/折叠显示
     */
    private fun refreshTagStates() {
        // Iterates Date, Member, Merchant and Project in the map's insertion order. Hidden items,
        // and every item on a balance page, are hidden. Otherwise isFold true shows the full row
        // and false shows the chip, both without animation.
        for ((key, pickerState) in pickerItemStates) {
            if (pickerState.isHidden || tradeType == TradeType.BALANCE.value) {
                hideTagRow(key)
            } else {
                if (pickerState.isFold) {
                    showPickerItem(key, false)
                } else {
                    refreshPickerItem(key, false)
                }
            }
        }
    }

    /**
     * Opens the panel for a picker type and records that type in pickerType. The LiveData
     * observers use pickerType to decide which panel to rebind, and dismissPicker uses it to know
     * what to close. The early returns for the number pad leave pickerType unchanged.
     */
    fun showBottomOpView(picker: TagTypeForPicker) {
        // Every picker except the number pad clears the amount highlight first.
        if (picker != TagTypeForPicker.NumPad) {
            clearAmountSelection()
        }

        when (picker) {
            TagTypeForPicker.NumPad, TagTypeForPicker.InputKeyboard -> {
                if (picker == TagTypeForPicker.NumPad) {
                    // The number pad is refused for the template trade type and when it is already
                    // showing. In both cases the method returns before pickerType or the red
                    // points change.
                    if (globalVM.tradeType == TradeType.TEMPLATE.value) return

                    val currentPicker = bookKeepingViewModel.pickerType.value
                    if (isPanelShowing() && currentPicker == TagTypeForPicker.NumPad) return

                    // notifyHostSave runs before the pad opens.
                    notifyHostSave()
                }
                if (picker == TagTypeForPicker.InputKeyboard) {
                    // Opening the soft keyboard calls onInputHidden, which hides the save bar and
                    // decides which text row looks selected.
                    onInputHidden()
                }
            }

            else -> {}
        }

        // The date panel is given the with-time flag and the current trade time before it shows.
        if (picker == TagTypeForPicker.Date) {
            datePanelDialog?.setTimeChecked(globalVM.state.tradeTimeEnableTime)
                    ?.setDateMillis(globalVM.currentTradeTime())?.show()
        }

        if (picker == TagTypeForPicker.TimeReminder) {
            val autoBookDialog = TimeSelectionDialog()
            val bundle = Bundle()
            bundle.putString("dialogTitle", "请设置模板提醒时间")
            bundle.putInt("repeatType", NotifyType.findByValue(globalVM.getNotifyType()).order)
            bundle.putLong("reminderTime", globalVM.getNotifyTime())
            autoBookDialog.arguments = bundle
            // Stored so that dismissPicker can close it.
            endTimeDialog = autoBookDialog
            // The chosen type and time are written to the view model before updateRemindViews
            // runs.
            autoBookDialog.onReminderCheckListener = { repeatType, time ->
                globalVM.setNotifyType(repeatType.value)
                globalVM.setTimeValue(time)
                updateRemindViews(repeatType.value, time)
            }
            endTimeDialog?.show(requireActivity().supportFragmentManager, "autoBookDialog")
        }
        // Shared analytics call. Template pages use new-or-edit wording from permissionHelper and
        // also report entrySource.
        val uploadActionEvent: () -> Unit = {
            if (isTemplateMode) {
                EventTracker6.logClickWithExtra(
                        String.format(
                                if (permissionHelper.hasPermission) "记一笔_编辑模板页_%s模板_%s"
                                else "记一笔_新增模板页_%s模板_%s",
                                TradeType.getTitleByValue(tradeType),
                                picker.title
                        ), OperationAnalytics.buildEventJson(
                        keyboardType = pickerPanelMode.value,
                        dFrom = entrySource
                )
                )
            } else {
                EventTracker6.logClickWithExtra(
                        String.format("记一笔_弹窗页_%s_%s",
                                TradeType.getTitleByValue(tradeType),
                                picker.title
                        ), OperationAnalytics.buildEventJson(
                        keyboardType = pickerPanelMode.value,
                )
                )
            }
        }
        when (picker) {
            TagTypeForPicker.Category -> {
                showTradeOptionPicker()
                uploadActionEvent.invoke()
            }

            TagTypeForPicker.Account -> {
                // Loan-related pages with no effectiveId and no web lender id open the combined
                // loan dialog with tabs for the principal types; all other pages open the plain
                // account picker.
                if (TradeType.isLoanRelated(tradeType) && !globalVM.effectiveId && webTransData?.lenderId.isNullOrEmpty()) {
                    slideUpNetLoanAccountPickerDialog()
                } else {
                    showAccountOptionPicker()
                }
                uploadActionEvent.invoke()
            }

            TagTypeForPicker.AccountTransferFrom, TagTypeForPicker.AccountTransferTo -> {
                slideUpAccountTransAccountPickerDialog(picker)
                uploadActionEvent.invoke()
            }

            TagTypeForPicker.Member, TagTypeForPicker.Project, TagTypeForPicker.Merchant, TagTypeForPicker.Lender -> {
                showPickerDialog(picker)
                uploadActionEvent.invoke()
            }

            TagTypeForPicker.RobotJob -> {
                // Requires login; the dialog is built only when the callback reports true.
                CloudGuestCheckHelper.checkLogin(requireActivity(), dFrom ?: "") {
                    if (it) {

                        val templateName = binding.templateNameEt.text.toString()

                        val robotStatusInfo =
                                globalVM.state.bookKeepingTemplate.jobStatusInfo
                        val robotJobInfo = globalVM.state.bookKeepingTemplate
                        val jobTrigger = robotJobInfo.jobTrigger
                        val autoBookDialog = RobotSelectionDialog()
                        val bundle = Bundle()
                        val cfrom =
                                pageTitle() + "(${tradeType})"
                        // The robot job carries the existing job id, the category name, an icon,
                        // the template name, and JSON content made of the book name, template name
                        // and trade type title. It also carries the trigger fields, with
                        // nextTriggerTime moved forward into the future (monthly when no strategy
                        // is stored).
                        val robotJob = RobotJob(
                                jobTrigger?.jobId,
                                bookKeepingViewModel.pickerGroup.getCategory().value?.name,
                                if (templateName.contains(TradeType.TRANSFER.title)) {
                                    // A template name that contains the transfer title gets the
                                    // default robot icon; any other name draws the selected
                                    // category's icon.
                                    RobotJobDefaultPainter
                                } else {
                                    robotJobFor(this)
                                },
                                templateName,
                                JsonUtils3.toJson(
                                        RobotJobContent(
                                                AccountBookUtils.getCurrentBookName(),
                                                templateName,
                                                TradeType.getTitleByValue(tradeType)
                                        )
                                ),
                                cfrom,
                                jobStatus = robotStatusInfo?.jobStatus ?: 0,
                                repeatStrategy = jobTrigger?.repeatStrategy,
                                firstTriggerTime = jobTrigger?.firstTriggerTime?.toString(),
                                nextTriggerTime = jobTrigger?.firstTriggerTime?.let {
                                    TransTemplateUtil.advanceToFuture(
                                            NotifyTemplateMapper.notifyTypeToRepeatType(
                                                    jobTrigger.repeatStrategy ?: NotifyType.EVERY_MONTH.value),
                                            it.toLong()
                                    ).toString()
                                })
                        bundle.putString("dialogTitle", "请设置自动入账时间")
                        bundle.putString("dFrom", "${dFrom}_中部按钮_${picker.title}")
                        bundle.putBoolean("isEnableOpenRobot", true)
                        bundle.putParcelable(
                                "currentRobotJob",
                                robotJob
                        )
                        bundle.putString("robotUserId", jobTrigger?.robotUserId)
                        // 已设置重复策略和首次触发时间时，直接进入机器人选择页
                        if (jobTrigger != null && jobTrigger.repeatStrategy != null && jobTrigger.firstTriggerTime != null) {
                            // When a repeat strategy and a first trigger time are already stored,
                            // the dialog opens directly on robot selection instead of time setup.
                            bundle.putString("startDestination", RobotDestination.RobotSelection.route)
                        }
                        autoBookDialog.arguments = bundle
                        robotSelectionDialog = autoBookDialog
                        // RobotTriggerCallback receives the confirmed job.
                        robotSelectionDialog.onConfirmRobotJob = RobotTriggerCallback(this)
                        robotSelectionDialog.show(
                                requireActivity().supportFragmentManager, "robotSelectionDialog"
                        )
                    }

                }
                uploadActionEvent.invoke()
            }

            TagTypeForPicker.RobotJobTime -> {
                val robotJobInfo = globalVM.state.bookKeepingTemplate
                val autoBookDialog = TimeSelectionDialog()
                val bundle = Bundle()
                bundle.putString("dialogTitle", "请设置自动入账时间")
                bundle.putBoolean("isRobotTimeSelection", true)
                bundle.putString("dfrom", "${autoBookDialog.dFrom}_中部按钮_${picker.title}")
                bundle.putInt(
                        "repeatType",
                        NotifyType.Companion.findByValue(robotJobInfo.jobTrigger?.repeatStrategy).order
                )
                bundle.putLong(
                        "reminderTime",
                        robotJobInfo.jobTrigger?.firstTriggerTime?.toLong()
                                ?: Calendar.getInstance().timeInMillis
                )
                autoBookDialog.arguments = bundle
                timeSelectionDialog = autoBookDialog
                // TriggerNotifyCallback receives the chosen repeat type and time together with the
                // template info.
                autoBookDialog.onReminderCheckListener = TriggerNotifyCallback(robotJobInfo, this)
                timeSelectionDialog?.show(requireActivity().supportFragmentManager, "autoBookDialog")
                uploadActionEvent.invoke()
            }

            else -> {}
        }
        // Red points are refreshed for any picker that reaches this point, including the number
        // pad and the keyboard.
        showPickerRedPoint(picker)
        // Set last, after the dialogs have opened, so panel observers that fire later bind into
        // the dialog for this picker.
        bookKeepingViewModel.pickerType.value = picker // 修改当前面板状态
    }
    // ===== moved from BookKeepingFragment.4.kt

    @SuppressLint("SetTextI18n")
    fun initViews() {
        // Hands the amount cell and scroll view to the base class and creates both dialogs;
        // setupListeners runs after this and attaches to datePanelDialog.
        amountInputCell = binding.transAmountCell
        scrollView = binding.contentContainerScrollView
        datePanelDialog = TransDatePanelDialog(tradeType, null, activity as Context)
        optionPickerDialog = TransOptionPickerDialog(activity as Context)

        initViewsByTradeType()

        isExchangeTipShown = true
        // When canSubmit is true, the secondary button is labelled as delete.
        if (globalVM.canSubmit) {
            binding.saveAndNewBtn.setText(CloudR.string.action_delete)
        }
        // All four rows get the same close icon with 6 dp padding on the left, top and bottom.
        binding.transTimeItem.closeBtn.setImageResource(BaseUiR.drawable.assist_close)
        binding.transTimeItem.closeBtn.setPadding(
            dipToPx(mContext, 6f), dipToPx(mContext, 6f),
            0, dipToPx(mContext, 6f)
        )

        binding.projectItem.closeBtn.setImageResource(BaseUiR.drawable.assist_close)
        binding.projectItem.closeBtn.setPadding(
            dipToPx(mContext, 6f), dipToPx(mContext, 6f),
            0, dipToPx(mContext, 6f)
        )

        binding.memberItem.closeBtn.setImageResource(BaseUiR.drawable.assist_close)
        binding.memberItem.closeBtn.setPadding(
            dipToPx(mContext, 6f), dipToPx(mContext, 6f),
            0, dipToPx(mContext, 6f)
        )

        binding.merchantItem.closeBtn.setImageResource(BaseUiR.drawable.assist_close)
        binding.merchantItem.closeBtn.setPadding(
            dipToPx(mContext, 6f), dipToPx(mContext, 6f),
            0, dipToPx(mContext, 6f)
        )

        // Button styling and reminder text are set once from the current state; later changes come
        // through the observers below.
        applyHighlightStyle()
        updateButtonVisibility()
        updateRemindViews(globalVM.getNotifyType(), globalVM.getNotifyTime())

        val selection = bookKeepingViewModel.pickerGroup
        // Group and child category names are shortened to 6 and 7 characters; a null group shows
        // the empty-category text.
        selection.getGroupCategory().observe(viewLifecycleOwner) { category: Category? ->
            if (category == null) {
                binding.categoryItemLy.content = "暂无分类"
            } else {
                binding.categoryItemLy.content = EllipsisUtils.ellipsize(category.name, 6, 1)
            }
        }
        selection.getCategory().observe(viewLifecycleOwner) { category: Category? ->
            if (category == null) {
                binding.categoryItemLy.subContent = ""
            }
            if (category != null) {
                binding.categoryItemLy.subContent = EllipsisUtils.ellipsize(category.name, 7, 1)
                // On a template page, a category pick fills the template name until the user has
                // typed one; isPanelExpanded marks this write as programmatic.
                if (isTemplateMode) {
                    if (globalVM.state.bookKeepingTemplate.templateName.value.isNullOrEmpty()
                        && !isTimePickerShowing) {
                        isPanelExpanded = true
                        binding.templateNameEt.setText(EllipsisUtils.ellipsize(category.name, 7, 1))
                    }
                }
            }
        }
        selection.getAccount().observe(viewLifecycleOwner) { account: Account? ->
            if (account == null) {
                // A cleared account shows the empty-account label and removes the converted-amount
                // tip.
                binding.accountItemLy.content = "空账户(CNY)"
                binding.transAmountCell.setExchangeTips("")
            }
            if (account != null) {
                binding.accountItemLy.content = EllipsisUtils.ellipsize(
                    "${account.name}(${account.currencyInfo?.currencyCode})", 17, 1
                )
                // On a balance page, the account balance becomes currentAmount and the shown
                // amount. When globalVM is also in balance mode, the entered amount is reset to
                // the normalized globalVM.memo with a one-item calculation stack.
                if (tradeType == TradeType.BALANCE.value) {
                    currentAmount = account.balance
                    globalVM.state.balanceAmount.value = account.balance.toPlainString()

                    if (globalVM.tradeType == TradeType.BALANCE.value) {
                        val amount: String = globalVM.memo.normalizeAmount()
                        shareViewModel.uiState.update {
                            it.copy(
                                amount = amount,
                                calculateStack = arrayListOf(amount),
                            )
                        }
                    }
                }
                // Any account change recomputes the rate display.
                resetRates()
            }
        }
        selection.getFromAccount().observe(viewLifecycleOwner) { account: Account? ->
            if (account == null) {
                // The labels are written only once the transfer stub exists; the two-line amount
                // mode is switched off when either side is cleared.
                if (this::stubBinding.isInitialized) {
                    stubBinding.fromAccountTv.text = "空账户(CNY)"
                }
                binding.transAmountCell.setTwoLinesMode(false)
            }
            if (account != null) {
                if (this::stubBinding.isInitialized) {
                    stubBinding.fromAccountTv.text = "${account.name}(${account.currencyInfo?.currencyCode})"
                }
                // The text width changes with the account name, so the stub layout is measured
                // again before the rates are reset.
                adjustStubLayout()
                resetRates()
                if (isTemplateMode) {
                    if (globalVM.state.bookKeepingTemplate.templateName.value.isNullOrEmpty() && !isTimePickerShowing) {
                        val toAccount = selection.getToAccount().value
                        isPanelExpanded = true
                        binding.templateNameEt.setText("${account.name}转${toAccount?.name}")
                    }
                }

            }
        }
        selection.getToAccount().observe(viewLifecycleOwner) { account: Account? ->
            if (account == null) {
                if (this::stubBinding.isInitialized) {
                    stubBinding.toAccountTv.text = "空账户(CNY)"
                }
                binding.transAmountCell.setTwoLinesMode(false)
            }
            if (account != null) {
                if (this::stubBinding.isInitialized) {
                    stubBinding.toAccountTv.text = "${account.name}(${account.currencyInfo?.currencyCode})"
                }
                adjustStubLayout()
                resetRates()
                if (isTemplateMode) {
                    if (globalVM.state.bookKeepingTemplate.templateName.value.isNullOrEmpty() && !isTimePickerShowing) {
                        val fromAccount = selection.getFromAccount().value
                        isPanelExpanded = true
                        binding.templateNameEt.setText("${fromAccount?.name}转${account.name}")
                    }
                }
            }
        }
        selection.getLender().observe(viewLifecycleOwner) { lender: Lender? ->
            if (lender != null) {
                resetRates()
                binding.lenderItemLy.content = EllipsisUtils.ellipsize(lender.name, 10, 1)
                // The remark shows the account resolved for this trade type, or a default string
                // when there is none.
                binding.lenderItemLy.remark = selection.resolveLenderAccount(tradeType)?.name
                    ?: getString(TransR.string.trans_common_res_id_693)
                // The note is the trade type's memo label with %s replaced by the lender name; for
                // example, a label "X%s" with lender "A" becomes "XA".
                shareViewModel.noteLiveData.value =
                    TradeTypeLabels.getLabels(tradeType).third?.replace("%s", lender.name)
            } else {
                binding.lenderItemLy.content = ""
            }
        }
        // Each emission cancels the previous spinner. True starts an endless one-second linear
        // rotation; false resets the rotation and hides the icon.
        globalVM.saveLoading.observe(viewLifecycleOwner) { isLoading ->
            saveLoadingRotation?.cancel()
            val saveLoadingAnimator = ObjectAnimator.ofFloat(
                binding.saveLoadingIv, "rotation", 0f, 360f
            )
            saveLoadingRotation = saveLoadingAnimator
            if (isLoading) {
                binding.saveLoadingIv.visibility = View.VISIBLE
                saveLoadingAnimator.duration = 1000
                saveLoadingAnimator.repeatCount = ValueAnimator.INFINITE
                saveLoadingAnimator.interpolator = LinearInterpolator()
                saveLoadingAnimator.start()

            } else {
                binding.saveLoadingIv.rotation = 0f
                binding.saveLoadingIv.visibility = View.GONE

            }
        }

        val state = globalVM.state
        // Only the amount streams the page displays are observed: transfer and loan pages watch
        // the to-amount, and balance pages watch the balance amount.
        when (tradeType) {
            TradeType.TRANSFER.value -> {
                state.toAmount.observe(viewLifecycleOwner) { subNum: String? ->
                    if (!subNum.isNullOrEmpty() && selectedProjectName.isNotEmpty()) {
                        // The rate is the to-amount divided by the main amount with commas
                        // removed; for example, main "1,000.00" and to "7,200.00" give 7.2. When a
                        // loaded rate exists and either amount is 0, the loaded rate is shown and
                        // stored instead.
                        val oldSubNum = selectedProjectName.replace(",", "").toDouble()
                        val currentSubNumDouble = subNum.replace(",", "").toDouble()
                        originalAmount = currentSubNumDouble / oldSubNum
                        if (selectedTagName.isNotEmpty()) {
                            if (oldSubNum * currentSubNumDouble == 0.0) {
                                binding.transAmountCell.setRate(selectedTagName.toDouble())
                                originalAmount = selectedTagName.toDouble()
                            } else {
                                binding.transAmountCell.setRate(originalAmount)
                            }
                        } else {
                            // Skip the rate when the ratio is not a finite number
                            if (!originalAmount.isInfinite() && !originalAmount.isNaN()) {
                                binding.transAmountCell.setRate(originalAmount)
                            }
                        }
                    }
                    binding.transAmountCell.setSubNum(subNum.orEmpty())
                }
                state.toAmountDetail.observe(viewLifecycleOwner) {
                    binding.transAmountCell.setSubAmountDetail(it)
                }
            }
            TradeType.BALANCE.value -> {
                state.balanceAmount.observe(viewLifecycleOwner) { num: String? ->
                    if (!num.isNullOrEmpty()) {
                        binding.transAmountCell.setAmount(num)
                    } else {
                        binding.transAmountCell.setAmount("0.00")
                    }
                }
                state.balanceAmountDetail.observe(viewLifecycleOwner) { detail ->
                    binding.transAmountCell.setMainAmountDetail(detail)
                }
            }
            else -> {
                if (TradeType.isLoanRelated(tradeType)) {
                    state.toAmount.observe(viewLifecycleOwner) { subNum: String? ->
                        binding.transAmountCell.setSubNum(subNum.orEmpty())
                    }

                    state.toAmountDetail.observe(viewLifecycleOwner) {
                        binding.transAmountCell.setSubAmountDetail(it)
                    }
                }
            }
        }
        // Balance pages have no photos. On other pages an empty list shows the pick button, and a
        // non-empty list shows previews with nulls dropped.
        if (tradeType != TradeType.BALANCE.value) {
            state.transPhotoList.observe(viewLifecycleOwner) { imgList: List<String?>? ->
                if (imgList.isNullOrEmpty()) {
                    binding.transAmountCell.setPickPhotoVisible(true)
                } else {
                    binding.transAmountCell.setPickPhotoVisible(false)
                    binding.transAmountCell.setupPhotoPreview(imgList.filterNotNull())
                }
            }
        }

        // The member row shows the tag, and the chip text follows selectedMember. The chip is left
        // unchanged when the page is not a super-trans entry, effectiveId is false, the stored
        // transaction has no member and isTransSaving is false.
        state.member.observe(viewLifecycleOwner) { tag: Tag? ->
            if (tag != null) binding.memberItem.content = tag.name
            val memberTag = globalVM.selectedMember
            if (memberTag != null) {
                if (!isSuperTransFlag && !globalVM.effectiveId) {
                    if (globalVM.transaction?.member == null && !isTransSaving) {
                        return@observe
                    }
                }
                binding.flowTabLayout.addMemberText.text = memberTag.name
            }
        }
        state.merchant.observe(viewLifecycleOwner) { tag: Tag? ->
            if (tag != null) binding.merchantItem.content = tag.name
        }
        state.project.observe(viewLifecycleOwner) { tag: Tag? ->
            if (tag != null) binding.projectItem.content = tag.name
        }
        // The time feeds the chip date, dateMillis for the sealing check, the row text (with the
        // time of day only when the with-time flag is on) and the date panel.
        state.tradeTime.observe(viewLifecycleOwner) { time: Long? ->
            time?.let { timeMillis ->
                binding.flowTabLayout.addTradeTimeText.text = DateUtil.formatDate(timeMillis)
                dateMillis = timeMillis
                if (globalVM.state.tradeTimeEnableTime) {
                    binding.transTimeItem.content = TimeUtil.formatDateTime(timeMillis)
                } else {
                    binding.transTimeItem.content = DateUtil.formatDate(timeMillis)
                }
                datePanelDialog?.applyDateMillis(timeMillis)
            }
        }

        state.bookKeepingTemplate.templateName.observe(viewLifecycleOwner) { name ->
            binding.templateNameEt.setText(name)
        }

        // Panel data is bound only while its picker is open; otherwise the new data waits in
        // LiveData until showBottomOpView reads it.
        bookKeepingViewModel.categoryPanel.observe(viewLifecycleOwner) {
            if (bookKeepingViewModel.pickerType.value == TagTypeForPicker.Category) {
                optionPickerDialog?.bindData(it)
            }
        }
        bookKeepingViewModel.accountPanel.observe(viewLifecycleOwner) {
            when (bookKeepingViewModel.pickerType.value) {
                TagTypeForPicker.Account, TagTypeForPicker.AccountTransferFrom,
                TagTypeForPicker.AccountTransferTo -> {
                    val selectId = if (TagTypeForPicker.AccountTransferFrom ==
                        bookKeepingViewModel.pickerType.value
                    ) {
                        bookKeepingViewModel.pickerGroup.getFromAccount().value?.id
                    } else if (TagTypeForPicker.AccountTransferTo ==
                        bookKeepingViewModel.pickerType.value
                    ) {
                        bookKeepingViewModel.pickerGroup.getToAccount().value?.id
                    } else {
                        null
                    }

                    // For the transfer pickers, the group that holds the current side's account is
                    // preselected; the plain Account picker gets no preselection here.
                    if (selectId != null) {
                        // Preselect the group that holds the chosen account
                        for (data in it.mainData) {
                            if (data.subItems.map { sub -> sub.id }.contains(selectId)) {
                                it.firstSelectId = data.id
                                it.secondSelectId = selectId
                            }
                        }
                    }

                    optionPickerDialog?.bindData(it)
                }
                else -> {}
            }
        }
        // After a successful save, the trade refreshes after a delay and the memo clears. If
        // amount entry is allowed, the number pad reopens on the transfer-from or main amount for
        // the next entry.
        globalVM.saveResult.observe(viewLifecycleOwner) { result ->
            if (result) {
                launchWithDefaults(lifecycleScope) {
                    refreshTradeAfterDelay(this@BookKeepingFragment)
                }
                binding.memoEt.setText("")
                if (checkTransPermission(
                        transTagType = CloudTransPermissionHelper.TransTagType.Amount
                    )
                ) {
                    binding.transAmountCell.highlightViewMark = (
                        if (binding.transAmountCell.isTwoLinesMode()) {
                            CloudTransAmountInputCell.HighlightViewMark.TRANSFER_FROM_AMOUNT
                        } else {
                            CloudTransAmountInputCell.HighlightViewMark.MAIN_AMOUNT
                        }
                    )
                    showBottomOpView(TagTypeForPicker.NumPad)
                }
            }
        }

        // A memo loaded into shareTitle takes precedence; the note stream fills the memo only
        // while shareTitle is empty.
        shareViewModel.noteLiveData.observe(viewLifecycleOwner) { memo ->
            if (shareViewModel.shareTitle.isNotEmpty()) return@observe
            binding.memoEt.setText(memo)
        }

        // A nonzero rate updates the page. Income, payout, balance and refund show the
        // base-currency equivalent, e.g. amount 100 at rate "7.2" shows about 13.89 (100 / 7.2),
        // unless the account uses the base currency. Transfers set the to-amount to amount × rate
        // (e.g. 720) and store the rate; other types only set the to-amount.
        bookKeepingViewModel.convertRate.observe(viewLifecycleOwner) { rate: String ->
            val mainAmount = shareViewModel.amountValue
            selectedTagName = rate
            if (rate.toDouble() != 0.0) {
                if (tradeType == TradeType.PAYOUT.value ||
                    tradeType == TradeType.INCOME.value ||
                    tradeType == TradeType.BALANCE.value ||
                    tradeType == TradeType.REFUND.value
                ) {
                    val amount = mainAmount / rate.toDouble()
                    val amountFormat = MoneyFormatUtil.format(amount)
                    val baseRate = CurrencyRateCache.currencyCode
                    val accountRate =
                        bookKeepingViewModel.pickerGroup.getAccount().value?.currencyInfo?.currencyCode ?: ""
                    if (!CurrencyRateCache.isBaseCurrency(accountRate)) {
                        binding.transAmountCell.setExchangeTips("折合：$baseRate $amountFormat")
                    }
                } else if (tradeType == TradeType.TRANSFER.value) {
                    val amount = mainAmount * rate.toDouble()
                    val amountFormat = MoneyFormatUtil.format(amount)
                    globalVM.state.toAmount.setValue(amountFormat)
                    originalAmount = selectedTagName.toDouble()

                    binding.transAmountCell.setRate(rate.toDouble())
                } else {
                    val amount = mainAmount * rate.toDouble()
                    val amountFormat = MoneyFormatUtil.format(amount)
                    globalVM.state.toAmount.setValue(amountFormat)
                }
            }
        }
        // Applies a transaction loaded by id. The main amount comes from transAmount for payout,
        // income, refund and debt relief and from fromAmount otherwise. Every selection and fold
        // state is then set, and the tag rows are refreshed.
        globalVM.transactionLiveData.observe(viewLifecycleOwner) { transaction: Transaction ->
            shareViewModel.amountLiveData.value = MoneyFormatUtil.formatTwoDecimal(
                when (transaction.tradeType) {
                    TradeType.PAYOUT.value, TradeType.INCOME.value,
                    TradeType.REFUND.value, TradeType.DEBT_RELIEF.value -> {
                        transaction.transAmount
                    }
                    else -> {
                        transaction.fromAmount
                    }
                }
            )

            shareViewModel.shareTitle = transaction.memo ?: ""
            if (shareViewModel.shareTitle.isNotEmpty()) {
                binding.memoEt.setText(shareViewModel.shareTitle)
            }
            hasLoadedData = true
            bookKeepingViewModel.setTransaction(tradeType, transaction)

            // useTransTime is forced on here so the loaded time is kept.
            globalVM.setEditTrans(tradeType, transaction,
                useTransTime = true,
                updateLender = null)
            bookKeepingViewModel.selectCategory(transaction.category)
            transaction.account?.let { bookKeepingViewModel.selectAccount(it) }
            transaction.project?.id
                ?.let { globalVM.selectTagById(it, TagTypeForPicker.Project) }
            transaction.member?.id
                ?.let { globalVM.selectTagById(it, TagTypeForPicker.Member) }
            transaction.merchant?.id
                ?.let { globalVM.selectTagById(it, TagTypeForPicker.Merchant) }
            transaction.lender?.let { bookKeepingViewModel.applySelectedLender(tradeType, it, true) }
            pickerItemStates[TagTypeForPicker.Date.value]?.isFold = transaction.transTime != 0L
            pickerItemStates[TagTypeForPicker.Member.value]?.isFold = transaction.member != null
            pickerItemStates[TagTypeForPicker.Merchant.value]?.isFold = transaction.merchant != null
            pickerItemStates[TagTypeForPicker.Project.value]?.isFold = transaction.project != null
            refreshTagStates()
        }
        globalVM.memberLiveData.observe(viewLifecycleOwner) {
            if (bookKeepingViewModel.pickerType.value == TagTypeForPicker.Member) {
                optionPickerDialog?.bindData(it)
            }
        }
        globalVM.merchantLiveData.observe(viewLifecycleOwner) {
            if (bookKeepingViewModel.pickerType.value == TagTypeForPicker.Merchant) {
                optionPickerDialog?.bindData(it)
            }
        }
        globalVM.projectLiveData.observe(viewLifecycleOwner) {
            if (bookKeepingViewModel.pickerType.value == TagTypeForPicker.Project) {
                optionPickerDialog?.bindData(it)
            }
        }
        // Template add and template edit both stop the spinner. Success shows a toast and closes
        // the activity; failure leaves the page open, and errorLiveData shows the message.
        templateVm.loadingState.observe(viewLifecycleOwner) { isSuccess ->
            globalVM.saveLoading.value = false
            if (isSuccess) {
                ToastUtils.show("新增成功")
                activity?.finish()
            }
        }
        templateVm.errorLiveData.observe(viewLifecycleOwner) {
            ToastUtils.show(it)
        }
        templateVm.editDone.observe(viewLifecycleOwner) { isSuccess ->
            globalVM.saveLoading.value = false
            if (isSuccess) {
                ToastUtils.show("保存成功")
                activity?.finish()
            }
        }

        // The online loan rate arrives through this stream.
        bookKeepingViewModel.rateText.observe(viewLifecycleOwner) { tagName ->
            onSelectedTagNameChanged(tagName)
        }

        globalVM.networkErrorFlag.observe(viewLifecycleOwner) { isNetworkError ->
            if (isNetworkError) showNetErrorView()

        }
        globalVM.templateSwitch.observe(viewLifecycleOwner) { toggleRes ->
            onTemplateSwitchChanged(toggleRes)
        }

        // Each networkAvailable event retries the loads that failed earlier.
        observeEvents(*arrayOf("networkAvailable")) {
            reloadPendingPickerData()
        }
    }

    // ===== moved from BookKeepingFragment.5.kt

    //展示网络断开的view
    private fun showNetErrorView() {
        // Inflates the stub only once. The form and save bar hide while the error view shows, and
        // saveClick refuses transactions while it is visible.
        if (netErrorView == null) {
            netErrorView = binding.netErrorStub.inflate()
        }
        netErrorView?.visibility = View.VISIBLE
        scrollView?.visibility = View.GONE
        binding.saveLy?.visibility = View.GONE
        clearAmountSelection()
    }

    /**
     * Both red points are reset for every picker. Only the merchant picker can show them, each one
     * when the premium helper permits its option and the matching button flag is not set.
     */
    private fun showPickerRedPoint(item: TagTypeForPicker) {
        optionPickerDialog?.let { dialog ->
            // 外部先全部隐藏
            dialog.binding.addTransWheelPanelLy.panelAddRedPoint.visibility = View.GONE
            dialog.binding.addTransWheelPanelLy.panelEditRedPoint.visibility = View.GONE

            when (item) {
                TagTypeForPicker.Merchant -> {
                    val observer1 = { canAdd: Boolean ->
                        dialog.binding.addTransWheelPanelLy.panelAddRedPoint.visibility =
                            if (canAdd) View.VISIBLE else View.GONE
                    }
                    PremiumFeatureRedPointHelper.showIfPermitted(
                        permissionHelper.getPermissionCodeForOption(
                            Option.ADD_SUB,
                            item
                        )
                    ) { observer1(!addTransPagePopDialogAddBtn) }
                    val observer2 = { canEdit: Boolean ->
                        dialog.binding.addTransWheelPanelLy.panelEditRedPoint.visibility =
                            if (canEdit) View.VISIBLE else View.GONE
                    }
                    PremiumFeatureRedPointHelper.showIfPermitted(
                        permissionHelper.getPermissionCodeForOption(
                            Option.BATCH_UPDATE,
                            item
                        )
                    ) { observer2(!addTransPagePopDialogEditBtn) }
                }

                else -> {
                }
            }
        }
    }

    private fun showCloseAccountDialog() {
        // Not cancelable: the user must either cancel or go to the sealing records page to unseal.
        TextContentDialog.TextContentDialogBuilder(mContext)
            .setTitle("封账提示")
            .setContent("${closeAccountDate}（含当日）前的记账流水已封账，若要修订，请先解封。")
            .setCancelable3(false)
            .setNegativeButton("取消") { di, which ->
                onSealingTipCancel(di, which)
            }
            .setPositiveButton("去解封") { dialog, which ->
                onSealingTipViewRecords(dialog, which)
            }.show()
    }

    /**
     * Applies setup specific to the trade type: button visibility and label, amount observers, tag
     * rows, colors, and the transfer, balance or loan layout. It runs from initViews and again
     * when a settings or template switch turns on.
     */
    private fun initViewsByTradeType() {
        // Visible only for simple cash-flow types; the branches below may hide it again.
        binding.convertToTransferBtn.isVisible = TradeType.isSimpleCashflow(tradeType)
        if (!globalVM.effectiveId) {
            if (tradeType != TradeType.TRANSFER.value) {
                binding.convertToTransferBtn.text = "改为转账"
            } else {
                binding.convertToTransferBtn.visibility = View.GONE
            }
        } else {
            // In edit mode the button stays hidden for refunds, and for repeating templates.
            if (tradeType == TradeType.REFUND.value
                || (globalVM.getNotifyType() != NotifyType.NO_REPEAT.value && isTemplateMode)
            ) {
                binding.convertToTransferBtn.visibility = View.GONE
            }
            binding.convertToTransferBtn.text = "存为模板"
        }
        // Balance pages use their own balance stream, so the shared amount is not bound on them.
        if (tradeType != TradeType.BALANCE.value) {
            shareViewModel.amountLiveData.observe(viewLifecycleOwner) {
                // selectedProjectName keeps the amount text for the transfer rate calculation.
                selectedProjectName = it
                binding.transAmountCell.setAmount(it)
                resetRates()
            }

            shareViewModel.amountDetail.observe(viewLifecycleOwner) {
                binding.transAmountCell.setMainAmountDetail(it)
            }
        }

        binding.memoEt.setText(shareViewModel.noteLiveData.value)

        // Each tag key gets its full row, chip layout and chip text; refreshTagStates,
        // showPickerItem and refreshPickerItem toggle these views.
        pickerItemStates[TagTypeForPicker.Date.value]?.transOptionViewGroup =
            Triple(binding.transTimeItem, binding.flowTabLayout.addTradeTimeLayout, binding.flowTabLayout.addTradeTimeText)

        pickerItemStates[TagTypeForPicker.Member.value]?.transOptionViewGroup =
            Triple(binding.memberItem, binding.flowTabLayout.addMemberLayout, binding.flowTabLayout.addMemberText)

        pickerItemStates[TagTypeForPicker.Merchant.value]?.transOptionViewGroup =
            Triple(binding.merchantItem, binding.flowTabLayout.addCorpLayout, binding.flowTabLayout.addCorpText)
        pickerItemStates[TagTypeForPicker.Project.value]?.transOptionViewGroup =
            Triple(binding.projectItem, binding.flowTabLayout.addProjectLayout, binding.flowTabLayout.addProjectText)

        refreshTagStates()

        // Shown only for types where isBalanceAdjusting holds.
        binding.categoryItemLy.isVisible = TradeType.isBalanceAdjusting(tradeType)

        // Neutral colors are set first; income, payout and refund then replace them with their own
        // number colors.
        binding.transAmountCell.setCellColor(
            Pair(
                com.beltezo.widget.R.color.color_on_surface,
                BaseR.color.color_cloud_active_divider_line
            )
        )
        when (tradeType) {
            TradeType.INCOME.value -> {
                binding.transAmountCell.setCellColor(
                    Pair(
                        BaseR.color.color_cloud_income_num,
                        BaseR.color.color_cloud_income_num
                    )
                )
            }

            TradeType.PAYOUT.value, TradeType.REFUND.value -> {
                if (tradeType == TradeType.REFUND.value) {
                    // Refunds prefill the note with the refund hashtag.
                    shareViewModel.noteLiveData.value = "#退款#"
                }
                binding.transAmountCell.setCellColor(
                    Pair(
                        BaseR.color.color_cloud_payout_num,
                        BaseR.color.color_cloud_payout_num
                    )
                )
            }

            TradeType.TRANSFER.value -> {
                binding.accountItemLy.visibility = View.GONE
                // Making the ViewStub visible inflates it, which runs onTransferStubInflated, so
                // stubBinding is bound before the click handlers below use it.
                binding.accountTransferStub.visibility = View.VISIBLE

                stubBinding.transferFromLl.click {
                    // 先检查权限，如果权限不满足，则不显示弹窗
                    if (!checkTransPermission(
                            transTagType = CloudTransPermissionHelper.TransTagType.Account
                        )
                    ) {
                        return@click
                    }
                    showBottomOpView(TagTypeForPicker.AccountTransferFrom)
                }
                stubBinding.transferToLl.click {
                    // 先检查权限，如果权限不满足，则不显示弹窗
                    if (!checkTransPermission(
                            transTagType = CloudTransPermissionHelper.TransTagType.Account
                        )
                    ) {
                        return@click
                    }
                    showBottomOpView(TagTypeForPicker.AccountTransferTo)
                }

                // 转出/转入账户的反向按钮
                stubBinding.reverseBtn.click {
                    // Closes any open picker first, so it cannot show stale selections during the
                    // swap.
                    dismissPicker()
                    // 通知UI更新
                    reverseAccount()
                }
            }

            TradeType.BALANCE.value -> {
                // Balance pages hide the time row, the tag chips and the photo preview, and start
                // at zero.
                binding.transTimeItem.visibility = View.GONE

                // 隐藏标签选择部分
                binding.flowTabLayout.root.visibility = View.GONE
                // 余额调整，不需要显示照片
                binding.transAmountCell.hidePhotoPreview()

                binding.transAmountCell.setAmount("0.00")
            }

            TradeType.LOAN.value, // 借出
            TradeType.BORROW.value, // 借入
            TradeType.DEBT_COLLECTION.value, // 收回欠款
            TradeType.DEBT_REPAYMENT.value, // 归还借款
            TradeType.PAYMENT.value, // 还款
            TradeType.REIMBURSEMENT.value, // 报销
            TradeType.BAD_LOAN.value, // 坏账
            TradeType.DEBT_RELIEF.value // 免除欠款
            -> {
                // 标签统一按4个字的长度对齐
                binding.accountItemLy.setLabelLength(4)
                // Rows on loan-type pages share a four-character label width so their values line
                // up.
                binding.transTimeItem.setLabelLength(4)
                binding.memberItem.setLabelLength(4)
                binding.merchantItem.setLabelLength(4)
                binding.projectItem.setLabelLength(4)
                binding.memoTitleTv.text =
                    AddTransHelper.padRight(binding.memoTitleTv.text.toString(), 4)
                // 账户标签
                binding.accountItemLy.visibility = if (TradeType.isBadLoanOrDebtRelief(tradeType)) {
                    View.GONE
                } else {
                    View.VISIBLE
                }
                // 债主标签
                binding.lenderItemLy.visibility = View.VISIBLE
                // 债主数据变化时同步选中的债主
                bookKeepingViewModel.lenderPanel.observe(viewLifecycleOwner) { pickerData ->
                    webTransData.lenderId?.let {
                        //这里请求数据使用id，所以name随意填充
                        bookKeepingViewModel.selectLenderById(
                            Lender(
                                it
                            ).id, tradeType
                        )
                    }
                    // On edit, the current lender, or "0" when there is none, is preselected in
                    // the lender panel.
                    if (isEditMode) {
                        val lender = bookKeepingViewModel.pickerGroup.getLender().value
                        pickerData.secondSelectId = lender?.id ?: "0"
                    }
                    if (pickerData != null) {
                        // 债主选择器已打开时，同步刷新其数据
                        if (bookKeepingViewModel.pickerType.value == TagTypeForPicker.Lender) {
                            optionPickerDialog?.bindData(pickerData)
                        }
                    }
                }
            }

            else -> {
            }
        }
    }

    // ===== moved from BookKeepingFragment.6.kt

    /**
     * 根据配置 addtrans.basic_data_label 设置各选项的折叠状态
     */
    private fun applyBasicDataLabels() {
        // Reads fold flags per trade type from the book config. The JSON is keyed by trade type,
        // and each value holds date, member, corporation and project flags. For example,
        // {"<tradeType>":{"date":1,"member":0}} shows the date row and leaves member as a chip.
        // Invalid JSON is logged, and the states stay as they were.
        val basicDataLabelJson =
                ConfigManager.getBookConfig(
                        "addtrans.basic_data_label"
                )
        if (!basicDataLabelJson.isNullOrEmpty()) {
            try {
                val json = JSONObject(basicDataLabelJson)
                val map =
                        json.optString(tradeType, "").let {
                            if (TextUtils.isEmpty(it)) JSONObject() else JSONObject(it)
                        }
                pickerItemStates[TagTypeForPicker.Date.value]?.isFold =
                        map.optInt("date", 0) == 1

                // 简约模式且有删除基本资料标签时，不读取成员、商家、项目的配置
                if (transSettingVM.transMode.value != BookUserEntity.AddTransMode.EASY.mode || !hasBasicDataLabels) {
                    // Missing keys default to 0, which leaves the item as a chip.
                    pickerItemStates[TagTypeForPicker.Member.value]?.isFold =
                            map.optInt("member", 0) == 1
                    pickerItemStates[TagTypeForPicker.Merchant.value]?.isFold =
                            map.optInt("corporation", 0) == 1
                    pickerItemStates[TagTypeForPicker.Project.value]?.isFold =
                            map.optInt("project", 0) == 1
                }
            } catch (e: JSONException) {
                LogHelper.logCaught("", "suicloud", "AddCloudTransFragment", e)
            }
        }
    }

    /**
     * 展示指定选项，isAnim 为 true 时带动画
     */
    private fun showPickerItem(key: String, isAnim: Boolean) {
        // Shows the full row and hides the chip, with height and width animation when isAnim is
        // true; isFold is set even when the item has no views yet.
        pickerItemStates[key]?.let { picker ->
            picker.transOptionViewGroup?.let { (titleView, typeView, chooseView) ->
                if (isAnim) {
                    ViewAnimations2.animateViewHeight(titleView, true)
                    ViewAnimations2.animateWidth(typeView, chooseView, false)
                } else {
                    titleView.visibility = View.VISIBLE
                    typeView.visibility = View.GONE
                }
            }
            picker.isFold = true
        }
    }

    /**
     * 观察交易属性配置
     * 根据配置决定商家、成员、项目、日期选项是否隐藏
     */
    private fun observeTransOptionSettings() {
        // Each setting maps corporation, member, project or date to a picker key; an unknown title
        // maps to "", which matches no entry and changes nothing. Status 0 hides the item, any
        // other status unhides it, and all rows are then refreshed.
        transSettingVM.transSettingBeans.observe(viewLifecycleOwner) { transSetting ->

            for (item in transSetting.orEmpty()) {
                val key =
                        when (item.title) {
                            "corporation" -> TagTypeForPicker.Merchant.value
                            "member" -> TagTypeForPicker.Member.value
                            "project" -> TagTypeForPicker.Project.value
                            "date" -> TagTypeForPicker.Date.value
                            else -> ""
                        }

                pickerItemStates[key]?.isHidden = item.status == 0 // 0 表示隐藏
            }

            refreshTagStates()
        }
    }

    /** 打开账户选项选择器 */
    private fun showAccountOptionPicker() {
        // Opens with whatever account panel data has loaded, which may be null.
        optionPickerDialog?.showAddMode(bookKeepingViewModel.accountPanel.value)?.show()
    }

    /**
     * 打开基础数据搜索页面
     */
    private fun openBasicDataSearch() {
        // Opens the search screen for the current picker. The candidate lists are handed over
        // through static fields on CloudBasicDataSearchActivity before launch, split by the
        // "-100000" group id. Each picker uses its own request code so onActivityResult can route
        // the result.
        val pickType = bookKeepingViewModel.pickerType.value
        when (pickType) {
            TagTypeForPicker.Category -> {
                val data = Intent(mContext, CloudBasicDataSearchActivity::class.java)
                if (tradeType == TradeType.PAYOUT.value || tradeType == TradeType.REFUND.value) {
                    // Payout and refund search with category type 1; all other types use 2.
                    data.putExtra(
                            "first_level_category_type",
                            1
                    )
                    data.putExtra("common_data_type", 1)
                } else {
                    data.putExtra(
                            "first_level_category_type",
                            2
                    )
                    data.putExtra("common_data_type", 1)
                }
                CloudBasicDataSearchActivity.childCategories =
                        ArrayList(bookKeepingViewModel.categories.filter { it.id != "-100000" })
                CloudBasicDataSearchActivity.topCategories =
                        ArrayList(bookKeepingViewModel.categories.filter { it.id == "-100000" })
                startActivityForResult(data, 104)
            }
            TagTypeForPicker.Account,
            TagTypeForPicker.AccountTransferTo,
            TagTypeForPicker.AccountTransferFrom -> {
                val data = Intent(mContext, CloudBasicDataSearchActivity::class.java)
                data.putExtra("common_data_type", 2)
                CloudBasicDataSearchActivity.accountGroups =
                        bookKeepingViewModel.accountGroups.filter { it.id != "-100000" }
                CloudBasicDataSearchActivity.accounts =
                        bookKeepingViewModel.accountGroups
                                .firstOrNull { it.id == "-100000" }
                                ?.accountList
                                ?: ArrayList()
                // 105 for the plain account, 106 for the transfer-to side and 107 for the
                // transfer-from side.
                val requestCode =
                        when (pickType) {
                            TagTypeForPicker.AccountTransferTo -> 106
                            TagTypeForPicker.AccountTransferFrom ->
                                    107
                            else -> 105
                        }
                startActivityForResult(data, requestCode)
            }
            TagTypeForPicker.Member -> {
                val data = Intent(mContext, CloudBasicDataSearchActivity::class.java)
                data.putExtra("common_data_type", 4)
                CloudBasicDataSearchActivity.tagsForType =
                        globalVM.memberList.firstOrNull { it.id != "-100000" }?.subItems?.map {
                            it.raw as Tag
                        }
                                ?: ArrayList()
                CloudBasicDataSearchActivity.recentTagsForType =
                        globalVM.memberList.firstOrNull { it.id == "-100000" }?.subItems?.map {
                            it.raw as Tag
                        }
                                ?: ArrayList()
                startActivityForResult(data, 110)
            }
            TagTypeForPicker.Project -> {
                val data = Intent(mContext, CloudBasicDataSearchActivity::class.java)
                data.putExtra("common_data_type", 3)
                CloudBasicDataSearchActivity.projects =
                        globalVM.projectList.filter { it.id != "-100000" }.map { it.raw as Project }
                CloudBasicDataSearchActivity.secondaryProjects =
                        globalVM.projectList.filter { it.id == "-100000" }.map { it.raw as Project }
                startActivityForResult(data, 109)
            }
            TagTypeForPicker.Merchant -> {
                val data = Intent(mContext, CloudBasicDataSearchActivity::class.java)
                data.putExtra("common_data_type", 5)
                CloudBasicDataSearchActivity.tagList =
                        globalVM.merchantList.firstOrNull { it.id != "-100000" }?.subItems?.map {
                            it.raw as Tag
                        }
                                ?: ArrayList()
                CloudBasicDataSearchActivity.recentTagList =
                        globalVM.merchantList.firstOrNull { it.id == "-100000" }?.subItems?.map {
                            it.raw as Tag
                        }
                                ?: ArrayList()
                startActivityForResult(data, 108)
            }
            TagTypeForPicker.Lender -> {
                val data = Intent(mContext, CloudBasicDataSearchActivity::class.java)
                data.putExtra("common_data_type", 8)
                CloudBasicDataSearchActivity.lenders =
                        bookKeepingViewModel.lenderItems.firstOrNull { it.id != "-100000" }?.subItems?.map {
                            it.raw as Lender
                        }
                                ?: ArrayList()
                startActivityForResult(data, 111)
            }
            else -> {

            }
        }
    }

    /**
     * 显示字段选择弹窗
     * 根据字段类型显示对应的选择面板
     *
     * @param type 字段类型（成员、项目、商家、借贷方）
     */
    private fun showPickerDialog(type: TagTypeForPicker) {
        // Member uses its own panel with invite actions, project and merchant share the default
        // add panel, and lender uses the lender panel.
        when (type) {
            TagTypeForPicker.Member -> {
                showMemberPicker()
            }
            TagTypeForPicker.Project -> {
                optionPickerDialog?.showAddPanelDefault(globalVM.projectLiveData.value)?.show()
            }
            TagTypeForPicker.Merchant -> {
                optionPickerDialog?.showAddPanelDefault(globalVM.merchantLiveData.value)?.show()
            }
            TagTypeForPicker.Lender -> {
                optionPickerDialog?.showLenderAddPanel(bookKeepingViewModel.lenderPanel.value)?.show()
            }
            else -> {
            }
        }
    }

    /**
     * 显示交易类型选项选择器
     */
    private fun showTradeOptionPicker() {
        optionPickerDialog?.showAddModeAlt(bookKeepingViewModel.categoryPanel.value)?.show()
    }

    /**
     * 处理封账状态更新和交易删除事件
     */
    override fun onReceive2(event: String, eventArgs: Bundle) {
        // A sealing status change reloads the recent sealing record; a deleted transaction shows a
        // toast and closes the page.
        if (event == "sealing_account_status_update") {
            sealingAccountVM.loadRecentSealingAccount()
        } else if (event == "biz_trans_delete") {
            ToastUtils.show("删除成功")
            activity?.finish()
        }
    }

    /** 显示成员选择面板
     */
    private fun showMemberPicker() {
        // Both callbacks are reassigned on every open. Search text opens the invite page instead
        // of searching, and the footer action opens add-member; both log with the trade type's
        // page title.
        optionPickerDialog?.onSearchTextChanged = { searchText ->
            optionPickerDialog?.dismiss()
            InviteCreateMemberClickHelper.openInvitePage(mContext)
            EventTracker6.logClickWithExtra(
                    String.format(
                            "记一笔_弹窗页_%s_%s_%s",
                            TransPageType.getPageTitleByTradeType(tradeType),
                            "成员",
                            "邀请好友"
                    ),
                    OperationAnalytics.buildEventJson(
                            keyboardType = pickerPanelMode.value,
                            dcContent = searchText
                    )
            )
        }
        optionPickerDialog?.onInviteAction = { panelName ->
            InviteCreateMemberClickHelper.openAddMemberFromFragment(this, "记一笔页")
            EventTracker6.logClickWithExtra(
                    String.format(
                            "记一笔_弹窗页_%s_%s_底部按钮_%s",
                            TransPageType.getPageTitleByTradeType(tradeType),
                            "成员",
                            panelName
                    ),
                    OperationAnalytics.buildEventJson(keyboardType = pickerPanelMode.value)
            )
        }
        optionPickerDialog?.showHiddenFooterPanel(globalVM.memberLiveData.value)?.show()
    }

    // ===== moved from BookKeepingFragment.7.kt

    //复用借贷选择弹窗
    fun slideUpNetLoanAccountPickerDialog() {
        // pair first: tradeType, second: tradeTypeTitle
        val tradeTypeArray = listOf<Pair<String, String>>(
            Pair(TradeType.BORROW.value, "借入"),
            Pair(TradeType.LOAN.value, "借出"),
            Pair(TradeType.DEBT_COLLECTION.value, "收债"),
            Pair(TradeType.DEBT_REPAYMENT.value, "还债")
        )
        // Index of the current type among the four tabs, or -1 when this page's type is not one of
        // them.
        val defaultSelect = tradeTypeArray.indexOfFirst {
            tradeType == it.first
        }

        // Nothing is shown when the dialog has not been created; the tab callback
        // (NetLoanTypeTabSelectListener) switches between the loan principal types.
        optionPickerDialog?.buildLoanAccountDialog(
            bookKeepingViewModel.accountPanel.value,
            tradeTypeArray,
            defaultSelect,
            NetLoanTypeTabSelectListener(tradeTypeArray, this)
        )?.show()
    }

    //复用添加账户转账类型
    fun slideUpAccountTransAccountPickerDialog(pickerActionType: TagTypeForPicker) {
        // Nothing opens before the account panel has loaded. The first group that contains the
        // current side's account is preselected; for example, a from-account in the second group
        // selects that group and that account.
        val data = bookKeepingViewModel.accountPanel.value ?: return
        for (group in data.mainData) {
            val defaultAccount = group.subItems.find {
                if (pickerActionType == TagTypeForPicker.AccountTransferTo)
                    it.id == bookKeepingViewModel.pickerGroup.getToAccount().value?.id
                else
                    it.id == bookKeepingViewModel.pickerGroup.getFromAccount().value?.id
            }
            if (defaultAccount != null) {
                data.firstSelectId = group.id
                data.secondSelectId = defaultAccount.id
                break
            }
        }
        optionPickerDialog?.showAddMode(data)?.show()
    }

    /**
     * Needs the Photo permission and an available crop path. With existing photos, the preview
     * opens with request code 103, and 9 and 3 are passed on to PhotoPreviewActivity. Without
     * photos, the pick dialog opens unless storage is too low.
     */
    fun selectPhoto(context: Context) {
        if (!checkTransPermission(transTagType = CloudTransPermissionHelper.TransTagType.Photo)) {
            return
        }
        if (!CropPaths.isAvailable()) {
            ToastUtils.show(getString(TransR.string.trans_common_res_id_268))
            return
        }
        val hasPhotos = globalVM.state.transPhotoList.value?.isNotEmpty() == true
        if (hasPhotos) {
            // 已有图片时进入预览
            val picInfoList = arrayListOf<String>()
            picInfoList.addAll((globalVM.state.transPhotoList.value ?: emptyList()).filterNotNull())
            PhotoPreviewActivity.startFromFragment(this, 103, picInfoList, 9, 3)
        } else if (!ExternalStorageUtil.showStorageWarningIfInsufficient(context)) {
            showPickPhotoDialog()
        }
    }

    /**
     * Returns false on the first call and then returns true for 800 ms. For example, with two taps
     * 300 ms apart, the first passes and the second returns true and is ignored.
     */
    fun checkScrollDebounce(): Boolean {
        if (!isDebouncing) {
            isDebouncing = true
            handler.postDelayed({ isDebouncing = false }, 800L)
            return false
        }
        return true
    }

    fun reloadPendingPickerData() {
        // Without network nothing is retried; the same failed keys are tried again on the next
        // networkAvailable event.
        if (!NetworkUtils.isAvailable(mContext)) {
            return
        }

        // infoKeyMapper is the identity, so failed task keys are compared directly with the picker
        // type values; only account, category and lender loads are retried.
        eventSubject.getFailedTasks().forEach {
            when (it) {
                infoKeyMapper(TagTypeForPicker.Account.value) -> {
                    bookKeepingViewModel.loadAccounts(eventSubject, tradeType)
                }

                infoKeyMapper(TagTypeForPicker.Category.value) -> {
                    bookKeepingViewModel.loadCategories(eventSubject, tradeType)
                }

                infoKeyMapper(TagTypeForPicker.Lender.value) -> {
                    bookKeepingViewModel.loadLenders(
                        eventSubject,
                        tradeTypeStr = tradeType
                    )
                }
            }
        }
    }

    /**
     * Requests read and write calendar access with explanatory tips. On success, the template held
     * in pendingRemindInfo is saved together with its calendar event.
     */
    fun requestCalendarPermission() {
        PermissionHelper.requestPermissions(
            PermissionRequest2.Builder2().setContext(mContext)
                .addPermissionWithTips(
                    "android.permission.READ_CALENDAR",
                    PermissionScreenTips(
                        ContextCompat.getDrawable(
                            requireContext(),
                            com.zenlanix.lib.base.R.drawable.ic_permission_common
                        )?.toBitmap(),
                        BaseApplication.getString(com.zenlanix.lib.base.R.string.permission_request_calendar_title),
                        BaseApplication.getString(com.zenlanix.lib.base.R.string.permission_request_calendar_desc)
                    ),
                    false
                )
                .addPermissionWithTips(
                    "android.permission.WRITE_CALENDAR",
                    PermissionScreenTips(
                        ContextCompat.getDrawable(
                            requireContext(),
                            com.zenlanix.lib.base.R.drawable.ic_permission_common
                        )?.toBitmap(),
                        BaseApplication.getString(com.zenlanix.lib.base.R.string.permission_request_calendar_title),
                        BaseApplication.getString(com.zenlanix.lib.base.R.string.permission_request_calendar_desc)
                    ),
                    false
                )
                .setCallback(object : StringArrayCallback {
                    override fun onFailed(permissions: Array<out String>) {
                        // After a denial, false from shouldShowRequestPermissionRationale means
                        // the system will no longer ask, so the dialog sends the user to this
                        // app's system settings page.
                        if (!ActivityCompat.shouldShowRequestPermissionRationale(
                                mContext,
                                "android.permission.READ_CALENDAR"
                            )
                        ) {
                            // 用户拒绝且不再提示时，引导去系统设置页
                            TextContentDialog.Builder(mContext)
                                .setTitle(BaseApplication.getString(com.zenlanix.lib.base.R.string.permission_request_dialog_title))
                                .setMessage(getString(TransR.string.SettingNoticeRecordSelectActivity_res_calendar_tip4))
                                .setPositiveButton(
                                    BaseApplication.getString(com.zenlanix.lib.base.R.string.permission_request_dialog_go_setting)
                                ) { _, _ ->
                                    val intent = Intent("android.settings.APPLICATION_DETAILS_SETTINGS")
                                    intent.data = Uri.parse("package:" + mContext.packageName)
                                    startActivity(intent)
                                }
                                .setNegativeButton(BaseApplication.getString(CloudR.string.action_cancel)) { _, _ -> }
                                .create()
                                .show()
                        }
                    }

                    override fun onSucceed(permissions: Array<out String>) {
                        pendingRemindInfo?.let { saveTransactionWithCalendar(it) }
                    }
                })
                .build()
        )
    }

    /**
     * 重置汇率展示数据
     */
    fun resetRates() {
        // Recomputes the rate tips and converted amounts for the current accounts, and does
        // nothing on balance pages. When the stored transaction's trade type differs from this
        // page's, it returns unless the stored type is BORROW and this page is borrow-related. A
        // null transaction has a null trade type, so it also returns here.
        if (tradeType == TradeType.BALANCE.value) {
            return
        }
        if (tradeType != globalVM.transaction?.tradeType) {
            if (!(globalVM.transaction?.tradeType == TradeType.BORROW.value && TradeType.isBorrowRelated(tradeType))) {
                return
            }
        }
        // Transfers compare the from and to accounts. Loan pages compare the chosen account with
        // the lender's account, ordered by whether money flows out.
        if (tradeType == TradeType.TRANSFER.value || TradeType.isLoanRelated(tradeType)) {
            // 转账或借贷
            val accountFrom = if (tradeType == TradeType.TRANSFER.value) bookKeepingViewModel.pickerGroup.getFromAccount().value else {
                if (TradeType.isLoanOutflow(tradeType)) {
                    bookKeepingViewModel.pickerGroup.getAccount().value
                } else bookKeepingViewModel.pickerGroup.resolveLenderAccount(tradeType)
            }
            // A missing or id-less account on either side ends the method.
            val accountFromCopy = accountFrom.takeIfValid() ?: return
            val accountTo = if (tradeType == TradeType.TRANSFER.value) bookKeepingViewModel.pickerGroup.getToAccount().value else {
                if (TradeType.isLoanOutflow(tradeType)) bookKeepingViewModel.pickerGroup.resolveLenderAccount(tradeType)
                else bookKeepingViewModel.pickerGroup.getAccount().value
            }
            val accountToCopy = accountTo.takeIfValid() ?: return
            // For an edited record, a change of either account, or a shown rate that no longer
            // matches the stored amounts, clears hasEditRecord so a new rate is fetched. For
            // example, stored 100 → 720 gives 7.2, and a shown rate of 7.1 clears the flag.
            if (hasEditRecord) {
                // 之前是编辑交易,判断账户是否修改过,如果修改过则重置默认值
                globalVM.transaction?.apply {
                    if (fromAccount?.id != accountFromCopy.id || toAccount?.id != accountToCopy.id ||
                        !NumberUtils.isEqual(exchangeRateOf(fromAmount, toAmount), originalAmount)
                    ) {
                        hasEditRecord = false
                    }
                }

                globalVM.template?.apply {
                    if (fromAccount?.id != accountFromCopy.id || toAccount?.id != accountToCopy.id ||
                        !NumberUtils.isEqual(exchangeRateOf(fromAmount, toAmount), originalAmount)
                    ) {
                        hasEditRecord = false
                    }
                }
            }

            // An empty currency code is treated as CNY; this writes into the accounts'
            // currencyInfo objects.
            if (accountFromCopy.currencyInfo?.currencyCode == "") {
                accountFromCopy.currencyInfo?.currencyCode = "CNY"
            }
            if (accountToCopy.currencyInfo?.currencyCode == "") {
                accountToCopy.currencyInfo?.currencyCode = "CNY"
            }

            // 是否为外汇汇率计算
            binding.transAmountCell.setTips(
                twoLines = accountFromCopy.currencyInfo?.currencyCode != accountToCopy.currencyInfo?.currencyCode,
                fromTips = accountFromCopy.currencyInfo?.let { "${it.name}${it.currencyCode}" }.orEmpty(),
                toTips = accountToCopy.currencyInfo?.let { "${it.name}${it.currencyCode}" }.orEmpty()
            )
            // With different currencies, a new rate is fetched only when hasEditRecord is false,
            // and loan pages also request the online rate. With the same currency, the to-amount
            // simply takes the main amount.
            if (accountFromCopy.currencyInfo?.currencyCode != accountToCopy.currencyInfo?.currencyCode) {
                // 外汇汇率计算模式
                if (!hasEditRecord) {
                    bookKeepingViewModel.onConvertCurrency(
                        accountFromCopy.currencyInfo?.currencyCode.orEmpty(),
                        accountToCopy.currencyInfo?.currencyCode.orEmpty(),
                        globalVM.currentTradeTime()
                    )
                }
                // 借贷金额显示修改模式
                if (TradeType.isLoanRelated(globalVM.tradeType)) {
                    bookKeepingViewModel.onSetOnLineRate(
                        accountFromCopy.currencyInfo?.currencyCode.orEmpty(),
                        accountToCopy.currencyInfo?.currencyCode.orEmpty(),
                        globalVM.currentTradeTime()
                    )
                }
            } else {
                // 同币种模式，正常用户编辑的交易金额
                globalVM.state.toAmount.value = shareViewModel.getAmount()
            }
        } else {
            // For single-account types, a foreign-currency account fetches the rate from the base
            // currency, and a base-currency account clears the tip; with no account, nothing
            // changes.
            binding.transAmountCell.setTips(twoLines = false)
            bookKeepingViewModel.pickerGroup.getAccount().value?.apply {
                if (CurrencyRateCache.isBaseCurrency(currencyInfo?.currencyCode.orEmpty()).not()) {
                    bookKeepingViewModel.onConvertCurrency(
                        CurrencyRateCache.currencyCode,
                        currencyInfo?.currencyCode.orEmpty(),
                        globalVM.currentTradeTime()
                    )
                } else {
                    binding.transAmountCell.setExchangeTips("")
                }
            }
        }
    }

    /**
     * Balance pages start from globalVM.memo as a number, e.g. "1500" becomes 1500.00. Other pages
     * keep the current amount when editing and reset to 0 otherwise. The rate counts as edited
     * only for edits on non-balance pages.
     */
    fun initAmount(hasEditRecord: Boolean) {
        binding.transAmountCell.setExchangeTips("")
        val defaultRate = if (tradeType == TradeType.BALANCE.value) {
            globalVM.memo.toDouble()
        } else {
            if (hasEditRecord) {
                shareViewModel.amountValue
            } else {
                0.0
            }
        }
        bookKeepingViewModel.setRateEdited(tradeType != TradeType.BALANCE.value && hasEditRecord)
        shareViewModel.setAmount(MoneyFormatter.format(defaultRate))
    }

    /**
     * Shows the template reminder for the given notify type and time, using now when the time is
     * null; it has no effect outside template mode.
     */
    fun updateRemindViews(
        notifyType: String?,
        notifyTime: Long?
    ) {
        val reminderInputBinding = binding.templateTimeLayout
        val reminderDate = reminderInputBinding.remindTypeTv
        val reminderRangeTime = reminderInputBinding.remindTimeTv
        val notifyTimeValue = notifyTime ?: DateUtil.now()
        val hasInputAmount = isTemplateMode

        // The reminder views change only in template mode.
        if (hasInputAmount) {
            // NO_REPEAT hides the time line and the secondary save button and restores the single
            // save label.
            if (notifyType == NotifyType.NO_REPEAT.value) {
                reminderRangeTime.visibility = View.GONE
                binding.saveAndNewBtn.visibility = View.GONE
                reminderRangeTime.text = ""
                reminderDate.text = getString(CloudR.string.trans_common_res_id_182)
                binding.saveTextTv.text = getString(TransR.string.trans_common_res_id_246)
            } else {
                reminderRangeTime.visibility = View.VISIBLE
                binding.saveAndNewBtn.visibility = View.VISIBLE
                binding.saveTextTv.text = getString(TransR.string.add_trans_template_res_calendar)
                binding.saveAndNewBtn.text = getString(TransR.string.trans_common_res_id_246)
                // Repeating types show the calendar save label and the repeat text; one-time
                // replaces that text with the formatted date alone.
                val tempNotifyType = NotifyTemplateMapper.notifyTypeToRepeatType(notifyType.orEmpty())
                val dateTime = TransactionRecord2.formatTime(tempNotifyType, notifyTimeValue)
                reminderDate.text = NotifyTemplateMapper.formatRepeatText(tempNotifyType, dateTime)
                if (notifyType == NotifyType.ONE_TIME.value) {
                    // 仅提醒一次
                    reminderRangeTime.text = getString(CloudR.string.trans_common_res_id_180)
                    reminderDate.text =
                        TransactionRecord2.formatTime(tempNotifyType, notifyTimeValue)
                } else {
                    // Other repeat types show the next occurrence date, moved forward into the
                    // future for the repeat type and formatted through remindTimeFormat.
                    reminderRangeTime.visibility = View.VISIBLE
                    reminderRangeTime.text = String.format(
                        remindTimeFormat, DateUtil.formatDate(
                            TransTemplateUtil.advanceToFuture(
                                tempNotifyType, notifyTimeValue
                            )
                        )
                    )
                }
            }
        }
    }

    // 账户 id 为空时视为无效账户
    fun Account?.takeIfValid(): Account? {
        // Null and an empty id both yield null, so callers can write ?: return.
        if (this?.id.isNullOrEmpty()) {
            return null
        }
        return this
    }

    /**
     * Scroll hook: ignored while the fragment is detached or the number pad is up; otherwise any
     * open picker or keyboard closes.
     */
    fun scrollTipGroup() {
        if (!isAdded) {
            return
        }
        if (bookKeepingViewModel.pickerType.value == TagTypeForPicker.NumPad) {
            return
        }
        dismissPicker()
    }

    // ===== moved from BookKeepingFragment.8.kt

    fun reverseAccount() {
        // Animates the two transfer labels crossing over while the button turns 180°, over 400 ms.
        // The offset is the spacer width plus the button width, so each label slides into the
        // other's place while fading out and back in. The label texts do not change here; at the
        // end reloadAccountPanel runs and the translations reset to 0.
        val alphaInterpolator = { input: Float -> input }
        val fromView = stubBinding.fromAccountTv
        val toView = stubBinding.toAccountTv
        val btn = stubBinding.reverseBtn
        val offset =
            (stubBinding.fromAccountSp.width + stubBinding.reverseBtn.width).toFloat()
        val aniRightToLeft = ObjectAnimator.ofFloat(fromView, View.TRANSLATION_X, 0f, offset)
        val aniLeftToRight = ObjectAnimator.ofFloat(toView, View.TRANSLATION_X, 0f, -offset)

        val alphaFrom: Animator =
            ObjectAnimator.ofFloat(fromView, View.ALPHA, 1f, 0f, 1f)
        // The identity interpolator spreads the 1→0→1 alpha evenly across the duration.
        alphaFrom.setInterpolator { alphaInterpolator.invoke(it) }
        val alphaTo: Animator =
            ObjectAnimator.ofFloat(toView, View.ALPHA, 1f, 0f, 1f)
        alphaTo.interpolator = Interpolator { alphaInterpolator.invoke(it) }
        val btnALR = ObjectAnimator.ofFloat(btn, View.ROTATION, 0f, 180f)

        animatorSet = AnimatorSet().apply {
            playTogether(
                aniRightToLeft,
                aniLeftToRight,
                alphaFrom,
                alphaTo,
                btnALR
            )
            duration = 400L
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                }

                // The translations are reset after the reload so the labels sit at their layout
                // positions again.
                override fun onAnimationEnd(animation: Animator) {
                    bookKeepingViewModel.reloadAccountPanel()
                    stubBinding.fromAccountTv.translationX = 0f
                    stubBinding.toAccountTv.translationX = 0f
                }

                override fun onAnimationCancel(animation: Animator) {
                }

                override fun onAnimationRepeat(animation: Animator) {
                }
            })
            start()
        }
    }

    /**
     * Entry point for saving after trackEvent. Template pages need network and the required
     * accounts, then save with or without a calendar event. Transaction pages refuse while the
     * network error view shows, and otherwise pass the sealing check before submitTransaction.
     * Analytics and the lab config update run on every path that did not return early.
     */
    fun saveClick(event: String) {
        if (isTemplateMode) {
            if (!NetworkUtils2.isNetworkAvailable(mContext)) {
                ToastUtils.show(com.beltezo.cloud.R.string.network_disable_tips)
                return
            }
            val transaction = buildTransaction()
            // Transfers need both accounts; every other type needs one account.
            if ((transaction.tradeType != TradeType.TRANSFER.value && transaction.account == null)
                    || (transaction.tradeType == TradeType.TRANSFER.value && (transaction.fromAccount == null
                            || transaction.toAccount == null))) {
                ToastUtils.show(R.string.trans_common_res_id_299)
                return
            }

            // A repeating reminder needs calendar access. Without it, the template is parked in
            // pendingRemindInfo and the save continues in the permission callback.
            if (globalVM.getNotifyType() != NotifyType.NO_REPEAT.value) {
                if (!PermissionGuideHelper.hasCalendarPermission()) {
                    pendingRemindInfo = transaction
                    requestCalendarPermission()
                    return
                } else {
                    saveTransactionWithCalendar(transaction)
                }
            } else {
                saveTransaction(transaction)
            }
        } else {
            // The network-error path only shows a toast, but it still reaches the analytics below.
            if (netErrorView?.visibility == View.VISIBLE) {
                ToastUtils.show(com.beltezo.cloud.R.string.net_error_tip3)
            } else {
                checkExchangeRateAndRun {
                    submitTransaction()
                }
            }
        }
        CloudBookConfigManager.updateLabConfig()

        OperationAnalytics.reportOperation(
            1,
            event,
            waterType = TransPageType.getPageTitleByTradeType(tradeType)
        )
        EventTracker6.logClickWithExtra(event,
            OperationAnalytics.buildEventJson(
                waterType = if (!isTemplateMode) TransPageType.getPageTitleByTradeType(tradeType) else null,
                keyboardType = pickerPanelMode.value,
                dFrom = entrySource))
    }

    /**
     * Sets templateSwitch to true, which rebuilds the trade-type views through
     * onTemplateSwitchChanged, then adds or edits through templateVm. The results come back in the
     * loadingState and editDone observers.
     */
    fun saveTransaction(transaction: YunTransApi.TemplateBody) {
        globalVM.templateSwitch.value = true
        templateVm.apply {
            // Adds when there is no stored template or the body has no id; otherwise edits.
            if (globalVM.template == null || transaction.id.isEmpty()){
                addTransTemplate(transaction)
            } else {
                editTransTemplate(transaction)
            }
        }
        // A template without repetition has the calendar event stored under its name removed.
        if (transaction.notifyType == NotifyType.NO_REPEAT.value){//没有提醒规则
            CalendarEventHelper.deleteEventByKey(context, transaction.name)
        }
    }

    /**
     * Saves first, then writes a calendar event keyed by the template name. The repeat rule is an
     * RFC 5545 RRULE string: every two weeks gives "FREQ=WEEKLY;INTERVAL=2" and weekdays give
     * "FREQ=DAILY;BYDAY=MO,TU,WE,TH,FR". One-time and unknown types give an empty rule.
     */
    fun saveTransactionWithCalendar(transaction: YunTransApi.TemplateBody) {
        saveTransaction(transaction)
        val title = String.format(
            getString(R.string.add_trans_template_res_calendar_title),
            transaction.name
        )
        val notifyType: String = when {
            transaction.notifyType == NotifyType.ONE_TIME.value -> ""
            transaction.notifyType == NotifyType.EVERY_DAY.value -> "FREQ=DAILY"
            transaction.notifyType == NotifyType.EVERY_WEEK.value -> "FREQ=WEEKLY"
            transaction.notifyType == NotifyType.EVERY_MONTH.value -> "FREQ=MONTHLY"
            transaction.notifyType == NotifyType.EVERY_YEAR.value -> "FREQ=YEARLY"
            transaction.notifyType == NotifyType.EVERY_TWO_WEEK.value -> "FREQ=WEEKLY;INTERVAL=2"
            transaction.notifyType == NotifyType.EVERY_SEASON.value -> "FREQ=MONTHLY;INTERVAL=3"
            transaction.notifyType == NotifyType.EVERY_HALF_YEAR.value -> "FREQ=MONTHLY;INTERVAL=6"
            transaction.notifyType == NotifyType.WEEK_DAY.value -> "FREQ=DAILY;BYDAY=MO,TU,WE,TH,FR"
            else -> ""
        }
        // The description embeds the URL-encoded name; if building it throws, the event gets an
        // empty description.
        val description: String = try {
            val encodeTemplateName = URLEncoder.encode(transaction.name, "UTF-8")
            String.format(
                getString(R.string.add_cloud_trans_template_res_calendar_desc),
                AccountBookUtils.getCurrentBookName(),
                transaction.name,
                encodeTemplateName
            )
        } catch (e: Exception) {
            LogHelper.logInfo("", "AddCloudTransFragment", "记一笔日历模板保存错误")
            ""
        }
        // The event starts at notifyTime, or at the current time when notifyTime is absent.
        CalendarEventHelper.addCalendarEvent(
            context,
            transaction.name,
            title,
            description,
            transaction.notifyTime ?: System.currentTimeMillis(),
            notifyType,
            true
        )

    }

    /**
     * 提交记账数据
     */
    fun submitTransaction(divider: Boolean = false) {
        // Builds the member, merchant and project labels from the visible rows and hands
        // everything to globalVM.doBookKeeping; the result arrives through saveResult.
        val isBalanceKeepBook =
            tradeType == TradeType.BALANCE.value
        // A balance equal to the stored one needs no entry, so the page shows a toast and
        // finishes.
        if (isBalanceKeepBook && currentAmount == globalVM.memo.toDouble()){//结余结果跟当前已有的结余值相同
            ToastUtils.showText("保存成功")
            if (activity != null)
                requireActivity().finish()
            return
        }
        val appKv = AppKv
        // The counter stops at Int.MAX_VALUE so it cannot overflow; reaching 10 switches on the
        // highlight style.
        if (appKv.addTransCounter < Int.Companion.MAX_VALUE) {
            appKv.addTransCounter = appKv.addTransCounter + 1
            applyHighlightStyle()
        }

        // Hidden rows give null for merchant and project; for member, the value is resolved from
        // the chip state and the picking flags.
        val user1 = if (binding.memberItem.visibility == View.VISIBLE) {
            globalVM.categoryTag
        } else {
            globalVM.resolveMemberTag(binding.flowTabLayout.addMemberLayout.visibility == View.VISIBLE, isMemberPicking, hasBasicDataLabels, isCategoryEditing)
        }
        val merchant = if (binding.merchantItem.visibility == View.VISIBLE) globalVM.accountTag else null
        val project = if (binding.projectItem.visibility == View.VISIBLE) globalVM.secondaryTag else null
        val labels = Triple(user1, merchant, project)

        globalVM.doBookKeeping(shareViewModel.amountValue,
            binding.memoEt.text?.toString(), globalVM.currentTradeTime(),
            tradeType,
            webTransData.transGroupId,
            bookKeepingViewModel.pickerGroup,
            webTransData.debtTransIdList,
            labels, divider)
    }

    /**
     * Loan-type pages load lenders and preselect a default only for new entries. Accounts and
     * categories load for every type, and all loads report through eventSubject.
     */
    override fun onLazyLoadData() {
        when (tradeType) {
            TradeType.BORROW.value,
            TradeType.LOAN.value,
            TradeType.DEBT_COLLECTION.value,
            TradeType.DEBT_REPAYMENT.value,
            TradeType.PAYMENT.value,
            TradeType.REIMBURSEMENT.value -> bookKeepingViewModel.loadLenders(taskTracker = eventSubject,
                tradeTypeStr = tradeType,
                isNeedSelectDataByDefault = !globalVM.effectiveId)
            TradeType.BAD_LOAN.value,
            TradeType.DEBT_RELIEF.value -> bookKeepingViewModel.loadLenders(taskTracker = eventSubject,
                tradeTypeStr = tradeType,
                isNeedSelectDataByDefault = !globalVM.effectiveId)
        }
        bookKeepingViewModel.loadAccounts(eventSubject, tradeType)
        bookKeepingViewModel.loadCategories(eventSubject, tradeType)
    }
    // ===== moved from BookKeepingFragment.9.kt

    private fun setBottomSheetListener() {
        // Wires the shared picker dialog's four header actions (add, edit, search, collapse) and
        // its item-pick callback. Every callback reads pickerType with !!, so each relies on a
        // picker being set while the dialog is open.
        optionPickerDialog?.setPanelHeaderListeners(isNew@{ isEdit ->
            val tagTypeForPicker = bookKeepingViewModel.pickerType.value!!
            val tagTypeForPickerTitle = tagTypeForPicker.title
            if (isEdit) {
                EventTracker6.logClickWithExtra(
                    String.format(
                        "记一笔_弹窗页_%s_%s_%s",
                        TradeType.getTitleByValue(tradeType),
                        tagTypeForPickerTitle,
                        "添加$tagTypeForPickerTitle"
                    ), OperationAnalytics.buildEventJson(
                        waterType = if (TradeType.isLoanPrincipal(tradeType)) tradeType else null,
                        keyboardType = pickerPanelMode.value
                    )
                )
            } else {
                EventTracker6.logClickWithExtra(
                    String.format(
                        "记一笔_弹窗页_%s_%s_新建",
                        TradeType.getTitleByValue(tradeType),
                        bookKeepingViewModel.pickerType.value!!.title
                    ), OperationAnalytics.buildEventJson(keyboardType = pickerPanelMode.value)
                )
            }

            // Adding needs network. On a permission failure, the picker is remembered in
            // permissionHelper.tagType and the dialog closes, so commonPermissionCallback can
            // reopen it after payment.
            if (!NetworkUtils2.isNetworkAvailable(context!!)) {
                ToastUtils.showRes(CloudR.string.net_error_tip3)
                return@isNew
            }
            if (!checkTransPermission(
                    permissionHelper.getPermissionCodeForOption(
                        Option.ADD_SUB,
                        bookKeepingViewModel.pickerType.value
                    )
                )
            ) {
                permissionHelper.tagType = bookKeepingViewModel.pickerType.value!!
                dismissPicker()
                return@isNew
            }
            // Opening the merchant add flow hides its red point.
            if (bookKeepingViewModel.pickerType.value == TagTypeForPicker.Merchant) {
                PremiumFeatureRedPointHelper.updateModel(AddRedPointHideListener(this@BookKeepingFragment))
            }

            // Each type opens its own manager: categories split into payout or income, accounts
            // through group selection, merchants and members through the tag editor, projects
            // through the tag manager, and lenders through the lender editor.
            if (bookKeepingViewModel.pickerType.value != TagTypeForPicker.None) when (bookKeepingViewModel.pickerType.value) {
                TagTypeForPicker.Category -> TagManagerActivity.start(
                    requireActivity(),
                    if (tradeType == TradeType.PAYOUT.value || tradeType == TradeType.REFUND.value) TagTypeForPicker.PayoutCategory else TagTypeForPicker.IncomeCategory
                )

                TagTypeForPicker.Account, TagTypeForPicker.AccountTransferFrom, TagTypeForPicker.AccountTransferTo -> {
                    SelectCloudAccountGroupActivity.start(requireActivity())
                }

                TagTypeForPicker.Merchant -> AddOrEditTagActivity.start(
                    requireActivity(),
                    TagTypeForPicker.Merchant,
                    dFrom = "记一笔页"
                )

                TagTypeForPicker.Member -> AddOrEditTagActivity.start(
                    requireActivity(),
                    TagTypeForPicker.Member,
                    dFrom = "记一笔页"
                )

                TagTypeForPicker.Project -> TagManagerActivity.start(
                    requireActivity(),
                    TagTypeForPicker.Project
                )

                TagTypeForPicker.Lender -> AddOrEditLenderActivity.start(requireActivity(), 1)
                else -> {}
            }
        }, onEdit@{
            // Edit returns early when the fragment is detached.
            val context = context ?: return@onEdit
            EventTracker6.logClickWithExtra(
                String.format(
                    "记一笔_弹窗页_%s_%s_编辑",
                    TradeType.getTitleByValue(tradeType),
                    bookKeepingViewModel.pickerType.value!!.title
                ), OperationAnalytics.buildEventJson(keyboardType = pickerPanelMode.value)
            )
            if (!checkTransPermission(
                    permissionHelper.getPermissionCodeForOption(
                        Option.BATCH_UPDATE,
                        bookKeepingViewModel.pickerType.value
                    )
                )
            ) {
                permissionHelper.tagType = bookKeepingViewModel.pickerType.value!!
                dismissPicker()
                return@onEdit
            }
            if (bookKeepingViewModel.pickerType.value == TagTypeForPicker.Merchant) {
                PremiumFeatureRedPointHelper.updateModel(EditRedPointHideListener(this@BookKeepingFragment))
            }
            // 分类按收支方向细分后再打开对应的管理页
            val pickerType = when (bookKeepingViewModel.pickerType.value) {
                TagTypeForPicker.Category -> if (tradeType == TradeType.PAYOUT.value || tradeType == TradeType.REFUND.value) TagTypeForPicker.PayoutCategory else TagTypeForPicker.IncomeCategory
                else -> bookKeepingViewModel.pickerType.value
            }
            // Category, project and account types open TagManagerActivity; member, merchant and
            // lender open multi-edit.
            when (pickerType) {
                null -> Unit
                TagTypeForPicker.Category,
                TagTypeForPicker.Project,
                TagTypeForPicker.Account,
                TagTypeForPicker.AccountTransferTo,
                TagTypeForPicker.AccountTransferFrom,
                TagTypeForPicker.PayoutCategory,
                TagTypeForPicker.IncomeCategory -> TagManagerActivity.start(requireActivity(), pickerType)

                else -> BasicDataMultiEditActivity.start(context, pickerType)
            }
        }, {
            EventTracker6.logClickWithExtra(
                String.format(
                    "记一笔_弹窗页_%s_%s_搜索",
                    TradeType.getTitleByValue(tradeType),
                    bookKeepingViewModel.pickerType.value!!.title
                ), OperationAnalytics.buildEventJson(keyboardType = pickerPanelMode.value)
            )
            openBasicDataSearch()
        }, {
            EventTracker6.logClickWithExtra(
                String.format(
                    "记一笔_弹窗页_%s_%s_收起弹窗",
                    TradeType.getTitleByValue(tradeType),
                    bookKeepingViewModel.pickerType.value!!.title
                ), OperationAnalytics.buildEventJson(keyboardType = pickerPanelMode.value)
            )
        })

        // Applies the picked left/right pair according to the picker type. A pick whose raw object
        // has the wrong type returns early, which leaves the dialog open and skips analytics;
        // valid picks are logged and close the dialog.
        optionPickerDialog?.onItemPicked = setOnItemPicked@{ left, right ->
            // 按标签分别处理
            when (bookKeepingViewModel.pickerType.value) {
                TagTypeForPicker.None -> Unit
                TagTypeForPicker.Category -> if (left.raw is Category && right.raw is Category) {
                    bookKeepingViewModel.selectCategoryGroup(left.raw as Category, right.raw as Category)
                } else {
                    return@setOnItemPicked
                }

                TagTypeForPicker.Account -> {
                    if (right.raw !is Account) return@setOnItemPicked
                    val account = right.raw as Account
                    bookKeepingViewModel.setAccountSelection(tradeType, account)
                    // 如果为余额变更，重新设置金额为当前账户默认金额
                    if (tradeType == TradeType.BALANCE.value) {
                        // On balance pages the amount is reset and the balance is formatted with
                        // the account's balanceMask.
                        initAmount(hasEditRecord)
                        globalVM.state.balanceAmount.value = MoneyFormatUtil.formatMoneyMasked(
                            account.balance, account.balanceMask
                        )
                    }
                    bookKeepingViewModel.selectAccountInGroup(left.id, account)
                }

                TagTypeForPicker.AccountTransferFrom -> {
                    if (right.raw !is Account) return@setOnItemPicked
                    val account = right.raw as Account
                    // The same account cannot be both sides of a transfer; on a match the dialog
                    // stays open.
                    if (account.id == bookKeepingViewModel.pickerGroup.getToAccount().value?.id) {
                        ToastUtils.showText("转出账户与转入账户相同，请选择其他账户")
                        return@setOnItemPicked
                    }
                    bookKeepingViewModel.setFromAccount(account)
                }

                TagTypeForPicker.AccountTransferTo -> {
                    if (right.raw !is Account) return@setOnItemPicked
                    val account = right.raw as Account
                    if (account.id == bookKeepingViewModel.pickerGroup.getFromAccount().value?.id) {
                        ToastUtils.showText("转入账户与转出账户相同，请选择其他账户")
                        return@setOnItemPicked
                    }
                    bookKeepingViewModel.setToAccount(account)
                }

                TagTypeForPicker.Member, TagTypeForPicker.Merchant, TagTypeForPicker.Project -> {
                    if (right.raw !is Tag) return@setOnItemPicked
                    globalVM.applyPickedTag(
                        bookKeepingViewModel.pickerType.value!!, left.id, right.raw as Tag
                    )
                }

                TagTypeForPicker.Lender -> {
                    // Accepts a Lender or null; null becomes the "no lender" entry with id "0".
                    if (right.raw !is Lender? && right.raw != null) return@setOnItemPicked
                    bookKeepingViewModel.applySelectedLender(
                        tradeType,
                        right.raw as Lender? ?: Lender("0", "无借贷人")
                    )
                }
                else -> {}
            }
            // 上报数据
            EventTracker6.logClickWithExtra(
                "记一笔弹窗页_点击", OperationAnalytics.buildEventJson(
                    waterType = TradeType.getTitleByValue(tradeType),
                    pageType = bookKeepingViewModel.pickerType.value!!.title,
                    billOption = optionPickerDialog?.getSelectedTabTitle(),
                    productCategory1 = left.name,
                    productCategory2 = right.name
                )
            )
            dismissPicker()
        }
    }
    // ===== moved from BookKeepingFragment.10.kt

    override fun hideSoftInput() {
        // Closing the keyboard brings back the save bar and the "..." memo hint, and clears both
        // row selections.
        super.hideSoftInput()
        binding.memoEt?.hint = "..."
        binding.saveLy?.visibility = View.VISIBLE
        setViewSelected(binding.templateItemLy, false)
        setViewSelected(binding.memoLy, false)
    }

    /**
     * Selection also controls the cursor: only the selected memo or template-name field shows one.
     */
    private fun setViewSelected(v: View?, selected: Boolean) {
        v?.apply {
            isSelected = selected
            when (id) {
                CloudR.id.memoLy -> {
                    binding.memoEt.isCursorVisible = selected
                }
                CloudR.id.templateItemLy -> {
                    binding.templateNameEt.isCursorVisible = selected
                }
            }
        }
    }

    override fun onAmountChanged(amount: String) {
        // In share mode only shareViewModel is updated, and globalVM is not changed.
        if (bookKeepingViewModel.isShareMode()) {
            shareViewModel.setAmount(amount)
        } else {
            // Balance entries use their own amount fields, so the regular amount is left alone. A
            // null tradeType goes to the regular field.
            if(tradeType == TradeType.BALANCE.value) {
                globalVM.state.balanceAmount.value = amount
            } else {
                globalVM.state.toAmount.value = amount
            }
        }
    }

    /**
     * Stores the show state per trade type under date, member, corporation or project, the same
     * names applyBasicDataLabels reads from its JSON; a null id is stored as "".
     */
    private fun saveBookConfig(categoryId: String?, categoryType: Int) {
        CloudBookConfigManager.putChangeConfig(tradeType, categoryId ?: "", categoryType)
    }

    override fun getGroup(): String {
        return ""
    }

    /**
     * Uses the same routing as onAmountChanged, for the calculation detail text.
     */
    override fun onDetailChanged(detail: String) {
        if (bookKeepingViewModel.isShareMode()) {
            shareViewModel.updateDetail(detail)
        } else {
            if(tradeType == TradeType.BALANCE.value) {
                globalVM.state.balanceAmountDetail.value = detail
            } else {
                globalVM.state.toAmountDetail.value = detail
            }
        }
    }

    /**
     * 调整布局
     */
    private fun adjustStubLayout() {
        // Fits long account names into the transfer stub. Both labels start at 16 sp, and a label
        // whose text is wider than its view drops to 12 sp. Any long label makes the container 68
        // dp with 6 to 8 dp top margins; otherwise it is 56 dp with 4 dp margins. Widths come from
        // the current layout, so before the first layout pass they are 0.
        if (!this::stubBinding.isInitialized) return
        stubBinding.fromAccountTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
        stubBinding.toAccountTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
        val fromAccountTvWidth = stubBinding.fromAccountTv.paint.measureText(stubBinding.fromAccountTv.text.toString())
        val toAccountTvWidth = stubBinding.toAccountTv.paint.measureText(stubBinding.toAccountTv.text.toString())
        val isFromLong = fromAccountTvWidth > stubBinding.fromAccountTv.width
        val isToLong = toAccountTvWidth > stubBinding.toAccountTv.width
        if (isFromLong && isToLong) {
            stubBinding.fromAccountTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
            stubBinding.toAccountTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
            (stubBinding.fromAccountTv.layoutParams as LinearLayout.LayoutParams).setMargins(
                0,
                mContext.dipToPx(6f),
                0,
                0
            )
            (stubBinding.toAccountTv.layoutParams as LinearLayout.LayoutParams).setMargins(
                0,
                mContext.dipToPx(6f),
                0,
                0
            )
            stubBinding.container.layoutParams.height =
                mContext.dipToPx(68f)

        } else if (isFromLong) {
            stubBinding.fromAccountTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
            stubBinding.toAccountTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
            (stubBinding.fromAccountTv.layoutParams as LinearLayout.LayoutParams).setMargins(
                0,
                mContext.dipToPx(6f),
                0,
                0
            )
            (stubBinding.toAccountTv.layoutParams as LinearLayout.LayoutParams).setMargins(
                0,
                mContext.dipToPx(8f),
                0,
                0
            )
            stubBinding.container.layoutParams.height =
                mContext.dipToPx(68f)

        } else if (isToLong) {
            stubBinding.fromAccountTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
            stubBinding.toAccountTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
            (stubBinding.fromAccountTv.layoutParams as LinearLayout.LayoutParams).setMargins(
                0,
                mContext.dipToPx(8f),
                0,
                0
            )
            (stubBinding.toAccountTv.layoutParams as LinearLayout.LayoutParams).setMargins(
                0,
                mContext.dipToPx(6f),
                0,
                0
            )
            stubBinding.container.layoutParams.height =
                mContext.dipToPx(68f)

        } else {
            stubBinding.fromAccountTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
            stubBinding.toAccountTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
            (stubBinding.fromAccountTv.layoutParams as LinearLayout.LayoutParams).setMargins(
                0,
                mContext.dipToPx(4f),
                0,
                0
            )
            (stubBinding.toAccountTv.layoutParams as LinearLayout.LayoutParams).setMargins(
                0,
                mContext.dipToPx(4f),
                0,
                0
            )
            stubBinding.container.layoutParams.height =
                mContext.dipToPx(56f)
        }
        stubBinding.container.requestLayout()
    }

    // ===== moved from BookKeepingFragment.11.kt

    // =========================================================================
    // Listeners Management
    // =========================================================================
    
    @SuppressLint("CheckResult", "ClickableViewAccessibility")
    fun setupListeners() {
        // Attaches all click, touch and text listeners. It runs once from onViewCreated after
        // initViews, which created datePanelDialog and optionPickerDialog.
        binding.apply {
            
            // Amount Panel Trigger
            transAmountCell.onMainAmountClick = {
                if (checkTransPermission(transTagType = CloudTransPermissionHelper.TransTagType.Amount)) {
                    // The main amount opens the number pad highlighted on itself; the from and to
                    // amounts open it on one transfer side.
                    binding.transAmountCell.highlightViewMark = CloudTransAmountInputCell.HighlightViewMark.MAIN_AMOUNT
                    showBottomOpView(TagTypeForPicker.NumPad)
                }
            }
            transAmountCell.onMainAmountTextChange = {
                shareViewModel.setAmount(it)
            }
            transAmountCell.onFromAmountClick = {
                if (checkTransPermission(transTagType = CloudTransPermissionHelper.TransTagType.Amount)) {
                    selectTransferAmount(true)
                }
            }
            transAmountCell.onToAmountClick = {
                if (checkTransPermission(transTagType = CloudTransPermissionHelper.TransTagType.Amount)) {
                    selectTransferAmount(false)
                }
            }
            
            transAmountCell.onPickPhotoClick = setOnPickPhotoClick@{
                val context = context ?: return@setOnPickPhotoClick
                TicketScanTracker.trackCameraEntry(
                    TradeType.getTitleByValue(tradeType),
                    AppKvUtils.CloudPageButtonType.getCurrentType().value,
                    pickerPanelMode.value
                )
                dismissPicker()
                // Offline, the photo flow starts directly; online, the capacity status is checked
                // first behind the progress dialog.
                if (!NetworkUtils2.isNetworkAvailable(mContext)) {
                    selectPhoto(context)
                } else {
                    progressDialog.show()
                    shareViewModel.getCapacityStatusInfo(
                        onSuccess = PermitCheckCallback(this@BookKeepingFragment, context),
                        onFail = PermitDismissCallback(this@BookKeepingFragment, context))
                    
                }
            }
            
            //交易日期
            flowTabLayout.addTradeTimeLayout.setOnClickListener { v -> onDateTagClick(v) }
            
            // Registered only if datePanelDialog already exists when setupListeners runs; if it is null
            // here, no date listener is attached.
            datePanelDialog?.setOnDateChangedListener(object : TransDatePanelDialog.OnDateChangedListener {
                override fun onDateChanged(year: Int, month: Int, day: Int, hour: Int, minute: Int, lunar: Boolean) {
                    // The with-time flag (the panel's last argument) is kept apart from the time
                    // value set below.
                    globalVM.state.tradeTimeEnableTime = lunar
                    // Combines the current trade time with the picked year, month, day, hour and
                    // minute, passing 0 for the two remaining parts, then posts the result.
                    val updated = DatePartsUtils.setDateParts(
                        globalVM.currentTradeTime(), year, month, day, hour, minute, 0, 0
                    )
                    globalVM.postTimeValue(updated)
                    dismissPicker()
                }
            })
            
            // Must follow initViews, which created optionPickerDialog.
            setBottomSheetListener()
            
            //成员
            flowTabLayout.addMemberLayout.setOnClickListener { v -> onMemberTagClick(v) }
            //项目
            flowTabLayout.addProjectLayout.setOnClickListener { v -> onProjectTagClick(v) }
            //商家
            flowTabLayout.addCorpLayout.setOnClickListener { v -> onMerchantTagClick(v) }

            //交易日期重置
            binding.transTimeItem.closeBtn.setOnClickListener{
                onDateTagRemove(it)
            }
            //成员重置
            binding.memberItem.closeBtn.setOnClickListener{
                onMemberTagRemove(it)
            }
            //商家重置
            binding.merchantItem.closeBtn.setOnClickListener {
                onMerchantTagRemove(it)
            }
            //项目重置
            binding.projectItem.closeBtn.setOnClickListener {
                onProjectTagRemove(it)
            }
            //分类
            binding.categoryItemLy.setOnClickListener {
                onCategoryClick(it)
            }
            //账户
            binding.accountItemLy.setOnClickListener {
                onAccountClick(it)
            }
            //借贷人
            binding.lenderItemLy.setOnClickListener {
                onLenderClick(it)
            }
            //交易日期
            binding.transTimeItem.setOnClickListener {
                onDateClick2(it)
            }
            //自动记账任务
            binding.autoTemplateTransItem.setOnClickListener {
                onRobotJobClick(it)
            }
            //自动记账时间
            binding.robotRemindTimeLy.setOnClickListener {
                onRobotJobTimeClick(it)
            }
            //交易成员
            binding.memberItem.setOnClickListener{
                onMemberClick2(it)
            }
            //项目
            RxView.clicks(binding.projectItem)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe {
                    // Throttled to one click per second.
                    if (checkTransPermission(transTagType = CloudTransPermissionHelper.TransTagType.Project)) {
                        showBottomOpView(TagTypeForPicker.Project)
                    }
                }
            //交易商家
            binding.merchantItem.setOnClickListener{
                onMerchantClick2(it)
            }
            
            //自动记账提醒时间
            binding.templateRemindTimeLy.setOnClickListener {
                onTimeReminderClick(it)
            }
            
            binding.templateNameEt.setOnTouchListener { v, event ->
                onInputTouch(v, event)
            }
            
            binding.templateNameEt.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                // Only user edits count: isPanelExpanded marks writes made by the code and is
                // reset after every change.
                override fun afterTextChanged(s: Editable?) {
                    if(!isTimePickerShowing && !isPanelExpanded){
                        isTimePickerShowing = true
                    }
                    isPanelExpanded = false
                }
            })
            
            binding.memoEt.setOnFocusChangeListener { view, hasFocus ->
                onFocusChanged(view, hasFocus)
            }
            
            binding.memoEt.setOnTouchListener { v, event ->
                onInputBoardTouch(v, event)
            }
            
            // Handle text input changes
            RxTextView.textChanges(binding.memoEt)
                .subscribe {
                    val content = it.toString()
                    // Pushes the memo only when it differs from the note stream, or that stream is
                    // empty, so writes that came from the stream do not loop back.
                    if(shareViewModel.noteLiveData.value.orEmpty().isEmpty() || content != shareViewModel.noteLiveData.value){
                        shareViewModel.setNote(content)
                    }
                }
            
            binding.voiceInputIv.onClick {
                // Closes pickers before the Memo permission check.
                dismissPicker()
                if(!checkTransPermission(transTagType = CloudTransPermissionHelper.TransTagType.Memo)){
                    return@onClick
                }
                startVoiceInput(binding.memoEt)
            }
            
            // Save button logic
            binding.saveBtn.onClick {
                
                // Sets the analytics wording; trackEvent then runs the debounce, the transfer rate
                // confirmation and saveClick.
                if(isTemplateMode){
                    trackEvent(String.format(
                        if(!permissionHelper.hasPermission) "记一笔_新增模板页_%s模板_保存模板" else "记一笔_编辑模板页_%s模板_保存模板",
                        TransPageType.getPageTitleByTradeType(
                            tradeType
                        )
                    ))
                }else{
                    trackEvent("首页_记一笔_左下角保存按钮")
                }
            }
            
            binding.saveAndNewBtn.onClick {
                // Debounced like the save button. With effectiveId it asks to delete; on template
                // pages it saves directly; otherwise RateConfirmAction runs.
                if(checkScrollDebounce()) return@onClick
                val context = context ?: return@onClick
                if (globalVM.effectiveId) {
                    DeleteConfirmAction(this@BookKeepingFragment, context).invoke()
                } else {
                    if (isTemplateMode) {
                        if (!NetworkUtils2.isNetworkAvailable(context)) {
                            ToastUtils.showToastRes(com.beltezo.cloud.R.string.network_disable_tips)
                            return@onClick
                        } else {
                            EventTracker.track(String.format(
                                if(!permissionHelper.hasPermission) "记一笔_新增模板页_%s模板_保存模板" else "记一笔_编辑模板页_%s模板_保存模板",
                                TransPageType.getPageTitleByTradeType(
                                    tradeType
                                )
                            ),
                                OperationAnalytics.buildEventJson(
                                    waterType = if(!isTemplateMode) TransPageType.getPageTitleByTradeType(
                                        tradeType
                                    ) else null,
                                    keyboardType = pickerPanelMode.value,
                                    dFrom = entrySource,
                                )
                            )
                            
                        }
                        // This path calls saveTransaction directly, so the account check and
                        // calendar step in saveClick do not run here.
                        saveTransaction(buildTransaction())
                    } else {
                        RateConfirmAction(this@BookKeepingFragment).invoke()
                    }
                }
            }
            
            binding.convertToTransferBtn.onClick {
                val context = context ?: return@onClick
                if (globalVM.effectiveId) {
                    // A visible id of "-1" cannot be converted; otherwise the editor opens as a
                    // transfer and this page closes.
                    if(globalVM.visibleTransId == "-1") {
                        ToastUtils.showToast("当前流水暂不支持改为转账")
                        return@onClick
                    }
                    val trans = globalVM.transaction
                    trans?.let { tran ->
                        BookKeepingNavigator.openTransactionEditor(
                            context = context,
                            transaction = tran,
                            isCopy = false,
                            isFromTemplateTrans = false,
                            tradeType = TradeType.TRANSFER.value
                        )
                    }
                    activity?.finish()
                }else{
                    // Save  as template
                    BookKeepingModifyTemplateActivity.startActivity(context, 3, tradeType, buildTemplate())
                    EventTracker.track(String.format(
                          "记一笔_%s_存为模板",TransPageType.getPageTitleByTradeType(
                            tradeType
                        )),
                        OperationAnalytics.buildEventJson(
                            keyboardType = pickerPanelMode.value
                        )
                    )
                }
            }
            
        }
        
    }
    // ===== moved from BookKeepingFragment.12.kt

    // The dialog draws each item's painter; the library, camera and ticket-scan icons are the
    // package's PickPhotoIconImage, PickPhotoIconCamera and PickPhotoIconScan.
    @Composable
    private fun buildPickPhoto2(): Painter = PickPhotoIconImage()

    @Composable
    private fun buildPickPhoto4(): Painter = PickPhotoIconCamera()

    @Composable
    private fun buildPickPhoto6(): Painter = PickPhotoIconScan()

    /**
     * Builds a bottom choice dialog with gallery and camera items, plus an optional ticket-scan
     * item from remote config, then adds it to the activity's fragment manager while allowing
     * state loss.
     */
    fun showPickPhotoDialog() {

        val items = mutableListOf<RowIconStyleChoiceDialogItem>()
        // One temporary file and its URI are shared by camera and scan; imageUri is set only when
        // one of those two items is chosen.
        val file = PhotoFileManager.getTempFile()
        val imageUri = Uri.fromFile(file)
        val config = ImagePickConfig(this).apply {
            setRequestCode(102)
            // Allows up to 9 images.
            setMaxCount(9 - 0)
            setShowCheckOption(true)
            setCheckOptionText("高清晰")
            setOnCheckChangedListener(::onOriginCheckChanged)
        }

        items += RowIconStyleChoiceDialogItem(
            getString(com.beltezo.cloud.R.string.CameraShotActivity_res_id_3),
            { buildPickPhoto2() },
            onClick = {
                TicketScanTracker.trackPhotoDialogLibrary(
                    TradeType.getTitleByValue(tradeType)
                )
                config.execute()
            }
        )

        items += RowIconStyleChoiceDialogItem(
            getString(com.beltezo.cloud.R.string.CameraShotActivity_res_id_1),
            { buildPickPhoto4() },
            onClick = {
                TicketScanTracker.trackPhotoDialogCamera(
                    TradeType.getTitleByValue(tradeType)
                )
                this.imageUri = imageUri
                CameraShotActivity.launch(mContext, CameraShotMode.ShotPhoto, file, activityResultLauncher)
            }
        )

        // The scan item needs showTicketScanningEntrance to be true in the config. A missing or
        // malformed config throws, the exception is swallowed, and only two items remain; tagName
        // is optional.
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
                    tagText = runCatching { jsonObject["tagName"].asString }.getOrNull(),
                    onClick = {
                        TicketScanTracker.trackPhotoDialogTicket(
                            TradeType.getTitleByValue(tradeType)
                        )
                        if (PermissionManager.checkCommonPermission(mContext, "01000903", false, "记一笔票据识别")) {
                            // When checkCommonPermission returns false, the choice dialog is added
                            // again with the same items.
                            this.imageUri = imageUri
                            CameraShotActivity.launch(mContext, CameraShotMode.TicketScan, file, activityResultLauncher)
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

    /**
     * Template pages only relabel buttons. On other pages, permissions trim the buttons. Without
     * add rights, save shows only when editing with update rights, and new entries hide the
     * secondary button. Without update rights, editing hides save and convert is always hidden.
     * Without delete rights, editing hides the secondary button.
     */
    fun updateButtonVisibility() {

        // In template mode only the labels change and the permission rules below are skipped.
        if (isTemplateMode) {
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
            if (globalVM.effectiveId) {
                if (PermissionManager.checkSubPermission(Option.UPDATE_SUB)) {
                    binding.saveBtn.visibility = View.VISIBLE
                } else {
                    binding.saveBtn.visibility = View.GONE
                }
            } else {
                binding.saveBtn.visibility = View.GONE
            }
            if (!globalVM.effectiveId) {
                binding.saveAndNewBtn.visibility = View.GONE
            }
        }

        if (!PermissionManager.checkSubPermission(Option.UPDATE_SUB)) {
            if (globalVM.effectiveId) {
                binding.saveBtn.visibility = View.GONE
            }
            binding.convertToTransferBtn.visibility = View.GONE
        }

        if (!PermissionManager.checkSubPermission(Option.DELETE)) {
            if (globalVM.effectiveId) {
                binding.saveAndNewBtn.visibility = View.GONE
            }
        }

    }

    /**
     * Empty denial handler, used when no tag type is given.
     */
    private fun commonPermissionDenied(): (Int) -> Unit = {

    }

    /**
     * After a paid-feature prompt for add or batch update, reopens the picker remembered in
     * tagType.
     */
    private fun commonPermissionCallback(): (String) -> Unit = {
        if (Option.ADD_SUB.isSameOption(it) || Option.BATCH_UPDATE.isSameOption(it)) {
            showBottomOpView(permissionHelper.tagType)
        }
    }

    /** checkCommonPermission for a tag key or a tag type, with nothing to run once it is granted. */
    private fun checkTransPermission(transTagKey: String? = null, transTagType: CloudTransPermissionHelper.TransTagType? = null): Boolean =
        checkCommonPermission(transTagKey, transTagType) {}

    /**
     * Starts the permission flow for a tag key or type and returns whether it is allowed right
     * now. The event code is pageTitle, "_中部按钮_", then the type's title, or for a key the picker
     * title plus "_浮层_" and new or edit; e.g. a new entry with a type gives "记一笔页_中部按钮_" and the
     * type title. A detached fragment skips the prompt but still returns the result.
     */
    fun checkCommonPermission(transTagKey: String?, type: CloudTransPermissionHelper.TransTagType?, function: () -> Unit): Boolean {

        val permissionCode = transTagKey ?: permissionHelper.getPermissionCodeForTransTag(type)

        var str = ""

        if (transTagKey != null) {
            val pickerType = bookKeepingViewModel.pickerType.value
            str = pickerType?.title + "_浮层_" + if (Option.ADD_SUB.isSameOption(transTagKey)) "新增" else "编辑"
        }

        val title = type?.title ?: str

        val eventCode = pageTitle() + "_中部按钮_" + title

        activity?.let {
            // Denials go to CommonPermissionTypeCallback when a type is given, unpaid results
            // reopen the remembered picker, and a not-logged-in result closes the pickers.
            PermissionManager.requestPermission(it, permissionCode, eventCode, false, function, notPermission = type?.let { CommonPermissionTypeCallback(it, this) } ?: commonPermissionDenied(), notPaid = commonPermissionCallback(), notLogin = { _ -> dismissPicker() })
        }

        // Returns the current state synchronously: callers stop on false, and the prompt started
        // above handles the rest.
        return PermissionManager.isAllowed(permissionCode, false)
    }

    override fun getSupportedKeys(): Array<String> {
        return arrayOf("sealing_account_status_update", "biz_trans_delete")
    }

    /**
     * Counterpart of hideSoftInput. It clears the memo hint, hides the save bar, and marks the
     * memo row as selected after a memo touch, or the template row after a template-name touch.
     */
    override fun onInputHidden() {
        super.onInputHidden()
        binding.memoEt?.hint = ""
        if (binding.saveLy != null) {
            binding.saveLy!!.visibility = View.GONE
        }
        if (isAccountEdited) {
            setViewSelected(binding.memoLy, true)
        } else if (isKeyboardPending) {
            setViewSelected(binding.templateItemLy, true)
        }
    }

    /**
     * Debounces, then on transfers asks for confirmation when the shown rate no longer equals the
     * loaded one. For example, a loaded "7.2" with amounts giving 7.1 opens the dialog, and
     * confirming runs saveClick.
     */
    override fun trackEvent(event: String) {
        if (checkScrollDebounce()) return
        if (tradeType == TradeType.TRANSFER.value && (selectedTagName.isNotEmpty() && originalAmount != selectedTagName.toDouble())) {
            TextContentDialog.TextContentDialogBuilder(mContext)
                .setTitle("汇率调整确认")
                .setContent("已手动修改转入金额，折算汇率已调整，请确认是否以该汇率和金额入账")
                .setPositiveButton("确定") { dialog, which -> onEventDialogConfirm(event, dialog, which) }
                .setNegativeButton("我再看看" as CharSequence) { dialog, which -> onEventDialogCancel(dialog, which) }
                .createDialog().show()
            return
        }
        saveClick(event)
    }

    // 获取页面设置交易流水时间和记一笔时间比较，是否在结账时间之前
    // true 是，false 否
    fun isBeforeStartTime(): Boolean {
        // True when the trade date falls on or before the end of the last sealed day, such as a
        // trade at noon on that day. False when there is no record or endTime is not numeric.
        if (dateMillis == -1L) dateMillis = System.currentTimeMillis()
        return when {
            pageListener != null && pageListener!!.endTime.isNotEmpty() && TextUtils.isDigitsOnly(pageListener!!.endTime) -> {
                dateMillis <= DateUtil.getDayEnd(pageListener!!.endTime.toLong())
            }

            else -> false
        }
    }

    /**
     * Refreshes the sealing record and the date text, then either shows the sealing dialog or runs
     * function.
     */
    fun checkExchangeRateAndRun(function: () -> Unit) {
        pageListener = RecentRecordCache.getRecentRecord()
        if (pageListener != null && pageListener!!.endTime.isNotEmpty() && TextUtils.isDigitsOnly(pageListener!!.endTime)) {
            closeAccountDate = DateUtil.formatDate(pageListener!!.endTime.toLong(), "yyyy年MM月dd日")
        }
        when {
            isBeforeStartTime() -> {
                // 弹出关账确认弹窗
                showCloseAccountDialog()
            }

            else -> {
                function.invoke()
            }
        }
    }

    // ===== moved from BookKeepingFragment.13.kt

    // Highlights the transfer-out or transfer-in amount and opens the number pad for it
    fun selectTransferAmount(isFromAmount: Boolean) {
        binding.transAmountCell.highlightViewMark = if (isFromAmount) {
            CloudTransAmountInputCell.HighlightViewMark.TRANSFER_FROM_AMOUNT
        } else {
            CloudTransAmountInputCell.HighlightViewMark.TRANSFER_TO_AMOUNT
        }
        showBottomOpView(TagTypeForPicker.NumPad)
        // The pad opens before the keypad is switched to the chosen side's value.
        refreshTradeAmount(isFromAmount)
    }

    /**
     * Collapses the full row back to the chip, animated when fromFold is true, and clears isFold.
     */
    fun refreshPickerItem(pickerType: String, fromFold: Boolean) {
        pickerItemStates[pickerType]?.let { item ->
            val opViewHolder = item.transOptionViewGroup
            if (opViewHolder != null) {
                if (fromFold) {
                    ViewAnimations2.animateViewHeight(opViewHolder.first, false)
                    ViewAnimations2.animateWidth(opViewHolder.second, opViewHolder.third, true)
                } else {
                    opViewHolder.first.visibility = View.GONE
                    opViewHolder.second.visibility = View.VISIBLE
                }
            }
            item.isFold = false
        }
    }

    /**
     * Template pages (hasExtraPermission) return 编辑模板页 or 新增模板页, and entry pages return 编辑流水页 or
     * 记一笔页, chosen by hasPermission.
     */
    fun pageTitle(): String {
        return if (permissionHelper.hasExtraPermission) {
            if (permissionHelper.hasPermission) "编辑模板页" else "新增模板页"
        } else {
            if (permissionHelper.hasPermission) "编辑流水页" else "记一笔页"
        }
    }

    /**
     * Routes startActivityForResult results by request code: 101 to 103 are photos, 104 category,
     * 105 to 107 accounts, 108 merchant, 109 project, 110 member and 111 lender. Results that are
     * not OK are ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode != Activity.RESULT_OK) {
            return
        }
        when (requestCode) {
            101 -> {
                val d_imageUri = imageUri
                if (d_imageUri != null) {
                    val d_imagePath = d_imageUri.path
                    if (d_imagePath != null) {
                        globalVM.state.transPhotoList.value = listOf(d_imagePath)
                    }
                }
            }
            // On Android 13 and later the Uri list is required, and on older versions the path
            // list; a missing list returns without changes.
            102 -> if (data != null) {
                val d_imagePaths: List<String>
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    val d_images = data.getParcelableArrayListExtra<Uri>("extra_result_selection")
                        ?: return
                    d_imagePaths = d_images.map { it.toString() }
                } else {
                    d_imagePaths = data.getStringArrayListExtra("extra_result_selection_path")
                        ?: return
                }
                globalVM.state.transPhotoList.value = d_imagePaths
                EventTracker2.logClickEvent("图片库页_完成(" + d_imagePaths.size + "/9)")
            }
            // Preview results replace the photo list, which may be null, and set the compress size
            // from the HD flag.
            103 -> if (data != null) {
                globalVM.state.transPhotoList.value = data.getStringArrayListExtra("extra_path_list")
                if (data.getBooleanExtra("extra_is_checked_hd", false)) {
                    globalVM.state.photoCompressSize = 2048
                } else {
                    globalVM.state.photoCompressSize = 500
                }
            }
            104 -> {
                // A null intent gives null ids, whose "null" strings match no category, so the
                // lookup returns early.
                val categoryId = data?.getLongExtra("common_data_return_id", 0)
                val parentCategoryId = data?.getLongExtra("common_data_return_parent_id", 0)
                val category = bookKeepingViewModel.categories.firstOrNull {
                    it.id == parentCategoryId.toString()
                } ?: return
                val subCategory = category.subCategoryList.firstOrNull {
                    it.id == categoryId.toString()
                } ?: return
                bookKeepingViewModel.selectCategoryGroup(category, subCategory)
                dismissPicker()
            }
            105,
            106,
            107 -> {
                // The group and then the account are matched by id, and the transfer codes also
                // reject the same account on both sides. The account is then selected within its
                // group, and the picker closes.
                val accountId = data?.getLongExtra("common_data_return_id", 0)
                val parentAccountId = data?.getLongExtra("common_data_return_parent_id", 0)
                val group = bookKeepingViewModel.accountGroups.firstOrNull {
                    it.id == parentAccountId.toString()
                } ?: return
                val account = group.accountList.firstOrNull {
                    it.id == accountId.toString()
                } ?: return
                when (requestCode) {
                    106 -> {
                        if (account.id == bookKeepingViewModel.pickerGroup.getFromAccount().value?.id) {
                            ToastUtil.show("转出账户与转入账户相同，请选择其他账户")
                            return
                        }
                        bookKeepingViewModel.setFromAccount(account)
                    }
                    107 -> {
                        if (account.id == bookKeepingViewModel.pickerGroup.getToAccount().value?.id) {
                            ToastUtil.show("转入账户与转出账户相同，请选择其他账户")
                            return
                        }
                        bookKeepingViewModel.setToAccount(account)
                    }
                }
                bookKeepingViewModel.selectAccountInGroup(group.id, account)
                dismissPicker()
            }
            108 -> {
                // A null intent sends the id "null" to selectTagById.
                val merchantId = data?.getLongExtra("common_data_return_id", 0)
                globalVM.selectTagById(merchantId.toString(), TagTypeForPicker.Merchant)
                dismissPicker()
            }
            109 -> {
                val projectId = data?.getLongExtra("common_data_return_id", 0)
                globalVM.selectTagById(projectId.toString(), TagTypeForPicker.Project)
                dismissPicker()
            }
            110 -> {
                val memberId = data?.getLongExtra("common_data_return_id", 0)
                globalVM.selectTagById(memberId.toString(), TagTypeForPicker.Member)
                dismissPicker()
            }
            111 -> {
                val tagId = data?.getLongExtra("common_data_return_id", 0)
                bookKeepingViewModel.selectLenderById(tagId.toString(), tradeType)
                dismissPicker()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered in onCreate because AndroidX requires fragments to register result launchers
        // before they are created, that is in onAttach or onCreate at the latest.
        activityResultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result -> onImagePickResult(result) }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = CloudBookAddCheckoutTransFragmentBinding.inflate(inflater, container, false)
        // Registered before the stub can inflate, so stubBinding is bound the moment the transfer
        // layout appears.
        binding.accountTransferStub.setOnInflateListener(::onTransferStubInflated)
        return binding.root
    }

    /**
     * Cancels both animators and undoes the EventBus registration made in initData.
     */
    override fun onDestroy() {
        animatorSet?.cancel()
        saveLoadingRotation?.cancel()
        EventBus.unregister(this@BookKeepingFragment)
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // Reloads the picker style on every resume and applies it to both dialogs, before the
        // isAdded check.
        val pickerStyleJson = ConfigManager.getBookUserConfig("addtrans.setting.picker_style")
        val pickerStyleType = ConfigManager.parseConfig(pickerStyleJson, BookUserEntity.PickerPanelModeType::class.java, BookUserEntity.PickerPanelModeType())
        pickerPanelMode = BookUserEntity.PickerPanelMode.fromKey(pickerStyleType.style)
        datePanelDialog?.setPickerMode(pickerPanelMode!!.key)
        optionPickerDialog?.modeKey = pickerPanelMode!!.key
        if (!isAdded) {
            return
        }
        // The main amount is highlighted only when the panel is up and the page is not a transfer.
        binding.transAmountCell.highlightViewMark = (if (isPanelShowing() && tradeType != TradeType.TRANSFER.value) {
            CloudTransAmountInputCell.HighlightViewMark.MAIN_AMOUNT
        } else {
            CloudTransAmountInputCell.HighlightViewMark.UNSELECT
        })
        if (shareViewModel.noteLiveData.value.orEmpty().length > 0) {
            binding.memoEt.setText(shareViewModel.noteLiveData.value)
        }
        // If the panel is still showing, pickerType is restored to NumPad; otherwise the save bar
        // is shown.
        if (isPanelShowing()) {
            bookKeepingViewModel.pickerType.value = TagTypeForPicker.NumPad
        } else {
            binding.saveLy.visibility = View.VISIBLE
        }
        resetRates()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        arguments?.let {
            // Read before initData, which branches on isTemplateMode.
            isTemplateMode = it.getBoolean(BUNDLE_EXTRA_TEMPLATE_FLAG)
            permissionHelper.hasExtraPermission = isTemplateMode
        }
        initData()
        if (TradeType.isLoanRelated(tradeType) || TradeType.isLoanRelated(tradeType)) {
            // Loan-type pages relabel the account and lender rows and prefill the note with the
            // memo label, with %s replaced by the current lender's name or an empty string.
            val (label, subLabel, memoLabel) = TradeTypeLabels.getLabels(tradeType)
            label?.let {
                binding.accountItemLy?.setLabel(it)
            }
            subLabel?.let {
                binding.lenderItemLy?.setSubLabel(it)
            }
            memoLabel?.let {
                shareViewModel.noteLiveData.value = it.replace("%s", (bookKeepingViewModel.pickerGroup.getLender().value?.name).orEmpty())
            }
        }
        savedInstanceState?.let {
            // Restores the date row from saved state; a saved true turns isFold off, which leaves
            // the chip.
            pickerItemStates[TagTypeForPicker.Date.value]?.isFold = !it.getBoolean(BUNDLE_EXTRA_DATE_VIEW_FOLD)
        }
        // initViews must run before setupListeners because it creates the dialogs.
        initViews()
        setupListeners()
        // globalVM.debtTransIds is copied, so bookKeepingViewModel gets its own list of excluded
        // ids.
        val idList = mutableListOf<String>()
        idList.addAll(globalVM.debtTransIds)
        bookKeepingViewModel.excludedIds = idList
        // Entry pages load through the base lazy loader; template pages load immediately. When a
        // template is being edited, "C" is added once to both id lists.
        if (!isTemplateMode) {
            lazyLoadData()
        } else {
            val isEditingTemplate = arguments?.getBoolean("extra.template.is.edit.model", false) ?: false
            if (isEditingTemplate && !idList.contains("C")) {
                bookKeepingViewModel.excludedIds += "C"
                globalVM.debtTransIds += "C"
            }
            onLazyLoadData()
        }
        observeTransOptionSettings()
        onTradeTypeChanged()
        // switchOn is used only once: 100 ms later the amount cell is clicked to open the pad,
        // unless the error view shows. Template transactions do this only while the amount is
        // still 0.
        if (globalVM.switchOn) {
            globalVM.switchOn = false
            lifecycleScope.launch {
                delay(100)
                if (netErrorView != null && netErrorView?.visibility != View.GONE) {
                    return@launch
                }
                if (isTemplateTransFlag) {
                    if (shareViewModel.amountValue == 0.0) {
                        binding.transAmountCell.performClick()
                    }
                } else {
                    binding.transAmountCell.performClick()
                }
            }
        }
        lifecycleScope.launch {
            // A web transaction id is loaded after one second, and the result arrives through
            // transactionLiveData.
            delay(1000)
            webTransData.transId?.let {
                globalVM.loadTransById(it)
            }
        }
    }

    // ===== moved from BookKeepingFragment.14.kt

    fun buildTemplate(): Template {
        // Builds a Template for the save-as-template screen from the visible rows, current
        // selections, name, amount, memo and reminder. Hidden rows leave their tags null, and a
        // hidden time row stores transTime 0.
        var member: Tag? = null
        var merchant: Tag? = null
        var project: Tag? = null

        if (binding.memberItem.isVisible) {
            member = globalVM.state.memberTag
        }
        if (binding.merchantItem.isVisible) {
            merchant = globalVM.state.merchantTag
        }
        if (binding.projectItem.isVisible) {
            project = globalVM.state.projectTag
        }

        val category = bookKeepingViewModel.pickerGroup.getCategory().value
        val account = bookKeepingViewModel.pickerGroup.getAccount().value
        val fromAccount = bookKeepingViewModel.pickerGroup.getFromAccount().value
        val toAccount = bookKeepingViewModel.pickerGroup.getToAccount().value

        var timestamp = 0L
        if (binding.transTimeItem.isVisible) {
            timestamp = globalVM.currentTradeTime()
        }
        val template = Template()

        template.id = globalVM.state.bookKeepingTemplate.templateId ?: ""
        template.name = binding.templateNameEt.text.toString()
        template.tradeType = tradeType
        template.amount = shareViewModel.amountValue
        template.notifyType = globalVM.getNotifyType()
        template.memo = binding.memoEt.text?.toString() ?: ""
        template.transTime = timestamp
        if (template.notifyType != NotifyType.NO_REPEAT.value) {
            template.notifyTime = globalVM.getNotifyTime()
        }

        // Payout and income store the account; transfers store both accounts and copy the amount
        // into fromAmount; other types store no account.
        if (template.tradeType == TradeType.PAYOUT.value || template.tradeType == TradeType.INCOME.value
        ) {
            account?.let { template.account = it }
        } else if (template.tradeType == TradeType.TRANSFER.value) {
            fromAccount?.let { template.fromAccount = it }
            toAccount?.let { template.toAccount = it }
            template.fromAmount = template.amount
        }

        member?.let { template.member = it }
        merchant?.let { template.merchant = it }
        project?.let { template.project = it }

        category?.let { template.category = it }
        return template
    }

    /**
     * Builds the request body for saving a template. Unlike buildTemplate, references are
     * IdWrapper ids, the trade time is always set, transfers also carry the to-amount, and the
     * robot job trigger is included.
     */
    fun buildTransaction(): YunTransApi.TemplateBody {
        var member: Tag? = null
        var merchant: Tag? = null
        var project: Tag? = null

        if (binding.memberItem.isVisible) {
            member = globalVM.state.memberTag
        }
        if (binding.merchantItem.isVisible) {
            merchant = globalVM.state.merchantTag
        }
        if (binding.projectItem.isVisible) {
            project = globalVM.state.projectTag
        }

        val category = bookKeepingViewModel.pickerGroup.getCategory().value
        val account = bookKeepingViewModel.pickerGroup.getAccount().value
        val fromAccount = bookKeepingViewModel.pickerGroup.getFromAccount().value
        val toAccount = bookKeepingViewModel.pickerGroup.getToAccount().value

        val templateBody = YunTransApi.TemplateBody()

        templateBody.id = globalVM.state.bookKeepingTemplate.templateId ?: ""
        templateBody.name = binding.templateNameEt.text.toString()
        templateBody.tradeType = tradeType
        templateBody.amount = shareViewModel.amountValue
        templateBody.notifyType = globalVM.getNotifyType()
        templateBody.memo = binding.memoEt.text?.toString() ?: ""
        templateBody.transTime = globalVM.currentTradeTime()
        if (templateBody.notifyType != NotifyType.NO_REPEAT.value) {
            templateBody.notifyTime = globalVM.getNotifyTime()
        }
        if (templateBody.tradeType == TradeType.PAYOUT.value || templateBody.tradeType == TradeType.INCOME.value
        ) {
            templateBody.account = account?.let { IdWrapper(it.id) }
        } else if (templateBody.tradeType == TradeType.TRANSFER.value) {
            templateBody.fromAccount = fromAccount?.let { IdWrapper(it.id) }
            templateBody.toAccount = toAccount?.let { IdWrapper(it.id) }
            templateBody.fromAmount = templateBody.amount

            // Unparsable or missing target amount counts as zero
            val toAmount =
                globalVM.state.toAmount.value?.toDoubleOrNull() ?: 0.0
            templateBody.toAmount = toAmount
        }

        templateBody.member = member?.let { IdWrapper(it.id) }
        templateBody.merchant = merchant?.let { IdWrapper(it.id) }
        templateBody.project = project?.let { IdWrapper(it.id) }
        templateBody.jobTrigger = globalVM.state.bookKeepingTemplate.jobTrigger

        // The category is sent only when it has a non-empty id.
        if (category != null && category.id.isNotEmpty()) {
            templateBody.category = IdWrapper(category.id)
        }
        return templateBody
    }

    /**
     * Per-tag UI state held in pickerItemStates. The triple holds the full row, the chip layout
     * and the chip text. isFold true means the row shows instead of the chip, and isHidden hides
     * both.
     */
    data class TransOptionUIState(
        var transOptionViewGroup: Triple<ViewGroup, ViewGroup, TextView>? = null,
        var isHidden: Boolean,
        var isFold: Boolean
    )

    /** Rate of a stored transfer or template: to-amount per from-amount (0 when nothing went out). */
    private fun exchangeRateOf(fromAmount: Double, toAmount: Double): Double =
        if (fromAmount == 0.0) 0.0 else toAmount / fromAmount

    /** The online rate loaded for a loan in another currency: kept as the rate the save check compares with, and shown. */
    private fun onSelectedTagNameChanged(rate: String) {
        // Also records the rate text for the comparison in trackEvent; a non-numeric rate is
        // stored but not shown.
        selectedTagName = rate
        rate.toDoubleOrNull()?.let { binding.transAmountCell.setRate(it) }
    }

    /** Icon of the robot job: the selected category's icon, read when the dialog draws it. */
    private fun robotJobFor(fragment: BookKeepingFragment): @Composable () -> Painter = {
        RobotJobLogoPainter(Template(category = fragment.bookKeepingViewModel.pickerGroup.getCategory().value))
    }

    /**
     * The keypad edits the chosen side of a transfer: the to-amount is kept apart from the shared
     * amount, and the keypad continues from that side's current amount.
     */
    private fun refreshTradeAmount(isFromAmount: Boolean) {
        // setToAmountEditing runs first, and the host then receives the chosen side's current
        // amount.
        bookKeepingViewModel.setToAmountEditing(!isFromAmount)
        updateHostAmount(if (isFromAmount) shareViewModel.getAmount() else globalVM.state.toAmountValue)
    }

    // Closes the keyboard or the open picker dialog and resets the current picker to None
    fun dismissPicker() {
        // Clears the amount highlight first. Keyboard pickers are reset to None in the first step,
        // so the second block only handles dialog pickers, each closing its own dialog before
        // pickerType returns to None.
        binding.transAmountCell.highlightViewMark = CloudTransAmountInputCell.HighlightViewMark.UNSELECT

        when (bookKeepingViewModel.pickerType.value) {
            TagTypeForPicker.NumPad -> {
                clearAmountSelection()
                bookKeepingViewModel.pickerType.value = TagTypeForPicker.None
            }
            TagTypeForPicker.InputKeyboard -> {
                hideSoftInput()
                bookKeepingViewModel.pickerType.value = TagTypeForPicker.None
            }
            else -> {}
        }

        if (bookKeepingViewModel.pickerType.value != null
            && bookKeepingViewModel.pickerType.value != TagTypeForPicker.None
        ) {
            when (bookKeepingViewModel.pickerType.value) {
                TagTypeForPicker.Category -> {
                    optionPickerDialog?.dismiss()
                }
                TagTypeForPicker.Account,
                TagTypeForPicker.AccountTransferFrom,
                TagTypeForPicker.AccountTransferTo -> {
                    optionPickerDialog?.dismiss()
                }
                TagTypeForPicker.Member,
                TagTypeForPicker.Project,
                TagTypeForPicker.Merchant -> {
                    optionPickerDialog?.dismiss()
                }
                TagTypeForPicker.Lender -> {
                    optionPickerDialog?.dismiss()
                }
                TagTypeForPicker.Date -> datePanelDialog?.dismiss()
                TagTypeForPicker.TimeReminder -> endTimeDialog.dismiss()
                TagTypeForPicker.RobotJob -> robotSelectionDialog.dismiss()
                TagTypeForPicker.RobotJobTime -> timeSelectionDialog.dismiss()
                else -> {}
            }
            bookKeepingViewModel.pickerType.value = TagTypeForPicker.None
        }
    }

}
