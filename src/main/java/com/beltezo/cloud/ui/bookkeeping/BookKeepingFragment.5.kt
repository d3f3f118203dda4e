package com.beltezo.cloud.ui.bookkeeping

import android.animation.AnimatorSet
import android.net.Uri
import android.view.View
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import com.zenlanix.lib.base.R
import com.beltezo.cloud.data.Lender
import com.beltezo.cloud.data.NotifyType
import com.beltezo.cloud.data.TagTypeForPicker
import com.beltezo.cloud.data.TradeType
import com.beltezo.cloud.databinding.CloudBookAddCheckoutTransFragmentBinding
import com.beltezo.cloud.databinding.TransAccountTransferLayoutBinding
import com.beltezo.cloud.manager.Option
import com.beltezo.cloud.ui.widget.transpanel.widget.TransOptionPickerDialog
import unnamed.AddTransHelper
import unnamed.GroupedEventReceiver
import unnamed.RedPointManager
import unnamed.TextContentDialog
import unnamed.click

/**
 * Bookkeeping form for one trade type. The lateinit fields must be set before any method that
 * reads them, or an exception is thrown.
 */
class BookKeepingFragment : BaseBookKeepingFragment(), GroupedEventReceiver {
    private val globalVM: CloudBookkeepingGlobalVM by activityViewModels()
    private lateinit var tradeType: String
    internal lateinit var binding: CloudBookAddCheckoutTransFragmentBinding
    private lateinit var stubBinding: TransAccountTransferLayoutBinding
    private lateinit var closeAccountDate: String
    private lateinit var pickerItemStates: Map<String, PickerItem>
    private lateinit var permissionHelper: CloudTransPermissionHelper

    lateinit var imageUri: Uri

    private var dateMillis: Long = 0
    private var isAmountEdited = false
    private var isAmountEdited2 = false
    private var isExchangeTipShown = false
    private var isDateEdited = false
    private var netErrorView: View? = null
    var optionPickerDialog: TransOptionPickerDialog? = null
    var animatorSet: AnimatorSet? = null

    //展示网络断开的view
    private fun showNetErrorView() {
        // A ViewStub can be inflated only once, so the inflated view is kept and reused on later
        // calls.
        if (netErrorView == null) {
            netErrorView = binding.netErrorStub.inflate()
        }
        netErrorView?.visibility = View.VISIBLE
        // The scroll view and save bar are hidden so only the error view is shown.
        getScrollView()?.visibility = View.GONE
        binding.saveLy?.visibility = View.GONE
        clearAmountSelection()
    }

    private fun showPickerRedPoint(item: TagTypeForPicker) {
        optionPickerDialog?.let { dialog ->
            // 外部先全部隐藏
            dialog.binding.panelTitleBar.panelAddRedPoint.visibility = View.GONE
            dialog.binding.panelTitleBar.panelEditRedPoint.visibility = View.GONE

            // Red points are shown only for merchants; every other type leaves both hidden.
            when (item) {
                TagTypeForPicker.Merchant -> {
                    val observer1 = { canAdd: Boolean ->
                        dialog.binding.panelTitleBar.panelAddRedPoint.visibility =
                            if (canAdd) View.VISIBLE else View.GONE
                    }
                    RedPointManager.checkRedPoint(
                        permissionHelper.getPermissionCodeForOption(
                            Option.ADD_SUB,
                            item
                        ), observer1
                    )
                    val observer2 = { canEdit: Boolean ->
                        dialog.binding.panelTitleBar.panelEditRedPoint.visibility =
                            if (canEdit) View.VISIBLE else View.GONE
                    }
                    RedPointManager.checkRedPoint(
                        permissionHelper.getPermissionCodeForOption(
                            Option.BATCH_UPDATE,
                            item
                        ), observer2
                    )
                }

                else -> {
                }
            }
        }
    }

    private fun showCloseAccountDialog() {
        // The dialog text reads closeAccountDate, so it must be set before this is called.
        TextContentDialog.TextContentDialogBuilder(mContext)
            .setTitle("封账提示")
            .setContent("${closeAccountDate}（含当日）前的记账流水已封账，若要修订，请先解封。")
            .setCancelable3(false)
            .setNegativeButton("取消") { di, which ->
                onDismissDialog(di, which)
            }
            .setPositiveButton("去解封") { dialog, which ->
                onNavigateSealingRecords(dialog, which)
            }.show()
    }

    private fun initViewsByTradeType() {
        // Edit mode may hide this button below, but its text is still changed to "存为模板" here. Add
        // mode hides it for transfers and otherwise labels it "改为转账".
        binding.convertToTransferBtn.isVisible = TradeType.isSimpleCashflow(tradeType)
        if (globalVM.isAddMode()) {
            if (tradeType != TradeType.TRANSFER.value) {
                binding.convertToTransferBtn.text = "改为转账"
            } else {
                binding.convertToTransferBtn.visibility = View.GONE
            }
        } else {
            // In edit mode the button stays hidden for refunds, and for repeating entries once the
            // amount has been edited.
            if (tradeType == TradeType.REFUND.value
                || (globalVM.getNotifyType() != NotifyType.NO_REPEAT.value && isAmountEdited)
            ) {
                binding.convertToTransferBtn.visibility = View.GONE
            }
            binding.convertToTransferBtn.text = "存为模板"
        }
        if (tradeType != TradeType.BALANCE.value) {
            // Balance adjustments skip these amount observers, so the cell keeps the fixed "0.00"
            // set further down.
            shareViewModel.amount.observe(viewLifecycleOwner) {
                setSelectedProjectName(it)
                binding.transAmountCell.setAmount(it)
                // Each amount change also updates the selected project name and resets the tags.
                onResetTags()
            }

            shareViewModel.amountDetail.observe(viewLifecycleOwner) {
                binding.transAmountCell.setMainAmountDetail(it)
            }
        }

        binding.memoEt.setText(shareViewModel.memo)

        // A tag type missing from pickerItemStates is skipped, so its row gets no view group.
        pickerItemStates[TagTypeForPicker.Date.value]?.setTransOptionViewGroup(
            Triple(binding.transTimeItem, binding.flowTabLayout.addTradeTimeLl, binding.flowTabLayout.addTradeTimeTv)
        )

        pickerItemStates[TagTypeForPicker.Member.value]?.setTransOptionViewGroup(
            Triple(binding.memberItem, binding.flowTabLayout.addMemberLl, binding.flowTabLayout.addMemberTv)
        )

        pickerItemStates[TagTypeForPicker.Merchant.value]?.setTransOptionViewGroup(
            Triple(binding.merchantItem, binding.flowTabLayout.addCorpLl, binding.flowTabLayout.addCorpTv)
        )
        pickerItemStates[TagTypeForPicker.Project.value]?.setTransOptionViewGroup(
            Triple(binding.projectItem, binding.flowTabLayout.addProjectLl, binding.flowTabLayout.addProjectTv)
        )

        // Tag states are refreshed only after every view group has been attached, so the rows
        // above are included.
        refreshTagStates()

        binding.categoryItemLy.isVisible = TradeType.isBalanceAdjusting(tradeType)

        // Default colours are set first; income, payout and refund override them, and every other
        // type keeps them.
        binding.transAmountCell.setCellColor(
            Pair(
                com.beltezo.widget.R.color.color_on_surface,
                R.color.color_cloud_active_divider_line
            )
        )
        when (tradeType) {
            TradeType.INCOME.value -> {
                binding.transAmountCell.setCellColor(
                    Pair(
                        R.color.color_cloud_income_num,
                        R.color.color_cloud_income_num
                    )
                )
            }

            TradeType.PAYOUT.value, TradeType.REFUND.value -> {
                if (tradeType == TradeType.REFUND.value) {
                    // A refund also pre-fills the memo tag.
                    getBookKeepingViewModel().memoTag.value = "#退款#"
                }
                binding.transAmountCell.setCellColor(
                    Pair(
                        R.color.color_cloud_payout_num,
                        R.color.color_cloud_payout_num
                    )
                )
            }

            TradeType.TRANSFER.value -> {
                binding.accountItemLy.visibility = View.GONE
                // Transfers show the from/to stub instead of the single account row, and
                // stubBinding must already be bound here.
                binding.accountTransferStub.visibility = View.VISIBLE

                stubBinding.transferFromLl.click {
                    // 先检查权限，如果权限不满足，则不显示弹窗
                    if (!checkTransPermission(
                            transTagType = CloudTransPermissionHelper.TransTagType.Account
                        )
                    ) {
                        // With no account permission, the picker is not opened.
                        return@click
                    }
                    onPickerTypeSelected(TagTypeForPicker.AccountTransferFrom)
                }
                stubBinding.transferToLl.click {
                    // 先检查权限，如果权限不满足，则不显示弹窗
                    if (!checkTransPermission(
                            transTagType = CloudTransPermissionHelper.TransTagType.Account
                        )
                    ) {
                        return@click
                    }
                    onPickerTypeSelected(TagTypeForPicker.AccountTransferTo)
                }

                // 转出/转入账户的反向按钮
                stubBinding.reverseBtn.click {
                    // Reversing resets the input state before the view is redrawn, so the redraw
                    // uses the reset state.
                    resetInputState()
                    // 通知UI更新
                    refreshBookkeepingView()
                }
            }

            TradeType.BALANCE.value -> {
                binding.transTimeItem.visibility = View.GONE

                // 隐藏标签选择部分
                binding.flowTabLayout.root.visibility = View.GONE
                // 余额调整，不需要显示照片
                binding.transAmountCell.hidePhotoPreview()

                // A balance adjustment always starts from a zero amount.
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
                // Every label is widened to four characters, and the memo title is padded to four
                // as well, so the rows line up.
                binding.transTimeItem.setLabelLength(4)
                binding.memberItem.setLabelLength(4)
                binding.merchantItem.setLabelLength(4)
                binding.projectItem.setLabelLength(4)
                binding.memoTitleTv.text =
                    AddTransHelper.padRight(binding.memoTitleTv.text.toString(), 4)
                // 账户标签
                binding.accountItemLy.visibility = if (TradeType.isBadLoanOrDebtRelief(tradeType)) {
                    // Bad loans and debt relief hide the account row; the other lending types show
                    // it.
                    View.GONE
                } else {
                    View.VISIBLE
                }
                // 债主标签
                binding.lenderItemLy.visibility = View.VISIBLE
                // 债主数据变化时同步选中的债主
                getBookKeepingViewModel().lenderPickerData.observe(viewLifecycleOwner) { pickerData ->
                    getWebTransData().lenderId?.let {
                        //这里请求数据使用id，所以name随意填充
                        getBookKeepingViewModel().updateSelectedLender(
                            Lender(
                                it
                            ).id, getTradeTypeKey()
                        )
                    }
                    // In edit mode the selected lender becomes the picker's second selection; "0"
                    // is passed when no lender is selected.
                    if (isEditMode()) {
                        val lender = getBookKeepingViewModel().lenderSelection.selected.value as Lender?
                        pickerData.setSecondSelectId(lender?.id ?: "0")
                    }
                    if (pickerData != null) {
                        // 债主选择器已打开时，同步刷新其数据
                        if (getBookKeepingViewModel().currentPickerType.value == TagTypeForPicker.Lender) {
                            optionPickerDialog?.bindData(pickerData)
                        }
                    }
                }
            }

            else -> {
            }
        }
    }

}
