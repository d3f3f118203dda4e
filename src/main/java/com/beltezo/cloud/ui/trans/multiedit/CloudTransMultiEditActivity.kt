/*
 * Shows a multi-select screen for batch managing grouped transactions. It reads a group key, a
 * filter and a source from the launching intent and hands them to the view model, which loads the
 * groups. The groups are shown in a RecyclerView styled as cards. Taps and range drags reach the
 * view model through the adapter's listener. The view model's LiveData (selected count,
 * batch-editable flag, full and filtered group lists, deleting and copying flags) then update the
 * header, the bottom action bar and the list. Edit, copy, cross-book copy and delete only act
 * while at least one item is selected.
 */
package com.beltezo.cloud.ui.trans.multiedit

import android.annotation.SuppressLint
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager

import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import com.chad.library.adapter.base.entity.node.BaseNode
import com.zenlanix.lib.base.R as BaseR
import com.beltezo.base.mvvm.ViewModelUtil
import com.beltezo.base.ui.BaseToolBarActivity
import com.beltezo.cloud.R
import com.beltezo.cloud.data.CloudTransFilter
import com.beltezo.cloud.data.CopyToInfo
import com.beltezo.cloud.data.SourceFrom
import com.beltezo.cloud.data.SuperTransBottomGroup
import com.beltezo.cloud.databinding.ActivityCloudTransMultiEditBinding
import com.beltezo.cloud.manager.Option
import com.beltezo.cloud.manager.PermissionManager
import com.beltezo.cloud.ui.copy.CloudCopyToActivity
import com.beltezo.trans.R as TransR
import com.beltezo.widget.v12.decoration.CardDecoration

import unnamed.BaseApplication
import unnamed.DrawableUtils
import unnamed.EventBus
import unnamed.EventTracker6
import unnamed.ProgressDialog2
import unnamed.StatusBarUtils
import unnamed.TextContentDialog
import unnamed.ToastUtils
import unnamed.TransactionGroupSelector
import unnamed.bundleOf
import unnamed.dimensionToPx

class CloudTransMultiEditActivity : BaseToolBarActivity() {

    private val viewModel: CloudTransMultiEditVM by ViewModelUtil.activityViewModel(this, CloudTransMultiEditVM::class)
    private lateinit var binding: ActivityCloudTransMultiEditBinding
    /**
     * Created when a delete is confirmed and dismissed by the deleting observer once the view
     * model reports the delete finished.
     */
    private var loadingDialog: ProgressDialog2? = null
    /**
     * Assigned in initRecycleView. The decorations and observers reach it through safe calls, so
     * they do nothing while it is still null.
     */
    private var adapter: CloudTransBatchEditApapter? = null
    /**
     * Mirrors whether the selected count is non-zero, as set by updateActionButtons. Every action
     * click checks it, so taps on greyed buttons are ignored.
     */
    private var actionsEnabled = false //按钮开关
    /**
     * Holds the view model's batchEditable value, not whether every row is selected. It gates only
     * the batch-edit button and that button's colour.
     */
    private var allSelected = false
    /**
     * Last search text. The groupList observer re-applies it so a reload does not drop the active
     * filter.
     */
    private var keyword = ""

    /**
     * The toolbar and divider are hidden and the window is immersive. initViews then pads the
     * custom header by the status bar height.
     */
    override fun onPreCreate() {
        super.onPreCreate()
        stateHelper.setToolbarVisible(false)
        stateHelper.setDividerVisible(false)
        stateHelper.setImmersive(true)
    }

    /**
     * Starts a permission request through PermissionManager with a tracking event name built from
     * pointEarName. It returns isTransientPermitted's answer right away, and callers use that
     * boolean to decide whether to continue.
     */
    private fun checkCommonPermission(
        permission: String,
        pointEarName: String,
        showMsg: Boolean = false,
        allowFun: (() -> Unit)? = null,
    ): Boolean {
        return PermissionManager.run {
            val eventName = "流水批量编辑页_中部按钮_勾选_$pointEarName"
            requestPermission(
                this@CloudTransMultiEditActivity,
                permission,
                eventName,
                onSuccess = allowFun ?: {},
                notPermission = {}
            )
            // This last expression is the value returned by run, not the outcome of the onSuccess
            // callback.
            isTransientPermitted(permission, false)
        }
    }

    private fun hideKeyboard() {
        val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(window.decorView.windowToken, 0)
    }

    /**
     * 按钮不可用时的半透明图标
     */
    private fun getTintedDrawable(@DrawableRes id: Int): Drawable {
        // Tints the icon with a fixed translucent white. updateActionButtons uses it for every
        // disabled icon.
        return DrawableUtils.getTintedDrawable(activity, id, Color.parseColor("#61FFFFFF"))
    }

    /**
     * size is the selected count, and zero greys out all five buttons. Batch edit also needs
     * allSelected. For example, size 3 with allSelected false leaves copy, cross-book copy, share
     * and delete white while edit stays grey.
     */
    private fun updateActionButtons(size: Int) {
        val enable = size != 0
        //批量修改
        if (enable && allSelected) {
            binding.stateBarEdit.setImageResource(BaseR.drawable.icon_edit_light_v12)
            binding.stateBarEditTv.setTextColor(ContextCompat.getColor(this, BaseR.color.white))
        } else {
            binding.stateBarEdit.setImageDrawable(getTintedDrawable(BaseR.drawable.icon_edit_light_v12))
            binding.stateBarEditTv.setTextColor(ContextCompat.getColor(this, BaseR.color.white_38))
        }
        //复制
        if (enable) {
            binding.stateBarCopy.setImageResource(BaseR.drawable.icon_copy_v12)
            binding.stateBarCopyTv.setTextColor(ContextCompat.getColor(this, BaseR.color.white))
        } else {
            binding.stateBarCopy.setImageDrawable(getTintedDrawable(BaseR.drawable.icon_copy_v12))
            binding.stateBarCopyTv.setTextColor(ContextCompat.getColor(this, BaseR.color.white_38))
        }

        //跨账本复制
        if (enable) {
            binding.stateBarCopyToBook.setImageResource(BaseR.drawable.icon_copy_move_v12)
            binding.stateBarCopyToBookTv.setTextColor(ContextCompat.getColor(this, BaseR.color.white))
        } else {
            binding.stateBarCopyToBook.setImageDrawable(getTintedDrawable(BaseR.drawable.icon_copy_move_v12))
            binding.stateBarCopyToBookTv.setTextColor(ContextCompat.getColor(this, BaseR.color.white_38))
        }

        //共享
        if (enable) {
            binding.stateBarShare.setImageResource(TransR.drawable.icon_share_v12)
            binding.stateBarShareTv.setTextColor(ContextCompat.getColor(this, BaseR.color.white))
        } else {
            binding.stateBarShare.setImageDrawable(getTintedDrawable(TransR.drawable.icon_share_v12))
            binding.stateBarShareTv.setTextColor(ContextCompat.getColor(this, BaseR.color.white_38))
        }

        //删除
        if (enable) {
            binding.stateBarDelete.setImageResource(BaseR.drawable.icon_trash_v12)
            binding.stateBarDeleteTv.setTextColor(ContextCompat.getColor(this, BaseR.color.white))
        } else {
            binding.stateBarDelete.setImageDrawable(getTintedDrawable(BaseR.drawable.icon_trash_v12))
            binding.stateBarDeleteTv.setTextColor(ContextCompat.getColor(this, BaseR.color.white_38))
        }
        // Depends only on the count. The edit click checks allSelected separately.
        actionsEnabled = enable
    }

    /**
     * Switches the select-all label between two strings depending on whether everything is
     * selected, then refreshes the count text.
     */
    private fun updateTitle(all: Boolean, size: Int) {
        if (all) {
            binding.selectAllTv.text = BaseApplication.application.getString(TransR.string.trans_common_res_id_424)
        } else {
            binding.selectAllTv.text = BaseApplication.application.getString(R.string.trans_common_res_id_460)
        }
        updateSelectedCount(size)
    }

    /**
     * Adds up transList sizes across all groups and returns true only when selectedCount equals
     * that total. For groups of 2 and 3 items, a count of 5 gives true and 4 gives false. A null
     * list or null count gives false. An empty list with a count of 0 gives true.
     */
    private fun isAllSelected(): Boolean {
        viewModel.groupList.value?.let { info ->
            var size = 0
            for (index in info.indices) {
                size += info[index].transList.size
            }
            viewModel.selectedCount.value?.let {
                if (it == size) {
                    return true
                }
            }
        }
        return false
    }

    private fun parseIntent() {
        // Missing extras fall back to the monthly group key, an empty filter and the DEFAULT
        // source.
        val groupKey = intent?.getStringExtra("extra_group_key") ?: SuperTransBottomGroup.TIME_MONTH.key
        val filter = intent?.getParcelableExtra<CloudTransFilter>("extra_trans_filter")
            ?: CloudTransFilter()
        // The as? cast turns a missing or wrongly typed extra into null, which then falls back to
        // DEFAULT.
        val sourceFrom = intent?.getSerializableExtra("extra_source_from") as? SourceFrom ?: SourceFrom.DEFAULT
        // Source and filter are handed to the view model before loadData is called with the group
        // key.
        viewModel.updateSourceFrom(sourceFrom)
        viewModel.updateFilter(filter)
        viewModel.loadData(groupKey)
    }

    private fun initRecycleView() {
        adapter = CloudTransBatchEditApapter(TransactionGroupSelector())
        adapter?.listener = object : CloudTransBatchEditApapter.EditListener {
            // Title taps always ask the view model to load more for that transaction id and group
            // index.
            override fun onTitleChanged(trasnid: String, groupIndex: Int) {
                viewModel.loadMoreTrans(trasnid, groupIndex)
            }

            override fun onCountChanged(trasnid: String, groupIndex: Int) {
                // Count changes trigger a load only for group index 0. Other groups are ignored
                // here.
                if (groupIndex == 0) {
                    viewModel.loadMoreTrans(trasnid, groupIndex)
                }
            }

            override fun onItemChanged(index: Int, key: String, groupIndex: Int) {
                // In group 0 an item event is treated as a load request keyed by key. Elsewhere it
                // toggles selection at index. The keyboard is hidden in both cases so the search
                // field does not cover the list.
                if (groupIndex == 0) {
                    viewModel.loadMoreTrans(key, groupIndex)
                } else {
                    viewModel.selectItem(index)
                }
                hideKeyboard()
            }

            override fun onPositionChanged(firstPosition: Int, lastPosition: Int) {
                // Selects every item between the two adapter positions in one call, as sent by a
                // drag or range gesture from the adapter.
                viewModel.selectRange(firstPosition, lastPosition)
                hideKeyboard()
            }
        }
        binding.recyclerView.setHasFixedSize(true)
        with(binding.recyclerView) {
            layoutManager = LinearLayoutManager(this@CloudTransMultiEditActivity)
            adapter = this@CloudTransMultiEditActivity.adapter
        }
        initRecycleDecoration()
        // Remove duration 0 and no change animations mean rows rebind without cross-fading. This
        // matters because the selectedCount observer calls notifyDataSetChanged on every selection
        // change.
        val animator = binding.recyclerView.itemAnimator
        animator?.removeDuration = 0
        if (animator is SimpleItemAnimator) {
            animator.supportsChangeAnimations = false
        }
        binding.recyclerView.itemAnimator = animator
    }

    /**
     * 分组之间的间距与卡片圆角装饰
     */
    private fun initRecycleDecoration() {
        binding.recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                super.getItemOffsets(outRect, view, parent, state)
                // Adds a 4dp bottom gap to any item whose next item is a group header, which
                // separates the cards. With 5 items, last is 4, so position 4 gets no gap. A
                // detached view reports -1 and is skipped by the curPos >= 0 check.
                val itemCount: Int = parent.adapter?.itemCount ?: 0
                val last = itemCount - 1
                val curPos = parent.getChildAdapterPosition(view)
                if (curPos >= last) {
                    return
                }
                if (curPos >= 0) {
                    val nextItem = adapter?.getItem(curPos + 1) as? BaseNode
                    if (nextItem is TransactionGroupSelector.GroupHeaderItem) {
                        outRect.bottom = dimensionToPx(activity, 4.0f)
                    }
                }
            }
        })

        //圆角抠图
        val decoration = CardDecoration()
        // Rounds the top corners of group header rows. The index < itemCount check keeps getItem
        // within range.
        decoration.setTopPredicate { index ->
            index < (adapter?.itemCount ?: 0) && adapter?.getItem(index) is TransactionGroupSelector.GroupHeaderItem
        }
        // Rounds the bottom corners of the final item and of any item followed by a header. With 6
        // items, max is 5: index 5 gives true, index 7 gives false, and index 2 gives true only if
        // item 3 is a header. With no items, max is -1, so every index gives false.
        decoration.setBottomPredicate { index ->
            val max = (adapter?.itemCount ?: 0) - 1
            if (index == max || index >= max) {
                //最后一个 或者 索引异常
                index == max
            } else {
                val nextIsHeader = (adapter?.getItem(index + 1) as? BaseNode) is TransactionGroupSelector.GroupHeaderItem
                nextIsHeader
            }
        }
        binding.recyclerView.addItemDecoration(decoration)
    }

    /**
     * 顶部显示已选数量
     */
    @SuppressLint("StringFormatMatches")
    private fun updateSelectedCount(size: Int) {
        // Zero shows the "none selected" string. Otherwise the count is formatted into the
        // selected-count string. The view is accessed with a safe call because its binding field
        // is nullable.
        if (size == 0) {
            binding.selectResultCountTv?.text = BaseApplication.application.getString(TransR.string.basic_multi_edit_no_select)
        } else {
            binding.selectResultCountTv?.text = BaseApplication.application.getString(TransR.string.basic_multi_edit_selected_count, size)
        }
    }

    /**
     * 初始化
     */
    private fun initViews() {
        // Sets the initial unselected state of the header, count and buttons before any LiveData
        // value arrives. The share entry is always hidden here.
        StatusBarUtils.addStatusBarPadding(findViewById(R.id.header_container))
        binding.selectAllTv.text = BaseApplication.application.getString(R.string.trans_common_res_id_460)
        updateSelectedCount(0)
        binding.shareLy.visibility = View.GONE
        // Acts as a toggle: a fully selected list is cleared, and anything less is fully selected
        // and logged.
        binding.selectAllTv.setOnClickListener {
            if (isAllSelected()) {
                viewModel.clearSelection()
            } else {
                viewModel.selectAll()
                EventTracker6.logClickEvent("流水_选项_批量管理_全选")
            }
        }

        binding.closeIv.setOnClickListener {
            finish()
        }


        //批量编辑
        binding.editLy.setOnClickListener {
            // Opens batch edit only when something is selected and the view model reports the
            // selection as batch-editable. A RESULT_OK from it closes this screen in
            // onActivityResult.
            if (actionsEnabled) {
                if (allSelected) { //要全是可编辑的
                    CloudMultiEditActivity.start(this, viewModel.selectedTransactions)
                }
            }
        }

        //复制
        binding.copyLy.setOnClickListener {
            if (actionsEnabled) {
                val copyInfo = CopyToInfo()
                // Nothing happens unless a first transaction exists. The copy itself only starts
                // after the confirmation dialog.
                val firstTrans = viewModel.firstTransaction
                firstTrans?.let {
                    copyInfo.ids = viewModel.selectedIds
                    copyInfo.iconUrl = it.category.iconUrl
                    copyInfo.name = it.category.name
                    copyInfo.type = "流水"
                    showCopyConfirm()
                }
            }
        }

        //跨账本复制
        binding.copyToBookLy.setOnClickListener {
            if (actionsEnabled) {
                // The two permissions are checked in order. If the first check returns false, the
                // click returns before the second is requested.
                checkCommonPermission("21000001", "跨账本复制") || return@setOnClickListener
                checkCommonPermission("800002", "跨账本复制", true) || return@setOnClickListener

                val copyInfo = CopyToInfo()
                val firstTrans = viewModel.firstTransaction
                firstTrans?.let {
                    copyInfo.ids = viewModel.selectedIds
                    copyInfo.iconUrl = it.category.iconUrl
                    copyInfo.name = it.category.name
                    copyInfo.type = "流水"
                    // Request code 10001 is matched in onActivityResult, and a RESULT_OK with it
                    // closes this screen.
                    CloudCopyToActivity.launch(this, copyInfo, 10001)
                }
            }
        }

        //共享
        binding.shareLy.setOnClickListener {
        }

        //删除
        binding.deleteLy.setOnClickListener {
            if (actionsEnabled) {
                // The confirmation message joins two strings around the current selected count.
                TextContentDialog.TextContentDialogBuilder(activity)
                    .setTitle(R.string.trans_common_res_id_2)
                    .setMessage(getString(TransR.string.NavTransEditActivity_res_id_8) + "${viewModel.selectedCount.value}" + getString(TransR.string.NavTransEditActivity_res_id_9)).setPositiveButton(R.string.action_delete) { _: DialogInterface?, _: Int ->
                        if (loadingDialog?.isShowing == true) {
                            loadingDialog?.dismiss()
                            loadingDialog = null
                            return@setPositiveButton
                        }
                        // The progress dialog is built here and the delete starts. The deleting
                        // observer dismisses the dialog and reloads the adapter when the delete
                        // finishes. If a dialog from a previous tap is still showing, the lines
                        // above dismiss it and return without deleting.
                        loadingDialog = ProgressDialog2(this, true).apply {
                            setMessage(getString(TransR.string.NavTransEditActivity_res_id_10))
                        }
                        viewModel.deleteSelectedTrans()
                    }.setNegativeButton(R.string.action_cancel, null).create().show()
            }
        }

        //搜索 过滤列表
        binding.searchEt.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Runs after every edit with the whole text, including an empty string, so
                // clearing the field also re-filters.
                keyword = s.toString()
                filterByKeyword(keyword)
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })

        // Starts with every action greyed out, then hides the copy, edit and delete entries the
        // user lacks rights for.
        updateActionButtons(0)
        updatePermissionViews()
    }

    private fun filterByKeyword(keyword: String) {
        viewModel.filterByKeyword(keyword)
    }

    /**
     * Copy needs ADD_SUB, edit needs UPDATE_SUB and delete needs DELETE. Cross-book copy is not
     * gated here and is checked on click.
     */
    private fun updatePermissionViews() {
        PermissionManager.run {
            if (checkSubPermission(Option.ADD_SUB)) {
                binding.copyLy.visibility = View.VISIBLE
            } else {
                binding.copyLy.visibility = View.GONE
            }

            if (checkSubPermission(Option.UPDATE_SUB)) {
                binding.editLy.visibility = View.VISIBLE
            } else {
                binding.editLy.visibility = View.GONE
            }

            if (checkSubPermission(Option.DELETE)) {
                binding.deleteLy.visibility = View.VISIBLE
            } else {
                binding.deleteLy.visibility = View.GONE
            }
        }
    }

    /**
     * 收起当前页面
     */
    override fun finish() {
        // The enter animation is 0, and the leaving screen plays the close-to-top animation.
        super.finish()
        //关闭
        overridePendingTransition(0, TransR.anim.activity_close_top)
    }

    /**
     * 复制确认弹窗
     */
    private fun showCopyConfirm() {
        TextContentDialog.TextContentDialogBuilder(activity)
            .setTitle(R.string.action_tip)
            .setMessage("确定复制所选流水?").setPositiveButton(R.string.action_ok) { _: DialogInterface?, _: Int ->
                viewModel.copyTransactionToCurrentBook()
            }.setNegativeButton(R.string.action_cancel, null).create().show()
    }

    /**
     * 数据监听
     */
    private fun subscribeUi() {
        // Null values are ignored. While a keyword is set, the list is re-filtered and the
        // filteredGroupList observer draws the result instead of this one.
        viewModel.groupList.observe(this) {
            if (it == null) {
                return@observe
            }
            if (keyword.isNotEmpty()) {
                //再过滤一次
                viewModel.filterByKeyword(keyword)
                return@observe
            }
            adapter?.updateData(viewModel.setSuperTransGroups(it))
        }
        //已选择的流水
        viewModel.selectedCount.observe(this) {
            // Refreshes the count text, the button states and the select-all label, then rebinds
            // the whole list so row checkmarks follow the new selection.
            if (it != null) {
                updateSelectedCount(it)
                updateActionButtons(it)
                updateTitle(isAllSelected(), it)
                adapter?.notifyDataSetChanged()
            }
        }

        viewModel.deleting.observe(this) {
            // Only a true value is handled. The list is replaced with multiEditData when it is
            // non-null, and the toast shows only in that case.
            if (it) {
                loadingDialog?.dismiss()
                viewModel.multiEditData?.let {
                    adapter?.updateData(it)
                    ToastUtils.show("流水删除成功")
                }

            }
        }

        viewModel.batchEditable.observe(this) {
            // Buttons are refreshed with selectedIds.size rather than selectedCount, so the edit
            // button follows the new editable flag at once.
            allSelected = it
            updateActionButtons(viewModel.selectedIds.size)
        }

        //搜索
        viewModel.filteredGroupList.observe(this) {
            if (it == null) {
                return@observe
            }
            adapter?.updateData(viewModel.setSuperTransGroups(it))
        }

        viewModel.copying.observe(this) {
            // After a successful copy, an app-wide refresh event is posted so other screens
            // reload, and this screen closes.
            if (it) {
                ToastUtils.show("复制成功")
                EventBus.post("biz_trans_add", bundleOf("extra_edit_trans_all_refresh" to true))
                finish()
            }

        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only successful results from batch edit or cross-book copy close this screen. Other
        // results leave it open.
        if (resultCode == RESULT_OK) {
            if (requestCode == CloudMultiEditActivity.getRequestCode() || requestCode == 10001) { //批量编辑或跨账本复制成功后直接退出多选页面
                finish()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The order matters: binding must exist before initViews and initRecycleView use it.
        // Observers attach last and receive the latest LiveData values once the activity is
        // active.
        binding = ActivityCloudTransMultiEditBinding.inflate(layoutInflater)
        setContentView(binding.root)
        adjustContentPadding()
        parseIntent()
        initViews()
        initRecycleView()
        subscribeUi()
    }

    companion object Launcher {
        /**
         * The extra keys must match those read in parseIntent. Both the filter and the source are
         * sent as extras, and parseIntent reads them back with getParcelableExtra and
         * getSerializableExtra.
         */
        fun start(context: Context, groupKey: String, transFilter: CloudTransFilter, sourceFrom: SourceFrom) {
            val intent = Intent(context, CloudTransMultiEditActivity::class.java)
            intent.putExtra("extra_group_key", groupKey)
            intent.putExtra("extra_trans_filter", transFilter)
            intent.putExtra("extra_source_from", sourceFrom)
            context.startActivity(intent)
        }
    }
}
