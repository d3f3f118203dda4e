/*
 * Shows a list of one kind of basic data, chosen by the picker type in the launch intent, and lets
 * the user multi-select rows to copy, delete, hide or show them, reorder them by dragging, search
 * them and open single rows for editing. onCreate reads the picker type and filter id, builds the
 * views, then asks the view model to load data. Each displayData emission goes through
 * onListChanged into the adapter and then refreshes the header count and bottom bar. Drags go
 * through an ItemTouchHelper whose onMove asks the view model to move the row and sets hasChanges.
 * Leaving by back or close runs exitOrSave: with no changes it finishes at once, otherwise it asks
 * the view model to sort and finishes only when sortFinished emits true. Each edit action first
 * passes a PermissionManager check.
 */
package com.beltezo.cloud.ui.basicdata.multiedit

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Message
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zenlanix.lib.base.R as BaseR
import com.beltezo.base.mvvm.activityViewModel
import com.beltezo.base.ui.BaseToolBarActivity
import com.beltezo.cloud.R as CloudR
import com.beltezo.cloud.data.Account
import com.beltezo.cloud.data.Category
import com.beltezo.cloud.data.Lender
import com.beltezo.cloud.data.MergeMember
import com.beltezo.cloud.data.Project
import com.beltezo.cloud.data.Tag
import com.beltezo.cloud.data.TagTypeForPicker
import com.beltezo.cloud.databinding.ActivityBasicDataMultiEditBinding
import com.beltezo.cloud.manager.Option
import com.beltezo.cloud.manager.PermissionManager
import com.beltezo.cloud.ui.account.edit.AccountEditActivity
import com.beltezo.cloud.ui.basicdata.AddOrEditTagActivity
import com.beltezo.cloud.ui.copy.CloudCopyToActivity
import com.beltezo.cloud.ui.invite.bookkeeper.detail.CloudMemberDetailActivity
import com.beltezo.cloud.ui.lender.AddOrEditLenderActivity
import com.beltezo.cloud.utils.CloudGuestCheckHelper
import com.beltezo.trans.R
import com.beltezo.vendor.router.MRouter
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration
import org.json.JSONObject
import unnamed.BaseApplication
import unnamed.DrawableUtils
import unnamed.EventTracker6
import unnamed.GroupNameHelper
import unnamed.ItemActionCallback
import unnamed.PageTracker
import unnamed.ProgressDialog2
import unnamed.StatusBarUtils
import unnamed.TextContentDialog
import unnamed.ToastUtils

/**
 * 批量编辑页
 *
 */
class BasicDataMultiEditActivity : BaseToolBarActivity() {

    /**
     * 当前页面类型
     */
    private var pickerType = TagTypeForPicker.Member

    /**
     * 一级分类id
     */
    private var filterId = ""

    /**
     * 排序 草稿数据修改的项目
     */
    private var hasChanges = false

    /**
     * 是否正在拖动
     */
    private var dragging = false

    /**
     * 拖动后调用 BasicDataMultiEditViewModel.moveItem ，等待列表更新回来时定位到的索引。
     */
    private var scrollPosition = 0

    /**
     * Replaced on each messageLiveData emission and dismissed on errors; a null or empty message
     * leaves no dialog showing.
     */
    private var loadingDialog: ProgressDialog2? = null

    /**
     * 适配器
     */
    private var adapter: BasicDataMultiEditAdapter? = null

    /**
     * 搜索框输入
     */
    private var searchText = ""

    /**
     * Owns the selection (selectedIds), the displayed list and all load, move, hide, delete and
     * sort work that this screen only triggers.
     */
    private val viewModel by activityViewModel(BasicDataMultiEditViewModel::class)

    /**
     * Assigned first thing in onCreate; every view access below depends on that having run.
     */
    private lateinit var binding: ActivityBasicDataMultiEditBinding

    /**
     * Joined with the picker type title in onCreate to name the page for tracking; the tracker
     * times the visit between onStart and onStop.
     */
    private val pageTitle: String = "批量编辑页"
    private val pageTracker: PageTracker = PageTracker()

    /**
     * The base toolbar and state helper are switched off; the layout supplies its own header and
     * close button.
     */
    override fun onPreCreate() {
        super.onPreCreate()
        stateHelper.setToolbarEnabled(false)
        stateHelper.setEnabled(false)
    }

    /**
     * Back goes through exitOrSave, so a changed order is sorted and saved first; the activity may
     * stay open until the sort finishes.
     */
    override fun onBackPressed() {
        runIfMember {
            EventTracker6.logClickEvent("成员批量编辑页_关闭")
        }
        exitOrSave()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityBasicDataMultiEditBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // A missing extra falls back to None's value; the resulting type decides visible buttons,
        // permission codes, delete texts and tracking names for the whole screen.
        pickerType = TagTypeForPicker.fromValue(
            intent.getStringExtra("extra_key_trans_option")
                ?: TagTypeForPicker.None.value
        )
        // Empty means the top-level list; a non-empty id is used by onListChanged to treat an
        // empty category list as a sign its parent was removed.
        filterId = intent.getStringExtra("filter_id") ?: ""

        // initView creates the adapter before initViewModel subscribes, so the first list emission
        // finds it in place; refreshSelectionState then draws the disabled bar before any data
        // arrives.
        initView()
        initViewModel()
        refreshSelectionState()
        viewModel.loadData(pickerType, filterId)

        // For example a type titled "项目" gives the page title "批量编辑页_项目".
        pageTracker.pageTitle = pageTitle + "_" + pickerType.title
        EventTracker6.logClickEvent(pageTitle + "_" + pickerType.title)
    }

    override fun onStart() {
        super.onStart()
        pageTracker.startTiming()
    }

    override fun onStop() {
        super.onStop()
        pageTracker.reportPageLeave(false)
        runIfMember {
            // The stay time is now minus the base class's resumeTimeMillis, sent as a JSON string
            // value under time_op.
            EventTracker6.logLeave("成员批量编辑页_离开", "{\"time_op\":\"${System.currentTimeMillis() - resumeTimeMillis}\"}")
        }
    }

    /**
     * 更新 “选择列表 N”
     */
    @SuppressLint("StringFormatMatches")
    private fun updateSelectedCount(selectedAll: Boolean, selectedCount: Int) {
        val app = BaseApplication.application
        // The select-all label flips between two texts according to whether every selectable row
        // is selected; the count is formatted into the "N selected" string.
        binding.selectAllTv.text = app.getString(if (selectedAll) R.string.trans_common_res_id_424 else CloudR.string.trans_common_res_id_460)
        binding.selectResultCountTv.text = app.getString(R.string.basic_multi_edit_selected_count, selectedCount)
    }

    /**
     * 更新底部操作栏显示状态
     * @param selectedCount 选中的总数
     * @param allHidden true全隐藏，否则全显示
     */
    private fun updateBottomBar(selectedCount: Int, allHidden: Boolean) {
        // Any selection enables all three action containers with white text and icons; zero
        // selection disables them and tints them grey.
        if (selectedCount > 0) {

            binding.copyContainer.isClickable = true
            binding.deleteContainer.isClickable = true
            binding.hideContainer.isClickable = true

            val activeIconColor = resources.getColor(BaseR.color.white)

            binding.copyIv.setImageResource(BaseR.drawable.icon_copy_move_v12)
            binding.copyTv.setTextColor(activeIconColor)

            binding.deleteIv.setImageResource(BaseR.drawable.icon_trash_v12)
            binding.deleteTv.setTextColor(activeIconColor)

            binding.hideTv.setTextColor(activeIconColor)

            // The second argument chooses between the two hide button text and icon pairs.
            if (allHidden) {
                binding.hideTv.text = BaseApplication.application.getString(R.string.trans_common_res_id_edit_5)
                binding.hideIv.setImageResource(R.drawable.icon_basic_data_multi_edit_hide_v12)
            } else {
                binding.hideTv.text = BaseApplication.application.getString(CloudR.string.trans_common_res_id_206)
                binding.hideIv.setImageResource(R.drawable.icon_basic_data_multi_edit_show_v12)
            }

        } else {

            // This runs after initView set click listeners (which make views clickable), so in the
            // empty state the containers stay unclickable.
            binding.copyContainer.isClickable = false
            binding.deleteContainer.isClickable = false
            binding.hideContainer.isClickable = false

            val inactiveIconColor = resources.getColor(com.beltezo.widget.R.color.color_b)

            val copyIcon = DrawableUtils.tintDrawable(resources.getDrawable(BaseR.drawable.icon_copy_move_v12), inactiveIconColor)
            val deleteIcon = DrawableUtils.tintDrawable(resources.getDrawable(BaseR.drawable.icon_trash_v12), inactiveIconColor)
            // The disabled state always shows the "show" icon and the same label, whatever the
            // hide state of the rows.
            val hideIcon = DrawableUtils.tintDrawable(resources.getDrawable(R.drawable.icon_basic_data_multi_edit_show_v12), inactiveIconColor)

            binding.copyTv.setTextColor(inactiveIconColor)
            binding.copyIv.setImageDrawable(copyIcon)

            binding.deleteTv.setTextColor(inactiveIconColor)
            binding.deleteIv.setImageDrawable(deleteIcon)

            binding.hideTv.setTextColor(inactiveIconColor)
            binding.hideTv.text = BaseApplication.application.getString(CloudR.string.trans_common_res_id_206)
            binding.hideIv.setImageDrawable(hideIcon)

        }


    }

    /**
     * 刷新 “选择列表 N”、底部 “复制到”、“删除”、“显示/隐藏”；
     */
    private fun refreshSelectionState() {
        // Called once at start and after every list change, so header and bottom bar always match
        // the view model's current selection.
        updateSelectedCount(viewModel.isAllSelected(pickerType), viewModel.selectedIds.size)
        updateBottomBar(viewModel.selectedIds.size, viewModel.hasSelectableSelection())
    }

    /**
     * 成员页上报底部按钮点击，有选中成员时附带以 “|” 拼接的成员名：{"member":"..."}
     * @param clickItem 描述
     */
    private fun reportBottomBarClick(clickItem: String) {
        // Only member pages report these clicks.
        runIfMember {
            // For example selected names A and B give {"member":"A|B"}; with no selection the
            // extra stays an empty string.
            val memberNamesJsonArray = viewModel.getSelectedNames().joinToString("|")
            var timeTrackingValue = """"""
            if (memberNamesJsonArray.isNotEmpty()) {
                timeTrackingValue = """{"member":"$memberNamesJsonArray"}""".trimIndent()
            }
            // The click item fills the placeholder, e.g. "成员批量编辑页_底部按钮_删除".
            EventTracker6.logClickWithExtra("成员批量编辑页_底部按钮_%s".format(clickItem),timeTrackingValue)
        }
    }

    private fun initView() {
        StatusBarUtils.addStatusBarPadding(findViewById(CloudR.id.header_container))

        // Member pages have no select-all toggle, and lender pages have no copy action.
        binding.selectAllTv.visibility = if (pickerType == TagTypeForPicker.Member) View.GONE else View.VISIBLE
        binding.copyContainer.visibility = if (pickerType == TagTypeForPicker.Lender) View.GONE else View.VISIBLE

        // The tracked label is read after toggling, so it reflects the new selection state.
        binding.selectAllTv.setOnClickListener {
            viewModel.toggleSelectAll(pickerType)
            val str = if (viewModel.isAllSelected(pickerType)) "全选" else "取消全选";
            pageTracker.trackClick(str)
        }

        // Same path as back, plus a click event.
        binding.closeIv.setOnClickListener {
            exitOrSave()
            pageTracker.trackClick("关闭")
            runIfMember {
                EventTracker6.logClickEvent("成员批量编辑页_关闭")
            }
        }

        binding.copyContainer.setOnClickListener {
            startCopyTo()
            pageTracker.trackClick("跨账本复制")
            reportBottomBarClick("复制到")
        }
        binding.deleteContainer.setOnClickListener {
            confirmDelete()
            pageTracker.trackClick("删除")
            reportBottomBarClick("删除")
        }
        binding.hideContainer.setOnClickListener {
            // On member pages a selection for which hasDeletableSelection is true cannot be
            // hidden; a notice dialog is shown instead of calling doHide.
            if (pickerType == TagTypeForPicker.Member) {
                val selectedAllIsFriend = viewModel.hasDeletableSelection()
                if (selectedAllIsFriend) {
                    //是否选择了好友 true：弹框 false 走流程
                    TextContentDialog.Builder(mContext)
                        .setTitle("隐藏提示")
                        .setMessage("该成员为您的好友，暂不支持隐藏")
                        .setPositiveButton("我知道了", null)
                        .create()
                        .show()
                } else {
                    doHide()
                }
            } else {
                doHide()
            }
            // The tracked label is taken after the hide request is made.
            val str = if (viewModel.hasSelectableSelection()) "取消隐藏" else "隐藏";
            pageTracker.trackClick(str)
            reportBottomBarClick("隐藏")
        }
        binding.searchEt.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Debounce: each keystroke cancels the pending message 1 and schedules a new one
                // 500 ms out, so quick typing triggers one search, run in handleMessage.
                handler.removeMessages(1)
                handler.sendEmptyMessageDelayed(1, 500)
            }
        })

        // Focus aligns the text to the start; losing focus recentres it only when the box is
        // empty, so typed text stays start-aligned.
        binding.searchEt.onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->

            if (hasFocus) {
                binding.searchEt.gravity = Gravity.START or Gravity.CENTER_VERTICAL
            } else if (TextUtils.isEmpty(binding.searchEt.text)) {
                binding.searchEt.gravity = Gravity.CENTER
            }

        }

        // Also creates the adapter and sets up the RecyclerView, which must happen before
        // initViewModel subscribes.
        initDragAndDrop()

        // Decided once at start; the delete button is not shown again if permissions change later.
        hideDeleteButtonIfDenied()
    }

    /**
     * 初始化viewModel
     */
    private fun initViewModel() {
        // Stored only for onListChanged, which scrolls to it while a drag is in progress.
        viewModel.scrollPosition.observe(this, Observer {
            scrollPosition = it
        })

        viewModel.displayData.observe(this, Observer {
            onListChanged(it)
        })

        viewModel.messageLiveData.observe(this, Observer {
            onLoadingMessage(it)
        })

        // Any error dismisses the loading dialog before showing the message.
        viewModel.errorLiveData.observe(this) {
            loadingDialog?.dismiss()
            ToastUtils.show(it)
        }

        // Completes exitOrSave when there were changes: the activity only closes after the view
        // model reports the sort done.
        viewModel.sortFinished.observe(this) {
            if (it) {
                finish()
            }
        }
    }

    /**
     * 初始化拖拽
     */
    private fun initDragAndDrop() {
        // Vertical drag only; drags never start on long press but are started by the adapter's
        // onViewHolderBound callback.
        val itemTouchHelper = ItemTouchHelper(object : ItemTouchHelper.Callback() {

            // Last move positions, kept for tracking when the drag ends and reset to -1 after it
            // is reported; dragEnabled is recomputed only for lenders, so on other pages it stays
            // true.
            private var fromPosition: Int = -1
            private var toPosition: Int = -1
            private var dragEnabled: Boolean = true

            override fun getMovementFlags(
                recyclerView: RecyclerView,
                viewHolder: RecyclerView.ViewHolder
            ): Int {
                return makeMovementFlags(ItemTouchHelper.UP or ItemTouchHelper.DOWN, 0)
            }

            override fun onMove(
                recyclerView: RecyclerView,
                viewHolder: RecyclerView.ViewHolder,
                target: RecyclerView.ViewHolder
            ): Boolean {

                // The list starts with no animator; one is added at the first move so reordering
                // animates.
                if (binding.recyclerView.itemAnimator == null) {
                    binding.recyclerView.itemAnimator = DefaultItemAnimator()
                }


                this.fromPosition = viewHolder.bindingAdapterPosition
                this.toPosition = target.bindingAdapterPosition

                val fromItem = adapter?.getItem(this.fromPosition)
                val toItem = adapter?.getItem(this.toPosition)

                var permitted = true
                if (fromItem != null && toItem != null) {
                    // Both rows top-level needs the group sort permission; rows under different
                    // parents need the cross-group permission; rows under the same parent need no
                    // check and stay permitted.
                    if (fromItem.parentNode?.id == null && toItem.parentNode?.id == null) {
                        permitted = checkPermission(
                            Option.SORT_GROUP.resourceCode(pickerType),
                            Option.SORT_GROUP.title
                        )
                    } else if (fromItem.parentNode?.id != toItem.parentNode?.id) {
                        permitted = checkPermission(
                            Option.SORT_SUB_CROSS_GROUP.resourceCode(pickerType),
                            Option.SORT_SUB_CROSS_GROUP.title
                        )
                    }

                    // A denied permission or a move the view model rejects keeps the rows in place
                    // with a toast; a true return tells ItemTouchHelper the swap happened, and
                    // hasChanges makes leaving the screen save the order.
                    return if (!permitted || !viewModel.moveItem(viewHolder.bindingAdapterPosition, target.bindingAdapterPosition)) {
                        ToastUtils.show("不允许此交换操作")
                        false
                    } else {
                        hasChanges = true
                        true
                    }
                }

                // If either position has no item, the move is refused.
                return false
            }

            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
            }

            override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
                super.onSelectedChanged(viewHolder, actionState)
                // Drag start sets dragging; on lender pages the sort permission is checked once
                // here and its result gates every canDropOver call of this drag.
                if (viewHolder != null && actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
                    dragging = true
                    if (pickerType == TagTypeForPicker.Lender) {
                        dragEnabled = checkPermission("16000305", "中部按钮_排序")
                    }
                } else if (dragging) {
                    if (actionState == ItemTouchHelper.ACTION_STATE_IDLE) {
                        dragging = false
                        // Pairs with groupItems, which the drag start calls for a top-level
                        // category or project row.
                        viewModel.flattenGroups()
                        val fromItem = adapter?.getItem(fromPosition)
                        val toItem = adapter?.getItem(toPosition)
                        if (fromItem != null && toItem != null) {
                            // A top-level row moved among top-level rows is reported as a category
                            // sort; any other move as a cross-group or same-group sort, by
                            // comparing the two parents.
                            if (fromItem.itemType == 1 &&
                                fromItem.parentNode?.id == null &&
                                toItem.parentNode?.id == null
                            ) {
                                pageTracker.trackClickWithParams("选择分类_移动", "{\"action_type\":\"项目分类排序\"}")
                            } else {
                                val eventName =
                                    if (fromItem.parentNode?.id != toItem.parentNode?.id) "跨分组项目排序" else "同分组项目排序"
                                pageTracker.trackClickWithParams("移动", "{\"action_type\":\"$eventName\"}")
                            }
                            // Positions are reset only when both items were found; otherwise the
                            // old values remain until the next move overwrites them.
                            fromPosition = -1
                            toPosition = -1
                        }
                    }
                }
            }

            override fun canDropOver(
                recyclerView: RecyclerView,
                current: RecyclerView.ViewHolder,
                target: RecyclerView.ViewHolder
            ): Boolean {

                // On lender pages without sort permission every drop target is refused, so the row
                // cannot move.
                if (dragEnabled.not()) {
                    return false
                }

                // For example, on a category page a child row dragged over position 0 is refused,
                // the same row over position 3 is allowed, and a top-level row is allowed
                // anywhere.
                if (pickerType == TagTypeForPicker.PayoutCategory || pickerType == TagTypeForPicker.IncomeCategory) {
                    // 分类页中，只有一级分类可以放到首位
                    val bindingAdapterPosition = current.bindingAdapterPosition
                    val item = adapter?.getItem(bindingAdapterPosition)
                    if (item?.itemType == 1 || target.bindingAdapterPosition != 0) {
                        return true
                    } else {
                        return false
                    }
                }

                return true
            }

            // Drags start only from startDrag in onViewHolderBound.
            override fun isLongPressDragEnabled(): Boolean {
                return false
            }

        })

        itemTouchHelper.attachToRecyclerView(binding.recyclerView)

        adapter = BasicDataMultiEditAdapter().apply {
            // Stable ids let the RecyclerView keep track of rows as the list is replaced during
            // drags.
            setHasStableIds(true)
            itemActionCallback = object : ItemActionCallback {
                // Despite its name this is the drag start hook: vh must be non-null, a top-level
                // category or project row is first collapsed with its children via groupItems,
                // then the drag begins.
                override fun onViewHolderBound(vh: RecyclerView.ViewHolder?) {
                    val index = vh!!.bindingAdapterPosition
                    val item = adapter?.getItem(index)
                    if (item != null) {
                        val data = item.rawData
                        if (data is Category && item.itemType == 1) {
                            viewModel.groupItems(data)
                        }

                        if (data is Project && item.itemType == 1) {
                            viewModel.groupItems(data)
                        }
                    }
                    itemTouchHelper.startDrag(vh)
                }

                override fun onItemClick(data: Any?) {
                    // A Tag whose parent is the root group needs the group update permission;
                    // every other row, including non-Tag data, needs the sub-item one.
                    val option = if (data is Tag && GroupNameHelper.isRootGroup(data.parentId)) {
                        Option.UPDATE_GROUP
                    } else {
                        Option.UPDATE_SUB
                    }
                    if (!checkPermission(option.resourceCode(pickerType), "中部按钮_" + option.title)) {
                        return
                    }

                    if (data is MergeMember) {
                        // A member linked to a bookkeeper opens the member detail after the guest
                        // login check, with missing fields passed as empty strings; other members
                        // open the tag editor.
                        if (data.hasBookKeeper()) {
                            //游客模式校验后跳转成员详情
                            CloudGuestCheckHelper.checkLogin(this@BasicDataMultiEditActivity, "") { result ->
                                if (result) {
                                    CloudMemberDetailActivity.start(
                                        mContext,
                                        data.bookKeeper?.id ?: "",
                                        data.bookKeeper?.user?.id ?: "",
                                        data.bookKeeper?.nickname ?: "",
                                        data.iconUrl,
                                        data.bookKeeper?.remark ?: "",
                                        data.hasActiveBookKeeper()
                                    )
                                }
                            }
                        } else {
                            AddOrEditTagActivity.start(
                                this@BasicDataMultiEditActivity,
                                pickerType,
                                data,
                                data.parentId
                            )
                        }

                    } else if (data is Account) {
                        AccountEditActivity.startEditAccount(this@BasicDataMultiEditActivity, data)
                    } else if (data is Lender) {
                        AddOrEditLenderActivity.start(
                            this@BasicDataMultiEditActivity,
                            2,
                            data
                        )
                    } else if (data is Tag) {
                        AddOrEditTagActivity.start(
                            this@BasicDataMultiEditActivity,
                            pickerType,
                            data,
                            data.parentId
                        )
                    }

                    // JSONObject.quote escapes the name into a JSON string literal, e.g. a"b
                    // becomes "a\"b", so the params stay valid JSON.
                    if (data is Tag) {
                        if (GroupNameHelper.isRootGroup(data.parentId)) {
                            pageTracker.trackClickWithParams("选择分类_编辑", "{\"content\":${JSONObject.quote(data.name)}}")
                        } else {
                            pageTracker.trackClickWithParams("编辑", "{\"content\":${JSONObject.quote(data.name)}}")
                        }
                    }
                }

                // The merge entry is checked with isTransientPermitted alone, so a denied user
                // only sees a toast and no permission request.
                override fun onClear() {
                    reportBottomBarClick("点击合并成员")
                    if (PermissionManager.isTransientPermitted("03000107", false)) {
                        MRouter.get().build("/cloudbook/cloud_merge_member").navigation()
                    } else {
                        ToastUtils.show("无操作权限")
                    }
                }

                override fun onItemChecked(id: String, isGroup: Boolean, isSelected: Boolean) {
                    // The view model owns the selection; the list row is looked up afterwards only
                    // for the tracking event.
                    viewModel.updateSelectStatus(id, isSelected, pickerType)

                    // If the id is not in the current list, nothing is tracked.
                    val item = viewModel.displayData.value?.firstOrNull {
                        it.id == id
                    } ?: return

                    // A selectState of 1 is reported as selected, anything else as deselected.
                    val state = if (item.selectState == 1) "选中" else "取消选中"
                    pageTracker.trackClickWithParams("选择列表_$state", item.eventData)

                }

            }
        }

        binding.recyclerView.run {
            layoutManager = LinearLayoutManager(mContext)
            adapter = this@BasicDataMultiEditActivity.adapter
            // No animator at first, so list replacements do not animate until the first drag move
            // adds one.
            itemAnimator = null

            addItemDecoration(
                HorizontalDividerItemDecoration.Builder(mContext)
                    .drawableProvider { position, parent -> getDividerDrawable(position, parent) }
                    .build()
            )
        }
    }

    /**
     * Divider choice by row pair: a group row (type 1) followed by a row whose type is not 0 gets
     * a thick divider, otherwise none; the last row gets none; a row before a group row gets a
     * thick divider; any other pair gets a line inset from the left.
     */
    private fun getDividerDrawable(position: Int, recyclerView: RecyclerView): Drawable? {
        val item = adapter?.getItem(position)
        val nextItem = adapter?.getItem(position + 1)

        return when {
            item == null -> ContextCompat.getDrawable(BaseApplication.application, BaseR.drawable.recycler_line_divider_none_v12)
            item.itemType == 1 -> if (nextItem != null && nextItem.itemType != 0) {
                ContextCompat.getDrawable(BaseApplication.application, BaseR.drawable.recycler_thick_divider_v12)
            } else {
                ContextCompat.getDrawable(BaseApplication.application, BaseR.drawable.recycler_line_divider_none_v12)
            }

            nextItem == null -> ContextCompat.getDrawable(BaseApplication.application, BaseR.drawable.recycler_line_divider_none_v12)

            nextItem.itemType == 1 -> ContextCompat.getDrawable(
                BaseApplication.application,
                BaseR.drawable.recycler_thick_divider_v12
            )

            else -> ContextCompat.getDrawable(
                BaseApplication.application,
                BaseR.drawable.recycler_line_divider_margin_left_50_v12
            )
        }
    }

    /**
     * 是否有权限
     * @return true:有权限
     */
    fun checkPermission(resourceCode: String?, logTitle: String, isPersonal: Boolean = false): Boolean {
        // The request call may prompt the user, but its callbacks are empty; the result is the
        // synchronous isTransientPermitted answer at call time, with a null code checked as an
        // empty string.
        PermissionManager.requestPermission(this,
            resourceCode,
            pickerType.title + "批量编辑页_" + logTitle,
            isPersonal,
            onSuccess = {
            },
            notPermission = {
            },
            notLogin = {

            })
        return (PermissionManager.isTransientPermitted(resourceCode.orEmpty(), isPersonal))
    }

    /**
     * 复制到
     */
    private fun startCopyTo() {
        // Without copy info a toast is shown and no permission is requested.
        val copyToInfo = viewModel.buildCopyToInfo(pickerType)
        if (copyToInfo == null) {
            ToastUtils.show("数据有误")
            return
        }
        val logTitle = "中部按钮_勾选_" + Option.COPY.title
        // Both checks must pass: the type-specific copy permission and then a personal one.
        if (!checkPermission(Option.COPY.resourceCode(pickerType), logTitle)) return
        if (!checkPermission("800002", logTitle, true)) return
        CloudCopyToActivity.launch(this, copyToInfo)
    }


    /**
     * 收到订阅的事件时重新加载数据
     */
    override fun onReceive2(event: String, data: Bundle) {
        // Every subscribed event reloads the whole list; the event name and data are not used.
        viewModel.loadData(pickerType, filterId)
    }

    /**
     * 确认删除
     */
    private fun confirmDelete() {
        // With nothing selected the button does nothing.
        if (viewModel.selectedIds.isEmpty()) return
        // 确认删除权限
        if (!checkPermission(Option.DELETE.resourceCode(pickerType), "中部按钮_勾选_" + Option.DELETE.title)) return

        // On member pages a true result blocks deletion: the dialog then only explains and offers
        // an acknowledge button.
        val isAdmin = viewModel.hasDeletableSelection()
        var tip = when (pickerType) {
            TagTypeForPicker.Member -> {
                // The owner message takes priority over the friend message, which takes priority
                // over the generic text.
                if (viewModel.isDefaultSelected()) {
                    "账本主人不能删除哦"
                } else if (isAdmin) {
                    "该成员是您的账本好友，如需删除请先将其移出账本"
                } else {
                    BaseApplication.application.getString(R.string.ProjectMultiEditFragment_res_id_2)
                }
            }

            TagTypeForPicker.Lender -> BaseApplication.application.getString(R.string.ProjectMultiEditFragment_res_id_4)

            TagTypeForPicker.IncomeCategory,
            TagTypeForPicker.PayoutCategory -> "删除分类后，分类关联的账单同时也被解除关系，您确定删除所选分类？"

            TagTypeForPicker.Project -> BaseApplication.application.getString(R.string.ProjectMultiEditFragment_res_id_3)


            TagTypeForPicker.AccountTransferFrom,
            TagTypeForPicker.AccountTransferTo,
            TagTypeForPicker.Account -> BaseApplication.application.getString(R.string.AccountMultiEditFragment_res_id_3)

            TagTypeForPicker.Merchant -> BaseApplication.application.getString(R.string.CorporationMultiEditFragment_res_id_2)
            else -> BaseApplication.application.getString(R.string.ProjectMultiEditFragment_res_id_3)
        }

        TextContentDialog.Builder(mContext)
            .setTitleRes(CloudR.string.trans_common_res_id_2)
            .setMessage(tip).also {
                // Only member pages with that blocking selection get a single acknowledge button;
                // all others get delete and cancel, and delete hands the work to the view model.
                if (pickerType == TagTypeForPicker.Member && isAdmin) {
                    it.setPositiveButton("我知道了", null)
                } else {
                    it.setPositiveButtonRes(CloudR.string.action_delete) { dialog, which ->
                        viewModel.delete(pickerType)
                    }.setNegativeButtonRes(CloudR.string.action_cancel, null)
                }
            }.create().show()
    }

    /**
     * 隐藏
     */
    private fun doHide() {
        // 隐藏权限
        if (!checkPermission(Option.HIDDEN.resourceCode(pickerType), "中部按钮_勾选_" + Option.HIDDEN.title)) return
        // The view model decides whether the selection is hidden or shown again.
        viewModel.hideItems(pickerType)
    }

    /**
     * 没有删除权限时隐藏删除按钮
     */
    private fun hideDeleteButtonIfDenied() {
        // Lender pages skip the check and always keep the button; both category types use the
        // shared category code; other types use their own.
        val addOption = when (pickerType) {
            TagTypeForPicker.Lender -> null
            TagTypeForPicker.IncomeCategory, TagTypeForPicker.PayoutCategory -> TagTypeForPicker.Category
            else -> pickerType
        } ?: return

        if (PermissionManager.isNoAccess(Option.DELETE.resourceCode(addOption))) {
            binding.deleteContainer.visibility = View.GONE
        }
    }

    companion object {

        /**
         * Without a request code it uses startActivity; with one it uses startActivityForResult
         * only when the context is an Activity, and any other context starts nothing.
         */
        fun start(context: Context, type: TagTypeForPicker, filterId: String = "", reqCode: Int? = null) {
            val intent = Intent(context, BasicDataMultiEditActivity::class.java).apply {
                putExtra("extra_key_trans_option", type.value)
                putExtra("filter_id", filterId)
            }
            if (reqCode == null) {
                context.startActivity(intent)
            } else {
                if (context is Activity) {
                    context.startActivityForResult(intent, reqCode)
                }
            }
        }
    }


    /**
     * 退出或保存
     */
    private fun exitOrSave() {
        // hasChanges is set only by successful drag moves, so selections, hides and deletes alone
        // never trigger a sort on exit.
        if (hasChanges) {
            viewModel.sort(pickerType)
        } else {
            finish()
        }
    }

    /**
     * Every close, including the one after sortFinished, hides the keyboard and plays the close
     * animation.
     */
    override fun finish() {
        super.finish()

        val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(window.decorView.windowToken, 0)

        overridePendingTransition(0, R.anim.activity_close_top)
    }

    override fun handleMessage(msg: Message) {
        super.handleMessage(msg)
        when (msg.what) {
            1 -> {
                val text = binding.searchEt.text?.toString() ?: ""
                // Searches only when the text differs from the last search; typing "ab", then
                // "abc", then back to "ab" within one 500 ms window runs no search.
                if (!TextUtils.equals(searchText, text)) {
                    searchText = text
                    viewModel.search(searchText, pickerType)
                }
            }
        }
    }

    /**
     * 列表改变
     */
    private fun onListChanged(list: List<BasicDataMultiEditAdapter.BasicData>) {
        // On a category page opened with a parent id, an empty list sets RESULT_OK so the caller
        // can learn the parent was removed; the empty list is still shown.
        if (pickerType == TagTypeForPicker.PayoutCategory || pickerType == TagTypeForPicker.IncomeCategory) {
            if (filterId.isNotEmpty() && list.isEmpty()) {
                // 当前是二级分类，且如果二级分类列表为空，就认为一级分类被删除了。
                setResult(Activity.RESULT_OK)
            }
        }
        adapter?.setItems(list)
        // During a drag the list jumps to the index the view model reported for the moved row.
        if (dragging) {
            binding.recyclerView.scrollToPosition(scrollPosition)
        }
        refreshSelectionState()
    }

    /**
     * loading样式更新
     */
    private fun onLoadingMessage(message: String?) {
        // Each message replaces the dialog; a null or empty message just dismisses it.
        loadingDialog?.dismiss()
        if (message != null && !message.isEmpty()) {
            loadingDialog = ProgressDialog2.FACTORY.createWithMessage(mContext, message)
        }
    }

    /**
     * Events with these keys reach onReceive2, which reloads the list.
     */
    override fun getSupportedKeys(): Array<String> {
        return arrayOf(
            "account_add",
            "account_update",
            "account_delete",
            "payout_category_add",
            "payout_category_update",
            "payout_category_delete",
            "income_category_add",
            "income_category_update",
            "income_category_delete",
            "project_add",
            "project_update",
            "project_delete",
            "member_add",
            "member_update",
            "member_delete",
            "crop_add",
            "crop_update",
            "crop_delete",
            "lender_add",
            "lender_update",
            "lender_delete",
            //人员合并成功，刷新列表
            "cloud_merge_member_success",
            //账本删除, 更新权限刷新列表
            "book_keeper_delete",
            //账本好友更新刷新列表
            "book_keeper_update",
            //账本添加好友刷新列表
            "book_keeper_add",
            "role_create"
        )
    }

    /**
     * 判断如果是成员，的行为
     */
    private fun runIfMember(exec: () -> Unit) {
        // Used so tracking calls run only on the member page.
        if (this.pickerType == TagTypeForPicker.Member) {
            exec()
        }
    }
}
