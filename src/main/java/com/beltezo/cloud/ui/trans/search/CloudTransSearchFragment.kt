/*
 * Runs the cloud-book transaction search screen: a keyword box, a time panel listing preset
 * periods plus a custom start/end range picked on a wheel date picker, and a result list with
 * swipe actions. Each keyword edit and period change goes to the activity-scoped SearchActivityVM.
 * That model publishes a config pair through filterConfigLiveData, which onPairLoaded hands to the
 * fragment-scoped SearchFragmentVM to load, and the loaded items come back through items into the
 * adapter. The custom range is kept locally in startTimeMillis and endTimeMillis, where 0 means
 * unset, and is sent only when the time panel closes. The isMoreFragment argument picks between
 * the loadData and loadMoreData paths and turns on end-of-list paging.
 */
package com.beltezo.cloud.ui.trans.search

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.compose.runtime.internal.StabilityInferred
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.beltezo.base.mvvm.ViewModelUtil
import com.beltezo.base.ui.BaseObserverFragment
import com.beltezo.biz.supertrans.v12.slide.ItemSlideHelper
import com.beltezo.biz.supertrans.v12.slide.SlideActionCallback
import com.beltezo.cloud.R
import com.beltezo.cloud.data.CloudTransFilter
import com.beltezo.cloud.data.SourceFrom
import com.beltezo.cloud.data.TagTypeForPicker
import com.beltezo.cloud.data.Transaction
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.beltezo.cloud.databinding.FragmentCloudTransSearchBinding
import com.beltezo.cloud.ui.supertrans.CloudTransConfig
import com.beltezo.cloud.ui.supertrans.SuperTransActivity
import com.beltezo.cloud.ui.trans.filter.TransTemplateAddActivity
import com.beltezo.ext.view.addOnReachEndListener
import com.beltezo.vendor.router.MRouter
import com.beltezo.widget.SwitchRowItemView
import com.beltezo.widget.wheelview.NewWheelDatePicker
import unnamed.BookKeepingNavigator
import unnamed.EventTracker6
import unnamed.KeyboardUtils
import unnamed.ProgressDialog2
import unnamed.StatusBarUtils
import unnamed.StringUtils2
import unnamed.TextContentDialog
import unnamed.ToastUtils
import unnamed.DateUtil

/**
 * 云账本-搜索
 */
@StabilityInferred(parameters = 0)
class CloudTransSearchFragment : BaseObserverFragment() {
    /**
     * Assigned in onCreateView; every other method reads it, so none may run before the view
     * exists.
     */
    private lateinit var binding: FragmentCloudTransSearchBinding
    /**
     * Shared with the host activity; it owns the current filter config and receives keyword and
     * time changes from this screen.
     */
    private val activityViewModel: SearchActivityVM by ViewModelUtil.parentActivityViewModel(this, SearchActivityVM::class)
    /**
     * Scoped to this fragment; it loads, pages and deletes the transactions shown in the list and
     * reports messages and errors.
     */
    private val fragmentViewModel: SearchFragmentVM by ViewModelUtil.fragmentViewModel(this, SearchFragmentVM::class)
    /**
     * Lazy because mContext is only usable once the fragment is attached; it backs the preset
     * period list and holds the selected period key.
     */
    private val timeAdapter: TransTimeAdapter by lazy { TransTimeAdapter(mContext) }
    /**
     * Loaded once and replayed on the picker container each time showPicker runs.
     */
    private val slideUpAnimation: Animation by lazy { AnimationUtils.loadAnimation(mContext, com.zenlanix.lib.base.R.anim.slide_up_in) }

    /** 是否 MoreFragment **/
    private val isMoreFragment: Boolean by lazy { arguments?.getBoolean(EXTRA_IS_MORE_FRAGMENT, false) ?: false }

    /**
     * At most one dialog is tracked; showMessageDialog dismisses it before creating another, and
     * showToast dismisses it when an error arrives.
     */
    private var loadingDialog: ProgressDialog2? = null
    /**
     * Assigned in initRecyclerView after the adapter is built; the long-click listener reads it
     * only when a long click happens, by which time it is set.
     */
    private lateinit var itemSlideHelper: ItemSlideHelper
    /**
     * True while the date picker container is shown; the tab click handlers use it to decide
     * whether a click shows, switches or hides the picker.
     */
    private var isPickerVisible = false
    /**
     * Which bound the picker edits: true for the start date, false for the end date.
     */
    private var isPickingStart = false
    /**
     * Custom range bounds in milliseconds, 0 meaning no bound; refreshTimeTexts reloads them from
     * the filter, onDatePicked and the clear buttons change them, and toggleSearch sends them when
     * the panel closes.
     */
    private var startTimeMillis: Long = 0
    private var endTimeMillis: Long = 0
    /**
     * Footer row of the period list, inflated in initViews; the nullable views below are its
     * children and stay null until then.
     */
    private var customTimeView: View? = null
    private var customTimeSwitch: SwitchRowItemView? = null
    private var startEndTimeLayout: LinearLayout? = null
    private var startTimeLayout: LinearLayout? = null
    private var startTimeTitle: TextView? = null
    private var startTimeText: TextView? = null
    private var endTimeLayout: LinearLayout? = null
    private var endTimeTitle: TextView? = null
    private var endTimeText: TextView? = null
    private var startArrow: TextView? = null
    private var endArrow: TextView? = null
    private var emptyView: View? = null
    /**
     * Created on the first showPicker call and passed to every later setDate call, so one listener
     * instance serves both bounds.
     */
    private var datePickerListener: NewWheelDatePicker.OnDateChangedListener? = null

    /**
     * Set through also in initRecyclerView so the list observer can push data to it.
     */
    private var searchAdapter: CloudTransSearchAdapter? = null

    companion object {
        private const val EXTRA_IS_MORE_FRAGMENT = "EXTRA_IS_MORE_FRAGMENT"

        /**
         * Arguments put here are read lazily by isMoreFragment; building the fragment another way
         * leaves it false.
         */
        fun newInstance(isMoreFragment: Boolean = false): CloudTransSearchFragment {
            return CloudTransSearchFragment().apply {
                arguments = Bundle().apply {
                    putBoolean(EXTRA_IS_MORE_FRAGMENT, isMoreFragment)
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToRoot is false because the fragment framework adds the returned root to the
        // container itself.
        binding = FragmentCloudTransSearchBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * initViews must run first: it binds the footer views and adapters that subscribeUI callbacks
     * and syncFilterUi write to.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initViews()
        subscribeUI()
        refreshFilter()
    }

    /**
     * Names the transaction add, edit and delete events; onReceive2 reloads the same way whichever
     * of them arrives.
     */
    override fun getSupportedKeys(): Array<String> {
        return arrayOf("biz_trans_delete", "biz_trans_edit", "biz_trans_add")
    }

    private fun subscribeUI() {
        // Every emitted list replaces the adapter contents, or switches to the empty tips when it
        // has no items.
        fragmentViewModel.items.observe(viewLifecycleOwner) { transactions ->
            onListChanged(transactions)
        }

        // A delete blocked by a sealing rule: the failure's actionText fills the message, and the
        // confirm button opens the sealing records screen with the blocking sealingIds so the user
        // can unseal them.
        fragmentViewModel.deleteFailures.observe(viewLifecycleOwner) { failure ->
            val sealingDescription = failure.actionText
            val msg = "此条流水依赖已封账规则，若要$sealingDescription，请先解封"
            TextContentDialog.TextContentDialogBuilder(mContext)
                .setTitle("温馨提示")
                .setContent(msg)
                .setCancelable3(false)
                .setNegativeButton("取消") { dialog, _ -> dialog.dismiss() }
                .setPositiveButton("去解封") { dialog, _ ->
                    dialog.dismiss()

                    MRouter.get().build("/cloudbook/cloud_sealing_account_records")
                        .withStringArrayList("sealingIds", failure.sealingIds)
                        .withString("dfrom", "封账规则约束弹窗_去解封")
                        .navigation()
                }
                .show()

            // Logs the dialog view with the message placed as the content field of a JSON string.
            EventTracker6.logViewWithExtra("封账规则约束弹窗", String.format("{\"content\":\"%s\"}", msg))
        }

        // The pair carries the new config and a flag that is passed straight to the load call.
        activityViewModel.filterConfigLiveData.observe(
            viewLifecycleOwner
        ) { pair ->
            onPairLoaded(pair)
        }

        // A non-empty message shows a loading dialog; null or empty only dismisses the current
        // one.
        fragmentViewModel.messageLiveData.observe(
            viewLifecycleOwner
        ) { message ->
            showMessageDialog(message)
        }

        // Errors close any loading dialog and show as a toast.
        fragmentViewModel.errorLiveData.observe(
            viewLifecycleOwner
        ) { error ->
            showToast(error)
        }
    }

    /**
     * The event name and arguments are ignored; any received event reloads using the path matching
     * this fragment's mode.
     */
    override fun onReceive2(event: String, eventArgs: Bundle) {
        if (isMoreFragment) {
            fragmentViewModel.loadMoreData()
        } else {
            fragmentViewModel.loadData()
        }
    }

    private fun initViews() {
        // 添加actionbar自适应高度以沉浸式结合
        StatusBarUtils.addStatusBarPadding(findView(R.id.actionbar_layout))

        // Starts in the normal style; onPairLoaded switches to the selected style once a config
        // arrives.
        setFilterIcon(false)

        binding.cancelTv.setOnClickListener { onBackClick(it) }
        binding.searchCloseIv.setOnClickListener { clearKeyword(it) }
        binding.searchKeywordEt.setOnEditorActionListener { v, actionId, event -> onEditorAction(v, actionId, event) }
        // Only afterTextChanged acts, so each edit, including clearing to empty, sends the current
        // text to the activity model without the second argument the IME search action passes.
        binding.searchKeywordEt.addTextChangedListener(object: TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                // The clear icon is shown only while the text has non-blank content.
                if (s != null && !StringUtils2.isBlank(s)) {
                    binding.searchCloseIv.visibility = View.VISIBLE
                } else {
                    binding.searchCloseIv.visibility = View.GONE
                }

                activityViewModel.applyKeyword(s.toString())
            }
        })
        // Tapping the period bar opens or closes the time panel; closing it commits the selected
        // period.
        binding.timeSetLy.setOnClickListener { onSearchBarClick(it) }
        binding.timeLv.adapter = timeAdapter
        binding.timeLv.onItemClickListener = object: AdapterView.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                onHistoryItemClick(parent, view, position, id)
            }
        }

        // Inflated with timeLv as parent only for layout params, then attached as a footer below;
        // each cast fails at once if the layout lacks a view of that id and type.
        customTimeView = LayoutInflater.from(mContext).inflate(com.beltezo.trans.R.layout.super_trans_custom_time_layout_v12, binding.timeLv, false).apply {
            customTimeSwitch = findViewById<View>(com.beltezo.trans.R.id.custom_time_switch_view) as SwitchRowItemView
            startEndTimeLayout = findViewById<View>(com.beltezo.trans.R.id.start_end_time_ly) as LinearLayout
            startTimeLayout = findViewById<View>(com.beltezo.trans.R.id.start_time_ly) as LinearLayout
            startTimeTitle = findViewById<View>(com.beltezo.trans.R.id.start_time_title_tv) as TextView
            startTimeText = findViewById<View>(com.beltezo.trans.R.id.start_time_tv) as TextView
            endTimeLayout = findViewById<View>(com.beltezo.trans.R.id.end_time_ly) as LinearLayout
            endTimeTitle = findViewById<View>(com.beltezo.trans.R.id.end_time_title_tv) as TextView
            endTimeText = findViewById<View>(com.beltezo.trans.R.id.end_time_tv) as TextView
            startArrow = findViewById<View>(com.beltezo.trans.R.id.date_choose_custom_item_begin_arrow_tv) as TextView
            endArrow = findViewById<View>(com.beltezo.trans.R.id.date_choose_custom_item_end_arrow_tv) as TextView
            emptyView = findViewById<View>(com.beltezo.trans.R.id.empty_view)
        }

        // The footer sits after the preset rows, so scrollToLastItem scrolling to the last
        // position brings the custom range into view.
        binding.timeLv.addFooterView(customTimeView)

        customTimeSwitch?.setTitle(getString(R.string.trans_common_res_id_489))
        customTimeSwitch?.setOnClickListener { onCustomToggleClick(it) }
        startTimeLayout?.setOnClickListener { onStartTimeTabClick(it) }
        endTimeLayout?.setOnClickListener { onEndTimeTabClick(it) }
        binding.tabTimeStartBtn.setOnClickListener { clearStartTime(it) }
        binding.tabTimeEndBtn.setOnClickListener { clearEndTime(it) }
        // The OK button only hides the picker; picked dates were already stored by onDatePicked.
        binding.okBtn.setOnClickListener { onCancelPicker(it) }
        binding.filterSetLy.setOnClickListener { onTemplateAddClick(it) }

        initRecyclerView()
    }

    private fun initRecyclerView() {
        val adapter = CloudTransSearchAdapter().apply {
            // The more action only sets the activity loading flag to true; onBackClick sets it
            // back to false when this is the more fragment.
            setOnMoreClickListener {
                activityViewModel.setLoading(true)
            }

            setOnItemLongClickListener { t -> itemSlideHelper.startSlide(t) }

            // Edit and copy open the same editor for the transaction and differ only in the
            // boolean third argument, false here and true for copy.
            setOnEditClickListener { trans ->
                KeyboardUtils.hideKeyboard(mContext)
                BookKeepingNavigator.openTransactionEditor(
                    mContext, trans, false
                )
            }

            setOnCopyClickListener { trans ->
                KeyboardUtils.hideKeyboard(mContext)
                BookKeepingNavigator.openTransactionEditor(
                    mContext, trans, true
                )
            }

            // Deletion waits for confirmation; fragmentViewModel.deleteTransaction runs only from
            // the positive button, and a blocked delete comes back through deleteFailures.
            setOnDeleteClickListener { trans ->
                TextContentDialog.TextContentDialogBuilder(mContext)
                    .setTitle("删除提示")
                    .setContent("是否确认删除此流水？")
                    .setCancelable3(false)
                    .setPositiveButton("确认") { _, _ -> fragmentViewModel.deleteTransaction(trans) }
                    .setNegativeButton("取消", null)
                    .show()
            }

            // Turns a tapped category, account, project, member or merchant into a filter on that
            // single id and title, then opens SuperTransActivity with it. For example an Account
            // item with title T yields accountIds of its id, accountDisplayName of T and
            // SourceFrom.ACCOUNT. Plain Category keeps SourceFrom.DEFAULT, and any other type
            // still opens the screen with the title and a null filter.
            setOnBasicDataClickListener { basicData ->
                var sourceFrom = SourceFrom.DEFAULT
                val filter = when (TagTypeForPicker.fromValue(basicData.type)) {
                    TagTypeForPicker.Category ->
                        CloudTransFilter(categoryIds = arrayListOf(basicData.id), categoryDisplayName = arrayListOf(basicData.title))

                    TagTypeForPicker.IncomeCategory ->
                        {
                            sourceFrom = SourceFrom.INCOME_CATEGORY
                            CloudTransFilter(categoryIds = arrayListOf(basicData.id), categoryDisplayName = arrayListOf(basicData.title))
                        }

                    TagTypeForPicker.PayoutCategory ->
                        {
                            sourceFrom = SourceFrom.PAYOUT_CATEGORY
                            CloudTransFilter(categoryIds = arrayListOf(basicData.id), categoryDisplayName = arrayListOf(basicData.title))
                        }

                    TagTypeForPicker.Account ->
                        {
                            sourceFrom = SourceFrom.ACCOUNT
                            CloudTransFilter(accountIds = arrayListOf(basicData.id), accountDisplayName = arrayListOf(basicData.title))
                        }

                    TagTypeForPicker.Project ->
                        {
                            sourceFrom = SourceFrom.PROJECT
                            CloudTransFilter(projectIds = arrayListOf(basicData.id), projectDisplayName = arrayListOf(basicData.title))
                        }

                    TagTypeForPicker.Member ->
                        {
                            sourceFrom = SourceFrom.MEMBER
                            CloudTransFilter(memberIds = arrayListOf(basicData.id), memberDisplayName = arrayListOf(basicData.title))
                        }

                    TagTypeForPicker.Merchant ->
                        {
                            sourceFrom = SourceFrom.MERCHANT
                            CloudTransFilter(merchantIds = arrayListOf(basicData.id), merchantDisplayName = arrayListOf(basicData.title))
                        }

                    else -> null
                }

                KeyboardUtils.hideKeyboard(mContext)
                SuperTransActivity.startWithExtras(mContext, sourceFrom, basicData.title, filter)
            }
        }.also {
            searchAdapter = it
        }
        val rv = binding.recyclerView
        with(rv) {
            // Paging is wired only in the more fragment; the plain search list never asks for
            // further pages.
            if (isMoreFragment) {
                addOnReachEndListener {
                    fragmentViewModel.loadMoreTrans()
                }
            }

            this.adapter = searchAdapter
            layoutManager = LinearLayoutManager(context)

            // 关闭移除与变更动画
            val animator = itemAnimator
            if (animator != null) {
                animator.removeDuration = 0
                if (animator is SimpleItemAnimator) {
                    animator.supportsChangeAnimations = false
                }
            }
        }

        // Swiping is limited to view type 3 rows, and the slid content is the child with id
        // container; the callback returns the helper so it can reach it while sliding.
        itemSlideHelper = ItemSlideHelper(object: SlideActionCallback() {

            override fun getSlideHelper(): ItemSlideHelper = this@CloudTransSearchFragment.itemSlideHelper

            override fun getContentViewId(): Int {
                return R.id.container
            }

            override fun canSlide(viewHolder: RecyclerView.ViewHolder): Boolean {
                return viewHolder.getItemViewType() == 3
            }
        })
        itemSlideHelper.attachToRecyclerView(rv)
    }

    private fun refreshFilter() {
        syncFilterUi()
    }

    /**
     * The ListView count includes the footer, so count - 1 is the custom time footer.
     */
    private fun scrollToLastItem() {
        binding.timeLv.smoothScrollToPosition(binding.timeLv.count - 1)
    }


    /**
     * Mirrors the activity filter into the panel: the "Custom" interval opens the range rows with
     * fresh texts and a closed picker, any other interval hides them; both set the selected list
     * key and the bar text.
     */
    private fun syncFilterUi() {
        // 筛选的自定义时间
        if ("Custom" == activityViewModel.config.filter.dateInterval) {
            customTimeSwitch?.setChecked(true)
            startEndTimeLayout?.visibility = View.VISIBLE
            refreshTimeTexts()
            hidePicker()
        } else {
            customTimeSwitch?.setChecked(false)
            startEndTimeLayout?.visibility = View.GONE
        }

        timeAdapter.selectedKey = activityViewModel.config.filter.dateInterval
        binding.timePeriodTv.text = activityViewModel.config.filter.getDateIntervalText()
    }

    /**
     * Overwrites the local bounds with the filter's values, so any picks not yet sent by
     * toggleSearch are dropped. A bound of 0 shows the placeholder string instead of a date.
     */
    private fun refreshTimeTexts() {
        startTimeMillis = activityViewModel.config.filter.getStartTimeLong()
        endTimeMillis = activityViewModel.config.filter.getEndTimeLong()

        if (startTimeMillis == 0L) {
            startTimeText?.text = getString(R.string.trans_common_res_id_530)
        } else {
            startTimeText?.text = DateUtil.formatDate(startTimeMillis, "yyyy年M月d日")
        }

        if (endTimeMillis == 0L) {
            endTimeText?.text = getString(R.string.trans_common_res_id_530)
        } else {
            endTimeText?.text = DateUtil.formatDate(endTimeMillis, "yyyy年M月d日")
        }
    }

    private fun setFilterIcon(selected: Boolean) {
        if (selected) {
            binding.filterTv.setTextColor(resources.getColor(com.zenlanix.lib.base.R.color.color_h))
            binding.filterIv.setImageResource(com.zenlanix.lib.base.R.drawable.icon_filter_selected)
        } else {
            binding.filterTv.setTextColor(resources.getColor(com.beltezo.widget.R.color.color_b))
            binding.filterIv.setImageResource(com.zenlanix.lib.base.R.drawable.icon_filter_normal)
        }
    }

    /**
     * An empty list only swaps visibility and does not clear the adapter, so the previous rows
     * stay in it until the next non-empty list.
     */
    private fun onListChanged(list: List<MultiItemEntity>) {
        if (list.isEmpty()) {
            binding.recyclerView.visibility = View.GONE
            binding.listViewEmptyTipsLy.visibility = View.VISIBLE
        } else {
            binding.recyclerView.visibility = View.VISIBLE
            binding.listViewEmptyTipsLy.visibility = View.GONE
            searchAdapter?.setList(list)
        }
    }

    /**
     * The config must be stored before the load call, which runs with it.
     */
    private fun onPairLoaded(pair: Pair<CloudTransConfig, Boolean>) {
        fragmentViewModel.config = pair.first
        if (isMoreFragment) {
            fragmentViewModel.loadMoreData(pair.second)
        } else {
            fragmentViewModel.loadData(pair.second)
        }
        setFilterIcon(true)
        syncFilterUi()
    }

    private fun showMessageDialog(message: String?) {
        loadingDialog?.dismiss()

        // Returning here leaves loadingDialog pointing at the dismissed dialog; the next call
        // dismisses it again before replacing it.
        if (message == null || message.isEmpty()) {
            return
        }

        loadingDialog = ProgressDialog2.FACTORY.createCancelable(mContext, message, true)
    }

    private fun showToast(error: String?) {
        loadingDialog?.dismiss()
        ToastUtils.show(error)
    }

    /**
     * Closing the panel sends the selected key with both local bounds, e.g. "Custom" with a picked
     * start and end 0 for an open end; opening it first hides the keyboard so it does not cover
     * the panel.
     */
    private fun toggleSearch() {
        if (binding.timePanel.isContentVisible()) {
            binding.timePanel.setOpen(false, true)
            activityViewModel.refreshTime(timeAdapter.selectedKey, startTimeMillis, endTimeMillis)
        } else {
            hideKeyboard()
            binding.timePanel.setOpen(true, true)
        }
    }

    private fun hideKeyboard() {
        val inputMethodManager = mContext.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow(binding.searchKeywordEt.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
    }

    /**
     * Resets both tabs to the unselected style and hides the spacer view and picker together.
     */
    private fun hidePicker() {
        updateTabStyle(false, false)
        binding.datePickerContainer.visibility = View.GONE
        emptyView?.visibility = View.GONE
        isPickerVisible = false
    }

    /**
     * An unset bound is seeded before the wheel is positioned, start with the current month's
     * start and end with its end, so the wheel never opens at time 0; the seeded value is kept
     * even if nothing is picked.
     */
    private fun showPicker() {
        isPickerVisible = true
        emptyView?.visibility = View.VISIBLE
        binding.datePickerContainer.visibility = View.VISIBLE

        if (datePickerListener == null) {
            datePickerListener = object: NewWheelDatePicker.OnDateChangedListener {
                override fun onDateChanged(picker: NewWheelDatePicker, year: Int, month: Int, dayOfMonth: Int, hour: Int, minute: Int, second: Int, millisecond: Int) {
                    onDatePicked(picker, year, month, dayOfMonth, hour, minute, second, millisecond)
                }
            }
        }

        if (isPickingStart) {
            if (startTimeMillis == 0L) {
                startTimeMillis = DateUtil.getCurrentMonthStart()
            }

            binding.datePicker.setDate(DateUtil.getYear(startTimeMillis), DateUtil.getMonth(startTimeMillis), DateUtil.getDayOfMonth(startTimeMillis), datePickerListener)
            // The end tab's clear button replaces it, so only the bound being edited can be
            // cleared.
            binding.tabTimeStartBtn.visibility = View.VISIBLE //开始时间才显示"清除"
            binding.tabTimeEndBtn.visibility = View.GONE
            updateTabStyle(true, false)

        } else {
            if (endTimeMillis == 0L) {
                endTimeMillis = DateUtil.getCurrentMonthEnd()
            }

            binding.datePicker.setDate(DateUtil.getYear(endTimeMillis), DateUtil.getMonth(endTimeMillis), DateUtil.getDayOfMonth(endTimeMillis), datePickerListener)
            binding.tabTimeStartBtn.visibility = View.GONE
            binding.tabTimeEndBtn.visibility = View.VISIBLE
            updateTabStyle(false, true)
        }

        binding.datePickerContainer.startAnimation(slideUpAnimation)
        // Posted so the scroll runs after the spacer and picker have become visible and the list
        // has laid out again.
        binding.timeLv.post { scrollToLastItem() }
    }

    /**
     * Start wins when both flags are true; both false gives the neutral style used when the picker
     * is hidden.
     */
    private fun updateTabStyle(start: Boolean, end: Boolean) {
        if (start) {
            startTimeTitle?.setTextColor(resources.getColor(com.zenlanix.lib.base.R.color.new_color_text_c10))
            startTimeLayout?.setSelected(true)
            startArrow?.setBackgroundResource(com.beltezo.trans.R.drawable.report_custom_left_down)

            endTimeTitle?.setTextColor(resources.getColor(com.zenlanix.lib.base.R.color.new_color_text_c6))
            endTimeLayout?.setSelected(false)
            endArrow?.setBackgroundResource(com.beltezo.trans.R.drawable.report_custom_right_nor)

        } else if (end) {
            startTimeTitle?.setTextColor(resources.getColor(com.zenlanix.lib.base.R.color.new_color_text_c6))
            startTimeLayout?.setSelected(false)
            startArrow?.setBackgroundResource(com.beltezo.trans.R.drawable.report_custom_left_nor)

            endTimeTitle?.setTextColor(resources.getColor(com.zenlanix.lib.base.R.color.new_color_text_c10))
            endTimeLayout?.setSelected(true)
            endArrow?.setBackgroundResource(com.beltezo.trans.R.drawable.report_custom_right_down)

        } else {
            startTimeTitle?.setTextColor(resources.getColor(com.zenlanix.lib.base.R.color.new_color_text_c6))
            startTimeLayout?.setSelected(false)
            startArrow?.setBackgroundResource(com.beltezo.trans.R.drawable.report_custom_left_nor)

            endTimeTitle?.setTextColor(resources.getColor(com.zenlanix.lib.base.R.color.new_color_text_c6))
            endTimeLayout?.setSelected(false)
            endArrow?.setBackgroundResource(com.beltezo.trans.R.drawable.report_custom_right_nor)
        }
    }

    /**
     * Start picks become the start of that day and end picks the end of that day. A start is
     * checked against the end only when an end is set, while an end is always checked against the
     * start, which passes for any date when start is 0. E.g. with end at the end of day 10,
     * picking day 12 as start shows the toast and leaves startTimeMillis unchanged.
     */
    private fun onDatePicked(picker: NewWheelDatePicker, year: Int, month: Int, dayOfMonth: Int, hour: Int, minute: Int, second: Int, millisecond: Int) {
        if (isPickingStart) {
            var startTime = DateUtil.getDayStart(year, month, dayOfMonth)

            if (startTime > endTimeMillis && endTimeMillis != 0L) {
                ToastUtils.show(getString(com.beltezo.trans.R.string.trans_common_res_id_421))
                return
            }

            startTimeMillis = startTime
            startTimeText?.text = DateUtil.formatDate(startTimeMillis, "yyyy年M月d日")

        } else {
            var endTime = DateUtil.getDayEnd(year, month, dayOfMonth)

            if (endTime < startTimeMillis) {
                ToastUtils.show(getString(com.beltezo.trans.R.string.trans_common_res_id_421))
                return
            }

            endTimeMillis = endTime
            endTimeText?.text = DateUtil.formatDate(endTimeMillis, "yyyy年M月d日")
        }
    }

    /**
     * 自定义时间开关点击处理
     */
    private fun onCustomToggleClick(v: View) {
        // The switch is toggled first so isChecked reflects the new state. Turning it off only
        // resets the list key to "This_Month"; the stored bounds remain for the next time it is
        // turned on.
        customTimeSwitch?.toggle()

        if (customTimeSwitch?.isChecked() ?: false) {
            startEndTimeLayout?.visibility = View.VISIBLE
            refreshTimeTexts()
            timeAdapter.selectedKey = "Custom"
        } else {
            startEndTimeLayout?.visibility = View.GONE
            timeAdapter.selectedKey = "This_Month"
        }
    }

    /**
     * 开始时间点击处理
     */
    private fun onStartTimeTabClick(v: View) {
        // If the picker is open on the end date, the start tab switches it to the start date;
        // otherwise the start tab toggles the picker open or closed.
        if (!isPickingStart && isPickerVisible) {
            isPickingStart = true
            showPicker()
        } else {
            isPickingStart = true
            if (isPickerVisible) {
                hidePicker()
            } else {
                showPicker()
            }
        }
    }

    /**
     * 结束时间点击处理
     */
    private fun onEndTimeTabClick(v: View) {
        // Same as the start tab: switches the open picker from start to end, else toggles it.
        if (isPickingStart && isPickerVisible) {
            isPickingStart = false
            showPicker()
        } else {
            isPickingStart = false
            if (isPickerVisible) {
                hidePicker()
            } else {
                showPicker()
            }
        }
    }

    /**
     * 清除开始时间
     */
    private fun clearStartTime(v: View) {
        // Clearing is local; the filter changes only when toggleSearch sends the bounds as the
        // panel closes.
        startTimeMillis = 0
        startTimeText?.text = getString(R.string.trans_common_res_id_530)
        hidePicker()
    }

    /**
     * 清除结束时间
     */
    private fun clearEndTime(v: View) {
        endTimeMillis = 0
        endTimeText?.text = getString(R.string.trans_common_res_id_530)
        hidePicker()
    }

    /**
     * 取消选择日期
     */
    private fun onCancelPicker(v: View) {
        hidePicker()
    }

    /**
     * 过滤-添加模板
     */
    private fun onTemplateAddClick(v: View) {
        // Opens the template screen with the activity's current filter, tagged as coming from
        // search.
        TransTemplateAddActivity.start(mContext, false, activityViewModel.config.filter, SourceFrom.SEARCH)
    }

    private fun onSearchBarClick(v: View?) {
        toggleSearch()
    }

    /**
     * Only CloudTransTimeItem rows with a non-empty key act; other items, such as the footer row,
     * are ignored. Unlike toggleSearch, the key is sent without the custom bounds.
     */
    private fun onHistoryItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        val item = parent?.adapter?.getItem(position)
        if (item is TransTimeAdapter.CloudTransTimeItem) {
            if (item.key.isNotEmpty()) {
                activityViewModel.refreshTime(item.key)
                binding.timePanel.setOpen(false, true)
            }
        }
    }

    /**
     * As the more fragment it only clears the activity loading flag; otherwise it closes the host
     * activity.
     */
    private fun onBackClick(v: View?) {
        if (isMoreFragment) {
            activityViewModel.setLoading(false)
        } else {
            activity?.finish()
        }
    }

    /**
     * 清空搜索关键字
     */
    private fun clearKeyword(v: View) {
        // Setting empty text fires the text watcher, which hides the clear icon and sends an empty
        // keyword.
        binding.searchKeywordEt.setText("")
    }

    /**
     * 编辑操作处理
     */
    private fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
        // IME search, or Enter arriving as IME_NULL with no event or on key down, sends the text
        // with the true flag and consumes the action; all other actions, including Enter key up,
        // return false.
        when (actionId) {
            EditorInfo.IME_ACTION_SEARCH -> {
                activityViewModel.applyKeyword(binding.searchKeywordEt.getText().toString(), true)
                return true
            }

            EditorInfo.IME_NULL -> if (event == null || event.action == KeyEvent.ACTION_DOWN) {
                activityViewModel.applyKeyword(binding.searchKeywordEt.getText().toString(), true)
                return true
            }
        }

        return false
    }
}
