package com.beltezo.cloud.ui.bookkeeping

import android.os.Bundle
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.isVisible
import com.beltezo.cloud.api.YunTransApi
import com.beltezo.cloud.data.NotifyType
import com.beltezo.cloud.data.Tag
import com.beltezo.cloud.data.TagTypeForPicker
import com.beltezo.cloud.data.Template
import com.beltezo.cloud.data.TradeType
import com.beltezo.cloud.data.Transaction
import com.beltezo.cloud.databinding.CloudBookAddCheckoutTransFragmentBinding
import com.beltezo.cloud.ui.bookkeeping.data.WebTransData
import com.beltezo.cloud.ui.bookkeeping.viewmodel.CloudTransTemplateVM
import com.beltezo.cloud.ui.robot.RobotSelectionDialog
import com.beltezo.cloud.ui.robot.TimeSelectionDialog
import com.beltezo.cloud.ui.widget.transpanel.widget.TransDatePanelDialog
import com.beltezo.cloud.ui.widget.transpanel.widget.TransOptionPickerDialog
import com.beltezo.cloud.widget.CloudTransAmountInputCell
import unnamed.GroupedEventReceiver
import unnamed.IdWrapper
import unnamed.LazyValue
import unnamed.Mapper

class BookKeepingFragment : BaseBookKeepingFragment(), GroupedEventReceiver {
    internal lateinit var binding: CloudBookAddCheckoutTransFragmentBinding

    private var isTemplateMode = false

    private var isTemplateEditMode = false

    /**
     * Must be assigned before templateVm is first read, or the lateinit access throws.
     */
    internal lateinit var templateVmDelegate: LazyValue<CloudTransTemplateVM>

    internal var optionPickerDialog: TransOptionPickerDialog? = null

    private var tradeType: String? = null

    val templateVm: CloudTransTemplateVM
        get() {
            return templateVmDelegate.value
        }

    /**
     * Builds a Template from the form. Member, merchant, project and trans time are taken only
     * when their rows are visible; hidden rows leave the tag unset and the time at 0.
     */
    fun buildTemplate(): Template {
        var member: Tag? = null
        var merchant: Tag? = null
        var project: Tag? = null

        if (binding.memberItem.isVisible) {
            member = bookkeepingGlobalVm.member
        }
        if (binding.merchantItem.isVisible) {
            merchant = bookkeepingGlobalVm.merchant
        }
        if (binding.projectItem.isVisible) {
            project = bookkeepingGlobalVm.project
        }

        val category = bookKeepingViewModel.transOptions.category.value
        val account = bookKeepingViewModel.transOptions.account.value
        val fromAccount = bookKeepingViewModel.transOptions.fromAccount.value
        val toAccount = bookKeepingViewModel.transOptions.toAccount.value

        var timestamp = 0L
        if (binding.transTimeItem.isVisible) {
            timestamp = bookkeepingGlobalVm.transTime
        }
        val template = Template()

        // A null job id becomes an empty string.
        template.id = bookkeepingGlobalVm.transState.jobInfo.id ?: ""
        template.name = binding.templateNameEt.text.toString()
        template.tradeType = tradeType
        template.amount = shareViewModel.amount
        template.notifyType = bookkeepingGlobalVm.notifyType
        template.memo = binding.memoEt.text?.toString() ?: ""
        template.transTime = timestamp
        // Notify time is carried only for repeating templates. With NO_REPEAT it keeps the
        // Template default.
        if (template.notifyType != NotifyType.NO_REPEAT.value) {
            template.notifyTime = bookkeepingGlobalVm.notifyTime
        }

        // Payout and income use a single account and transfer uses the from/to pair. Any other
        // trade type sets no account.
        if (template.tradeType == TradeType.PAYOUT.value || template.tradeType == TradeType.INCOME.value
        ) {
            account?.let { template.account = it }
        } else if (template.tradeType == TradeType.TRANSFER.value) {
            fromAccount?.let { template.fromAccount = it }
            toAccount?.let { template.toAccount = it }
            // A transfer has one entered amount, so the outgoing amount mirrors it.
            template.fromAmount = template.amount
        }

        member?.let { template.member = it }
        merchant?.let { template.merchant = it }
        project?.let { template.project = it }

        category?.let { template.category = it }
        return template
    }

    /**
     * Unlike buildTemplate, the trans time is always taken here whether or not its row is visible.
     * Tags and accounts are sent only as id wrappers.
     */
    fun buildTransaction(): YunTransApi.TemplateBody {
        var member: Tag? = null
        var merchant: Tag? = null
        var project: Tag? = null

        if (binding.memberItem.isVisible) {
            member = bookkeepingGlobalVm.member
        }
        if (binding.merchantItem.isVisible) {
            merchant = bookkeepingGlobalVm.merchant
        }
        if (binding.projectItem.isVisible) {
            project = bookkeepingGlobalVm.project
        }

        val category = bookKeepingViewModel.transOptions.category.value
        val account = bookKeepingViewModel.transOptions.account.value
        val fromAccount = bookKeepingViewModel.transOptions.fromAccount.value
        val toAccount = bookKeepingViewModel.transOptions.toAccount.value

        val templateBody = YunTransApi.TemplateBody()

        templateBody.templateId = bookkeepingGlobalVm.transState.jobInfo.id ?: ""
        templateBody.templateName = binding.templateNameEt.text.toString()
        templateBody.tradeType = tradeType
        templateBody.amount = shareViewModel.amount
        templateBody.notifyType = bookkeepingGlobalVm.notifyType
        templateBody.memo = binding.memoEt.text?.toString() ?: ""
        templateBody.transTime = bookkeepingGlobalVm.transTime
        if (templateBody.notifyType != NotifyType.NO_REPEAT.value) {
            templateBody.notifyTime = bookkeepingGlobalVm.notifyTime
        }
        if (templateBody.tradeType == TradeType.PAYOUT.value || templateBody.tradeType == TradeType.INCOME.value
        ) {
            // A null account leaves the field null rather than sending an empty wrapper.
            templateBody.account = account?.let { IdWrapper(it.id) }
        } else if (templateBody.tradeType == TradeType.TRANSFER.value) {
            templateBody.fromAccount = fromAccount?.let { IdWrapper(it.id) }
            templateBody.toAccount = toAccount?.let { IdWrapper(it.id) }
            // toAmount is read separately from the to-amount text, so it can differ from
            // fromAmount, e.g. fromAmount 100.0 with toAmount 14.2.
            templateBody.fromAmount = templateBody.amount

            // Unparsable or missing target amount counts as zero
            val toAmount =
                bookkeepingGlobalVm.transState.toAmountText.value?.toDoubleOrNull() ?: 0.0
            templateBody.toAmount = toAmount
        }

        templateBody.member = member?.let { IdWrapper(it.id) }
        templateBody.merchant = merchant?.let { IdWrapper(it.id) }
        templateBody.project = project?.let { IdWrapper(it.id) }
        templateBody.jobTrigger = bookkeepingGlobalVm.transState.jobInfo.jobTrigger

        // A category with an empty id is left out of the body.
        if (category != null && category.id.isNotEmpty()) {
            templateBody.category = IdWrapper(category.id)
        }
        return templateBody
    }

    internal var datePanelDialog: TransDatePanelDialog? = null

    internal lateinit var timeSelectionDialog: TimeSelectionDialog
    internal lateinit var endTimeDialog: TimeSelectionDialog
    internal lateinit var robotSelectionDialog: RobotSelectionDialog

    data class TransOptionUIState(
        var transOptionViewGroup: Triple<ViewGroup, ViewGroup, TextView>? = null,
        var isHidden: Boolean,
        var isFold: Boolean
    )

    // Closes the keyboard or the open picker dialog and resets the current picker to None
    fun dismissPicker() {
        binding.transAmountCell.highlightViewMark = CloudTransAmountInputCell.HighlightViewMark.UNSELECT

        /**
         * Keyboard-style pickers are reset to None here, so the dialog branch below is skipped for
         * them.
         */
        when (bookKeepingViewModel.currentPicker.value) {
            TagTypeForPicker.NumPad -> {
                clearAmountSelection()
                bookKeepingViewModel.currentPicker.value = TagTypeForPicker.None
            }
            TagTypeForPicker.InputKeyboard -> {
                hideSoftInput()
                bookKeepingViewModel.currentPicker.value = TagTypeForPicker.None
            }
            else -> {}
        }

        /**
         * Null or None means no dialog is open.
         */
        if (bookKeepingViewModel.currentPicker.value != null
            && bookKeepingViewModel.currentPicker.value != TagTypeForPicker.None
        ) {
            when (bookKeepingViewModel.currentPicker.value) {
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
                // endTimeDialog, robotSelectionDialog and timeSelectionDialog are lateinit, so
                // each must be assigned before currentPicker can reach its value, or dismiss
                // throws.
                TagTypeForPicker.TimeReminder -> endTimeDialog.dismiss()
                TagTypeForPicker.RobotJob -> robotSelectionDialog.dismiss()
                TagTypeForPicker.RobotJobTime -> timeSelectionDialog.dismiss()
                else -> {}
            }
            // Reset after dismissing so a repeated call does nothing.
            bookKeepingViewModel.currentPicker.value = TagTypeForPicker.None
        }
    }

    companion object {
        fun getDefaultArgs(): Mapper<String, String> {
            return taskKeyMapper
        }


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
                // fragment is freshly built, so isTemplateMode still holds its initial false here.
                // Template mode is only switched on through newTemplateFragment.
                val flag = fragment.isTemplateMode
                putBoolean("extra.templateMode", flag)
                putSerializable("extra.webTransData", webTransData)
                putBoolean("extra.isFromTemplateTrans", isFromTemplateTrans)
                putBoolean("extra.isTransForCopy", isTransForCopy)
                putBoolean("extra.useTransTime", isUseTransTime)
                // When dFrom is null the key is absent rather than stored as null.
                dFrom?.let { this.putString("extra.dFrom", it) }
            }
            // These two keys use underscores, unlike the dotted keys above, so readers must match
            // them exactly.
            args.putBoolean("extra_is_use_template", isUseTemplate)
            args.putBoolean("extra_is_from_super_trans", isFromSuperTrans)
            fragment.arguments = args
            return fragment
        }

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

}
