/*
 * Drives a side panel for building a transaction filter template, keeping all filter state in a
 * TransTemplateVM obtained from the host activity. LiveData from that view model fills the panel's
 * views, and text edits write straight back into viewModel.currentFilter. Rows open selector
 * activities through startActivityForResult, passing the current selection as a selectStatus code
 * plus ids. onActivityResult then routes each reply by request code 10 to 13 to the matching
 * view-model apply method. Most rows first pass checkCommonPermission, which logs a tracker click,
 * requests the row's permission and lets the action run only if it is already allowed.
 */
package com.beltezo.cloud.ui.trans.filter

import com.beltezo.book.db.model.CommonMultipleChoiceVo as CloudOneLevelSelectItem
import com.beltezo.book.db.model.ParentWithChildrenMultipleChoiceVo as CloudCategoryItem
import com.beltezo.book.db.model.ParentWithChildrenMultipleChoiceVo as CloudProjectItem
import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import com.beltezo.base.mvvm.ViewModelUtil
import com.beltezo.biz.supertrans.v12.filter.SuperTransTimeSetActivityV12
import com.beltezo.biz.supertrans.v12.filter.TemplateBasicUIFragmentV12
import com.beltezo.cloud.data.CloudTransFilter
import com.beltezo.cloud.data.SourceFrom
import com.beltezo.cloud.manager.PermissionManager
import com.beltezo.widget.LengthLimitEditText
import unnamed.PageTracker
import unnamed.ProgressDialog2
import com.beltezo.cloud.ui.premiumfeature.redpoint.PremiumFeatureRedPointHelper
import unnamed.SuperTransBottomToolbars
import unnamed.ToastUtils

/**
 * 新建/编辑模板的筛选侧边栏：状态与业务由共享的 [TransTemplateVM] 承担，
 * 本类只负责视图绑定、事件转发与跳转。
 */
class TransTemplateFragment : TemplateBasicUIFragmentV12() {

    /**
     * Page name used for every trackClick and trackClickWithParams call in this fragment.
     */
    private val tracker: PageTracker = PageTracker("流水页_筛选侧边栏")

    /**
     * Obtained through ViewModelUtil.parentActivityViewModel, and every read or write of filter
     * state below goes through this one instance.
     */
    private val _viewModel: TransTemplateVM by ViewModelUtil.parentActivityViewModel(
        this,
        TransTemplateVM::class
    )
    private val viewModel: TransTemplateVM
        get() = _viewModel

    /**
     * Sent as the "full_screen" extra to every selector, and overwritten by onExtraConfigChanged.
     * It stays true until a config arrives.
     */
    private var fullScreen = true
    /**
     * Holds the last progress dialog created here, so that the next message or an error can
     * dismiss it first.
     */
    private var loadingDialog: Dialog? = null

    companion object {
        fun newFragment(): TransTemplateFragment {
            return TransTemplateFragment()
        }
    }

    // region 事件处理

    private fun onTimeClick(resView: View) {
        // The time row opens its selector only when checkCommonPermission returns true.
        if (!checkCommonPermission(resView)) return
        openTimeSelector()
    }

    private fun onFlowTypeClick(resView: View) {
        // The transaction-type row has no permission check. It logs the currently shown type text,
        // then opens the one-level selector with type 106, which reads businessTypes.
        tracker.trackClickWithParams("流水类型", transTypeDescTv.text.toString())
        openOneLevelSelector(106)
    }

    // 备注输入框
    private fun onRemarkFocusChange(resView: View, hasFocus: Boolean) {
        if (!hasFocus) return
        if (!checkCommonPermission(resView)) {
            // Without permission the memo field keeps focus for one second, then the posted
            // runnable clears it, so no text can be entered.
            handler.postDelayed({ clearRemarkFocus() }, 1000)
        }
    }

    private fun clearRemarkFocus() {
        memoInputEt.clearFocus()
    }

    // 最小金额输入框
    private fun onMinAmountFocusChange(resView: View, hasFocus: Boolean) {
        if (!hasFocus) return
        // Same delayed focus clearing as the memo field, applied to the minimum amount field.
        if (!checkCommonPermission(resView)) {
            handler.postDelayed({ clearMinAmountFocus() }, 1000)
        }
    }

    private fun clearMinAmountFocus() {
        minMoneyAmountEt.clearFocus()
    }

    // 最大金额输入框
    private fun onMaxAmountFocusChange(resView: View, hasFocus: Boolean) {
        if (!hasFocus) return
        // Same delayed focus clearing, applied to the maximum amount field.
        if (!checkCommonPermission(resView)) {
            handler.postDelayed({ clearMaxAmountFocus() }, 1000)
        }
    }

    private fun clearMaxAmountFocus() {
        maxMoneyAmountEt.clearFocus()
    }

    private fun onConfirmClick(resView: View) {
        tracker.trackClick("确定")
        // Saving goes through the view model. Closing the screen happens only when the loading
        // LiveData observed below emits true.
        viewModel.saveFilter()
    }

    private fun onCategoryClick(resView: View) {
        if (!checkCommonPermission(resView)) return
        openCategorySelector()
    }

    private fun onResetClick(resView: View) {
        tracker.trackClick("重置")
        // Reset is fully delegated to the view model, and the refreshed filter reaches the views
        // again through onFilterChanged.
        viewModel.resetToAllTime()
    }

    private fun onAccountClick(resView: View) {
        if (!checkCommonPermission(resView)) return
        // Type 103 makes openOneLevelSelector read accountIds as the current selection.
        openOneLevelSelector(103)
    }

    private fun onProjectClick(resView: View) {
        if (!checkCommonPermission(resView)) return
        openProjectSelector()
    }

    // 选择商家按钮（内含小红点）
    private fun onMerchantClick(resView: View) {
        if (!checkCommonPermission(resView)) return
        // 点击了“商家”后不再显示红点
        clickRedPoint(corporationRedPointView)
        // Type 102 makes openOneLevelSelector read merchantIds.
        openOneLevelSelector(102)
    }

    private fun onMemberClick(resView: View) {
        if (!checkCommonPermission(resView)) return
        // Type 101 makes openOneLevelSelector read memberIds.
        openOneLevelSelector(101)
    }

    // 选择记录人
    private fun onExtraFilterClick(resView: View) {
        // Type 107 reads creatorIds. This row has no permission check, and setupListeners sets
        // userLayout to GONE.
        openOneLevelSelector(107)
    }

    // endregion

    // region 额外配置处理

    private fun onExtraConfigChanged(config: TransTemplateAddActivity.ExtraFilterConfig) {
        // sourceFrom is compared against the enum's value field, so any value other than those two
        // only hides the name row.
        when (config.sourceFrom) {
            SourceFrom.FILTER_BOARD.value -> {
                // 仅在筛选板流程下显示
                nameLayout.visibility = View.VISIBLE
            }
            SourceFrom.SEARCH.value -> {
                // The search source hides the button layout as well. The other branches never
                // touch buttonLayout's visibility.
                nameLayout.visibility = View.GONE
                buttonLayout.visibility = View.GONE
            }
            else -> {
                nameLayout.visibility = View.GONE
            }
        }
        // This affects selectors opened after this point, not ones already open.
        fullScreen = config.isFullScreen
    }

    // endregion

    // region ViewModel 数据回填

    private fun onFilterChanged(filter: CloudTransFilter) {
        // Each new filter value emitted by filterData overwrites every field of the panel.
        fillFilter(filter)
    }

    // endregion

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Observers are registered before buildIdLists is asked for.
        observeViewModel()
        viewModel.buildIdLists()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Canceled or failed results are dropped, so the selection stays as it was before the
        // selector opened.
        if (resultCode != Activity.RESULT_OK) return

        // These request codes match the ones passed to startActivityForResult in the four open
        // methods. Any other code is ignored.
        when (requestCode) {
            10 -> handleOneLevelResult(data)
            11 -> handleTimeResult(data)
            12 -> handleCategoryResult(data)
            13 -> handleProjectResult(data)
        }
    }

    // region 填充界面

    private fun fillFilter(filter: CloudTransFilter) {
        // Each setText here fires the TextWatchers registered in setupListeners. Those write the
        // values back into currentFilter and toggle flags 2 and 32, so filling the panel also
        // updates the flags.
        nameInputEt.setText(filter.name)
        nameInputEt.hint = filter.hintName
        timeDescTv.text = filter.getDateIntervalText()
        transTypeDescTv.text =
            SuperTransBottomToolbars.joinItemNames(filter.businessTypesDisplayName)
        categoryDescTv.text =
            SuperTransBottomToolbars.joinItemNames(filter.categoryDisplayName)
        accountDescTv.text =
            SuperTransBottomToolbars.joinItemNames(filter.accountDisplayName)
        memberDescTv.text =
            SuperTransBottomToolbars.joinItemNames(filter.memberDisplayName)
        projectDescTv.text =
            SuperTransBottomToolbars.joinItemNames(filter.projectDisplayName)
        corporationDescTv.text =
            SuperTransBottomToolbars.joinItemNames(filter.merchantDisplayName)
        userDescTv.text =
            SuperTransBottomToolbars.joinItemNames(filter.creatorDisplayName)
        // A null remark or amount clears the field instead of leaving the old text in place.
        memoInputEt.setText(filter.remark ?: "")
        minMoneyAmountEt.setText(filter.minAmount ?: "")
        maxMoneyAmountEt.setText(filter.maxAmount ?: "")

        // The cursor goes to the end of the name if it has text, otherwise to the end of the memo.
        if (!nameInputEt.text.isNullOrEmpty()) {
            nameInputEt.setSelection(nameInputEt.length())
        } else if (!memoInputEt.text.isNullOrEmpty()) {
            memoInputEt.setSelection(memoInputEt.length())
        }
    }

    // endregion

    // region 选择器

    private fun openCategorySelector() {
        val intent = Intent(mContext, CloudCategorySelectorActivity::class.java)
        intent.putExtra("full_screen", fullScreen)
        val firstIdList = viewModel.currentFilter.firstCategoryIdList
        val secondIdList = viewModel.currentFilter.secondCategoryIdList
        // Both lists null sends selectStatus 1, and both empty sends 0. Any other mix sends 2 with
        // the ids. For example first=[] and second=null gives 2, with an empty firstLevelIds array
        // and a null secondLevelIds.
        when {
            firstIdList == null && secondIdList == null -> {
                intent.putExtra("selectStatus", 1)
            }
            firstIdList != null && firstIdList.isEmpty() && secondIdList != null && secondIdList.isEmpty() -> {
                intent.putExtra("selectStatus", 0)
            }
            else -> {
                intent.putExtra("selectStatus", 2)
                intent.putExtra(
                    "firstLevelIds",
                    firstIdList?.toLongArray()
                )
                intent.putExtra(
                    "secondLevelIds",
                    secondIdList?.toLongArray()
                )
            }
        }
        // Request code 12 routes the result to handleCategoryResult.
        startActivityForResult(intent, 12)
    }

    private fun openProjectSelector() {
        val intent = Intent(mContext, CloudProjectSelectorActivity::class.java)
        intent.putExtra("full_screen", fullScreen)
        val firstIdList = viewModel.currentFilter.firstProjectIdList
        val secondIdList = viewModel.currentFilter.secondProjectIdList
        // Uses the same null/empty/other rule as the category selector, but reads the project id
        // lists and replies under request code 13.
        when {
            firstIdList == null && secondIdList == null -> {
                intent.putExtra("selectStatus", 1)
            }
            firstIdList != null && firstIdList.isEmpty() && secondIdList != null && secondIdList.isEmpty() -> {
                intent.putExtra("selectStatus", 0)
            }
            else -> {
                intent.putExtra("selectStatus", 2)
                intent.putExtra(
                    "firstLevelIds",
                    firstIdList?.toLongArray()
                )
                intent.putExtra(
                    "secondLevelIds",
                    secondIdList?.toLongArray()
                )
            }
        }
        startActivityForResult(intent, 13)
    }

    private fun openTimeSelector() {
        val intent = Intent(mContext, SuperTransTimeSetActivityV12::class.java)
        intent.putExtra("full_screen", fullScreen)
        // The extra_time_id sent here is the code that timeTypeToCode returns for the current
        // dateInterval.
        intent.putExtra(
            "extra_time_id",
            viewModel.timeTypeToCode(viewModel.currentFilter.dateInterval)
        )
        val startTimeStr = viewModel.currentFilter.startTime
        // A null or blank time is sent as 0. Any other text must parse as a Long, or toLong throws
        // NumberFormatException.
        val startTime = if (startTimeStr.isNullOrBlank()) 0L else startTimeStr.toLong()
        intent.putExtra("extra_start_time", startTime)
        val endTimeStr = viewModel.currentFilter.endTime
        val endTime = if (endTimeStr.isNullOrBlank()) 0L else endTimeStr.toLong()
        intent.putExtra("extra_end_time", endTime)
        startActivityForResult(intent, 11)
    }

    private fun openOneLevelSelector(choiceType: Int) {
        val intent = Intent(mContext, CloudOneLevelSelectorActivity::class.java)
        intent.putExtra("full_screen", fullScreen)
        intent.putExtra("select_type", choiceType)
        // Any unlisted type yields an empty list, which leads to selectStatus 0.
        val currentSelectedKeys: ArrayList<String> = when (choiceType) {
            101 -> viewModel.currentFilter.memberIds
            102 -> viewModel.currentFilter.merchantIds
            103 -> viewModel.currentFilter.accountIds
            106 -> viewModel.currentFilter.businessTypes
            107 -> viewModel.currentFilter.creatorIds
            else -> ArrayList()
        }
        // The meaning of empty is the reverse of the category rule. Here an empty list sends 0,
        // and a list containing "none" sends 1 without keys, e.g. ["none","a"] gives 1. Any other
        // list sends 2 with selectedKeys.
        if (currentSelectedKeys.isEmpty()) {
            intent.putExtra("selectStatus", 0)
        } else if (currentSelectedKeys.contains("none")) {
            intent.putExtra("selectStatus", 1)
        } else {
            intent.putExtra("selectStatus", 2)
            intent.putExtra(
                "selectedKeys",
                currentSelectedKeys
            )
        }
        startActivityForResult(intent, 10)
    }

    // endregion

    // region 结果处理

    private fun handleOneLevelResult(data: Intent?) {
        if (data == null) return
        // A missing selectStatus is read as 1.
        val selectStatus = data.getIntExtra(
            "selectStatus",
            1
        )
        val selectedChoices = data.getParcelableArrayListExtra<CloudOneLevelSelectItem>(
            "selectedChoices"
        )
        // The choice type comes from the result Intent, with 0 as the default, and not from the
        // type used to open the selector.
        val choiceType = data.getIntExtra("select_type", 0)
        viewModel.applySelection(choiceType, selectStatus, selectedChoices)
    }

    private fun handleCategoryResult(data: Intent?) {
        // The category result is read the same way as the one-level result, but without a
        // select_type.
        if (data == null) return
        val selectStatus = data.getIntExtra(
            "selectStatus",
            1
        )
        val selectedChoices = data.getParcelableArrayListExtra<CloudCategoryItem>(
            "selectedChoices"
        )
        viewModel.applyCategorySelection(selectStatus, selectedChoices)
    }

    private fun handleProjectResult(data: Intent?) {
        // The project result is read the same way and passed to applyProjectSelection.
        if (data == null) return
        val selectStatus = data.getIntExtra(
            "selectStatus",
            1
        )
        val selectedChoices = data.getParcelableArrayListExtra<CloudProjectItem>(
            "selectedChoices"
        )
        viewModel.applyProjectSelection(selectStatus, selectedChoices)
    }

    private fun handleTimeResult(data: Intent?) {
        data ?: return
        // Missing extras fall back to time id 3 and to 0 for both start and end.
        val timeId = data.getIntExtra(
            "extra_time_id",
            3
        )
        val startTime = data.getLongExtra("extra_start_time", 0L)
        val endTime = data.getLongExtra("extra_end_time", 0L)
        viewModel.applyTimeRange(timeId, startTime, endTime)
    }

    // endregion

    // region Observers（注册 LiveData 观察者）

    private fun observeViewModel() {
        // Bound to viewLifecycleOwner, so the observers are removed when the fragment's view is
        // destroyed.
        _viewModel.extraConfig.observe(viewLifecycleOwner, ::onExtraConfigChanged)
        _viewModel.filterData.observe(viewLifecycleOwner, ::onFilterChanged)
        // The loading LiveData is wired to onFinishRequested: a true value finishes the host
        // activity, and false or null does nothing.
        _viewModel.loading.observe(viewLifecycleOwner, ::onFinishRequested)
        // messageLiveData drives the progress dialog through onLoadingChanged.
        _viewModel.messageLiveData.observe(viewLifecycleOwner, ::onLoadingChanged)
        _viewModel.errorLiveData.observe(viewLifecycleOwner, ::onToastMessage)
    }

    private fun onLoadingChanged(msg: String?) {
        // Any previous dialog is always dismissed first. A null or empty message only dismisses
        // it.
        loadingDialog?.dismiss()
        if (msg.isNullOrEmpty()) return
        // Each non-empty message creates a new cancelable dialog and replaces the stored
        // reference.
        loadingDialog = ProgressDialog2.createCancelable(mContext, msg, true)
    }

    private fun onFinishRequested(requested: Boolean?) {
        if (requested == true) {
            activity?.finish()
        }
    }

    private fun onToastMessage(msg: String?) {
        // An error closes any open progress dialog before the toast is shown.
        loadingDialog?.dismiss()
        ToastUtils.showToast(msg)
    }

    // endregion

    // region 导航/校验辅助

    @SuppressLint("CheckResult")
    override fun setupListeners() {
        super.setupListeners()

        timeLayout.setOnClickListener(::onTimeClick)
        transTypeLayout.setOnClickListener(::onFlowTypeClick)
        categoryLayout.setOnClickListener(::onCategoryClick)
        accountLayout.setOnClickListener(::onAccountClick)
        projectLayout.setOnClickListener(::onProjectClick)
        // Infix form of showRedPoint(corporationLayout), run before the merchant row's click
        // listener is set.
        this showRedPoint corporationLayout
        corporationLayout.setOnClickListener(::onMerchantClick)
        memberLayout.setOnClickListener(::onMemberClick)
        userLayout.visibility = View.GONE
        userLayout.setOnClickListener(::onExtraFilterClick)

        (nameInputEt as? LengthLimitEditText)?.showTip = true
        nameInputEt.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
            override fun afterTextChanged(s: Editable?) {
                // editing is set only when non-empty text differs from the stored name. The name
                // is then updated on every change, including to empty text.
                if (!s.isNullOrEmpty() && s.toString() != viewModel.currentFilter.name) {
                    viewModel.editing = true
                }
                viewModel.currentFilter.name = s.toString()
            }
        })

        memoInputEt.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                // This reads memoInputEt.text rather than the callback's argument.
                memoInputEt.text?.let {
                    viewModel.currentFilter.remark = it.toString()
                    if (it.isBlank()) {
                        // Flag 2 follows the memo: it is removed when the memo is blank and added
                        // otherwise.
                        viewModel.removeFlag(2)
                    } else {
                        viewModel.addFlag(2)
                    }
                    // The hint is refreshed because hintName is read from currentFilter after the
                    // flag change.
                    nameInputEt.hint = viewModel.currentFilter.hintName
                }
            }
        })
        memoInputEt.setOnFocusChangeListener(::onRemarkFocusChange)

        minMoneyAmountEt.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                viewModel.currentFilter.minAmount = s.toString()
                // Min and max both toggle the same flag 32. It is removed only when both fields
                // are blank.
                if (s.isNullOrBlank() && maxMoneyAmountEt.text.isNullOrBlank()) {
                    viewModel.removeFlag(32)
                } else {
                    viewModel.addFlag(32)
                }
                nameInputEt.hint = viewModel.currentFilter.hintName
            }
        })
        minMoneyAmountEt.setOnFocusChangeListener(::onMinAmountFocusChange)

        maxMoneyAmountEt.setOnFocusChangeListener(::onMaxAmountFocusChange)
        maxMoneyAmountEt.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                viewModel.currentFilter.maxAmount = s.toString()
                // Mirrors the min watcher. For example, min "" with max "50" still adds flag 32,
                // and only both blank removes it.
                if (s.isNullOrBlank() && minMoneyAmountEt.text.isNullOrBlank()) {
                    viewModel.removeFlag(32)
                } else {
                    viewModel.addFlag(32)
                }
                nameInputEt.hint = viewModel.currentFilter.hintName
            }
        })

        saveBtn.setOnClickListener(::onConfirmClick)
        resetBtn.setOnClickListener(::onResetClick)
    }

    private infix fun showRedPoint(resView: View) {
        val labelValueCode = getFilterLabelValueCode(resView)
        // The red dot is shown only through showIfPermitted with the merchant permission code.
        // When shown, it stays GONE once superTransPageSlideMenu is true.
        PremiumFeatureRedPointHelper.showIfPermitted(labelValueCode?.third) {
            corporationRedPointView.visibility =
                if (!superTransPageSlideMenu) View.VISIBLE else View.GONE
        }
    }

    // 无需权限的控件直接放行；否则申请权限并返回当前是否已有权限
    private fun checkCommonPermission(resView: View): Boolean {
        // Views with no label entry need no permission and are always let through, as with the
        // transaction-type and creator rows.
        val labelValueCode = getFilterLabelValueCode(resView) ?: return true
        val pageCode = "流水页_顶部按钮_更多_弹窗_筛选_侧边栏_" + labelValueCode.first
        val resNameReceiver: String? =
            if (resView is EditText) "" else "列表选项_"
        tracker.trackClickWithParams(
            resNameReceiver + getFilterLabelAndText(resView)?.first,
            labelValueCode.second.toString()
        )
        val permissionCode = labelValueCode.third
        // On success, the red dot check always re-runs for corporationLayout, whichever view asked
        // for the permission.
        PermissionManager.requestPermission(
            requireActivity(),
            permissionCode,
            pageCode,
            onSuccess = { showRedPoint(corporationLayout) },
            notPermission = {})
        // The result is whatever isAllowed returns right after the request is made.
        return PermissionManager.isAllowed(permissionCode)
    }

    /**
     * Returns the label, the current shown text and the permission code. Both amount fields share
     * one entry and one code.
     */
    private fun getFilterLabelValueCode(resView: View): Triple<String, CharSequence?, String>? {
        return when {
            resView === timeLayout -> Triple("时间", timeDescTv.text, "17000012")
            resView === corporationLayout -> Triple("商家", corporationDescTv.text, "17000002")
            resView === memberLayout -> Triple("成员", memberDescTv.text, "17000004")
            resView === projectLayout -> Triple("项目", projectDescTv.text, "17000006")
            resView === accountLayout -> Triple("账户", accountDescTv.text, "17000008")
            resView === categoryLayout -> Triple("分类", categoryDescTv.text, "17000010")
            resView === minMoneyAmountEt || resView === maxMoneyAmountEt -> Triple("金额", (resView as? EditText)?.text, "17000013")
            resView === memoInputEt -> Triple("备注", (resView as? EditText)?.text, "17000014")
            else -> null
        }
    }

    /**
     * Gives the same views the labels used for click tracking. The amount and memo labels differ
     * from those in getFilterLabelValueCode.
     */
    private fun getFilterLabelAndText(resView: View): Pair<String, CharSequence?>? {
        return when {
            resView === timeLayout -> Pair("时间", timeDescTv.text)
            resView === corporationLayout -> Pair("商家", corporationDescTv.text)
            resView === memberLayout -> Pair("成员", memberDescTv.text)
            resView === projectLayout -> Pair("项目", projectDescTv.text)
            resView === accountLayout -> Pair("账户", accountDescTv.text)
            resView === categoryLayout -> Pair("分类", categoryDescTv.text)
            resView === minMoneyAmountEt || resView === maxMoneyAmountEt -> Pair("金额区间_填写金额", (resView as? EditText)?.text)
            resView === memoInputEt -> Pair("填写备注", (resView as? EditText)?.text)
            else -> null
        }
    }

    private fun clickRedPoint(redPoint: View) {
        // Sets superTransPageSlideMenu to true inside updateModel, so later showRedPoint calls
        // keep the dot GONE.
        PremiumFeatureRedPointHelper.updateModel {
            redPoint.visibility = View.GONE
            superTransPageSlideMenu = true
        }
    }

    // endregion
}
