package com.beltezo.cloud.ui.bookkeeping

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap
import com.beltezo.biz.addtrans.activity.PhotoPreviewActivity
import com.beltezo.cloud.R
import com.beltezo.cloud.data.Account
import com.beltezo.cloud.data.NotifyType
import com.beltezo.cloud.data.TagTypeForPicker
import com.beltezo.cloud.data.TradeType
import com.beltezo.cloud.databinding.CloudBookAddCheckoutTransFragmentBinding
import com.beltezo.cloud.ui.widget.transpanel.widget.TransOptionPickerDialog
import com.beltezo.trans.R as TransR
import com.ixterio.permissionx.PermissionScreenTips
import unnamed.AppStrings
import unnamed.BookKeepingHost
import unnamed.CurrencyManager
import unnamed.DateUtil
import unnamed.LazyValue
import unnamed.MoneyFormatUtil as MoneyFormatter
import unnamed.NetworkUtils
import unnamed.NumberUtils
import unnamed.PermissionListener
import unnamed.PermissionRequest
import unnamed.PermissionRequester
import unnamed.PhotoPickerGuard
import unnamed.RefreshEventSubject
import unnamed.RemindTimeCalculator
import unnamed.RemindTimeUtils
import unnamed.RemindTypeHelper
import unnamed.StorageUtils
import unnamed.TipsDialog
import unnamed.ToastUtils

/**
 * 记账页
 */
class BookKeepingFragment : BaseBookKeepingFragment(), BookKeepingHost {

    companion object {
        // 选择器类型对应的刷新 key
        private val infoKeyMapper: (String) -> String = { it }
    }

    internal lateinit var binding: CloudBookAddCheckoutTransFragmentBinding

    // 添加|编辑交易，是否编辑过记录
    private var hasEditRecord: Boolean = false

    private var isAmountEdited: Boolean = false

    private var isExchangeTipShown: Boolean = false

    // 防抖标记
    private var isDebouncing = false

    private var optionPickerDialog: TransOptionPickerDialog? = null
    private val globalVM: LazyValue

    private val eventSubject: RefreshEventSubject

    private var tradeType = ""

    private val remindTimeFormat: String

    //复用借贷选择弹窗
    fun slideUpNetLoanAccountPickerDialog() {
        // pair first: tradeType, second: tradeTypeTitle
        val tradeTypeArray = listOf<Pair<String, String>>(
            Pair(TradeType.BORROW.value, "借入"),
            Pair(TradeType.LOAN.value, "借出"),
            Pair(TradeType.DEBT_COLLECTION.value, "收债"),
            Pair(TradeType.DEBT_REPAYMENT.value, "还债")
        )
        // Gives -1 when tradeType is not one of the four loan types, for example the initial empty
        // string.
        val defaultSelect = tradeTypeArray.indexOfFirst {
            tradeType == it.first
        }

        // Nothing is shown when the dialog has not been created; the callback only updates
        // tradeType and refreshes nothing else.
        optionPickerDialog?.buildTradeTypeDialog(
            getBookKeepingViewModel().pickerData().value,
            tradeTypeArray,
            defaultSelect
        ) { position ->
            tradeType = tradeTypeArray[position].first
        }?.show()
    }

    //复用添加账户转账类型
    fun slideUpAccountTransAccountPickerDialog(pickerActionType: TagTypeForPicker) {
        val data = getBookKeepingViewModel().pickerData().value ?: return
        // The first group holding the current account wins; with no match the picker keeps its
        // previous selection.
        for (group in data.groups()) {
            val defaultAccount = group.children().find {
                if (pickerActionType == TagTypeForPicker.AccountTransferTo)
                    // The transfer-to picker highlights the destination account; every other
                    // picker type highlights the source.
                    it.id() == getBookKeepingViewModel().selectedTags().toAccount().value?.id()
                else
                    it.id() == getBookKeepingViewModel().selectedTags().fromAccount().value?.id()
            }
            if (defaultAccount != null) {
                data.selectGroup(group.id())
                data.selectItem(defaultAccount.id())
                break
            }
        }
        optionPickerDialog?.buildAccountDialog(data)?.show()
    }

    fun selectPhoto(context: Context) {
        if (!checkTransPermission(tagType = CloudTransPermissionHelper.TransTagType.Photo)) {
            return
        }
        if (!StorageUtils.isAvailable()) {
            ToastUtils.show(getString(TransR.string.trans_common_res_id_268))
            return
        }
        // A null photo list counts as having no photos.
        val hasPhotos = getGlobalViewModel().transState().photoList().value?.isNotEmpty() == true
        if (hasPhotos) {
            // 已有图片时进入预览
            val picInfoList = arrayListOf<String>()
            picInfoList.addAll(getGlobalViewModel().transState().photoList().value ?: emptyList())
            PhotoPreviewActivity.startForResult(this, 103, picInfoList, 9, 3)
        } else if (!PhotoPickerGuard.intercept(context)) {
            openPhotoPicker()
        }
    }

    /**
     * The first call returns false and opens an 800 ms window; calls inside it return true, so
     * callers skip their work on true.
     */
    fun checkScrollDebounce(): Boolean {
        if (!isDebouncing) {
            isDebouncing = true
            mHandler.postDelayed({ isDebouncing = false }, 800L)
            return false
        }
        return true
    }

    fun reloadPendingPickerData() {
        // Without network nothing is refreshed and the pending keys are left as they are here.
        if (!NetworkUtils.isAvailable(mContext)) {
            return
        }

        // infoKeyMapper is the identity, so keys are matched against the raw picker values; any
        // other key is ignored.
        eventSubject.pendingKeys().forEach {
            when (it) {
                infoKeyMapper(TagTypeForPicker.Account.value) -> {
                    getBookKeepingViewModel().refreshAccounts(eventSubject, tradeType)
                }

                infoKeyMapper(TagTypeForPicker.Category.value) -> {
                    getBookKeepingViewModel().refreshCategories(eventSubject, tradeType)
                }

                infoKeyMapper(TagTypeForPicker.Lender.value) -> {
                    getBookKeepingViewModel().refreshLenders(
                        eventSubject,
                        tradeType = tradeType,
                        showEditAmountGroup = !getGlobalViewModel().isLoanTrans()
                    )
                }
            }
        }
    }

    fun requestCalendarPermission() {
        PermissionRequester.request(
            PermissionRequest.Builder().with(mContext)
                .addPermission(
                    "android.permission.READ_CALENDAR",
                    PermissionScreenTips(
                        ContextCompat.getDrawable(
                            requireContext(),
                            com.zenlanix.lib.base.R.drawable.ic_permission_common
                        )?.toBitmap(),
                        AppStrings.getString(com.zenlanix.lib.base.R.string.permission_request_calendar_title),
                        AppStrings.getString(com.zenlanix.lib.base.R.string.permission_request_calendar_desc)
                    ),
                    false
                )
                .addPermission(
                    "android.permission.WRITE_CALENDAR",
                    PermissionScreenTips(
                        ContextCompat.getDrawable(
                            requireContext(),
                            com.zenlanix.lib.base.R.drawable.ic_permission_common
                        )?.toBitmap(),
                        AppStrings.getString(com.zenlanix.lib.base.R.string.permission_request_calendar_title),
                        AppStrings.getString(com.zenlanix.lib.base.R.string.permission_request_calendar_desc)
                    ),
                    false
                )
                .setListener(object : PermissionListener {
                    override fun onFailed(permissions: Array<String>) {
                        // Only the READ_CALENDAR rationale decides whether the settings dialog
                        // appears.
                        if (!ActivityCompat.shouldShowRequestPermissionRationale(
                                mContext,
                                "android.permission.READ_CALENDAR"
                            )
                        ) {
                            // 用户拒绝且不再提示时，引导去系统设置页
                            TipsDialog.Builder(mContext)
                                .setTitle(AppStrings.getString(com.zenlanix.lib.base.R.string.permission_request_dialog_title))
                                .setMessage(getString(TransR.string.SettingNoticeRecordSelectActivity_res_calendar_tip4))
                                .setPositiveButton(
                                    AppStrings.getString(com.zenlanix.lib.base.R.string.permission_request_dialog_go_setting)
                                ) { _, _ ->
                                    val intent = Intent("android.settings.APPLICATION_DETAILS_SETTINGS")
                                    // The package: scheme opens this app's own details page.
                                    intent.data = Uri.parse("package:" + mContext.packageName)
                                    startActivity(intent)
                                }
                                .setNegativeButton(AppStrings.getString(R.string.action_cancel)) { _, _ -> }
                                .create()
                                .show()
                        }
                    }

                    override fun onSucceed(permissions: Array<String>) {
                        // pendingRemindInfo has to be set before requesting, because it is read
                        // only once permission is granted.
                        addCalendarRemind(pendingRemindInfo)
                    }
                })
                .build()
        )
    }

    /**
     * 重置汇率展示数据
     */
    fun resetRates() {
        // Balance entries have no exchange display.
        if (tradeType == TradeType.BALANCE.value) {
            return
        }
        // Continues only when the trade type still matches the original one, or the original was
        // BORROW and the current type is borrow-related; any other switch leaves the exchange
        // display untouched.
        if (tradeType != getGlobalViewModel().originalTradeType()) {
            if (!(getGlobalViewModel().originalTradeType() == TradeType.BORROW.value && TradeType.isBorrowRelated(tradeType))) {
                return
            }
        }
        if (tradeType == TradeType.TRANSFER.value || TradeType.isLoanType(tradeType)) {
            // 转账或借贷
            val accountFrom = if (tradeType == TradeType.TRANSFER.value) getBookKeepingViewModel().selectedTags().fromAccount().value else {
                // For pay-out loan types money leaves the selected account for the lender's target
                // account; for the other loan types it comes from the lender's source account into
                // the selected account.
                if (TradeType.isPayOut(tradeType)) {
                    getBookKeepingViewModel().selectedTags().account().value
                } else getBookKeepingViewModel().selectedTags().lender().value?.sourceAccount()
            }
            // Returns when either side is null or has an empty id, so the exchange cell keeps its
            // previous state until both accounts are chosen.
            val accountFromCopy = accountFrom.takeIfValid() ?: return
            val accountTo = if (tradeType == TradeType.TRANSFER.value) getBookKeepingViewModel().selectedTags().toAccount().value else {
                if (TradeType.isPayOut(tradeType)) getBookKeepingViewModel().selectedTags().lender().value?.targetAccount()
                else getBookKeepingViewModel().selectedTags().account().value
            }
            val accountToCopy = accountTo.takeIfValid() ?: return
            // The edit flag is dropped as soon as either account id or the exchange rate differs
            // from the edited transaction or template; once false, a fresh rate is loaded below
            // instead of keeping the stored one.
            if (hasEditRecord) {
                // 之前是编辑交易,判断账户是否修改过,如果修改过则重置默认值
                getGlobalViewModel().editingTransaction()?.apply {
                    if (fromTag()?.id() != accountFromCopy.id() || toTag()?.id() != accountToCopy.id() ||
                        !NumberUtils.isEqual(exchangeRate(), getTransAmountVM().exchangeRate())
                    ) {
                        hasEditRecord = false
                    }
                }

                getGlobalViewModel().editingTemplate()?.apply {
                    if (fromTag()?.id() != accountFromCopy.id() || toTag()?.id() != accountToCopy.id() ||
                        !NumberUtils.isEqual(exchangeRate(), getTransAmountVM().exchangeRate())
                    ) {
                        hasEditRecord = false
                    }
                }
            }

            // An empty currency code is written back as CNY on the object that currencyInfo()
            // returns; a null currencyInfo stays null, and two nulls compare equal, so that case
            // counts as same-currency.
            if (accountFromCopy.currencyInfo()?.code() == "") {
                accountFromCopy.currencyInfo()?.setCode("CNY")
            }
            if (accountToCopy.currencyInfo()?.code() == "") {
                accountToCopy.currencyInfo()?.setCode("CNY")
            }

            // 是否为外汇汇率计算
            binding.transAmountCell.showExchange(
                isForeignCurrency = accountFromCopy.currencyInfo()?.code() != accountToCopy.currencyInfo()?.code(),
                fromCurrencyInfo = accountFromCopy.currencyInfo()?.let { "${it.label()}${it.code}" }.orEmpty(),
                toCurrencyInfo = accountToCopy.currencyInfo()?.let { "${it.label()}${it.code}" }.orEmpty()
            )
            if (accountFromCopy.currencyInfo()?.code() != accountToCopy.currencyInfo()?.code()) {
                // 外汇汇率计算模式
                if (!hasEditRecord) {
                    getBookKeepingViewModel().loadExchangeRate(
                        fromCurrency = accountFromCopy.currencyInfo()?.code().orEmpty(),
                        toCurrency = accountToCopy.currencyInfo()?.code().orEmpty(),
                        tradeTypeId = getGlobalViewModel().tradeTypeId()
                    )
                }
                // 借贷金额显示修改模式
                if (getGlobalViewModel().isLoanTrans()) {
                    getBookKeepingViewModel().loadLoanExchangeRate(
                        fromCurrency = accountFromCopy.currencyInfo()?.code().orEmpty(),
                        toCurrency = accountToCopy.currencyInfo()?.code().orEmpty(),
                        tradeTypeId = getGlobalViewModel().tradeTypeId()
                    )
                }
            } else {
                // 同币种模式，正常用户编辑的交易金额
                getGlobalViewModel().transState().convertedValue().value = getTransAmountVM().inputValue()
            }
        } else {
            // Other trade types show no two-account exchange; a rate from the default currency to
            // the account's currency is loaded only for a non-default account, and nothing happens
            // when no account is selected.
            binding.transAmountCell.resetExchange(isForeignCurrency = false)
            getBookKeepingViewModel().selectedTags().account().value?.apply {
                if (CurrencyManager.instance.isDefaultCurrency(currencyInfo()?.code().orEmpty()).not()) {
                    getBookKeepingViewModel().loadExchangeRate(
                        fromCurrency = CurrencyManager.instance.getDefaultCurrency(),
                        toCurrency = currencyInfo()?.code().orEmpty(),
                        tradeTypeId = getGlobalViewModel().tradeTypeId()
                    )
                } else {
                    binding.transAmountCell.setExchangeTips("")
                }
            }
        }
    }

    fun initAmount(hasEditRecord: Boolean) {
        getGlobalViewModel().transState().tipsText().value = ""
        // On an edit the typed amount is kept; a new entry starts from the default value, and
        // balance entries from the balance value.
        val defaultRate = if (tradeType == TradeType.BALANCE.value) {
            getGlobalViewModel().balanceValue()
        } else {
            if (hasEditRecord) {
                getTransAmountVM().inputValue()
            } else {
                getGlobalViewModel().defaultValue()
            }
        }
        // The rate counts as edited only for non-balance edits; the parameter, not the field,
        // decides.
        getBookKeepingViewModel().setRateEdited(tradeType != TradeType.BALANCE.value && hasEditRecord)
        updateAmount(MoneyFormatter.format(defaultRate))
    }

    fun U6(
        notifyType: String?,
        notifyTime: Long?
    ) {
        val reminderInputBinding = binding.remindLayout
        val reminderDate = reminderInputBinding.remindTypeTv
        val reminderRangeTime = reminderInputBinding.remindTimeTv
        // A missing notify time falls back to the current time.
        val notifyTimeValue = notifyTime ?: DateUtil.now()
        val hasInputAmount = isAmountEdited

        // The reminder views change only after an amount has been entered.
        if (hasInputAmount) {
            if (notifyType == NotifyType.NO_REPEAT.value) {
                reminderRangeTime.visibility = View.GONE
                binding.remindRepeatTv.visibility = View.GONE
                reminderRangeTime.text = ""
                reminderDate.text = getString(R.string.trans_common_res_id_182)
                binding.remindTitleTv.text = getString(TransR.string.trans_common_res_id_246)
            } else {
                reminderRangeTime.visibility = View.VISIBLE
                binding.remindRepeatTv.visibility = View.VISIBLE
                binding.remindTitleTv.text = getString(TransR.string.add_trans_template_res_calendar)
                binding.remindRepeatTv.text = getString(TransR.string.trans_common_res_id_246)
                val tempNotifyType = RemindTypeHelper.getRemindType(notifyType)
                val dateTime = RemindTimeUtils.getRemindTimeText(tempNotifyType, notifyTimeValue)
                reminderDate.text = RemindTypeHelper.getRemindText(tempNotifyType, dateTime)
                if (notifyType == NotifyType.ONE_TIME.value) {
                    // 仅提醒一次
                    reminderRangeTime.text = getString(R.string.trans_common_res_id_180)
                    // A one-time reminder replaces the text set just above with the bare time.
                    reminderDate.text =
                        RemindTimeUtils.getRemindTimeText(tempNotifyType, notifyTimeValue)
                } else {
                    reminderRangeTime.visibility = View.VISIBLE
                    reminderRangeTime.text = String.format(
                        remindTimeFormat, DateUtil.formatDate(
                            RemindTimeCalculator.nextRemindTime(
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
        // A null receiver and a null or empty id both give null.
        if (this?.id.isNullOrEmpty()) {
            return null
        }
        return this
    }

    override fun scrollTipGroup() {
        // Skipped while the fragment is not attached.
        if (!isAdded) {
            return
        }
        // While the number pad is open the picker state is left unchanged.
        if (getBookKeepingViewModel().currentPicker().value == TagTypeForPicker.NumPad) {
            return
        }
        onPickerStateChanged()
    }

}
