/*
 * Drives a screen for editing a transaction-list template's name, amount range, memo, time and
 * filter selections, plus an optional budget target. A TemplatePresenter created in onCreate loads
 * the template and calls back into this fragment, which keeps the template and its filter
 * description and redraws the views from them. Each filter row opens a selector activity; its
 * result goes back through onActivityResult to a handler that asks the presenter to apply it and
 * then refreshes the UI. A bit mask of "priority" flags, changed by selector results and text
 * watchers, decides what suggested name refreshHint puts in the name field's hint. On save, the
 * form is copied into the template, validated and handed to the presenter, and the budget target
 * may be stored through SuperTransRepository.
 */
package com.beltezo.biz.supertrans.fragment

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.text.TextUtils
import android.view.View
import com.beltezo.biz.basicdataselector.activity.AccountSelectorActivity
import com.beltezo.biz.basicdataselector.activity.CategorySelectorActivity
import com.beltezo.biz.basicdataselector.activity.CorporationSelectorActivity
import com.beltezo.biz.basicdataselector.activity.MemberSelectorActivity
import com.beltezo.biz.basicdataselector.activity.ProjectSelectorActivity
import com.beltezo.biz.basicdataselector.activity.TransTypeSelectorActivity
import com.beltezo.biz.supertrans.data.source.SuperTransRepository
import com.beltezo.biz.supertrans.presenter.TemplatePresenter
import com.beltezo.biz.supertransactiontemplate.activity.SuperEditTopSelectActivity
import com.beltezo.biz.supertransactiontemplate.activity.SuperTransTimeSetActivity
import com.beltezo.book.db.model.CommonMultipleChoiceVo
import com.beltezo.book.db.model.ParentWithChildrenMultipleChoiceVo
import com.beltezo.book.db.model.SuperTransTemplateConfig
import com.beltezo.book.db.model.TransactionListTemplateVo
import com.beltezo.model.invest.TransFilterVo
import com.beltezo.trans.R
import java.math.BigDecimal
import unnamed.BaseApplication
import unnamed.DataItemCatalog
import unnamed.DataItemCatalog.DataItem
import unnamed.DateRangeUtils
import unnamed.LoadingDialogManager
import unnamed.MoneyFormatUtil
import com.jakewharton.rxbinding2.widget.RxTextView
import unnamed.TemplateFilterApi
import unnamed.ToastUtils
import unnamed.TransactionTemplateCallback

open class TemplateEditFragment : TemplateBasicUIFragment(), TransactionTemplateCallback {
    /**
     * Assigned in onCreate, so any presenter call before that throws an uninitialized-property
     * exception; disposed in onDestroy.
     */
    lateinit var presenter: TemplateFilterApi
        private set
    /**
     * Read when initBudgetInputType decides whether the target row is shown, and in the save
     * callback to decide whether the budget target is stored; it has to be set before
     * initBudgetInputType runs for the row visibility to match.
     */
    var isConfigEnabled: Boolean = false
    /**
     * Stays null until a presenter callback delivers a template; nearly every method below returns
     * early while it is null.
     */
    private var template: TransactionListTemplateVo? = null
    private var filterVo: TransFilterVo? = null
    /**
     * Budget target type currently chosen; starts as catalog item (1, 3), the same defaults
     * handleTopSelectResult uses when the result lacks extras.
     */
    private var templateConfigItem: DataItem = DataItemCatalog.findItem(1, 3)
    private val autoNameEnabled = true
    /**
     * Bit mask built from the PRI_FLAG_* constants; it starts at 1, which is PRI_FLAG_TIME, the
     * same value onTemplateFilterChanged resets it to.
     */
    private var priorityFlags: Int = 1
    /**
     * Ensures the text watchers below are subscribed only once, however many times the presenter
     * reports a loaded filter.
     */
    private var firstTemplateLoad: Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter = TemplatePresenter(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.dispose()
    }

    //==============
    // Presenter callbacks
    //==============
    public override fun onTemplateLoaded(newTemplate: TransactionListTemplateVo) {
        // Dismisses the loading dialog shown by saveTemplate; this and onTemplateUpdateError are
        // the only places in this class that dismiss it.
        LoadingDialogManager.dismissDialog(this)
        ToastUtils.show(R.string.SuperTransactionTemplateFragment_res_id_5)
        val activity = activity
        activity?.finish()
    }

    public override fun onTemplateError(template: TransactionListTemplateVo, error: Throwable) {
        // Only shows a message; unlike onTemplateLoaded it neither dismisses the loading dialog
        // nor finishes the activity.
        ToastUtils.show(R.string.SuperTransactionTemplateFragment_res_id_7)
    }

    @SuppressLint("CheckResult")
    override fun onTemplateFilterApplied(template: TransactionListTemplateVo, filterVo: TransFilterVo?) {
        // populate views with the loaded template, including the text inputs
        this.template = template
        this.filterVo = filterVo
        // Passing false makes updateUIByTemplate overwrite the name, amount and memo inputs with
        // the template's stored values.
        updateUIByTemplate(withoutTemplateName = false)

        if (firstTemplateLoad) {
            firstTemplateLoad = false
            // RxTextView.textChanges emits the field's current text as soon as it is subscribed,
            // so this first emission sets or clears the flag to match the text just loaded, before
            // the user types anything.
            RxTextView.textChanges(memoInputEt).subscribe {
                if (it!!.isNotEmpty()) {
                    mergePriorityFlags(PRI_FLAG_MEMO)
                } else {
                    clearPriorityFlags(PRI_FLAG_MEMO)
                }
            }
            RxTextView.textChanges(minMoneyAmountEt).subscribe {
                // Each amount watcher also checks the other field, so PRI_FLAG_MONEY stays set
                // while either min or max has text and is cleared only when both are empty.
                if (it!!.isNotEmpty() || maxMoneyAmountEt.text!!.isNotEmpty()) {
                    mergePriorityFlags(PRI_FLAG_MONEY)
                } else {
                    clearPriorityFlags(PRI_FLAG_MONEY)
                }
            }
            RxTextView.textChanges(maxMoneyAmountEt).subscribe {
                if (it!!.isNotEmpty() || minMoneyAmountEt.text!!.isNotEmpty()) {
                    mergePriorityFlags(PRI_FLAG_MONEY)
                } else {
                    clearPriorityFlags(PRI_FLAG_MONEY)
                }
            }
        }
    }

    override fun onTemplateFilterChanged(template: TransactionListTemplateVo, filterVo: TransFilterVo?) {
        this.template = template
        this.filterVo = filterVo
        // With the watchers already subscribed, the setText calls inside updateUIByTemplate fire
        // them and may merge flags; the reset below comes afterwards so it overrides whatever they
        // merged.
        updateUIByTemplate(withoutTemplateName = false)

        // reset priority flags to the default (time)
        priorityFlags = PRI_FLAG_TIME
        refreshHint()
    }

    public override fun onTemplateSourceError(templateId: Long?, sourceType: Int?, error: Throwable) {
        // A failure to load the template source ends the screen, because no template is left to
        // edit.
        ToastUtils.show(R.string.SuperTransactionTemplateFragment_res_id_6)
        val activity = activity
        activity?.finish()
    }

    override fun onTemplateUpdateError(template: TransactionListTemplateVo, error: Throwable) {
        LoadingDialogManager.dismissDialog(this)
        ToastUtils.show(R.string.SuperTransactionTemplateFragment_res_id_4)
    }

    //==============
    // Public actions (call presenter)
    //==============
    open fun fetchTemplate(templateId: Long?, sourceType: Int?, loadFilter: Boolean = true) {
        // loadFilter defaults to true and is passed unchanged to the presenter.
        presenter.getTemplate(templateId, sourceType, loadFilter = loadFilter)
    }

    /**
     * Returns (true, null) when valid, otherwise false and a message to show; the message is null
     * only when no template is loaded. The template is checked as it stands, so collectFormInput
     * must run first to pick up what is in the inputs.
     */
    fun validateTemplate(): Pair<Boolean, String?> {
        val t = template ?: return false to null

        // 校验名称
        if (TextUtils.isEmpty(t.name)) {
            return false to BaseApplication.context.getString(R.string.trans_common_res_id_420)
        }

        // 校验时间
        if (t.beginTime != 0L && t.endTime != 0L && t.beginTime > t.endTime) {
            return false to BaseApplication.context.getString(R.string.trans_common_res_id_421)
        }

        var min = BigDecimal.ZERO
        var max = BigDecimal.ZERO

        // 取最小值
        val minInfinity = t.isMinMoneyAmountInfinity
        // An amount flagged as infinite is not parsed and keeps the placeholder ZERO.
        if (!minInfinity) {
            try {
                min = MoneyFormatUtil.parseToBigDecimal(t.minMoneyAmount)
            } catch (ex: Exception) {
                return false to BaseApplication.context.getString(R.string.trans_common_res_id_423_min)
            }
        }

        // 取最大值
        val maxInfinity = t.isMaxMoneyAmountInfinity
        if (!maxInfinity) {
            try {
                max = MoneyFormatUtil.parseToBigDecimal(t.maxMoneyAmount)
            } catch (e: NumberFormatException) {
                return false to BaseApplication.context.getString(R.string.trans_common_res_id_423_max)
            }
        }

        // 校验最小值不能大于最大值
        if (!minInfinity && !maxInfinity) {
            // compareTo ignores scale, so "5.0" against "5" counts as equal and passes; the check
            // is skipped when either end is infinite.
            if (min.compareTo(max) > 0) {
                return false to BaseApplication.context.getString(R.string.trans_common_res_id_422)
            }
        }

        return true to null
    }

    fun saveTemplate() {
        val t = template ?: return
        /**
         * 保存前收集输入，防止其他输入未保存，并进行校验
         */
        collectFormInput()
        val (valid, msg) = validateTemplate()
        if (!valid) {
            // template was checked non-null above, so an invalid result here always carries a
            // message.
            ToastUtils.showText(msg)
            return
        }
        val message = BaseApplication.context.getString(R.string.SuperTransactionTemplateFragment_res_id_34)
        LoadingDialogManager.showDialog(this, message)
        presenter.saveTemplate(t) { success, item ->
            if (!success || !isConfigEnabled) {
                return@saveTemplate
            }
            val config: SuperTransTemplateConfig = item.config
            val budgetToolbar = config.budgetToolbar
            budgetToolbar.setBudget(templateConfigItem.key, targetValueDescEt.editableText.toString().toDoubleOrNull() ?: 0.0)
            SuperTransRepository().saveConfigByTemplateId(item.id, budgetToolbar)
            if (activity != null) {
                val intent = Intent()
                // Hands the saved template's id back to the activity that started this screen
                // under the key "template_id_return".
                intent.putExtra("template_id_return", item.id)
                activity?.setResult(Activity.RESULT_OK, intent)
            }
        }
    }

    private fun collectFormInput() {
        val t = template ?: return
        t.name = nameInputEt.text.toString().trim()
        // When the user left the name blank, the suggested name in the hint becomes the name, so
        // the saved name matches what the hint showed.
        if (t.name.isEmpty() && autoNameEnabled) {
            if (nameInputEt.getHint() != null) {
                // strip the parentheses added by formatHintText
                t.name = nameInputEt.getHint().toString().trim().replace(Regex("\\(|\\)"), "")
            }
        }
        // save min/max amounts as Strings
        val minStr = minMoneyAmountEt.text.toString()
        // Empty inputs are stored as null rather than as an empty string, for the two amounts and
        // for the memo below.
        if (TextUtils.isEmpty(minStr)) {
            t.minMoneyAmount = null
        } else {
            t.minMoneyAmount = minStr
        }

        val maxStr = maxMoneyAmountEt.text.toString()
        if (TextUtils.isEmpty(maxStr)) {
            t.maxMoneyAmount = null
        } else {
            t.maxMoneyAmount = maxStr
        }
        val memoStr = memoInputEt.text.toString()
        if (TextUtils.isEmpty(memoStr)) {
            t.memo = null
        } else {
            t.memo = memoStr
        }
    }

    private fun previewTemplate() {
        val t = template ?: return
        // Bound to the reset button; unlike saveTemplate it does not collect the form input first.
        presenter.resetTemplate(t, true)
    }

    //==============
    // Click handlers
    //==============
    open fun onTimeClick() {
        openTimeSetter()
    }

    open fun onTransTypeClick() {
        openTransTypeSelector()
    }

    open fun onCategoryClick() {
        openCategorySelector()
    }

    open fun onAccountClick() {
        openAccountSelector()
    }

    open fun onProjectClick() {
        openProjectSelector()
    }

    open fun onCorporationClick() {
        openCorporationSelector()
    }

    open fun onMemberClick() {
        openMemberSelector()
    }

    open fun onTargetTypeClick() {
        openTopSelect()
    }

    open fun onSaveClick() {
        saveTemplate()
    }

    open fun onResetClick() {
        previewTemplate()
    }

    /**
     * 启动选择器
     */
    private fun openTransTypeSelector() {
        val intent = Intent(activity, TransTypeSelectorActivity::class.java)
        // selectStatus encodes the filter state for the selector: a null array means all (1), an
        // empty array means none (0), and a non-empty array means specific (2), in which case the
        // ids are sent as well. The other selectors below use the same encoding.
        if (template?.transTypeIdArray == null) { // 全部
            intent.putExtra("selectStatus", 1)
        } else if (template?.transTypeIdArray!!.isEmpty()) { // 无
            intent.putExtra("selectStatus", 0)
        } else { // 指定
            intent.putExtra("selectStatus", 2)
            intent.putExtra("selectedIds", template?.transTypeIdArray)
        }
        // Each selector has its own request code (9 to 16 across this class) so onActivityResult
        // can send its result to the right handler; a new selector needs an unused code.
        startActivityForResult(intent, 10)
    }

    private fun openTimeSetter() {
        val intent = Intent(mContext, SuperTransTimeSetActivity::class.java)
        // Passes the template's current period type and range so the time screen opens on the
        // current selection.
        intent.putExtra("extra_time_id", template?.timePeriodType)
        intent.putExtra("extra_start_time", template?.beginTime)
        intent.putExtra("extra_end_time", template?.endTime)
        startActivityForResult(intent, 9)
    }

    private fun openCategorySelector() {
        val intent = Intent(mContext, CategorySelectorActivity::class.java)
        val firstCategory = template?.firstCategoryIdArray
        val secondCategory = template?.secondCategoryIdArray
        // All and none need both category levels to agree; any mixed case, such as a null first
        // level with an empty second level, is sent as specific (2) with both arrays.
        if (firstCategory == null && secondCategory == null) { // 全部
            intent.putExtra("selectStatus", 1)
        } else if (firstCategory != null && firstCategory.isEmpty() && secondCategory != null && secondCategory.isEmpty()) { // 无
            intent.putExtra("selectStatus", 0)
        } else { // 指定
            intent.putExtra("selectStatus", 2)
            intent.putExtra("firstLevelIds", firstCategory)
            intent.putExtra("secondLevelIds", secondCategory)
        }
        startActivityForResult(intent, 11)
    }

    private fun openAccountSelector() {
        val intent = Intent(mContext, AccountSelectorActivity::class.java)
        val accountIds = template?.accountIdArray
        if (accountIds == null) { // 全部
            intent.putExtra("selectStatus", 1)
        } else if (accountIds.isEmpty()) { // 无
            intent.putExtra("selectStatus", 0)
        } else { // 指定
            intent.putExtra("selectStatus", 2)
            intent.putExtra("firstAndSecondLevelIds", accountIds)
        }
        startActivityForResult(intent, 12)
    }

    private fun openProjectSelector() {
        val intent = Intent(mContext, ProjectSelectorActivity::class.java)
        val projectIds = template?.projectIdArray
        if (projectIds == null) { // 全部
            intent.putExtra("selectStatus", 1)
        } else if (projectIds.isEmpty()) { // 无
            intent.putExtra("selectStatus", 0)
        } else { // 指定
            intent.putExtra("selectStatus", 2)
            intent.putExtra("selectedIds", projectIds)
        }
        startActivityForResult(intent, SELECT_PROJECT_CODE)
    }

    private fun openCorporationSelector() {
        val intent = Intent(mContext, CorporationSelectorActivity::class.java)
        val corporationIds = template?.corporationIdArray
        if (corporationIds == null) { // 全部
            intent.putExtra("selectStatus", 1)
        } else if (corporationIds.isEmpty()) { // 无
            intent.putExtra("selectStatus", 0)
        } else { // 指定
            intent.putExtra("selectStatus", 2)
            intent.putExtra("selectedIds", corporationIds)
        }
        startActivityForResult(intent, SELECT_CORPORATION_CODE)
    }

    private fun openMemberSelector() {
        val intent = Intent(mContext, MemberSelectorActivity::class.java)
        val memberIds = template?.memberIdArray
        if (memberIds == null) { // 全部
            intent.putExtra("selectStatus", 1)
        } else if (memberIds.isEmpty()) { // 无
            intent.putExtra("selectStatus", 0)
        } else { // 指定
            intent.putExtra("selectStatus", 2)
            intent.putExtra("selectedIds", memberIds)
        }
        startActivityForResult(intent, SELECT_MEMBER_CODE)
    }

    private fun openTopSelect() {
        val intent = Intent(mContext, SuperEditTopSelectActivity::class.java)
        // Sends the current budget target item's group and subType so the picker can mark the
        // current choice; "from" is always 1 here.
        intent.putExtra("title", getString(R.string.SelectData_res_id_23))
        intent.putExtra("group", templateConfigItem.group)
        intent.putExtra("item", templateConfigItem.subType)
        intent.putExtra("from", 1)
        startActivityForResult(intent, 0x10)
    }

    private fun handleTransTypeResult(data: Intent?) {
        if (data == null) return
        val t = template ?: return
        // A missing selectStatus extra is read as 1 (all); selectedChoices must be present,
        // because the !! below throws when the extra is absent.
        val selectStatus = data.getIntExtra("selectStatus", 1)
        val selectedChoices = data.getParcelableArrayListExtra<CommonMultipleChoiceVo>("selectedChoices")
        presenter.applyCommonFilter(t, filterVo, selectStatus, selectedChoices!!)
        // Uses the default withoutTemplateName = true, so the text inputs are not overwritten and
        // the user's unsaved typing survives the redraw.
        updateUIByTemplate()
    }

    private fun handleTimeResult(data: Intent?) {
        if (data == null) return
        val t = template ?: return
        val timeId = data.getIntExtra("extra_time_id", 3)
        val startTime = data.getLongExtra("extra_start_time", 0L)
        val endTime = data.getLongExtra("extra_end_time", 0L)
        presenter.applyDateRange(t, filterVo, timeId, startTime, endTime)
        updateUIByTemplate()
        // PRI_FLAG_TIME is already the fallback in refreshHint, so merging it changes the hint
        // only by running refreshHint again.
        mergePriorityFlags(PRI_FLAG_TIME)
    }

    private fun handleCategoryResult(data: Intent?) {
        if (data == null) return
        val t = template ?: return
        val selectStatus = data.getIntExtra("selectStatus", 1)
        val selectedChoices = data.getParcelableArrayListExtra<ParentWithChildrenMultipleChoiceVo>("selectedChoices")
        presenter.applyParentChildFilter(t, filterVo, selectStatus, selectedChoices!!)
        updateUIByTemplate()
        // Each filter handler merges its own priority flag; the transaction type handler above
        // merges none, so a type selection never drives the suggested name.
        mergePriorityFlags(PRI_FLAG_CAT)
    }

    private fun handleAccountResult(data: Intent?) {
        if (data == null) return
        val t = template ?: return
        val selectStatus = data.getIntExtra("selectStatus", 1)
        val selectedChoices = data.getParcelableArrayListExtra<ParentWithChildrenMultipleChoiceVo>("selectedChoices")
        presenter.applyChildFilter(t, filterVo, selectStatus, selectedChoices!!)
        updateUIByTemplate()
        mergePriorityFlags(PRI_FLAG_ACC)
    }

    private fun handleProjectResult(data: Intent?) {
        if (data == null) return
        val t = template ?: return
        val selectStatus = data.getIntExtra("selectStatus", 1)
        val selectedChoices = data.getParcelableArrayListExtra<CommonMultipleChoiceVo>("selectedChoices")
        presenter.applyCategoryFilter(t, filterVo, selectStatus, selectedChoices!!)
        updateUIByTemplate()
        mergePriorityFlags(PRI_FLAG_PRO)
    }

    private fun handleCorporationResult(data: Intent?) {
        if (data == null) return
        val t = template ?: return
        val selectStatus = data.getIntExtra("selectStatus", 1)
        val selectedChoices = data.getParcelableArrayListExtra<CommonMultipleChoiceVo>("selectedChoices")
        presenter.applySourceFilter(t, filterVo, selectStatus, selectedChoices!!)
        updateUIByTemplate()
        mergePriorityFlags(PRI_FLAG_CO)
    }

    private fun handleMemberResult(data: Intent?) {
        if (data == null) return
        val t = template ?: return
        val selectStatus = data.getIntExtra("selectStatus", 1)
        val selectedChoices = data.getParcelableArrayListExtra<CommonMultipleChoiceVo>("selectedChoices")
        // Member results go through applyAccountFilter and merge PRI_FLAG_TAR, the flag
        // refreshHint reads for the member branch.
        presenter.applyAccountFilter(t, filterVo, selectStatus, selectedChoices!!)
        updateUIByTemplate()
        mergePriorityFlags(PRI_FLAG_TAR)
    }

    private fun handleTopSelectResult(data: Intent?) {
        if (data == null) return
        // Missing extras fall back to group 1 and item 3, the same item the field starts with.
        templateConfigItem = DataItemCatalog.findItem(data.getIntExtra("group", 1), data.getIntExtra("item", 3))
        targetValueDescEt.hint = "设置" + templateConfigItem.label + "目标"
        targetTypeDescTv.text = templateConfigItem.label
        // Switches the target input to suit the new item's key.
        changeBudgetInputType(templateConfigItem.key)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun initBudgetInputType() {
        super.initBudgetInputType()
        // Click handlers are wired here, so the layouts do nothing until the base class calls this
        // method.
        timeLayout.setOnClickListener({ view: View? -> onTimeClick() })
        transTypeLayout.setOnClickListener({ view: View? -> onTransTypeClick() })
        categoryLayout.setOnClickListener({ view: View? -> onCategoryClick() })
        accountLayout.setOnClickListener({ view: View? -> onAccountClick() })
        projectLayout.setOnClickListener({ view: View? -> onProjectClick() })
        corporationLayout.setOnClickListener({ view: View? -> onCorporationClick() })
        memberLayout.setOnClickListener({ view: View? -> onMemberClick() })
        targetTypeLayout.setOnClickListener({ view: View? -> onTargetTypeClick() })
        saveBtn.setOnClickListener({ view: View? -> onSaveClick() })
        resetBtn.setOnClickListener({ view: View? -> onResetClick() })

        // Visibility is set only once here, so changing isConfigEnabled afterwards does not show
        // or hide the target row.
        llTarget.visibility = if (isConfigEnabled) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed selector results are ignored, leaving the template and flags
        // unchanged.
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        when (requestCode) {
            10 -> {
                handleTransTypeResult(data)
            }

            9 -> {
                handleTimeResult(data)
            }

            11 -> {
                handleCategoryResult(data)
            }

            12 -> {
                handleAccountResult(data)
            }

            SELECT_PROJECT_CODE -> {
                handleProjectResult(data)
            }

            SELECT_CORPORATION_CODE -> {
                handleCorporationResult(data)
            }

            SELECT_MEMBER_CODE -> {
                handleMemberResult(data)
            }

            0x10 -> {
                handleTopSelectResult(data)
            }
        }
    }

    /**
     * Moves the cursor to the end of the name if it has text, otherwise to the end of the memo; at
     * most one field is touched.
     */
    private fun restoreCursorPosition() {
        if (nameInputEt.text.isNotEmpty()) {
            nameInputEt.setSelection(nameInputEt.length())
            return
        }
        if (memoInputEt.text.isNotEmpty()) {
            memoInputEt.setSelection(memoInputEt.length())
        }
    }

    fun updateUIByTemplate(withoutTemplateName: Boolean = true) {
        val t = template ?: return
        val filterDesc = filterVo?.transFilterDescription
        var budgetToolbar: SuperTransTemplateConfig.BudgetToolbar? = null
        val superTransRepository = SuperTransRepository()
        // Ids 8, 6 and 7 take the budget toolbar from the repository's expense, income and
        // all-transactions templates; every other id looks up the stored template by its own id. A
        // new repository is built and queried on every redraw.
        if (t.id == 8L) {
            val template: TransactionListTemplateVo? = superTransRepository.getExpenseTemplate()
            if (template != null) {
                budgetToolbar = template.config.budgetToolbar
            }
        } else if (t.id == 6L) {
            val template: TransactionListTemplateVo? = superTransRepository.getIncomeTemplate()
            if (template != null) {
                budgetToolbar = template.config.budgetToolbar
            }
        } else if (t.id == 7L) {
            val template: TransactionListTemplateVo? = superTransRepository.getAllTransTemplate()
            if (template != null) {
                budgetToolbar = template.config.budgetToolbar
            }
        } else {
            val template: TransactionListTemplateVo? = superTransRepository.getTemplateById(t.id)
            if (template != null) {
                budgetToolbar = template.config.budgetToolbar
            }
        }

        if (budgetToolbar != null) {
            // The stored budget type replaces the selected target item, so a selection made with
            // the top picker is overwritten on the next redraw if a stored toolbar exists.
            templateConfigItem = DataItemCatalog.findItemByKey(budgetToolbar!!.budgetType)
            if (budgetToolbar!!.budgetValue > 0) {
                // Count-type keys are shown as whole numbers and every other key as a signed money
                // amount.
                if ("add_transaction_times" == templateConfigItem.key || "income_times" == templateConfigItem.key || "expense_times" == templateConfigItem.key) {
                    targetValueDescEt.setText(MoneyFormatUtil.formatWhole( budgetToolbar!!.budgetValue))
                } else {
                    targetValueDescEt.setText(MoneyFormatUtil.formatMoneySigned(budgetToolbar!!.budgetValue))
                }
            } else {
                // A budget value of zero or less only sets the hint; any text already in the
                // target field is left as it is.
                targetValueDescEt.hint = "设置" + templateConfigItem.label + "目标"
            }
            targetTypeDescTv.text = templateConfigItem.label
        }

        // Only callers that pass false (the presenter callbacks) overwrite the text inputs;
        // selector results keep what the user typed.
        if (!withoutTemplateName) {
            nameInputEt.setText(t.name)
            minMoneyAmountEt.setText(t.minMoneyAmount)
            maxMoneyAmountEt.setText(t.maxMoneyAmount)
            memoInputEt.setText(t.memo)
        }

        // A null filterVo leaves all the description texts null.
        timeDescTv.text = filterDesc?.timeFilterDesc2
        transTypeDescTv.text = filterDesc?.transTypeFilterDesc2
        categoryDescTv.text = filterDesc?.categoryFilterDesc2
        accountDescTv.text = filterDesc?.accountFilterDesc2
        corporationDescTv.text = filterDesc?.corporationFilterDesc2
        projectDescTv.text = filterDesc?.projectFilterDesc2
        memberDescTv.text = filterDesc?.memberFilterDesc2

        restoreCursorPosition()
    }

    ////////////////////////////////////////////////////////////////////
    // 添加模板,优先级
    ////////////////////////////////////////////////////////////////////
    fun clearPriorityFlags(flag: Int) {
        // Clears only the given bit: 35 (time, memo, money) and not 32 gives 3.
        priorityFlags = priorityFlags and flag.inv()
        refreshHint()
    }

    fun mergePriorityFlags(flag: Int) {
        // Example: flags 1 or PRI_FLAG_MONEY (32) gives 33; merging a bit that is already set
        // leaves the mask unchanged.
        priorityFlags = priorityFlags or flag
        refreshHint()
    }

    private fun isPriorityFlagSet(flag: Int): Boolean {
        // All PRI_FLAG_* constants are single bits, so this is true whenever that bit is set.
        return (priorityFlags and flag) == flag
    }

    ////////////////////////////////////////////////////////////////////
    // 命名模板
    ////////////////////////////////////////////////////////////////////
    private fun refreshHint() {
        // Rebuilds the suggested name shown as the name field's hint. Branches are tried in a
        // fixed order (category, account, money, project, corporation, member, memo, then time),
        // and the first set flag wins: with flags 35 (time, memo, money) the money branch is
        // chosen.
        if (!autoNameEnabled) {
            return
        }
        // Once the user has typed a name the hint is not visible, so it is left alone; it is
        // recalculated only when a flag changes while the name is empty.
        if (nameInputEt.length() > 0) {
            return
        }
        // 分类
        if (isPriorityFlagSet(PRI_FLAG_CAT)) {
            val t = template
            val hint: String
            if (t == null) {
                hint = formatHintText(categoryDescTv.text.toString())
            } else {
                // Category counts as all only when both levels are null and as none only when both
                // are empty; otherwise the description text drawn by updateUIByTemplate is used.
                if (t.firstCategoryIdArray == null && t.secondCategoryIdArray == null) {
                    hint = formatHintText(BaseApplication.context.getString(R.string.SuperTransactionTemplateFragment_res_id_38))
                } else if (t.firstCategoryIdArray != null && t.firstCategoryIdArray.isEmpty() && t.secondCategoryIdArray != null && t.secondCategoryIdArray.isEmpty()) {
                    hint = formatHintText(BaseApplication.context.getString(R.string.SuperTransactionTemplateFragment_res_id_37))
                } else {
                    hint = formatHintText(categoryDescTv.text.toString())
                }
            }
            nameInputEt.hint = hint
        } else if (isPriorityFlagSet(PRI_FLAG_ACC)) { // 账户
            val t = template
            val hint = if (t == null) {
                formatHintText(accountDescTv.text.toString())
            } else {
                if (t.accountIdArray == null) {
                    formatHintText(BaseApplication.context.getString(R.string.trans_common_res_id_605))
                } else if (t.accountIdArray.isEmpty()) {
                    formatHintText(BaseApplication.context.getString(R.string.SuperTransactionTemplateFragment_res_id_39))
                } else {
                    formatHintText(accountDescTv.text.toString())
                }
            }
            nameInputEt.hint = hint
        } else if (isPriorityFlagSet(PRI_FLAG_MONEY)) { // 金额
            // Builds "min, max" from the two amount inputs; with only one filled in, just that
            // part is used without a separator.
            var hint = ""
            if (!TextUtils.isEmpty(minMoneyAmountEt.text.toString())) {
                hint =  hint + BaseApplication.context.getString(R.string.SuperTransactionTemplateFragment_res_id_30, minMoneyAmountEt.text.toString())
            }
            if (!TextUtils.isEmpty(maxMoneyAmountEt.text.toString())) {
                if (hint.isNotEmpty()) {
                    hint =  hint + ", "
                }
                hint =  hint + BaseApplication.context.getString(R.string.SuperTransactionTemplateFragment_res_id_31, maxMoneyAmountEt.text.toString())
            }
            nameInputEt.hint = formatHintText(hint)
        } else if (isPriorityFlagSet(PRI_FLAG_PRO)) { // 项目
            val t = template
            val hint =  if (t == null) {
                formatHintText(projectDescTv.text.toString())
            } else {
                if (t.projectIdArray == null) {
                    formatHintText(BaseApplication.context.getString(R.string.trans_common_res_id_606))
                } else if (t.projectIdArray.isEmpty()) {
                    formatHintText(BaseApplication.context.getString(R.string.SuperTransactionTemplateFragment_res_id_41))
                } else {
                    formatHintText(projectDescTv.text.toString())
                }
            }
            nameInputEt.hint = hint
        } else if (isPriorityFlagSet(PRI_FLAG_CO)) { // 商家
            val t = template
            val hint =  if (t == null) {
                formatHintText(corporationDescTv.text.toString())
            } else {
                if (t.corporationIdArray == null) {
                    formatHintText(BaseApplication.context.getString(R.string.trans_common_res_id_607))
                } else if (t.corporationIdArray.isEmpty()) {
                    formatHintText(BaseApplication.context.getString(R.string.SuperTransactionTemplateFragment_res_id_43))
                } else {
                    formatHintText(corporationDescTv.text.toString())
                }
            }
            nameInputEt.hint = hint
        } else if (isPriorityFlagSet(PRI_FLAG_TAR)) { // 成员
            val t = template
            val hint =  if (t == null) {
                formatHintText(memberDescTv.text.toString())
            } else {
                if (t.memberIdArray == null) {
                    formatHintText(BaseApplication.context.getString(R.string.trans_common_res_id_608))
                } else if (t.memberIdArray.isEmpty()) {
                    formatHintText(BaseApplication.context.getString(R.string.SuperTransactionTemplateFragment_res_id_45))
                } else {
                    formatHintText(memberDescTv.text.toString())
                }
            }
            nameInputEt.hint = hint
        } else if (isPriorityFlagSet(PRI_FLAG_MEMO)) { // 备注
            var memo = memoInputEt.text.toString()
            // A memo longer than 15 characters is cut to its first 15 and followed by "......"; a
            // 20-character memo becomes 15 characters plus the dots.
            if (memo.length > 15) {
                memo = memo.substring(0, 15)
                memo = "$memo......"
            }
            nameInputEt.hint = formatHintText(memo)
        } else {
            val t = template
            val hint : String =
                if (t == null) {
                    formatHintText(timeDescTv.text.toString())
                } else {
                    // The fallback names the template after its time period using the template's
                    // period type and range, or after the drawn time description when no template
                    // is loaded.
                    formatHintText(DateRangeUtils.getPeriodTitle(t.timePeriodType, t.beginTime, t.endTime))
                }
            nameInputEt.hint = hint
        }
    }

    private fun formatHintText(text: String): String {
        // The parentheses added here are the ones collectFormInput strips when a blank name is
        // replaced by the hint.
        return String.format("(%s)", text)
    }

    companion object {
        /**
         * The bit positions do not set the priority; refreshHint's branch order does.
         * PRI_FLAG_MONEY uses bit 5 even though it is checked third.
         */
        private const val PRI_FLAG_TIME: Int = 1
        private const val PRI_FLAG_MONEY: Int = 1 shl 5
        private const val PRI_FLAG_MEMO: Int = 1 shl 1
        private const val PRI_FLAG_TAR: Int = 1 shl 2
        private const val PRI_FLAG_CO: Int = 1 shl 3
        private const val PRI_FLAG_PRO: Int = 1 shl 4
        private const val PRI_FLAG_ACC: Int = 1 shl 6
        private const val PRI_FLAG_CAT: Int = 1 shl 7

        /**
         * Request codes 0x0D to 0x0F (13 to 15) sit between the literal codes 9 to 12 and 0x10
         * used elsewhere in this class, so every selector result has a distinct code.
         */
        private const val SELECT_MEMBER_CODE: Int = 0x0F

        private const val SELECT_CORPORATION_CODE: Int = 0x0E

        private const val SELECT_PROJECT_CODE: Int = 0x0D
    }
}
