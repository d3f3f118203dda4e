package com.beltezo.cloud.ui.bookkeeping

import android.annotation.SuppressLint
import android.net.Uri
import android.text.Editable
import android.text.TextWatcher
import androidx.fragment.app.viewModels
import com.beltezo.cloud.data.TagTypeForPicker
import com.beltezo.cloud.data.TradeType
import com.beltezo.cloud.databinding.CloudBookAddCheckoutTransFragmentBinding
import com.beltezo.cloud.ui.bookkeeping.entity.TransPageType
import com.beltezo.cloud.ui.robot.TimeSelectionDialog
import com.beltezo.cloud.ui.widget.transpanel.widget.TransDatePanelDialog
import com.beltezo.cloud.widget.CloudTransAmountInputCell
import com.beltezo.data.kv.AppKvUtils
import java.util.concurrent.TimeUnit
import unnamed.BookKeepingNavigator
import unnamed.DatePartsUtils
import unnamed.EventTracker
import unnamed.GroupedEventReceiver
import unnamed.NetworkUtils2
import unnamed.OperationAnalytics
import unnamed.RxTextView
import com.jakewharton.rxbinding2.view.RxView
import unnamed.TaskTracker
import unnamed.TicketScanTracker
import unnamed.ToastUtils
import unnamed.onClick

class BookKeepingFragment : BaseBookKeepingFragment(), GroupedEventReceiver {
	
	lateinit var binding: CloudBookAddCheckoutTransFragmentBinding
	
	private var imageUri: Uri? = null
	private var hasEditRecord: Boolean = false
	private var isAmountEdited2 = false
	private var isAmountEdited = false
	private var isCheckoutMode = false
	
	private var isAccountEdited = false
	private var isExchangeTipShown: Boolean = false
	private var isDateEdited = false
	private var amount: Double = 0.0
	private var mDialog: TransDatePanelDialog? = null
	
	/**
	 * The delegate returns the Lazy built by viewModels rather than the view model itself, so
	 * reading bookKeepingVM needs .value.
	 */
	private val bookKeepingVM by lazy { viewModels<CloudBookkeepingViewModel>(factoryProducer = { BookKeepingViewModelFactory.createFactory() }) }
	
	private val globalVM by viewModels<CloudBookkeepingGlobalVM> { BookKeepingModuleVMFactory.createFactory() }
	/**
	 * Scoped to the activity, so every fragment in it shares this instance, while globalVM above
	 * belongs to this fragment only.
	 */
	private val bookkeepingGlobalVMDelegate by viewModels<CloudBookkeepingGlobalVM>(ownerProducer = {requireActivity()}) { BookKeepingModuleVMFactory.createFactory() }
	
	val eventSubject = TaskTracker.create()
	private var tradeType: String? = null
	
	private var timeSelectionDialog: TimeSelectionDialog? = null
	
	
	
	private var closeAccountDate: String? = null
	
	// =========================================================================
	// Listeners Management
	// =========================================================================
	
	@SuppressLint("CheckResult", "ClickableViewAccessibility")
	fun setupListeners() {
		binding.apply {
			
			// Amount Panel Trigger
			transAmountCell.setOnMainAmountClick {
				// Amount edits need the Amount permission; the main amount is highlighted before
				// the num pad opens.
				if (checkTransPermission(tag = CloudTransPermissionHelper.TransTagType.Amount)) {
					binding.transAmountCell.setHighlightViewMark(CloudTransAmountInputCell.HighlightViewMark.MAIN_AMOUNT)
					onPickerTypeSelected(TagTypeForPicker.NumPad)
				}
			}
			transAmountCell.setOnMainAmountTextChange {
				getShareViewModel().updateAmount(it)
			}
			transAmountCell.setOnFromAmountClick {
				if (checkTransPermission(tag = CloudTransPermissionHelper.TransTagType.Amount)) {
					// true selects the from-amount panel; the to-amount click below passes false.
					togglePanel(true)
				}
			}
			transAmountCell.setOnToAmountClick {
				if (checkTransPermission(tag = CloudTransPermissionHelper.TransTagType.Amount)) {
					togglePanel(false)
				}
			}
			
			transAmountCell.setOnPickPhotoClick {
				val context = context ?: return@setOnPickPhotoClick
				TicketScanTracker.trackCameraEntry(
					TradeType.fromKey(getTradeTypeKey()),
					AppKvUtils.CloudPageButtonType.current().value,
					getPickerPanelMode().value
				)
				resetInputState()
				// Offline, no progress dialog is shown and no photo request is made.
				if (!NetworkUtils2.isNetworkAvailable(mContext)) {
					attachContext(context)
				} else {
					progressDialog.show()
					getShareViewModel().requestPickPhoto(
						onSuccess = {
						},
						onError = {
						})
					
				}
			}
			
			//交易日期
			flowTabLayout.dateTab.setOnClickListener { v -> onDateClick(v) }
			
			// Registered only if mDialog already exists when setupListeners runs; if it is null
			// here, no date listener is attached.
			mDialog?.setOnDateChangedListener(object : TransDatePanelDialog.OnDateChangedListener {
				override fun onDateChanged(year: Int, month: Int, day: Int, hour: Int, minute: Int, lunar: Boolean) {
					// The lunar flag is kept on the date setting, apart from the time value set
					// below.
					globalVM.getTransDateSetting().setLunar(lunar)
					val updated = DatePartsUtils.setDateParts(
						globalVM.getTransTime(), year, month, day, hour, minute, 0, 0
					)
					globalVM.setTransTime(updated)
					resetInputState()
				}
			})
			
			setBottomSheetListener()
			
			//成员
			flowTabLayout.memberTab.setOnClickListener { v -> onMemberClick(v) }
			//项目
			flowTabLayout.projectTab.setOnClickListener { v -> onProjectClick(v) }
			//商家
			flowTabLayout.merchantTab.setOnClickListener { v -> onMerchantClick(v) }
			
			
			//交易日期重置
			binding.transTimeItem.closeBtn.setOnClickListener{
				onResetDateClick(it)
			}
			//成员重置
			binding.memberItem.closeBtn.setOnClickListener{
				onResetMemberClick(it)
			}
			//商家重置
			binding.merchantItem.closeBtn.setOnClickListener {
				onResetMerchantClick(it)
			}
			//项目重置
			binding.projectItem.closeBtn.setOnClickListener {
				onResetProjectClick(it)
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
					if (checkTransPermission(tag = CloudTransPermissionHelper.TransTagType.Project)) {
						onPickerTypeSelected(TagTypeForPicker.Project)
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
			
			// Whatever onInputTouch returns decides whether the touch is consumed before the field
			// handles it.
			binding.templateNameEt.setOnTouchListener { v, event ->
				onInputTouch(v, event)
			}
			
			binding.templateNameEt.addTextChangedListener(object : TextWatcher {
				override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
				override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
				override fun afterTextChanged(s: Editable?) {
					// The time picker is marked showing only when neither it nor the panel is up;
					// the panel flag is cleared after every edit either way.
					if(!isTimePickerShowing() && !isPanelExpanded()){
						setTimePickerShowing(true)
					}
					setPanelExpanded(false)
				}
			})
			
			binding.memoEt.setOnFocusChangeListener { view, hasFocus ->
				onViewFocusChanged(view, hasFocus)
			}
			
			binding.memoEt.setOnTouchListener { v, event ->
				onInputBoardTouch(v, event)
			}
			
			// Handle text input changes
			RxTextView.textChanges(binding.memoEt)
				.subscribe {
					val content = it.toString()
					// Pushes the text when the stored memo is empty or different, so an unchanged
					// value coming back from the view model is not written again.
					if(getBookKeepingViewModel().getMemo().value.orEmpty().isEmpty() || content != getBookKeepingViewModel().getMemo().value){
						getShareViewModel().updateMemo(content)
					}
				}
			
			binding.voiceInputIv.onClick {
				resetInputState()
				if(!checkTransPermission( tag = CloudTransPermissionHelper.TransTagType.Memo)){
					return@onClick
				}
				startVoiceInput(binding.memoEt)
			}
			
			// Save button logic
			binding.saveBtn.onClick {
				
				if(isReadOnlyFlag()){
					// Only tracks the tap; the event name differs for new and edited templates,
					// with %s filled by the page title of the trade type.
					trackEvent(String.format(
						if(!getPermissionHelper().isEditTemplate()) "记一笔_新增模板页_%s模板_保存模板" else "记一笔_编辑模板页_%s模板_保存模板",
						TransPageType.getPageTitleByTradeType(
							getTradeTypeKey()
						)
					))
				}else{
					trackEvent("首页_记一笔_左下角保存按钮")
				}
			}
			
			binding.saveAndNewBtn.onClick {
				// A locked tag blocks save-and-new entirely, before any mode check.
				if(isTagLocked()) return@onClick
				val context = context ?: return@onClick
				// Edit mode goes straight to onPermissionResult, whatever the read-only flag says.
				if (globalVM.isEditMode()) {
					onPermissionResult{}
				} else {
					if (isReadOnlyFlag()) {
						// Offline template saves stop here with a toast, before tracking and
						// before onTransDataLoaded.
						if (!NetworkUtils2.isNetworkAvailable(context)) {
							ToastUtils.showToastRes(com.beltezo.cloud.R.string.network_disable_tips)
							return@onClick
						} else {
							EventTracker.track(String.format(
								if(!getPermissionHelper().isEditTemplate()) "记一笔_新增模板页_%s模板_保存模板" else "记一笔_编辑模板页_%s模板_保存模板",
								TransPageType.getPageTitleByTradeType(
									getTradeTypeKey()
								)
							),
								OperationAnalytics.buildEventJson(
									transTypeForEvent = if(!isReadOnlyFlag()) TransPageType.getPageTitleByTradeType(
										getTradeTypeKey()
									) else null,
									tabForEvent = getPickerPanelMode().value,
									categoryIdForEvent = getSelectedCoverPath(),
								)
							)
							
						}
						onTransDataLoaded(getTransData())
					} else {
						onPermissionResult {}
					}
				}
			}
			
			binding.convertToTransferBtn.onClick {
				val context = context ?: return@onClick
				if (globalVM.isEditMode()) {
					// A transaction id of "-1" cannot be converted, so the user gets a toast and
					// nothing else happens.
					if(globalVM.getTransId() == "-1") {
						ToastUtils.showToast("当前流水暂不支持改为转账")
						return@onClick
					}
					val trans = globalVM.getTransaction()
					trans?.let { tran ->
						BookKeepingNavigator.navigateToBookKeeping(
							context = context,
							transaction = tran,
							fromChatBot = false,
							isRead = false,
							tradeType = TradeType.TRANSFER.value
						)
					}
					// Runs even when getTransaction returned null and no transfer page was opened.
					activity?.finish()
				}else{
					// Save  as template
					BookKeepingModifyTemplateActivity.launch(context, 3, getTradeTypeKey(), getTemplate())
					// Outside edit mode this button saves as a template, so the event is tracked
					// with the current picker tab.
					EventTracker.track(String.format(
						  "记一笔_%s_存为模板",TransPageType.getPageTitleByTradeType(
							getTradeTypeKey()
						)),
						OperationAnalytics.buildEventJson(
							tabForEvent = getPickerPanelMode().value
						)
					)
				}
			}
			
		}
		
	}
}
