package com.beltezo.cloud.ui.bookkeeping

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import android.view.View
import android.view.animation.LinearInterpolator
import androidx.lifecycle.lifecycleScope
import com.beltezo.cloud.R
import com.beltezo.cloud.data.Account
import com.beltezo.cloud.data.Category
import com.beltezo.cloud.data.Lender
import com.beltezo.cloud.data.Tag
import com.beltezo.cloud.data.TagTypeForPicker
import com.beltezo.cloud.data.TradeType
import com.beltezo.cloud.data.Transaction
import com.beltezo.cloud.databinding.CloudBookAddCheckoutTransFragmentBinding
import com.beltezo.cloud.ui.widget.transpanel.widget.TransDatePanelDialog
import com.beltezo.cloud.ui.widget.transpanel.widget.TransOptionPickerDialog
import com.beltezo.cloud.widget.CloudTransAmountInputCell
import com.beltezo.trans.R as TransR
import com.pritaro.ui.R as BaseUiR
import kotlinx.coroutines.flow.update
import unnamed.CurrencyRateCache
import unnamed.EllipsisUtils
import unnamed.GroupedEventReceiver
import unnamed.LazyValue
import unnamed.MoneyFormatUtil
import unnamed.TaskTracker
import unnamed.TimeUtil
import unnamed.ToastUtils
import unnamed.TradeTypeLabels
import unnamed.dipToPx
import unnamed.launchWithDefaults
import unnamed.limitLength
import unnamed.normalizeAmount
import unnamed.subscribeEvents
import unnamed.toPlainString

/**
 * Bookkeeping form that binds selections, amounts, pickers and save results from the shared view
 * models to the views.
 */
class BookKeepingFragment : BaseBookKeepingFragment(), GroupedEventReceiver {

    private var hasLoadedData = false
    private var animatorSet: AnimatorSet? = null
    internal lateinit var binding: CloudBookAddCheckoutTransFragmentBinding
    private var imageUri: Uri? = null
    private var isDateEdited = false
    private var isAmountEdited = false
    private var isSubAmountEdited = false
    private var isCategoryEditing = false
    private var isAccountEdited = false
    var isExchangeTipShown = false
    private var handleUnsavedData: Boolean = false
    private var isDebouncing = false
    private var datePanelDialog: TransDatePanelDialog? = null
    private var optionPickerDialog: TransOptionPickerDialog? = null
    private lateinit var pickerItemStates: Map<String, PickerItem>
    private lateinit var bookKeepingVMDelegate: LazyValue
    private lateinit var globalVMDelegate: LazyValue
    private lateinit var bookkeepingGlobalVMDelegate: LazyValue
    private lateinit var transShareVMDelegate: LazyValue
    var dateMillis = 0L
    private lateinit var eventSubject: TaskTracker
    var tradeType: String = ""
    private var exchangeRateText = ""
    private lateinit var entrySource: String

    @SuppressLint("SetTextI18n")
    fun initViews() {
        amountInputCell = binding.transAmountCell
        scrollView = binding.contentContainerScrollView
        // The date panel gets the tradeType in effect now, so tradeType must be set before
        // initViews.
        datePanelDialog = TransDatePanelDialog(tradeType, null, activity as Context)
        optionPickerDialog = TransOptionPickerDialog(activity as Context)

        initViewsByTradeType()

        isExchangeTipShown = true
        if (globalVM.canSubmit()) {
            binding.saveAndNewBtn.setText(R.string.action_delete)
        }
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

        applyHighlightStyle()
        updateButtonVisibility()
        updateRemindViews(globalVM.tagName, globalVM.timeValue)

        val selection = bookKeepingViewModel.selectedData
        selection.firstCategory.observe(viewLifecycleOwner) { category: Category? ->
            if (category == null) {
                binding.categoryItemLy.content = "暂无分类"
            } else {
                binding.categoryItemLy.content = EllipsisUtils.ellipsize(category.name, 6, 1)
            }
        }
        selection.secondCategory.observe(viewLifecycleOwner) { category: Category? ->
            if (category == null) {
                binding.categoryItemLy.subContent = ""
            }
            if (category != null) {
                binding.categoryItemLy.subContent = EllipsisUtils.ellipsize(category.name, 7, 1)
                // A template name is only suggested in read-only flag mode, when no name has been
                // typed and the time picker is closed. The same rule applies to the transfer names
                // below.
                if (isReadOnlyFlag) {
                    if (globalVM.transState.template.name.value.isNullOrEmpty()
                        && !isTimePickerShowing) {
                        isPanelExpanded = true
                        binding.templateNameEt.setText(EllipsisUtils.ellipsize(category.name, 7, 1))
                    }
                }
            }
        }
        selection.account.observe(viewLifecycleOwner) { account: Account? ->
            if (account == null) {
                binding.accountItemLy.content = "空账户(CNY)"
                binding.transAmountCell.setExchangeTips("")
            }
            if (account != null) {
                binding.accountItemLy.content = EllipsisUtils.ellipsize(
                    "${account.name}(${account.currencyInfo?.currencyCode})", 17, 1
                )
                if (tradeType == TradeType.BALANCE.value) {
                    // For balance entries the selected account's balance becomes the main amount.
                    currentAmount = account.balance
                    globalVM.transState.mainNum.value = account.balance.toPlainString()

                    // In balance mode the third amount and its calculation stack restart from the
                    // normalized memo. The stack holds that single value.
                    if (globalVM.currentTradeType == TradeType.BALANCE.value) {
                        val amount: String = normalizeAmount(globalVM.memo)
                        shareViewModel.uiState.update {
                            it.copy(
                                amount3 = amount,
                                calculateStack3 = mutableListOf(amount),
                            )
                        }
                    }
                }
                onResetTags()
            }
        }
        selection.fromAccount.observe(viewLifecycleOwner) { account: Account? ->
            if (account == null) {
                // stubBinding may not be inflated yet for this trade type, so it is only touched
                // once initialized.
                if (this::stubBinding.isInitialized) {
                    stubBinding.fromAccountTv.text = "空账户(CNY)"
                }
                binding.transAmountCell.updateAccountMode(false)
            }
            if (account != null) {
                if (this::stubBinding.isInitialized) {
                    stubBinding.fromAccountTv.text = "${account.name}(${account.currencyInfo?.currencyCode})"
                }
                onViewRefresh()
                onResetTags()
                if (isReadOnlyFlag) {
                    if (globalVM.transState.template.name.value.isNullOrEmpty() && !isTimePickerShowing) {
                        val toAccount = selection.toAccount.value
                        isPanelExpanded = true
                        binding.templateNameEt.setText("${account.name}转${toAccount?.name}")
                    }
                }

            }
        }
        selection.toAccount.observe(viewLifecycleOwner) { account: Account? ->
            if (account == null) {
                if (this::stubBinding.isInitialized) {
                    stubBinding.toAccountTv.text = "空账户(CNY)"
                }
                binding.transAmountCell.updateAccountMode(false)
            }
            if (account != null) {
                if (this::stubBinding.isInitialized) {
                    stubBinding.toAccountTv.text = "${account.name}(${account.currencyInfo?.currencyCode})"
                }
                onViewRefresh()
                onResetTags()
                if (isReadOnlyFlag) {
                    if (globalVM.transState.template.name.value.isNullOrEmpty() && !isTimePickerShowing) {
                        val fromAccount = selection.fromAccount.value
                        isPanelExpanded = true
                        binding.templateNameEt.setText("${fromAccount?.name}转${account.name}")
                    }
                }
            }
        }
        selection.lender.observe(viewLifecycleOwner) { lender: Lender? ->
            if (lender != null) {
                onResetTags()
                binding.lenderItemLy.content = limitLength(lender.name, 10, 1)
                // Falls back to a default string when the lender has no tag for this trade type.
                binding.lenderItemLy.remark = selection.lenderTag(tradeType)?.name
                    ?: getString(TransR.string.trans_common_res_id_693)
                // The memo becomes the third label for this trade type with each "%s" replaced by
                // the lender name. It is null when that label is absent.
                bookKeepingViewModel.memoLiveData.value =
                    TradeTypeLabels.getLabels(tradeType).third?.replace("%s", lender.name)
            } else {
                binding.lenderItemLy.content = ""
            }
        }
        globalVM.saveLoading.observe(viewLifecycleOwner) { isLoading ->
            val saveLoadingAnimator = ObjectAnimator.ofFloat(
                binding.saveLoadingIv, "rotation", 0f, 360f
            )
            if (isLoading) {
                binding.saveLoadingIv.visibility = View.VISIBLE
                // One full turn per second, repeated with a linear interpolator until loading
                // ends.
                saveLoadingAnimator.duration = 1000
                saveLoadingAnimator.repeatCount = ValueAnimator.INFINITE
                saveLoadingAnimator.interpolator = LinearInterpolator()
                saveLoadingAnimator.start()

            } else {
                saveLoadingAnimator.cancel()
                // Rotation is reset so the icon rests upright when hidden.
                binding.saveLoadingIv.rotation = 0f
                binding.saveLoadingIv.visibility = View.GONE

            }
        }

        val state = globalVM.transState
        // Amount observers are chosen once from the tradeType in effect when initViews runs.
        // Changing tradeType afterwards does not re-register them.
        when (tradeType) {
            TradeType.TRANSFER.value -> {
                state.subNum.observe(viewLifecycleOwner) { subNum: String ->
                    if (subNum.isNotEmpty() && selectedProjectName.isNotEmpty()) {
                        val oldSubNum = selectedProjectName.replace(",", "").toDouble()
                        val currentSubNumDouble = subNum.replace(",", "").toDouble()
                        originalAmount = currentSubNumDouble / oldSubNum
                        if (selectedTagName.isNotEmpty()) {
                            // A zero product means one side is zero, so the ratio would be 0,
                            // Infinity or NaN. In that case the last exchange rate stored in
                            // selectedTagName is used instead. For example, 0 and 50 give 50/0 =
                            // Infinity, so the stored rate wins.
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
                    // Runs even when subNum is empty or no ratio was computed, so the cell always
                    // shows the latest secondary number.
                    binding.transAmountCell.setSubNum(subNum)
                }
                state.subAmountDetail.observe(viewLifecycleOwner) {
                    binding.transAmountCell.setSubAmountDetail(it)
                }
            }
            TradeType.BALANCE.value -> {
                state.mainNum.observe(viewLifecycleOwner) { num: String? ->
                    if (!num.isNullOrEmpty()) {
                        binding.transAmountCell.setMainNum(num)
                    } else {
                        // An empty or null main number is shown as "0.00".
                        binding.transAmountCell.setMainNum("0.00")
                    }
                }
                state.mainAmountDetail.observe(viewLifecycleOwner) { detail ->
                    binding.transAmountCell.setMainAmountDetail(detail)
                }
            }
            else -> {
                if (TradeType.isTransferLikeTradeType(tradeType)) {
                    state.subNum.observe(viewLifecycleOwner) { subNum: String ->
                        binding.transAmountCell.setSubNum(subNum)
                    }

                    state.subAmountDetail.observe(viewLifecycleOwner) {
                        binding.transAmountCell.setSubAmountDetail(it)
                    }
                }
            }
        }
        // Balance entries have no photo row.
        if (tradeType != TradeType.BALANCE.value) {
            state.photoList.observe(viewLifecycleOwner) { imgList: List<String>? ->
                if (imgList.isNullOrEmpty()) {
                    binding.transAmountCell.setPickPhotoVisible(true)
                } else {
                    binding.transAmountCell.setPickPhotoVisible(false)
                    binding.transAmountCell.setupPhotoPreview(imgList)
                }
            }
        }

        state.member.observe(viewLifecycleOwner) { tag: Tag? ->
            if (tag != null) binding.memberItem.content = tag.name
            val memberTag = globalVM.selectedMember
            if (memberTag != null) {
                // For a record that is not a super transaction and has no effective id, the flow
                // tab keeps its member label. It is updated only if the edited transaction already
                // has a member or a save is in progress.
                if (!isSuperTransFlag && !globalVM.hasEffectiveId()) {
                    if (globalVM.editTransaction?.member == null && !isTransSaving) {
                        return@observe
                    }
                }
                binding.flowTabLayout.memberTv.text = memberTag.name
            }
        }
        state.merchant.observe(viewLifecycleOwner) { tag: Tag? ->
            if (tag != null) binding.merchantItem.content = tag.name
        }
        state.project.observe(viewLifecycleOwner) { tag: Tag? ->
            if (tag != null) binding.projectItem.content = tag.name
        }
        state.transTime.observe(viewLifecycleOwner) { time: Long? ->
            time?.let { timeMillis ->
                binding.flowTabLayout.dateTv.text = TimeUtil.formatDate(timeMillis)
                // dateMillis follows the last non-null transTime. Null times leave it and the
                // labels unchanged.
                dateMillis = timeMillis
                if (globalVM.transState.showFullTime()) {
                    binding.transTimeItem.content = TimeUtil.formatDateTime(timeMillis)
                } else {
                    binding.transTimeItem.content = TimeUtil.formatDate(timeMillis)
                }
                datePanelDialog?.applyDateMillis(timeMillis)
            }
        }

        state.template.name.observe(viewLifecycleOwner) { name ->
            binding.templateNameEt.setText(name)
        }

        bookKeepingViewModel.categoryPickerData.observe(viewLifecycleOwner) {
            // Picker data is bound only while the matching picker type is open. Data arriving for
            // any other picker is dropped.
            if (bookKeepingViewModel.pickerType.value == TagTypeForPicker.Category) {
                optionPickerDialog?.bindData(it)
            }
        }
        bookKeepingViewModel.accountPickerData.observe(viewLifecycleOwner) {
            when (bookKeepingViewModel.pickerType.value) {
                TagTypeForPicker.Account, TagTypeForPicker.AccountTransferFrom,
                TagTypeForPicker.AccountTransferTo -> {
                    val selectId = if (TagTypeForPicker.AccountTransferFrom ==
                        bookKeepingViewModel.pickerType.value
                    ) {
                        bookKeepingViewModel.selectedData.fromAccount.value?.id
                    } else if (TagTypeForPicker.AccountTransferTo ==
                        bookKeepingViewModel.pickerType.value
                    ) {
                        bookKeepingViewModel.selectedData.toAccount.value?.id
                    } else {
                        null
                    }

                    if (selectId != null) {
                        // Preselect the group that holds the chosen account
                        for (data in it.mainData) {
                            // The loop has no break, so if the id sits in several groups the last
                            // matching group is preselected. The plain Account picker passes null
                            // and gets no preselection.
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
        globalVM.saveResult.observe(viewLifecycleOwner) { result ->
            if (result) {
                // The record is saved asynchronously while the form is reset for the next entry.
                launchWithDefaults(lifecycleScope) {
                    launchSaveRecord()
                }
                binding.memoEt.setText("")
                // With amount permission, focus returns to the amount: the from-amount in two-line
                // mode, otherwise the main amount. The number pad reopens.
                if (checkTransPermission(
                        transTagType = CloudTransPermissionHelper.TransTagType.Amount
                    )
                ) {
                    binding.transAmountCell.setHighlightViewMark(
                        if (binding.transAmountCell.isTwoLinesMode()) {
                            CloudTransAmountInputCell.HighlightViewMark.TRANSFER_FROM_AMOUNT
                        } else {
                            CloudTransAmountInputCell.HighlightViewMark.MAIN_AMOUNT
                        }
                    )
                    onPickerTypeSelected(TagTypeForPicker.NumPad)
                }
            }
        }

        bookKeepingViewModel.memoLiveData.observe(viewLifecycleOwner) { memo ->
            if (shareViewModel.shareTitle.isNotEmpty()) return@observe
            binding.memoEt.setText(memo)
        }

        bookKeepingViewModel.exchangeRate.observe(viewLifecycleOwner) { rate: String ->
            val mainAmount = shareViewModel.mainAmount
            // The raw rate string is kept as selectedTagName, which is the fallback rate when the
            // subNum ratio cannot be used.
            selectedTagName = rate
            // A zero rate skips every branch, which keeps the division below from producing
            // Infinity. A rate string that isn't numeric throws here.
            if (rate.toDouble() != 0.0) {
                if (tradeType == TradeType.PAYOUT.value ||
                    tradeType == TradeType.INCOME.value ||
                    tradeType == TradeType.BALANCE.value ||
                    tradeType == TradeType.REFUND.value
                ) {
                    // For these types the rate converts into the base currency. For example,
                    // mainAmount 700 with rate "7" gives 100, which is shown only when the account
                    // currency is not the base currency.
                    val amount = mainAmount / rate.toDouble()
                    val amountFormat = MoneyFormatUtil.format(amount)
                    val baseRate = CurrencyRateCache.currencyCode
                    val accountRate =
                        bookKeepingViewModel.selectedData.account.value?.currencyInfo?.currencyCode ?: ""
                    if (!CurrencyRateCache.isBaseCurrency(accountRate)) {
                        binding.transAmountCell.setExchangeTips("折合：$baseRate $amountFormat")
                    }
                } else if (tradeType == TradeType.TRANSFER.value) {
                    // Transfers go the other way and multiply. For example, mainAmount 100 with
                    // rate "7" gives 700, which is written to subNum and so reaches the subNum
                    // observer above.
                    val amount = mainAmount * rate.toDouble()
                    val amountFormat = MoneyFormatUtil.format(amount)
                    globalVM.transState.subNum.setValue(amountFormat)
                    originalAmount = selectedTagName.toDouble()

                    binding.transAmountCell.setRate(rate.toDouble())
                } else {
                    val amount = mainAmount * rate.toDouble()
                    val amountFormat = MoneyFormatUtil.format(amount)
                    globalVM.transState.subNum.setValue(amountFormat)
                }
            }
        }
        globalVM.transactionLiveData.observe(viewLifecycleOwner) { transaction: Transaction ->
            shareViewModel.amountLiveData.value = MoneyFormatUtil.formatInput(
                when (transaction.tradeType) {
                    // These types take their amount from transAmount. Every other type, including
                    // transfers, takes it from fromAmount.
                    TradeType.PAYOUT.value, TradeType.INCOME.value,
                    TradeType.REFUND.value, TradeType.DEBT_RELIEF.value -> {
                        transaction.transAmount
                    }
                    else -> {
                        transaction.fromAmount
                    }
                }
            )

            // The share title is set before the view model calls below. While it is non-empty, the
            // memo observer ignores every memoLiveData update, so the transaction memo stays in
            // the field.
            shareViewModel.shareTitle = transaction.memo ?: ""
            if (shareViewModel.shareTitle.isNotEmpty()) {
                binding.memoEt.setText(shareViewModel.shareTitle)
            }
            isAddressShown = true
            bookKeepingViewModel.initWithTransaction(tradeType, transaction)

            globalVM.loadTransaction(tradeType, transaction,
                isEditAction = true,
                callback = transactionCallback)
            bookKeepingViewModel.selectCategory(transaction.category)
            transaction.account?.let { bookKeepingViewModel.selectAccount(it) }
            transaction.project?.id
                ?.let { globalVM.selectTag(it, TagTypeForPicker.Project) }
            transaction.member?.id
                ?.let { globalVM.selectTag(it, TagTypeForPicker.Member) }
            transaction.merchant?.id
                ?.let { globalVM.selectTag(it, TagTypeForPicker.Merchant) }
            transaction.lender?.let { bookKeepingViewModel.selectLender(tradeType, it, true) }
            // A row is folded only when the transaction carries a value for it. A transTime of 0
            // counts as no time.
            pickerItemStates[TagTypeForPicker.Date.value]?.isFold = transaction.transTime != 0L
            pickerItemStates[TagTypeForPicker.Member.value]?.isFold = transaction.member != null
            pickerItemStates[TagTypeForPicker.Merchant.value]?.isFold = transaction.merchant != null
            pickerItemStates[TagTypeForPicker.Project.value]?.isFold = transaction.project != null
            // Called after the fold flags are set so that closing the picker sees the loaded
            // transaction's state.
            onPickerClosed()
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
        templateVm.addSuccess.observe(viewLifecycleOwner) { isSuccess ->
            globalVM.saveLoading.value = false
            if (isSuccess) {
                ToastUtils.show("新增成功")
                activity?.finish()
            }
        }
        templateVm.errorMessage.observe(viewLifecycleOwner) {
            ToastUtils.show(it)
        }
        templateVm.updateSuccess.observe(viewLifecycleOwner) { isSuccess ->
            globalVM.saveLoading.value = false
            if (isSuccess) {
                ToastUtils.show("保存成功")
                activity?.finish()
            }
        }

        bookKeepingViewModel.tagNameLiveData.observe(viewLifecycleOwner) { tagName ->
            onSelectedTagNameChanged(tagName)
        }

        globalVM.networkErrorFlag.observe(viewLifecycleOwner) { isNetworkError ->
            onTradeTypeEnabled(isNetworkError)

        }
        bookKeepingViewModel.tradeTypeToggle.observe(viewLifecycleOwner) { toggleRes ->
            onTradeTypeToggled(toggleRes)
        }

        subscribeEvents(arrayOf("networkAvailable")) {
            // Selections are reset whenever the network becomes available again.
            resetSelection()
        }
    }

}
