/*
 * Edits a saved transaction-list filter template. The presenter created in onCreate loads and
 * saves the template and reports back through the TransactionTemplateCallback overrides, which
 * store the template and its filter and redraw the rows. Each filter row opens a selector activity
 * with the current selection encoded in a selectStatus extra. onActivityResult sends the returned
 * choices to a presenter apply method, redraws, and for every row except transaction type sets a
 * bit in selectionFlags. Those bits decide the automatic name hint, which becomes the name on save
 * when the user typed none; saving copies the edit fields into the template and validates it
 * before handing it to the presenter.
 */
package com.beltezo.biz.supertrans.v12.filter

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import com.beltezo.biz.supertrans.presenter.TemplatePresenter
import com.beltezo.book.db.model.TransactionListTemplateVo
import com.beltezo.model.invest.TransFilterVo
import com.beltezo.trans.R
import java.math.BigDecimal
import unnamed.BaseApplication
import unnamed.DateRangeUtils
import unnamed.LoadingDialogManager
import unnamed.MoneyFormatUtil
import unnamed.ServiceRegistry
import unnamed.TemplateFilterApi
import unnamed.ToastUtils
import unnamed.TransactionTemplateCallback
import com.jakewharton.rxbinding2.widget.RxTextView

/**
 * Open so that subclasses can override the click handlers and fetchTemplate; the fragment itself
 * is the callback target the presenter is built with.
 */
open class TemplateEditFragmentV12 : TemplateBasicUIFragmentV12(), TransactionTemplateCallback {

    /**
     * Template being edited; null until a presenter callback delivers one. Methods that change it
     * return early while it is null, and updateHints falls back to the row description texts.
     */
    private var template: TransactionListTemplateVo? = null

    /**
     * Filter delivered together with the template; its transFilterDescription feeds the row texts,
     * and it is passed back into each presenter apply call.
     */
    private var filterVo: TransFilterVo? = null

    /**
     * Assigned in onCreate; touching it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var presenter: TemplateFilterApi
        private set

    /**
     * Forwarded as the "full_screen" extra to every selector activity, so it must be set before a
     * row is clicked to take effect.
     */
    private var fullScreen: Boolean = false

    /**
     * When false, updateHints leaves the name hint untouched and fillTemplateFromViews never
     * derives a name from the hint.
     */
    private var hintEnabled: Boolean = true

    /**
     * Bit set of FLAG_* values for filters the user has touched; starts with FLAG_TIME alone, so
     * the time range is the default hint.
     */
    private var selectionFlags: Int = FLAG_TIME

    /**
     * Ensures the text-change subscriptions in onTemplateFilterApplied are attached only once,
     * however many times the presenter calls it.
     */
    private var firstLoad: Boolean = true

    /**
     * Every row goes through an open on*Click method, so a subclass can intercept a click before
     * the selector opens.
     */
    override fun setupListeners() {
        super.setupListeners()
        timeLayout.setOnClickListener { onTimeClick() }
        transTypeLayout.setOnClickListener { onTransTypeClick() }
        categoryLayout.setOnClickListener { onCategoryClick() }
        accountLayout.setOnClickListener { onAccountClick() }
        projectLayout.setOnClickListener { onProjectClick() }
        corporationLayout.setOnClickListener { onCorporationClick() }
        memberLayout.setOnClickListener { onMemberClick() }
        saveBtn.setOnClickListener { onSaveClick() }
        resetBtn.setOnClickListener { onResetClick() }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Created here, so fetchTemplate and every click handler depend on onCreate having run
        // first.
        presenter = TemplatePresenter(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Released after the base class finishes its own teardown.
        presenter.dispose()
    }

    fun setFullScreen(fullScreen: Boolean) {
        this.fullScreen = fullScreen
    }

    fun setHintEnabled(enabled: Boolean) {
        this.hintEnabled = enabled
    }

    /**
     * The outcome arrives through the callback overrides further down, not as a return value.
     */
    open fun fetchTemplate(templateId: Long?, sourceType: Int?, loadFilter: Boolean = true) {
        presenter.getTemplate(templateId, sourceType, loadFilter = loadFilter)
    }

    /**
     * Derives the name hint from the highest-priority filter that has been touched.
     */
    private fun updateHints() {
        // With hints disabled, whatever hint the field already has stays.
        if (!hintEnabled) {
            return
        }
        // The chain tests flags from the highest value down, so only the highest set bit decides;
        // e.g. flags 67 (TIME, MEMO, ACCOUNT) skip CATEGORY and produce the account hint, ignoring
        // the memo.
        if (isFlagSet(FLAG_CATEGORY)) {
            val vo = template
            // Without a template, the row's description text is the only source.
            if (vo == null) {
                nameInputEt.hint = wrapInParentheses(categoryDescTv.text.toString())
            } else {
                // Both arrays null and both arrays empty map to two fixed strings; any mix, such
                // as one null and one non-empty, falls through to the row text.
                if (vo.firstCategoryIdArray == null && vo.secondCategoryIdArray == null) {
                    nameInputEt.hint =
                        wrapInParentheses(BaseApplication.application.getString(R.string.SuperTransactionTemplateFragment_res_id_38))
                } else if ((vo.firstCategoryIdArray != null && vo.firstCategoryIdArray.isEmpty()) && (vo.secondCategoryIdArray != null && vo.secondCategoryIdArray.isEmpty())) {
                    nameInputEt.hint =
                        wrapInParentheses(BaseApplication.application.getString(R.string.SuperTransactionTemplateFragment_res_id_37))
                } else {
                    nameInputEt.hint = wrapInParentheses(categoryDescTv.text.toString())
                }
            }
        } else if (isFlagSet(FLAG_ACCOUNT)) {
            val vo = template
            if (vo == null) {
                nameInputEt.hint = wrapInParentheses(accountDescTv.text.toString())
            } else {
                // A null id array and an empty one pick different fixed strings; a non-empty array
                // uses the row description.
                if (vo.accountIdArray == null) {
                    nameInputEt.hint =
                        wrapInParentheses(BaseApplication.application.getString(R.string.trans_common_res_id_605))
                } else if (vo.accountIdArray.isEmpty()) {
                    nameInputEt.hint =
                        wrapInParentheses(BaseApplication.application.getString(R.string.SuperTransactionTemplateFragment_res_id_39))
                } else {
                    nameInputEt.hint = wrapInParentheses(accountDescTv.text.toString())
                }
            }
        } else if (isFlagSet(FLAG_MONEY_AREA)) {
            // Built straight from the two edit fields, not from the template; e.g. min "10" and
            // max "50" give the min part, ", " and the max part, while two empty fields yield the
            // hint "()".
            var amountDesc = ""
            if (!TextUtils.isEmpty(minMoneyAmountEt.text.toString())) {
                amountDesc += BaseApplication.application.getString(
                    R.string.SuperTransactionTemplateFragment_res_id_30,
                    minMoneyAmountEt.text.toString()
                )
            }
            if (!TextUtils.isEmpty(maxMoneyAmountEt.text.toString())) {
                if (amountDesc.isNotEmpty()) {
                    amountDesc += ", "
                }
                amountDesc += BaseApplication.application.getString(
                    R.string.SuperTransactionTemplateFragment_res_id_31,
                    maxMoneyAmountEt.text.toString()
                )
            }
            nameInputEt.hint = wrapInParentheses(amountDesc)
        } else if (isFlagSet(FLAG_PROJECT)) {
            val vo = template
            if (vo == null) {
                nameInputEt.hint = wrapInParentheses(projectDescTv.text.toString())
            } else {
                // Same null, empty and non-empty split as the account branch, with project
                // strings.
                if (vo.projectIdArray == null) {
                    nameInputEt.hint =
                        wrapInParentheses(BaseApplication.application.getString(R.string.trans_common_res_id_606))
                } else if (vo.projectIdArray.isEmpty()) {
                    nameInputEt.hint =
                        wrapInParentheses(BaseApplication.application.getString(R.string.SuperTransactionTemplateFragment_res_id_41))
                } else {
                    nameInputEt.hint = wrapInParentheses(projectDescTv.text.toString())
                }
            }
        } else if (isFlagSet(FLAG_CORPORATION)) {
            val vo = template
            if (vo == null) {
                nameInputEt.hint = wrapInParentheses(corporationDescTv.text.toString())
            } else {
                // Same three-way split for corporations.
                if (vo.corporationIdArray == null) {
                    nameInputEt.hint =
                        wrapInParentheses(BaseApplication.application.getString(R.string.trans_common_res_id_607))
                } else if (vo.corporationIdArray.isEmpty()) {
                    nameInputEt.hint =
                        wrapInParentheses(BaseApplication.application.getString(R.string.SuperTransactionTemplateFragment_res_id_43))
                } else {
                    nameInputEt.hint = wrapInParentheses(corporationDescTv.text.toString())
                }
            }
        } else if (isFlagSet(FLAG_MEMBER)) {
            val vo = template
            if (vo == null) {
                nameInputEt.hint = wrapInParentheses(memberDescTv.text.toString())
            } else {
                // Same three-way split for members.
                if (vo.memberIdArray == null) {
                    nameInputEt.hint =
                        wrapInParentheses(BaseApplication.application.getString(R.string.trans_common_res_id_608))
                } else if (vo.memberIdArray.isEmpty()) {
                    nameInputEt.hint =
                        wrapInParentheses(BaseApplication.application.getString(R.string.SuperTransactionTemplateFragment_res_id_45))
                } else {
                    nameInputEt.hint = wrapInParentheses(memberDescTv.text.toString())
                }
            }
        } else if (isFlagSet(FLAG_MEMO)) {
            // A memo longer than sMARK is cut; e.g. a 20-character memo becomes its first 15
            // characters followed by six dots, while 15 or fewer stay whole.
            val memo = memoInputEt.text.toString()
            nameInputEt.hint = wrapInParentheses(
                if (memo.length > sMARK) {
                    val tmp = memo.substring(0, sMARK)
                    "$tmp......"
                } else {
                    memo
                }
            )
        } else {
            // Reached when no bit above FLAG_TIME is set, including when every bit is cleared.
            val vo = template
            if (vo == null) {
                nameInputEt.hint = wrapInParentheses(timeDescTv.text.toString())
            } else {
                // With a template, the title is rebuilt from the period type and bounds instead of
                // read from the time row.
                val desc = DateRangeUtils.getPeriodTitle(
                    vo.timePeriodType,
                    vo.beginTime,
                    vo.endTime
                )
                nameInputEt.hint = wrapInParentheses(desc)
            }
        }

    }

    /**
     * Infix and binds tighter than ==, so this reads (selectionFlags and priority) == priority;
     * e.g. 67 and 64 is 64, so true.
     */
    private fun isFlagSet(priority: Int): Boolean {
        return selectionFlags and priority == priority
    }

    open fun onSaveClick() {
        saveTemplate()
    }

    open fun onResetClick() {
        // The reset button hands the current template to the presenter's resetTemplate; nothing
        // happens before a template is loaded.
        deleteTemplate()
    }

    fun saveTemplate() {
        // With no template nothing is copied, validated or shown.
        val curTemplate = template ?: return

        // Must precede validation, which reads the name, amounts and memo from the template rather
        // than from the views.
        fillTemplateFromViews()

        // The message is null only when the template is null, which the guard above already ruled
        // out, so a failing check always has text to show.
        val (valid, error) = validateTemplate()
        if (!valid) {
            ToastUtils.showToast(error)
            return
        }

        val message = BaseApplication.application.getString(R.string.SuperTransactionTemplateFragment_res_id_34)
        // The dialog shown here is dismissed in onTemplateLoaded or onTemplateUpdateError.
        LoadingDialogManager.showDialog(this, message)
        // The lambda has an empty body, so no extra work runs on completion.
        this.presenter.saveTemplate(curTemplate) { _, _ ->

        }
    }

    /**
     * Returns (valid, message); checks run in a fixed order and the first failure wins: name,
     * duplicate name, time order, min parse, max parse, min not above max.
     */
    private fun validateTemplate(): Pair<Boolean, String?> {
        val vo = template ?: return false to null
        if (TextUtils.isEmpty(vo.name)) {
            return false to BaseApplication.application.getString(R.string.trans_common_res_id_420)
        }
        // The name lookup runs only when id is 0L; a template with any other id skips it.
        if (vo.id == 0L) {
            val temp = ServiceRegistry.getInstance().getSuperTransactionTemplateService().findTemplateByName(vo.name, true)
            if (temp != null) {
                return false to BaseApplication.application.getString(R.string.SuperTransactionTemplateFragment_res_id_46)
            }
        }
        // A zero bound skips the order check; e.g. begin 500 with end 0 passes, while begin 500
        // with end 100 fails.
        if (!(vo.beginTime == 0L || vo.endTime == 0L) && vo.beginTime > vo.endTime) {
            return false to BaseApplication.application.getString(R.string.trans_common_res_id_421)
        }

        // Stays ZERO when the minimum is flagged infinite, and is then never compared.
        var min = BigDecimal.ZERO
        val minInfinity = vo.isMinMoneyAmountInfinity
        if (!minInfinity) {
            try {
                // Any exception from parsing is turned into the min error message.
                min = MoneyFormatUtil.parseToBigDecimal(vo.minMoneyAmount)
            } catch (e: Exception) {
                return false to BaseApplication.application.getString(R.string.trans_common_res_id_423_min)
            }
        }

        var max = BigDecimal.ZERO
        val maxInfinity = vo.isMaxMoneyAmountInfinity
        if (!maxInfinity) {
            try {
                // Only NumberFormatException is turned into the max error message here.
                max = MoneyFormatUtil.parseToBigDecimal(vo.maxMoneyAmount)
            } catch (e: NumberFormatException) {
                return false to BaseApplication.application.getString(R.string.trans_common_res_id_423_max)
            }
        }

        // Compared through BigDecimal compareTo, so scale is ignored; e.g. min 1.0 and max 1.00
        // pass, min 100 and max 50 fail.
        if (!minInfinity && !maxInfinity && min > max) {
            return false to BaseApplication.application.getString(R.string.trans_common_res_id_422)
        }

        return true to null
    }

    private fun deleteTemplate() {
        val template = template ?: return
        this.presenter.resetTemplate(template, true)
    }

    /**
     * Copies only the name, amounts and memo; time and selector filters are written into the
     * template by the presenter apply calls.
     */
    private fun fillTemplateFromViews() {
        val vo = template ?: return
        vo.name = nameInputEt.text.toString().trim()
        // A blank name with hints on takes the hint with every parenthesis removed; e.g. "(Food)"
        // becomes "Food" and "(A (b))" becomes "A b".
        if (vo.name.isEmpty() && hintEnabled) {
            if (nameInputEt.hint == null) {
                // A null name is then rejected by validateTemplate's empty-name check.
                vo.name = null
            } else {
                vo.name = nameInputEt.hint.toString().trim().replace(Regex("\\(|\\)"), "")
            }
        }

        // Empty fields are stored as null rather than as empty strings; the same holds for max and
        // memo below.
        val minMoneyAmount = minMoneyAmountEt.text.toString()
        if (TextUtils.isEmpty(minMoneyAmount)) {
            vo.minMoneyAmount = null
        } else {
            vo.minMoneyAmount = minMoneyAmount
        }

        val maxMoneyAmount = maxMoneyAmountEt.text.toString()
        if (TextUtils.isEmpty(maxMoneyAmount)) {
            vo.maxMoneyAmount = null
        } else {
            vo.maxMoneyAmount = maxMoneyAmount
        }

        val memo = memoInputEt.text.toString()
        if (TextUtils.isEmpty(memo)) {
            vo.memo = null
        } else {
            vo.memo = memo
        }
    }

    open fun onTimeClick() {
        openTimeSelector()
    }

    private fun openTimeSelector() {
        // Carries the current period type and bounds so the selector can start from them.
        val intent = Intent(hostActivity, SuperTransTimeSetActivityV12::class.java).apply {
            putExtra("full_screen", fullScreen)
            putExtra("extra_time_id", template?.timePeriodType)
            putExtra("extra_start_time", template?.beginTime)
            putExtra("extra_end_time", template?.endTime)
        }
        // The result comes back through onActivityResult under REQUEST_CODE_SET_TIME.
        startActivityForResult(intent, REQUEST_CODE_SET_TIME)
    }

    private fun handleTimeResult(data: Intent?) {
        if (data == null) {
            return
        }

        val curTemplate = template ?: return

        // Missing extras fall back to time id 3 and zero bounds; a zero bound later skips the
        // order check in validateTemplate.
        val selectedTimeId = data.getIntExtra("extra_time_id", 3)
        val startTime = data.getLongExtra("extra_start_time", 0L)
        val endTime = data.getLongExtra("extra_end_time", 0L)
        // Applied before redrawing, because updateUIByTemplate reads the filter description the
        // rows show.
        this.presenter.applyDateRange(
            curTemplate,
            filterVo,
            selectedTimeId,
            startTime,
            endTime
        )
        updateUIByTemplate()
        // FLAG_TIME is already the base bit, but the call also recomputes the hint from the new
        // range.
        addSelectionFlag(FLAG_TIME)
    }

    open fun onTransTypeClick() {
        openTransTypeSelector()
    }

    private fun openTransTypeSelector() {
        val intent = Intent(activity, TransTypeSelectorActivityV12::class.java).apply {
            putExtra("full_screen", fullScreen)
            val typeIds = template?.transTypeIdArray
            // Encoding shared by every selector: a null array sends 1, an empty array 0, and a
            // non-empty one 2 together with its ids.
            if (typeIds == null) {
                putExtra("selectStatus", 1)
            } else if (typeIds.isEmpty()) {
                putExtra("selectStatus", 0)
            } else {
                putExtra("selectStatus", 2)
                putExtra("selectedIds", typeIds)
            }
        }
        startActivityForResult(intent, REQUEST_CODE_SET_TRANS_TYPE)
    }

    private fun handleTransTypeResult(data: Intent?) {
        if (data == null) {
            return
        }
        val curTemplate = template ?: return

        // A missing selectStatus defaults to 1, the same value sent for a null array.
        val selectStatus = data.getIntExtra("selectStatus", 1)
        // The !! throws NullPointerException if the result has no "selectedChoices" extra; the
        // other handlers share this.
        this.presenter.applyCommonFilter(
            curTemplate,
            filterVo,
            selectStatus,
            data.getParcelableArrayListExtra("selectedChoices")!!
        )
        // No selection flag is set here, so the transaction type never shapes the name hint.
        updateUIByTemplate()
    }

    open fun onCategoryClick() {
        openCategorySelector()
    }

    private fun openCategorySelector() {
        val intent = Intent(hostActivity, CategorySelectorActivityV12::class.java).apply {
            putExtra("full_screen", fullScreen)
            val firstLevelIds = template?.firstCategoryIdArray
            val secondLevelIds = template?.secondCategoryIdArray
            // Null and empty must hold for both levels together; any other mix sends 2 with both
            // arrays, one of which may be null.
            if (firstLevelIds == null && secondLevelIds == null) {
                putExtra("selectStatus", 1)
            } else if ((firstLevelIds != null && firstLevelIds.isEmpty()) && (secondLevelIds != null && secondLevelIds.isEmpty())) {
                putExtra("selectStatus", 0)
            } else {
                putExtra("selectStatus", 2)
                putExtra("firstLevelIds", firstLevelIds)
                putExtra("secondLevelIds", secondLevelIds)
            }
        }
        startActivityForResult(intent, REQUEST_CODE_SET_CATEGORY)
    }

    private fun handleCategoryResult(data: Intent?) {
        if (data == null) {
            return
        }
        val curTemplate = template ?: return

        val selectStatus = data.getIntExtra("selectStatus", 1)
        this.presenter.applyParentChildFilter(
            curTemplate, filterVo, selectStatus, data.getParcelableArrayListExtra("selectedChoices")!!
        )
        updateUIByTemplate()
        // Category is the highest bit, so from now on it decides the hint whatever else is
        // touched.
        addSelectionFlag(FLAG_CATEGORY)
    }

    open fun onAccountClick() {
        openAccountSelector()
    }

    private fun openAccountSelector() {
        val intent = Intent(hostActivity, AccountSelectorActivityV12::class.java).apply {
            putExtra("full_screen", fullScreen)
            val accounts = template?.accountIdArray
            if (accounts == null) {
                putExtra("selectStatus", 1)
            } else if (accounts.isEmpty()) {
                putExtra("selectStatus", 0)
            } else {
                putExtra("selectStatus", 2)
                // Ids go out under "firstAndSecondLevelIds", not the "selectedIds" key the other
                // selectors use.
                putExtra("firstAndSecondLevelIds", accounts)
            }
        }
        startActivityForResult(intent, REQUEST_CODE_SET_ACCOUNT)
    }

    private fun handleAccountResult(data: Intent?) {
        if (data == null) {
            return
        }
        val curTemplate = template ?: return

        val selectStatus = data.getIntExtra("selectStatus", 1)
        // Redrawn after the presenter has applied the choices, then flagged so the hint reflects
        // them.
        this.presenter.applyChildFilter(
            curTemplate, filterVo, selectStatus, data.getParcelableArrayListExtra("selectedChoices")!!
        )
        updateUIByTemplate()
        addSelectionFlag(FLAG_ACCOUNT)
    }

    open fun onProjectClick() {
        openProjectSelector()
    }

    private fun openProjectSelector() {
        val intent = Intent(hostActivity, ProjectSelectorActivityV12::class.java).apply {
            putExtra("full_screen", fullScreen)

            val typeIds = template?.projectIdArray
            if (typeIds == null) {
                putExtra("selectStatus", 1)
            } else if (typeIds.isEmpty()) {
                putExtra("selectStatus", 0)
            } else {
                putExtra("selectStatus", 2)
                putExtra("selectedIds", typeIds)
            }
        }
        startActivityForResult(intent, REQUEST_CODE_SET_PROJECT)
    }

    private fun handleProjectResult(data: Intent?) {
        if (data == null) {
            return
        }
        val curTemplate = template ?: return

        val selectStatus = data.getIntExtra("selectStatus", 1)
        // Same apply, redraw and flag order as the other handlers.
        this.presenter.applySourceFilter(curTemplate, filterVo, selectStatus, data.getParcelableArrayListExtra("selectedChoices")!!)
        updateUIByTemplate()
        addSelectionFlag(FLAG_PROJECT)
    }

    open fun onCorporationClick() {
        openCorporationSelector()
    }

    private fun openCorporationSelector() {
        val intent = Intent(hostActivity, CorporationSelectorActivityV12::class.java).apply {
            putExtra("full_screen", fullScreen)

            val typeIds = template?.corporationIdArray
            if (typeIds == null) {
                putExtra("selectStatus", 1)
            } else if (typeIds.isEmpty()) {
                putExtra("selectStatus", 0)
            } else {
                putExtra("selectStatus", 2)
                putExtra("selectedIds", typeIds)
            }
        }
        startActivityForResult(intent, REQUEST_CODE_SET_CORPORATION)
    }

    private fun handleCorporationResult(data: Intent?) {
        if (data == null) {
            return
        }
        val vo = template ?: return

        val selectStatus = data.getIntExtra("selectStatus", 1)
        // Apply, redraw and flag in the same order as the other handlers.
        this.presenter.applyCategoryFilter(
            vo,
            filterVo,
            selectStatus,
            data.getParcelableArrayListExtra("selectedChoices")!!
        )
        updateUIByTemplate()
        addSelectionFlag(FLAG_CORPORATION)
    }

    open fun onMemberClick() {
        openMemberSelector()
    }

    private fun openMemberSelector() {
        val intent = Intent(hostActivity, MemberSelectorActivityV12::class.java).apply {
            putExtra("full_screen", fullScreen)

            val typeIds = template?.memberIdArray
            if (typeIds == null) {
                putExtra("selectStatus", 1)
            } else if (typeIds.isEmpty()) {
                putExtra("selectStatus", 0)
            } else {
                putExtra("selectStatus", 2)
                putExtra("selectedIds", typeIds)
            }
        }
        startActivityForResult(intent, REQUEST_CODE_SET_MEMBER)
    }

    private fun handleMemberResult(data: Intent?) {
        if (data == null) {
            return
        }
        val vo = template ?: return

        val selectStatus = data.getIntExtra("selectStatus", 1)
        // Apply, redraw and flag in the same order as the other handlers.
        this.presenter.applyAccountFilter(
            vo, filterVo, selectStatus, data.getParcelableArrayListExtra("selectedChoices")!!
        )
        updateUIByTemplate()
        addSelectionFlag(FLAG_MEMBER)
    }

    private fun addSelectionFlag(priority: Int) {
        // OR is idempotent, so picking the same filter again leaves the bits unchanged but still
        // refreshes the hint.
        selectionFlags = selectionFlags or priority
        updateHints()
    }

    private fun removeSelectionFlag(priority: Int) {
        // Clears only the given bit; it is used just for the memo and money bits when their fields
        // become empty.
        selectionFlags = selectionFlags and priority.inv()
        updateHints()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Called first so the base class sees every result, including cancelled ones.
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled selector leaves the template and flags as they were.
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        // Each request code set by the open*Selector methods routes to its handler; unknown codes
        // are ignored.
        when (requestCode) {
            REQUEST_CODE_SET_TIME -> handleTimeResult(data)
            REQUEST_CODE_SET_TRANS_TYPE -> handleTransTypeResult(data)
            REQUEST_CODE_SET_CATEGORY -> handleCategoryResult(data)
            REQUEST_CODE_SET_ACCOUNT -> handleAccountResult(data)
            REQUEST_CODE_SET_MEMBER -> handleMemberResult(data)
            REQUEST_CODE_SET_CORPORATION -> handleCorporationResult(data)
            REQUEST_CODE_SET_PROJECT -> handleProjectResult(data)
            else -> {
            }
        }
    }

    override fun onTemplateSourceError(templateId: Long?, sourceType: Int?, e: Throwable) {
        // Shows the toast and closes the host activity; if the fragment is detached, activity is
        // null and nothing is closed.
        ToastUtils.showToast(R.string.SuperTransactionTemplateFragment_res_id_6)
        activity?.finish()
    }

    override fun onTemplateLoaded(newTemplate: TransactionListTemplateVo) {
        LoadingDialogManager.dismissDialog(this)
        ToastUtils.showToast(R.string.SuperTransactionTemplateFragment_res_id_5)
        // Closes the host activity once the toast is shown.
        activity?.finish()
    }

    override fun onTemplateError(template: TransactionListTemplateVo, e: Throwable) {
        // Only a toast; no dialog is dismissed and the screen stays open.
        ToastUtils.showToast(R.string.SuperTransactionTemplateFragment_res_id_7)
    }

    override fun onTemplateUpdateError(template: TransactionListTemplateVo, e: Throwable) {
        LoadingDialogManager.dismissDialog(this)
        ToastUtils.showToast(R.string.SuperTransactionTemplateFragment_res_id_4)
    }

    override fun onTemplateFilterChanged(newTemplate: TransactionListTemplateVo, filterVo: TransFilterVo?) {
        // Replaces the held template and filter outright.
        this.template = newTemplate
        this.filterVo = filterVo

        // Passing false rewrites the edit fields from the template, and their text watchers may
        // set memo or money bits.
        updateUIByTemplate(false)
        // Reset after the fields are rewritten, so bits raised by those text changes are wiped and
        // only FLAG_TIME remains.
        selectionFlags = FLAG_TIME
        updateHints()
    }

    @SuppressLint("CheckResult")
    override fun onTemplateFilterApplied(
        template: TransactionListTemplateVo,
        filterVo: TransFilterVo?
    ) {
        // Unlike onTemplateFilterChanged, this keeps the selection flags already set.
        this.template = template
        this.filterVo = filterVo
        updateUIByTemplate(false)

        // Subscribing again on later calls would add duplicate listeners, each changing the flags.
        if (firstLoad) {
            firstLoad = false

            val memoInputAction: (CharSequence) -> Unit = {
                if (it.isEmpty()) {
                    removeSelectionFlag(FLAG_MEMO)
                } else {
                    addSelectionFlag(FLAG_MEMO)
                }
            }
            // RxTextView.textChanges emits the current text on subscribe, so a memo loaded just
            // above sets FLAG_MEMO at once.
            RxTextView.textChanges(memoInputEt).subscribe {
                memoInputAction(it)
            }

            // The money bit is cleared only when both amount fields are empty; e.g. min "10" with
            // max "" keeps it, and clearing min while max is empty removes it.
            val moneyAreaAction: (CharSequence) -> Unit = {
                if (it.isEmpty() && maxMoneyAmountEt.text.isEmpty()) {
                    removeSelectionFlag(FLAG_MONEY_AREA)
                } else {
                    addSelectionFlag(FLAG_MONEY_AREA)
                }
            }
            RxTextView.textChanges(minMoneyAmountEt).subscribe {
                moneyAreaAction(it)
            }

            // Mirrors the min listener, checking the min field instead.
            val maxMoneyAreaAction: (CharSequence) -> Unit = {
                if (it.isEmpty() && minMoneyAmountEt.text.isEmpty()) {
                    removeSelectionFlag(FLAG_MONEY_AREA)
                } else {
                    addSelectionFlag(FLAG_MONEY_AREA)
                }
            }
            RxTextView.textChanges(maxMoneyAmountEt).subscribe {
                maxMoneyAreaAction(it)
            }

        }
    }

    /**
     * With updateEditView false the four edit fields are overwritten from the template; with the
     * default true the typed text stays and only the description rows refresh.
     */
    private fun updateUIByTemplate(updateEditView: Boolean = true) {
        val curTemplate = template ?: return

        val filterDescription = filterVo?.transFilterDescription
        if (!updateEditView) {
            nameInputEt.setText(curTemplate.name)
            minMoneyAmountEt.setText(curTemplate.minMoneyAmount)
            maxMoneyAmountEt.setText(curTemplate.maxMoneyAmount)
            memoInputEt.setText(curTemplate.memo)
        }

        // A null filter sets every row text to null, clearing the rows.
        timeDescTv.text = filterDescription?.timeFilterDesc2
        transTypeDescTv.text = filterDescription?.transTypeFilterDesc2
        categoryDescTv.text = filterDescription?.categoryFilterDesc2
        accountDescTv.text = filterDescription?.accountFilterDesc2
        corporationDescTv.text = filterDescription?.corporationFilterDesc2
        projectDescTv.text = filterDescription?.projectFilterDesc2
        memberDescTv.text = filterDescription?.memberFilterDesc2

        // Run last, after setText, which would otherwise leave the cursor at the start.
        moveCursorToEnd()
    }

    private fun moveCursorToEnd() {
        // Only one field gets a selection: the name when it has text, otherwise the memo.
        if (nameInputEt.text.isNotEmpty()) {
            nameInputEt.setSelection(nameInputEt.length())
        } else if (memoInputEt.text.isNotEmpty()) {
            memoInputEt.setSelection(memoInputEt.length())
        }
    }

    private fun wrapInParentheses(name: String): String {
        // E.g. "Food" becomes "(Food)"; an empty string becomes "()".
        return String.format("(%s)", name)
    }

    companion object {
        // Selection flags; a higher value takes priority when building the name hint.
        private const val FLAG_TIME = 1
        /**
         * Each flag is a distinct power of two, so each occupies one bit of selectionFlags.
         */
        private const val FLAG_MEMO = 2
        private const val FLAG_MEMBER = 4
        private const val FLAG_CORPORATION = 8
        private const val FLAG_PROJECT = 16
        private const val FLAG_MONEY_AREA = 32
        private const val FLAG_ACCOUNT = 64
        private const val FLAG_CATEGORY = 128

        /**
         * Request codes 9 to 15 are distinct so onActivityResult can tell the selectors apart.
         */
        private const val REQUEST_CODE_SET_TIME = 9
        private const val REQUEST_CODE_SET_TRANS_TYPE = 10
        private const val REQUEST_CODE_SET_CATEGORY = 11
        private const val REQUEST_CODE_SET_ACCOUNT = 12
        private const val REQUEST_CODE_SET_PROJECT = 13
        private const val REQUEST_CODE_SET_CORPORATION = 14
        private const val REQUEST_CODE_SET_MEMBER = 15

        // Memo length after which the hint is truncated.
        private const val sMARK = 15
    }
}
