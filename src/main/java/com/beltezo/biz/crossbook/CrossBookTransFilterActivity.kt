/*
 * Shows a dimmed, side-sliding panel that edits the transaction filter of each account book at
 * once, one expandable node per book. The rows come from CrossBookTransHelper.getBookFilters(),
 * and edits change those TransFilterVo objects in place. Tapping a row records it in
 * currentItem/currentPosition, keeps a one-time clone of that book's filter, and opens a selector
 * screen. onActivityResult then routes the selector's reply to an update method that rewrites the
 * IDs and description text. On finish, a confirmed save posts "cross_book_filter_change" on the
 * EventBus; any other exit writes the saved clones back into the helper's map.
 */
package com.beltezo.biz.crossbook

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MotionEvent
import android.view.WindowManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.entity.node.BaseNode
import com.zenlanix.lib.base.R
import com.beltezo.base.ui.BaseToolBarActivity
import com.beltezo.biz.crossbook.filter.BookTransFilterAdapter
import com.beltezo.biz.supertrans.data.source.getTimePeriodRange
import com.beltezo.biz.supertrans.data.source.updateTransTypeDescription
import com.beltezo.biz.supertrans.v12.filter.AccountSelectorActivityV12
import com.beltezo.biz.supertrans.v12.filter.CategorySelectorActivityV12
import com.beltezo.biz.supertrans.v12.filter.CorporationSelectorActivityV12
import com.beltezo.biz.supertrans.v12.filter.MemberSelectorActivityV12
import com.beltezo.biz.supertrans.v12.filter.ProjectSelectorActivityV12
import com.beltezo.biz.supertrans.v12.filter.SuperTransTimeSetActivityV12
import com.beltezo.biz.supertrans.v12.filter.TransTypeSelectorActivityV12
import com.beltezo.book.db.model.CommonMultipleChoiceVo
import com.beltezo.book.db.model.ParentWithChildrenMultipleChoiceVo
import com.beltezo.model.AccountBookVo
import com.beltezo.model.invest.TransFilterDescription
import com.beltezo.model.invest.TransFilterVo
import com.beltezo.trans.databinding.ActivityCrossBookTransFilterBinding
import com.beltezo.widget.recyclerview.RecycleViewDivider
import unnamed.DateRangeUtils
import unnamed.EventBus
import unnamed.FilterItem
import unnamed.ItemActionListener
import unnamed.ResourceUtils
import unnamed.StatusBarUtils
import unnamed.TransFilterExpandNode
import unnamed.dimensionToPx
import unnamed.isNotEmptyCollection

/**
 * 多账本筛选器
 */
class CrossBookTransFilterActivity : BaseToolBarActivity(), ItemActionListener {

    /**
     * The row whose selector is open, set in onItemChanged; every result handler returns early
     * while it is null.
     */
    private var currentItem: FilterItem? = null
    /**
     * Adapter position of currentItem, used by the result handlers to refresh only that row
     * through notifyItemChanged.
     */
    private var currentPosition = 0

    /**
     * 标识确认保存操作，finish时会更新筛选数据
     */
    private var confirmed: Boolean = false
    /**
     * Read from the "pre_activity" extra and sent back unchanged in every
     * "cross_book_filter_change" bundle this screen posts.
     */
    private var preActivity: String? = null
    /**
     * Updated on both ACTION_DOWN and ACTION_MOVE, so onTouchEvent measures the distance on
     * ACTION_UP from the last touch sample, not from the first press.
     */
    private var touchDownX: Float = 0f
    /**
     * One TransFilterExpandNode per book; the adapter gets this same list through setNewInstance,
     * so loadFilters must refill it before the adapter is notified.
     */
    private val displayNodes = mutableListOf<BaseNode>()
    /**
     * Snapshot of each book's filter taken before its first edit, keyed by AccountBookVo through
     * HashMap equality; finish uses it to undo unconfirmed edits, and it being empty means nothing
     * needs restoring or announcing.
     */
    private val originalFilters = hashMapOf<AccountBookVo, TransFilterVo>()

    lateinit var binding: ActivityCrossBookTransFilterBinding

    /**
     * Request codes for the selector screens; each value must stay distinct because
     * onActivityResult dispatches on them.
     */
    companion object {
        const val REQ_CODE_TIME = 9
        const val REQ_CODE_TRANS_TYPE = 10
        const val REQ_CODE_CATEGORY = 11
        const val REQ_CODE_ACCOUNT = 12
        const val REQ_CODE_PROJECT = 13
        const val REQ_CODE_CORPORATION = 14
        const val REQ_CODE_MEMBER = 15
    }

    /**
     * The order matters: loadFilters fills displayNodes before the adapter receives it, and the
     * adapter listener is this activity, so row taps arrive in onItemChanged, onHeaderClicked and
     * onItemClicked.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityCrossBookTransFilterBinding.inflate(layoutInflater)
        setContentView(binding.root)
        adjustContentPadding()
        // Pads the custom header by the status bar height, because onPreCreate turns off the
        // toolbar and makes the status bar translucent.
        StatusBarUtils.addStatusBarPadding(binding.headBarFl)
        preActivity = intent?.getStringExtra("pre_activity")
        setupWindow()
        // Both save controls go through confirmAndFinish, so only they set confirmed before finish
        // runs.
        binding.saveIv.setOnClickListener { confirmAndFinish() }
        binding.saveBtn.setOnClickListener { confirmAndFinish() }
        binding.restoreBtn.setOnClickListener { resetFilters() }
        loadFilters()
        val filterAdapter = BookTransFilterAdapter()
        filterAdapter.setListener(this)
        filterAdapter.setNewInstance(displayNodes)
        binding.filterRv.adapter = filterAdapter
        binding.filterRv.layoutManager = LinearLayoutManager(this)
        // The divider is 1 unit thick and draws in the divider colour, with an inset taken from
        // dimensionToPx for 20.
        binding.filterRv.addItemDecoration(RecycleViewDivider(
                mContext,
                LinearLayoutManager.HORIZONTAL,
                1,
                ResourceUtils.getColor2(R.color.v12_line_divider_color),
                dimensionToPx(mContext, 20f)
        ))
    }

    /**
     * Runs before onCreate, so the base class builds the screen with no toolbar or divider; the
     * layout supplies its own header instead.
     */
    override fun onPreCreate() {
        super.onPreCreate()
        stateHelper.setShowToolbar(false)
        stateHelper.setShowDivider(false)
        stateHelper.setTranslucentStatusBar(true)
    }

    /**
     * Dims whatever is behind this window to half opacity, so the underlying screen stays visible
     * around the panel.
     */
    private fun setupWindow() {
        val layoutParam = window.attributes
        layoutParam.dimAmount = 0.5f
        window.attributes = layoutParam
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
    }

    /**
     * confirmed must be set before finish(), because finish reads it to choose between announcing
     * the change and rolling it back.
     */
    private fun confirmAndFinish() {
        confirmed = true
        finish()
    }

    /**
     * Reloads the books and rebuilds displayNodes from the helper, then clears originalFilters so
     * the later finish neither restores old snapshots nor treats the reset as unconfirmed edits.
     * The reset is announced at once with the same event and pre_activity bundle that a confirmed
     * save uses.
     */
    private fun resetFilters() {
        CrossBookTransHelper.loadAccountBooks()
        loadFilters()
        originalFilters.clear()
        (binding.filterRv.adapter as? BookTransFilterAdapter)?.setNewInstance(displayNodes)
        // Needed after setNewInstance because displayNodes is the same list object, cleared and
        // refilled in place, so the adapter is told that every row may have changed.
        binding.filterRv.adapter?.notifyDataSetChanged()
        val preArgs = Bundle()
        preArgs.putString("pre_activity", preActivity)
        EventBus.post("cross_book_filter_change", preArgs)
    }

    /**
     * 加载账本和筛选信息
     */
    private fun loadFilters() {
        // Clearing first keeps repeated calls (onCreate, then resetFilters) from duplicating rows;
        // the node order follows the iteration order of the helper's map.
        displayNodes.clear()
        CrossBookTransHelper.getBookFilters().forEach {
            val node = TransFilterExpandNode(it.key, it.value)
            displayNodes.add(node)
        }
    }

    /**
     * Any touch that reaches the activity and is not consumed by a child view counts toward
     * closing. On ACTION_UP, if rawX has moved right by less than the pixel value returned for 50
     * since the last down or move event, the panel finishes. Because confirmed is not set, the
     * edits are then rolled back.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        event?.let {
            when (event.action) {
                MotionEvent.ACTION_DOWN -> touchDownX = event.rawX
                MotionEvent.ACTION_MOVE -> touchDownX = event.rawX
                MotionEvent.ACTION_UP -> {
                    if (event.rawX - touchDownX < dimensionToPx(mContext, 50F)) {
                        finish()
                    }
                }
            }
        }
        // The event is still passed to the base class whatever the branch, so this method never
        // consumes it on its own.
        return super.onTouchEvent(event)
    }

    /**
     * Every exit path (save, back, tap outside, reset followed by leaving) comes through here;
     * RESULT_OK is set whether or not the user confirmed.
     */
    override fun finish() {
        setResult(Activity.RESULT_OK)
        super.finish()
        // Called after super.finish() so that the slide-out-to-right animation replaces the
        // default exit transition.
        overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_right)
        // When no filter was touched (or resetFilters cleared the snapshots) there is nothing to
        // announce or restore.
        if (originalFilters.isNotEmpty()) {
            if (confirmed) {
                // 发消息通知账本筛选数据更新了
                val preArgs = Bundle()
                preArgs.putString("pre_activity", preActivity)
                EventBus.post("cross_book_filter_change", preArgs)
            } else {
                // 点击手机返回键或者点击空白处，恢复到原来的账本筛选
                val accountBooks = CrossBookTransHelper.getBookFilters()
                // Only books still present in the helper's map get their snapshot back; a book
                // that is no longer in the map is skipped, not re-added.
                for ((book, trans) in originalFilters) {
                    if (accountBooks.containsKey(book)) {
                        accountBooks[book] = trans
                    }
                }
            }
        }
    }

    /**
     * Cancelled or failed selector results are dropped here, so the row keeps its previous filter
     * and no update method runs.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        when (requestCode) {
            REQ_CODE_ACCOUNT -> onAccountResult(data)
            REQ_CODE_CATEGORY -> onCategoryResult(data)
            REQ_CODE_CORPORATION -> onCorporationResult(data)
            REQ_CODE_MEMBER -> onMemberResult(data)
            REQ_CODE_PROJECT -> onProjectResult(data)
            REQ_CODE_TIME -> onTimeResult(data)
            REQ_CODE_TRANS_TYPE -> onTransTypeResult(data)
        }
    }

    /**
     * Pattern shared by every result handler: need data and currentItem, read selectStatus
     * (defaulting to 1, the "none selected" branch), update the filter, then refresh the single
     * row.
     */
    private fun onAccountResult(data: Intent?) {
        if (data == null) {
            return
        }
        val item = currentItem ?: return
        val selectStatus = data.getIntExtra("selectStatus", 1)
        // The !! requires the selector to always return a "selectedChoices" list, even for the
        // select-all and select-none statuses where the list is not read.
        val selectedChoices =
                data.getParcelableArrayListExtra<ParentWithChildrenMultipleChoiceVo>("selectedChoices")!!
        updateAccountFilter(item, selectStatus, selectedChoices)
        binding.filterRv.adapter?.notifyItemChanged(currentPosition)
    }

    /**
     * Stores the choice in accountIds as three states: an empty array means all accounts, null
     * means none, and a non-empty array lists specific IDs. desc is the filter's description
     * object and may be null, in which case only the IDs change. Any other status is handled as a
     * partial pick.
     */
    private fun updateAccountFilter(item: FilterItem, selectStatus: Int, selectedChoices: List<ParentWithChildrenMultipleChoiceVo>) {
        val desc = item.transFilter.transFilterDescription
        if (selectStatus == 0) { // 全选
            item.transFilter.accountIds = LongArray(0)
            desc?.accountFilterDesc = TransFilterDescription.TEXT_SELECT_ALL
            desc?.accountFilterDesc2 = TransFilterDescription.TEXT_SELECT_ALL
        } else if (selectStatus == 1) {  // 没选中
            item.transFilter.accountIds = null
            desc?.accountFilterDesc = TransFilterDescription.ACCOUNT_SELECT_NONE
            desc?.accountFilterDesc2 = TransFilterDescription.TEXT_SELECT_NONE
        } else {
            val list = arrayListOf<String>()
            val selectIds = arrayListOf<Long>()
            // A parent with children contributes only its children whose selected flag has bit 1
            // set; a parent without children contributes itself. For example, parent A with
            // children B (flag 1) and C (flag 0), plus childless D (flag 3), yields IDs [B, D] and
            // names "B，D".
            for (parentVo in selectedChoices) {
                val parent = parentVo.parent
                val children = parentVo.children
                if (children.isNotEmptyCollection()) {
                    for (child in children!!) {
                        var selectedFlag = child.selected
                        if ((selectedFlag and 1) == 1) {
                            // 选中
                            list.add(child.name)
                            selectIds.add(child.id)
                        }
                    }
                } else {
                    var selectedFlag = parent.selected
                    if ((selectedFlag and 1) == 1) {
                        // 选中
                        list.add(parent.name)
                        selectIds.add(parent.id)
                    }
                }
            }
            // A partial pick that ends up with no flagged items is stored like the "none" status
            // (null IDs and the none texts), so the selector reopens with status 1.
            if (selectIds.isEmpty()) {
                item.transFilter.accountIds = null
                desc?.accountFilterDesc = TransFilterDescription.ACCOUNT_SELECT_NONE
                desc?.accountFilterDesc2 = TransFilterDescription.TEXT_SELECT_NONE
            } else {
                item.transFilter.accountIds = selectIds.toLongArray()
                // The first description joins every name with a full-width comma; the second form
                // is built by DateRangeUtils.joinLimitedNames with a limit of 15.
                desc?.accountFilterDesc = list.joinToString("，")
                desc?.accountFilterDesc2 = DateRangeUtils.joinLimitedNames(15, list)
            }
        }
    }

    private fun onCategoryResult(data: Intent?) {
        if (data == null) {
            return
        }
        val item = currentItem ?: return
        val selectStatus = data.getIntExtra("selectStatus", 1)
        val selectedChoices =
                data.getParcelableArrayListExtra<ParentWithChildrenMultipleChoiceVo>("selectedChoices")!!
        updateCategoryFilter(item, selectStatus, selectedChoices)
        binding.filterRv.adapter?.notifyItemChanged(currentPosition)
    }

    /**
     * Categories use two ID arrays. categoryIds holds first-level parents chosen as a whole, and
     * secondLevelCategoryIds holds children picked under parents that are not wholly chosen. "All"
     * sets both to empty arrays and "none" sets both to null.
     */
    private fun updateCategoryFilter(item: FilterItem, selectStatus: Int, selectedChoices: List<ParentWithChildrenMultipleChoiceVo>) {
        val desc = item.transFilter.transFilterDescription
        if (selectStatus == 0) { // 全选
            item.transFilter.categoryIds = LongArray(0)
            item.transFilter.secondLevelCategoryIds = LongArray(0)
            desc?.categoryFilterDesc = TransFilterDescription.TEXT_SELECT_ALL
            desc?.categoryFilterDesc2 = TransFilterDescription.TEXT_SELECT_ALL
        } else if (selectStatus == 1) {  // 没选中
            item.transFilter.categoryIds = null
            item.transFilter.secondLevelCategoryIds = null
            desc?.categoryFilterDesc = TransFilterDescription.CATEGORY_SELECT_NONE
            desc?.categoryFilterDesc2 = TransFilterDescription.TEXT_SELECT_NONE
        } else {
            val selectedFirstLevelIds = arrayListOf<Long>()
            val selectedSecondLevelIds = arrayListOf<Long>()
            val selectedName = arrayListOf<String>()
            for (parentVo in selectedChoices) {
                val parent = parentVo.parent
                var selectedFlag = parent.selected
                // A parent with flag bit 1 counts as a whole first-level choice. Its ID is stored,
                // but for display only its flagged children's names are used, or the parent's own
                // name when it has no children. Those children's IDs are not added.
                if ((selectedFlag and 1) == 1) {
                    // 选中
                    selectedFirstLevelIds.add(parent.id)
                    val children = parentVo.children
                    for (child in children) {
                        selectedFlag = child.selected
                        if ((selectedFlag and 1) == 1) {
                            selectedName.add(child.name)
                        }
                    }
                    if (parentVo.children.size == 0) {
                        selectedName.add(parent.name)
                    }
                } else if ((selectedFlag and 2) == 2) {
                    // 只选中二级
                    val children = parentVo.children
                    for (child in children) {
                        selectedFlag = child.selected
                        if ((selectedFlag and 1) == 1) {
                            selectedSecondLevelIds.add(child.id)
                            selectedName.add(child.name)
                        }
                    }
                }
            }
            // categoryNames is overwritten only in the partial-pick branch; the all and none
            // branches leave its earlier value in place.
            item.transFilter.categoryNames = selectedName.toTypedArray()
            if (selectedFirstLevelIds.isEmpty()) {
                item.transFilter.categoryIds = null
            } else {
                item.transFilter.categoryIds = selectedFirstLevelIds.toLongArray()
            }
            if (selectedSecondLevelIds.isEmpty()) {
                item.transFilter.secondLevelCategoryIds = null
            } else {
                item.transFilter.secondLevelCategoryIds = selectedSecondLevelIds.toLongArray()
            }
            // The none texts are used only when both levels came out empty, which matches how
            // startCategorySelector maps two nulls back to status 1.
            if (item.transFilter.categoryIds == null &&
                    item.transFilter.secondLevelCategoryIds == null) {
                desc?.categoryFilterDesc = TransFilterDescription.CATEGORY_SELECT_NONE
                desc?.categoryFilterDesc2 = TransFilterDescription.TEXT_SELECT_NONE
            } else {
                desc?.categoryFilterDesc2 = DateRangeUtils.joinLimitedNames(15, selectedName)
                desc?.categoryFilterDesc = selectedName.joinToString("，")
            }
        }
    }

    private fun onCorporationResult(data: Intent?) {
        if (data == null) {
            return
        }
        val item = currentItem ?: return
        val selectStatus = data.getIntExtra("selectStatus", 1)
        val selectedChoices =
                data.getParcelableArrayListExtra<CommonMultipleChoiceVo>("selectedChoices")!!
        updateCorporationFilter(item, selectStatus, selectedChoices)
        binding.filterRv.adapter?.notifyItemChanged(currentPosition)
    }

    /**
     * Corporations are a flat list. Every returned choice is taken as selected without checking a
     * selected flag, and the all/none/IDs encoding matches updateAccountFilter.
     */
    fun updateCorporationFilter(item: FilterItem, selectStatus: Int, selectedChoices: List<CommonMultipleChoiceVo>) {
        val desc = item.transFilter.transFilterDescription
        if (selectStatus == 0) { // 全选
            item.transFilter.corporationIds = LongArray(0)
            desc?.corporationFilterDesc = TransFilterDescription.TEXT_SELECT_ALL
            desc?.corporationFilterDesc2 = TransFilterDescription.TEXT_SELECT_ALL
        } else if (selectStatus == 1) {  // 没选中
            item.transFilter.corporationIds = null
            desc?.corporationFilterDesc = TransFilterDescription.CORPORATION_SELECT_NONE
            desc?.corporationFilterDesc2 = TransFilterDescription.TEXT_SELECT_NONE
        } else {
            val list = arrayListOf<String>()
            val selectIds = arrayListOf<Long>()
            for (vo in selectedChoices) {
                list.add(vo.name)
                selectIds.add(vo.id)
            }
            if (selectIds.isEmpty()) {
                item.transFilter.corporationIds = null
                desc?.corporationFilterDesc = TransFilterDescription.CORPORATION_SELECT_NONE
                desc?.corporationFilterDesc2 = TransFilterDescription.TEXT_SELECT_NONE
            } else {
                item.transFilter.corporationIds = selectIds.toLongArray()
                desc?.corporationFilterDesc = list.joinToString("，")
                desc?.corporationFilterDesc2 = DateRangeUtils.joinLimitedNames(15, list)
            }
        }
    }

    private fun onMemberResult(data: Intent?) {
        if (data == null) {
            return
        }
        val item = currentItem ?: return
        val selectStatus = data.getIntExtra("selectStatus", 1)
        val selectedChoices =
                data.getParcelableArrayListExtra<CommonMultipleChoiceVo>("selectedChoices")!!
        updateMemberFilter(item, selectStatus, selectedChoices)
        binding.filterRv.adapter?.notifyItemChanged(currentPosition)
    }

    /**
     * Same flat encoding as updateCorporationFilter, applied to memberIds and the member
     * description fields.
     */
    fun updateMemberFilter(item: FilterItem, selectStatus: Int, selectedChoices: List<CommonMultipleChoiceVo>) {
        val desc = item.transFilter.transFilterDescription
        if (selectStatus == 0) { // 全选
            item.transFilter.memberIds = LongArray(0)
            desc?.memberFilterDesc = TransFilterDescription.TEXT_SELECT_ALL
            desc?.memberFilterDesc2 = TransFilterDescription.TEXT_SELECT_ALL
        } else if (selectStatus == 1) {  // 没选中
            item.transFilter.memberIds = null
            desc?.memberFilterDesc = TransFilterDescription.MEMBER_SELECT_NONE
            desc?.memberFilterDesc2 = TransFilterDescription.TEXT_SELECT_NONE
        } else {
            val list = arrayListOf<String>()
            val selectIds = arrayListOf<Long>()
            for (vo in selectedChoices) {
                list.add(vo.name)
                selectIds.add(vo.id)
            }
            if (selectIds.isEmpty()) {
                item.transFilter.memberIds = null
                desc?.memberFilterDesc = TransFilterDescription.MEMBER_SELECT_NONE
                desc?.memberFilterDesc2 = TransFilterDescription.TEXT_SELECT_NONE
            } else {
                item.transFilter.memberIds = selectIds.toLongArray()
                desc?.memberFilterDesc = list.joinToString("，")
                desc?.memberFilterDesc2 = DateRangeUtils.joinLimitedNames(15, list)
            }
        }
    }

    private fun onProjectResult(data: Intent?) {
        if (data == null) {
            return
        }
        val item = currentItem ?: return
        val selectStatus = data.getIntExtra("selectStatus", 1)
        val selectedChoices =
                data.getParcelableArrayListExtra<CommonMultipleChoiceVo>("selectedChoices")!!
        updateProjectFilter(item, selectStatus, selectedChoices)
        binding.filterRv.adapter?.notifyItemChanged(currentPosition)
    }

    /**
     * Same flat encoding as updateCorporationFilter, applied to projectIds and the project
     * description fields.
     */
    private fun updateProjectFilter(item: FilterItem, selectStatus: Int, selectedChoices: List<CommonMultipleChoiceVo>) {
        val desc = item.transFilter.transFilterDescription
        if (selectStatus == 0) { // 全选
            item.transFilter.projectIds = LongArray(0)
            desc?.projectFilterDesc = TransFilterDescription.TEXT_SELECT_ALL
            desc?.projectFilterDesc2 = TransFilterDescription.TEXT_SELECT_ALL
        } else if (selectStatus == 1) {  // 没选中
            item.transFilter.projectIds = null
            desc?.projectFilterDesc = TransFilterDescription.PROJECT_SELECT_NONE
            desc?.projectFilterDesc2 = TransFilterDescription.TEXT_SELECT_NONE
        } else {
            val list = arrayListOf<String>()
            val selectIds = arrayListOf<Long>()
            for (vo in selectedChoices) {
                list.add(vo.name)
                selectIds.add(vo.id)
            }
            if (selectIds.isEmpty()) {
                item.transFilter.projectIds = null
                desc?.projectFilterDesc = TransFilterDescription.PROJECT_SELECT_NONE
                desc?.projectFilterDesc2 = TransFilterDescription.TEXT_SELECT_NONE
            } else {
                item.transFilter.projectIds = selectIds.toLongArray()
                desc?.projectFilterDesc = list.joinToString("，")
                desc?.projectFilterDesc2 = DateRangeUtils.joinLimitedNames(15, list)
            }
        }
    }

    private fun onTimeResult(data: Intent?) {
        if (data == null) {
            return
        }
        val item = currentItem ?: return
        // If the extra is missing, the time id falls back to 3 and the times to 0. For any
        // non-zero id, the times are recomputed in updateTimeFilter anyway.
        val timeId = data.getIntExtra("extra_time_id", 3)
        val startTime = data.getLongExtra("extra_start_time", 0)
        val endTime = data.getLongExtra("extra_end_time", 0)
        updateTimeFilter(item, timeId, startTime, endTime)
        binding.filterRv.adapter?.notifyItemChanged(currentPosition)
    }

    /**
     * A timeId of 0 keeps the start and end sent back by the selector; any other id takes its
     * range from getTimePeriodRange for this row's account book. Both description texts get the
     * same period title.
     */
    private fun updateTimeFilter(item: FilterItem, timeId: Int, startTime: Long, endTime: Long) {
        var start = startTime
        var end = endTime
        if (timeId != 0) {
            val time = getTimePeriodRange(item.node.accountBook, timeId)
            start = time.first
            end = time.second
        }
        val desc = item.transFilter.transFilterDescription
        desc?.timePeriodType = timeId
        desc?.timeFilterDesc = DateRangeUtils.getPeriodTitle(timeId, start, end)
        desc?.timeFilterDesc2 = desc?.timeFilterDesc
        item.transFilter.timePeriodType = timeId
        item.transFilter.beginTime = start
        item.transFilter.endTime = end
    }

    /**
     * Unlike the other handlers, this one does not refresh the row itself; updateTransTypeFilter
     * calls notifyItemChanged instead.
     */
    private fun onTransTypeResult(data: Intent?) {
        if (data == null) {
            return
        }
        val item = currentItem ?: return
        val selectStatus = data.getIntExtra("selectStatus", 1)
        val selectedChoices =
                data.getParcelableArrayListExtra<CommonMultipleChoiceVo>("selectedChoices")!!
        updateTransTypeFilter(item, selectStatus, selectedChoices)
    }

    /**
     * The status becomes the usual all/none/IDs value (empty, null or the choice IDs). transTypes
     * stores that value after it has passed through expandTransactionTypeIds, while the
     * description is built from the value as it was before that call.
     */
    private fun updateTransTypeFilter(item: FilterItem, selectStatus: Int, choices: List<CommonMultipleChoiceVo>) {
        val selectIds = when (selectStatus) {
            0 -> {
                LongArray(0)
            }
            1 -> {
                null
            }
            else -> {
                choices.map { it.id }.toLongArray()
            }
        }
        item.transFilter.transTypes = DateRangeUtils.expandTransactionTypeIds(selectIds)
        updateTransTypeDescription(selectIds, item.transFilter.transFilterDescription)
        binding.filterRv.adapter?.notifyItemChanged(currentPosition)
    }

    /**
     * Must run before any selector starts. It sets the row the result handlers will write to and
     * snapshots the book's filter before the first change, then dispatches on the row title. A
     * title matching none of the branches changes nothing beyond the snapshot.
     */
    override fun onItemChanged(item: FilterItem, pos: Int) {
        currentItem = item
        currentPosition = pos
        saveOriginalFilter(item.node.accountBook, item.transFilter)
        when (item.title) {
            "账户" -> startAccountSelector(item)
            "分类" -> startCategorySelector(item)
            "商家" -> startCorporationSelector(item)
            "成员" -> startMemberSelector(item)
            "项目" -> startProjectSelector(item)
            "流水类型" -> startTransTypeSelector(item)
            "时间" -> startTimeSelector(item)
        }
    }

    /**
     * Expanding or tapping a book header also takes the snapshot, so any later edit to that book
     * can be rolled back.
     */
    override fun onHeaderClicked(item: TransFilterExpandNode) {
        saveOriginalFilter(item.accountBook, item.transFilter)
    }

    override fun onItemClicked(item: FilterItem) {
        saveOriginalFilter(item.node.accountBook, item.transFilter)
    }

    /**
     * Only the first call per book stores a clone, so the snapshot always holds the state from
     * before any edit made during this visit to the panel.
     */
    private fun saveOriginalFilter(accountBookVo: AccountBookVo, transFilterVo: TransFilterVo) {
        if (!originalFilters.containsKey(accountBookVo)) {
            originalFilters[accountBookVo] = transFilterVo.clone()
        }
    }

    /**
     * Encodes the stored account state back into the selectStatus protocol that
     * updateAccountFilter reads. null gives 1 and an empty array gives 0. Otherwise the status is
     * 2 and the IDs go in "firstAndSecondLevelIds".
     */
    private fun startAccountSelector(item: FilterItem) {
        val intent = Intent(mContext, AccountSelectorActivityV12::class.java)
        intent.putExtra("account_book_vo", item.node.accountBook)
        val selectedIds = item.transFilter.accountIds
        if (selectedIds == null) {
            intent.putExtra("selectStatus", 1)
        } else if (selectedIds.isEmpty()) {
            intent.putExtra("selectStatus", 0)
        } else {
            intent.putExtra("selectStatus", 2)
            intent.putExtra("firstAndSecondLevelIds", selectedIds)
        }
        startActivityForResult(intent, REQ_CODE_ACCOUNT)
    }

    /**
     * Status 1 only when both arrays are null, and status 0 only when both are non-null and empty.
     * Any mix, such as first-level IDs with null second-level ones, is sent as status 2, possibly
     * with a null extra.
     */
    private fun startCategorySelector(item: FilterItem) {
        val intent = Intent(mContext, CategorySelectorActivityV12::class.java)
        intent.putExtra("account_book_vo", item.node.accountBook)
        val selectedFirstLevelIds = item.transFilter.categoryIds
        val selectedSecondLevelIds = item.transFilter.secondLevelCategoryIds
        if (selectedFirstLevelIds == null && selectedSecondLevelIds == null) {
            intent.putExtra("selectStatus", 1)
        } else if (
                selectedFirstLevelIds != null && selectedFirstLevelIds.isEmpty() &&
                selectedSecondLevelIds != null && selectedSecondLevelIds.isEmpty()
        ) {
            intent.putExtra("selectStatus", 0)
        } else {
            intent.putExtra("selectStatus", 2)
            intent.putExtra("firstLevelIds", selectedFirstLevelIds)
            intent.putExtra("secondLevelIds", selectedSecondLevelIds)
        }
        startActivityForResult(intent, REQ_CODE_CATEGORY)
    }

    /**
     * Same null/empty/IDs to status mapping as startAccountSelector, with the IDs sent under
     * "selectedIds".
     */
    private fun startCorporationSelector(item: FilterItem) {
        val intent = Intent(mContext, CorporationSelectorActivityV12::class.java)
        intent.putExtra("account_book_vo", item.node.accountBook)
        val selectedIds = item.transFilter.corporationIds
        if (selectedIds == null) {
            intent.putExtra("selectStatus", 1)
        } else if (selectedIds.isEmpty()) {
            intent.putExtra("selectStatus", 0)
        } else {
            intent.putExtra("selectStatus", 2)
            intent.putExtra("selectedIds", selectedIds)
        }
        startActivityForResult(intent, REQ_CODE_CORPORATION)
    }

    /**
     * Same mapping as startCorporationSelector, applied to memberIds.
     */
    private fun startMemberSelector(item: FilterItem) {
        val intent = Intent(mContext, MemberSelectorActivityV12::class.java)
        intent.putExtra("account_book_vo", item.node.accountBook)
        val selectedIds = item.transFilter.memberIds
        if (selectedIds == null) {
            intent.putExtra("selectStatus", 1)
        } else if (selectedIds.isEmpty()) {
            intent.putExtra("selectStatus", 0)
        } else {
            intent.putExtra("selectStatus", 2)
            intent.putExtra("selectedIds", selectedIds)
        }
        startActivityForResult(intent, REQ_CODE_MEMBER)
    }

    /**
     * Same mapping as startCorporationSelector, applied to projectIds.
     */
    private fun startProjectSelector(item: FilterItem) {
        val intent = Intent(mContext, ProjectSelectorActivityV12::class.java)
        intent.putExtra("account_book_vo", item.node.accountBook)
        val selectedIds = item.transFilter.projectIds
        if (selectedIds == null) {
            intent.putExtra("selectStatus", 1)
        } else if (selectedIds.isEmpty()) {
            intent.putExtra("selectStatus", 0)
        } else {
            intent.putExtra("selectStatus", 2)
            intent.putExtra("selectedIds", selectedIds)
        }
        startActivityForResult(intent, REQ_CODE_PROJECT)
    }

    /**
     * No account book is passed here. The IDs sent back to the selector are the stored transTypes,
     * which hold values returned by expandTransactionTypeIds rather than the raw choice IDs.
     */
    private fun startTransTypeSelector(item: FilterItem) {
        val intent = Intent(mContext, TransTypeSelectorActivityV12::class.java)
        val selectedIds = item.transFilter.transTypes
        if (selectedIds == null) {
            intent.putExtra("selectStatus", 1)
        } else if (selectedIds.isEmpty()) {
            intent.putExtra("selectStatus", 0)
        } else {
            intent.putExtra("selectStatus", 2)
            intent.putExtra("selectedIds", selectedIds)
        }
        startActivityForResult(intent, REQ_CODE_TRANS_TYPE)
    }

    /**
     * Sends the row's current period type and range so the selector opens on them; onTimeResult
     * reads the reply under the same three extra keys.
     */
    private fun startTimeSelector(item: FilterItem) {
        val intent = Intent(mContext, SuperTransTimeSetActivityV12::class.java)
        intent.putExtra("extra_time_id", item.transFilter.timePeriodType)
        intent.putExtra("extra_start_time", item.transFilter.beginTime)
        intent.putExtra("extra_end_time", item.transFilter.endTime)
        startActivityForResult(intent, REQ_CODE_TIME)
    }
}
