package com.beltezo.cloud.ui.bookkeeping

import android.animation.AnimatorSet
import com.beltezo.cloud.R
import com.beltezo.cloud.data.Account
import com.beltezo.cloud.data.Category
import com.beltezo.cloud.data.Lender
import com.beltezo.cloud.data.Tag
import com.beltezo.cloud.data.TagTypeForPicker
import com.beltezo.cloud.data.TradeType
import com.beltezo.cloud.manager.Option
import com.beltezo.cloud.ui.account.selectgroup.SelectCloudAccountGroupActivity
import com.beltezo.cloud.ui.basicdata.AddOrEditTagActivity
import com.beltezo.cloud.ui.basicdata.manager.TagManagerActivity
import com.beltezo.cloud.ui.basicdata.multiedit.BasicDataMultiEditActivity
import com.beltezo.cloud.ui.lender.AddOrEditLenderActivity
import com.beltezo.cloud.ui.robot.TimeSelectionDialog
import com.beltezo.cloud.ui.widget.transpanel.widget.TransDatePanelDialog
import com.beltezo.cloud.ui.widget.transpanel.widget.TransOptionPickerDialog
import unnamed.EventTracker6
import unnamed.GroupedEventReceiver
import unnamed.MerchantHelper
import unnamed.MoneyFormatUtil
import unnamed.NetworkUtils2
import unnamed.OperationAnalytics
import unnamed.TaskTracker
import unnamed.ToastUtils

class BookKeepingFragment : BaseBookKeepingFragment(), GroupedEventReceiver {

    private var optionPickerDialog: TransOptionPickerDialog? = null

    private var animatorSet: AnimatorSet? = null
    private var isDebouncing: Boolean = false
    private val eventSubject: TaskTracker

    private var isFirstLoad: Boolean = false
    private var isKeyboardVisible: Boolean = false
    private var isEditMode: Boolean = false
    private var inputAmount: Double = 0.0
    private var isAmountEdited: Boolean = false
    private var datePanelDialog: TransDatePanelDialog? = null
    private val pageName: String
    private var startTimeDialog: TimeSelectionDialog? = null
    private var endTimeDialog: TimeSelectionDialog? = null

    /**
     * Wires the picker dialog's four callbacks (add, edit, search, collapse) and its item-picked
     * handler. Every handler reads the current picker type with !!, so that type must be set
     * before the dialog can fire.
     */
    private fun setBottomSheetListener() {
        optionPickerDialog?.setCallbacks(isNew@{ isEdit ->
            val tagTypeForPicker = bookKeepingViewModel.currentPickerType().value!!
            val tagTypeForPickerTitle = tagTypeForPicker.title
            // Both branches log a click and then take the same path. Only the event name differs:
            // "添加<title>" when isEdit is true, "新建" otherwise.
            if (isEdit) {
                EventTracker6.logClickWithExtra(
                    String.format(
                        "记一笔_弹窗页_%s_%s_%s",
                        TradeType.getTitleByValue(tradeType),
                        tagTypeForPickerTitle,
                        "添加$tagTypeForPickerTitle"
                    ), OperationAnalytics.buildEventJson(
                        funcMode = if (TradeType.isLoanPrincipal(tradeType)) tradeType else null,
                        dataMode = pickerPanelMode.value
                    )
                )
            } else {
                EventTracker6.logClickWithExtra(
                    String.format(
                        "记一笔_弹窗页_%s_%s_新建",
                        TradeType.getTitleByValue(tradeType),
                        bookKeepingViewModel.currentPickerType().value!!.title
                    ), OperationAnalytics.buildEventJson(dataMode = pickerPanelMode.value)
                )
            }

            // Network is checked before permission. A network failure only toasts and returns,
            // with no resetInputState, unlike the permission-denied path below.
            if (!NetworkUtils2.isNetworkAvailable(context!!)) {
                ToastUtils.showRes(R.string.net_error_tip3)
                return@isNew
            }
            if (!checkTransPermission(
                    permissionHelper.getPermissionCodeForOption(
                        Option.ADD_SUB,
                        bookKeepingViewModel.currentPickerType().value
                    )
                )
            ) {
                permissionHelper.onPermissionDenied(bookKeepingViewModel.currentPickerType().value!!)
                resetInputState()
                return@isNew
            }
            if (bookKeepingViewModel.currentPickerType().value == TagTypeForPicker.Merchant) {
                MerchantHelper.onMerchantEdit { }
            }

            // None opens nothing. Every other type opens the page for creating or managing that
            // kind of data.
            if (bookKeepingViewModel.currentPickerType().value != TagTypeForPicker.None) when (bookKeepingViewModel.currentPickerType().value) {
                // Category is split by trade direction: PAYOUT and REFUND go to PayoutCategory,
                // and every other trade type goes to IncomeCategory.
                TagTypeForPicker.Category -> TagManagerActivity.start(
                    activityContext,
                    if (tradeType == TradeType.PAYOUT.value || tradeType == TradeType.REFUND.value) TagTypeForPicker.PayoutCategory else TagTypeForPicker.IncomeCategory
                )

                TagTypeForPicker.Account, TagTypeForPicker.AccountTransferFrom, TagTypeForPicker.AccountTransferTo -> {
                    SelectCloudAccountGroupActivity.start(activityContext)
                }

                TagTypeForPicker.Merchant -> AddOrEditTagActivity.start(
                    activityContext,
                    TagTypeForPicker.Merchant,
                    callerScreen = "记一笔页"
                )

                TagTypeForPicker.Member -> AddOrEditTagActivity.start(
                    activityContext,
                    TagTypeForPicker.Member,
                    callerScreen = "记一笔页"
                )

                TagTypeForPicker.Project -> TagManagerActivity.start(
                    activityContext,
                    TagTypeForPicker.Project
                )

                TagTypeForPicker.Lender -> AddOrEditLenderActivity.start(activityContext, 1)
            }
        }, onEdit@{
            // Returns silently if the fragment no longer has a context.
            val context = context ?: return@onEdit
            EventTracker6.logClickWithExtra(
                String.format(
                    "记一笔_弹窗页_%s_%s_编辑",
                    TradeType.getTitleByValue(tradeType),
                    bookKeepingViewModel.currentPickerType().value!!.title
                ), OperationAnalytics.buildEventJson(dataMode = pickerPanelMode.value)
            )
            if (!checkTransPermission(
                    permissionHelper.getPermissionCodeForOption(
                        Option.BATCH_UPDATE,
                        bookKeepingViewModel.currentPickerType().value
                    )
                )
            ) {
                permissionHelper.onPermissionDenied(bookKeepingViewModel.currentPickerType().value!!)
                resetInputState()
                return@onEdit
            }
            if (bookKeepingViewModel.currentPickerType().value == TagTypeForPicker.Merchant) {
                MerchantHelper.onMerchantEdit { }
            }
            // 分类按收支方向细分后再打开对应的管理页
            val pickerType = when (bookKeepingViewModel.currentPickerType().value) {
                // The same PAYOUT/REFUND split as in the add callback, so edit and add open the
                // same category family.
                TagTypeForPicker.Category -> if (tradeType == TradeType.PAYOUT.value || tradeType == TradeType.REFUND.value) TagTypeForPicker.PayoutCategory else TagTypeForPicker.IncomeCategory
                else -> bookKeepingViewModel.currentPickerType().value
            }
            // The listed types open the tag manager. Any other non-null type, such as Member,
            // Merchant or Lender, opens the multi-edit page. A null type does nothing.
            when (pickerType) {
                null -> Unit
                TagTypeForPicker.Category,
                TagTypeForPicker.Project,
                TagTypeForPicker.Account,
                TagTypeForPicker.AccountTransferTo,
                TagTypeForPicker.AccountTransferFrom,
                TagTypeForPicker.PayoutCategory,
                TagTypeForPicker.IncomeCategory -> TagManagerActivity.start(activityContext, pickerType)

                else -> BasicDataMultiEditActivity.start(context, pickerType)
            }
        }, {
            EventTracker6.logClickWithExtra(
                String.format(
                    "记一笔_弹窗页_%s_%s_搜索",
                    TradeType.getTitleByValue(tradeType),
                    bookKeepingViewModel.currentPickerType().value!!.title
                ), OperationAnalytics.buildEventJson(dataMode = pickerPanelMode.value)
            )
            openTagSearch()
        }, {
            EventTracker6.logClickWithExtra(
                String.format(
                    "记一笔_弹窗页_%s_%s_收起弹窗",
                    TradeType.getTitleByValue(tradeType),
                    bookKeepingViewModel.currentPickerType().value!!.title
                ), OperationAnalytics.buildEventJson(dataMode = pickerPanelMode.value)
            )
        })

        // Any early return below skips both the click event and resetInputState, so a rejected
        // pick leaves the dialog state as it was.
        optionPickerDialog?.setOnItemPicked { left, right ->
            // 按标签分别处理
            when (bookKeepingViewModel.currentPickerType().value) {
                TagTypeForPicker.None -> Unit
                // The pick is applied only when both left and right carry a Category.
                TagTypeForPicker.Category -> if (left.raw is Category && right.raw is Category) {
                    bookKeepingViewModel.selectCategory(left.raw as Category, right.raw as Category)
                } else {
                    return@setOnItemPicked
                }

                TagTypeForPicker.Account -> {
                    if (right.raw !is Account) return@setOnItemPicked
                    val account = right.raw as Account
                    bookKeepingViewModel.selectAccount(tradeType, account)
                    // 如果为余额变更，重新设置金额为当前账户默认金额
                    if (tradeType == TradeType.BALANCE.value) {
                        updateFromDefaults()
                        globalVM.state.amountText().value = MoneyFormatUtil.formatMoneyMasked(
                            account.balance, account.isBalanceMask
                        )
                    }
                    // Runs after the balance refresh, for every trade type.
                    bookKeepingViewModel.recordAccountSelection(left.id, account)
                }

                TagTypeForPicker.AccountTransferFrom -> {
                    if (right.raw !is Account) return@setOnItemPicked
                    val account = right.raw as Account
                    // A source equal to the current destination is rejected. If no destination is
                    // set, its id is null and any account is accepted.
                    if (account.id == bookKeepingViewModel.transferData().toAccount().value?.id) {
                        ToastUtils.showText("转出账户与转入账户相同，请选择其他账户")
                        return@setOnItemPicked
                    }
                    bookKeepingViewModel.setTransferFromAccount(account)
                }

                TagTypeForPicker.AccountTransferTo -> {
                    if (right.raw !is Account) return@setOnItemPicked
                    val account = right.raw as Account
                    // Mirror of the source check: a destination cannot equal the current source
                    // account.
                    if (account.id == bookKeepingViewModel.transferData().fromAccount().value?.id) {
                        ToastUtils.showText("转入账户与转出账户相同，请选择其他账户")
                        return@setOnItemPicked
                    }
                    bookKeepingViewModel.setTransferToAccount(account)
                }

                TagTypeForPicker.Member, TagTypeForPicker.Merchant, TagTypeForPicker.Project -> {
                    if (right.raw !is Tag) return@setOnItemPicked
                    globalVM.applyPickedTag(
                        bookKeepingViewModel.currentPickerType().value!!, left.id, right.raw as Tag
                    )
                }

                TagTypeForPicker.Lender -> {
                    // A null raw value is accepted and mapped to the "无借贷人" entry with id "0".
                    // Only a non-null value that is not a Lender is rejected.
                    if (right.raw !is Lender? && right.raw != null) return@setOnItemPicked
                    bookKeepingViewModel.selectLender(
                        tradeType,
                        right.raw as Lender? ?: Lender("0", "无借贷人")
                    )
                }
            }
            // 上报数据
            EventTracker6.logClickWithExtra(
                "记一笔弹窗页_点击", OperationAnalytics.buildEventJson(
                    typePv = TradeType.getTitleByValue(tradeType),
                    categoryPv = bookKeepingViewModel.currentPickerType().value!!.title,
                    funcMode = optionPickerDialog?.selectedTabText,
                    firstClickPoint = left.name,
                    secondClickPoint = right.name
                )
            )
            resetInputState()
        }
    }
}
