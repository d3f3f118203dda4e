package com.beltezo.biz.todocard.activity

import com.beltezo.biz.todocard.bean.TodoJobVo
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.beltezo.base.mvvm.ViewModelUtil
import com.beltezo.base.ui.BaseToolBarActivity
import com.beltezo.biz.todocard.adapter.DeleteTodoJobAdapter
import com.beltezo.biz.todocard.viewmodel.DeleteTodoJobViewModel
import com.beltezo.trans.R
import com.beltezo.trans.databinding.ActivityDeleteTodoJobBinding
import unnamed.TextContentDialog
import unnamed.DrawableUtils
import unnamed.EventTracker6
import unnamed.StatusBarUtils

class DeleteTodoJobActivity : BaseToolBarActivity() {

    private val viewModel: DeleteTodoJobViewModel by ViewModelUtil.lazyViewModel(this, DeleteTodoJobViewModel::class)
    private lateinit var binding: ActivityDeleteTodoJobBinding
    private lateinit var deleteTodoJobAdapter: DeleteTodoJobAdapter

    private var todoListId = ""

    override fun onPreCreate() {
        super.onPreCreate()
        stateHelper.setToolbarVisible(false)
        stateHelper.setImmersive(false)
        window.navigationBarColor = Color.TRANSPARENT
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityDeleteTodoJobBinding.inflate(layoutInflater)
        setContentView(binding.root)
        adjustContentPadding()

        // The extra is required; if it is missing, the !! throws and the screen fails to open.
        todoListId = intent?.getStringExtra(EXTRA_TODO_LIST_ID)!!

        // Loading starts before the observers are registered, so the list and count reach the UI
        // through the observers once they attach.
        loadTodoJobs()
        initRecyclerView()
        observeViewModel()
        bindListeners()

        EventTracker6.logView("待办卡片_编辑待办_浏览")
    }

    /**
     * 初始化Toolbar
     */
    private fun initHeader() {
        StatusBarUtils.addStatusBarPadding(findViewById(R.id.header_container))
    }

    /**
     * 初始化列表
     */
    private fun initRecyclerView() {
        initHeader()
        deleteTodoJobAdapter = DeleteTodoJobAdapter()

        binding.deleteTodoJobRv.apply {
            adapter = deleteTodoJobAdapter
            layoutManager = LinearLayoutManager(mContext)
        }
    }

    /**
     * 监听数据变化
     */
    private fun observeViewModel() {
        // A null list is treated as empty and a null count as zero, so the handlers never receive
        // null.
        viewModel.jobList.observe(this) { onListChanged(it ?: mutableListOf()) }
        viewModel.selectedCount.observe(this) { onSelectedCountChanged(it ?: 0) }
    }

    /**
     * 初始化点击事件
     */
    private fun bindListeners() {
        binding.closeIv.setOnClickListener(::onBackClicked)

        // The adapter reports a row position, and the view model flips that row's selection, which
        // then comes back through selectedCount.
        deleteTodoJobAdapter.setOnItemClickListener { position ->
            viewModel.toggleSelected(position)
        }

        binding.deleteLy.setOnClickListener(::onDeleteClicked)

        binding.selectAllTv.setOnClickListener(::onSelectAllClicked)
    }

    /**
     * 返回
     */
    private fun onBackClicked(view: View) {
        finish()
    }

    /**
     * 删除点击事件
     */
    private fun onDeleteClicked(view: View) {
        // Nothing happens with an empty selection, so the dialog never asks to delete zero
        // records.
        if (!viewModel.hasSelectedJobs()) return

        TextContentDialog.Builder(mContext)
            .setTitle("删除提示")
            .setMessage(
                "删除后将无法恢复，您确定删除这${viewModel.getSelectedJobCount()}条记录?"
            )
            .setPositiveButton(
                "删除",
                DialogInterface.OnClickListener { dialog: DialogInterface?, which: Int ->
                    viewModel.deleteSelected()
                    EventTracker6.logClickEvent("待办卡片_编辑待办_删除任务")
                    finish()
                }
            )
            .setNegativeButton(com.zenlanix.lib.base.R.string.action_cancel, null)
            .create()
            .show()
    }

    /**
     * 全选点击事件
     */
    private fun onSelectAllClicked(view: View) {
        // The same button toggles between clearing the selection and selecting every selectable
        // job.
        if (viewModel.isAllSelected) {
            viewModel.clearSelection()
        } else {
            viewModel.loadSelectableJobs()
        }
    }

    /**
     * 加载待办事项
     */
    private fun loadTodoJobs() {
        viewModel.groupId = todoListId
        viewModel.loadJobs()
    }

    /**
     * 更新底部删除状态
     */
    private fun onSelectedCountChanged(count: Int) {
        // currentIndex is written in onListChanged; for example, six rows with finish tips give 5,
        // so selecting five jobs shows the all-selected label.
        val totalCount = viewModel.currentIndex
        if (count == totalCount) {
            binding.selectAllTv.text = getString(R.string.trans_common_res_id_424)
        } else {
            binding.selectAllTv.text = getString(com.beltezo.book.R.string.trans_common_res_id_460)
        }

        // The delete icon and text are full white when at least one job is selected, and dimmed
        // otherwise.
        updateDeleteIcon(count > 0)
        updateSelectedText(count)
    }

    /**
     * 更新删除图标
     */
    private fun updateDeleteIcon(hasSelected: Boolean) {
        if (hasSelected) {
            binding.stateBarDeleteIv.setImageResource(com.zenlanix.lib.base.R.drawable.icon_trash_v12)
            binding.stateBarDeleteTv.setTextColor(resources.getColor(com.zenlanix.lib.base.R.color.white))
        } else {
            binding.stateBarDeleteIv.setImageDrawable(getDimmedDrawable(com.zenlanix.lib.base.R.drawable.icon_trash_v12))
            binding.stateBarDeleteTv.setTextColor(resources.getColor(com.zenlanix.lib.base.R.color.white_38))
        }
    }

    /**
     * 更新底部已选择文字
     */
    private fun updateSelectedText(selectedCount: Int) {
        if (selectedCount > 0) {
            binding.selectResultCountTv.text =
                getString(
                    R.string.super_trans_batch_edit_has_select,
                    selectedCount.toString()
                )
        } else {
            binding.selectResultCountTv.setText("未选择记录")
        }
    }

    private fun getDimmedDrawable(resId: Int): Drawable {
        // This tints the icon with semi-transparent white, so the disabled icon matches the
        // white_38 text color.
        return DrawableUtils.getTintedDrawable(mContext, resId, Color.parseColor("#61FFFFFF"))
    }

    /**
     * 列表数据变化
     */
    private fun onListChanged(list: List<TodoJobVo>) {
        // When hasFinishTips() is true, the total counts one row fewer than the list size, so that
        // row is not counted as selectable.
        if (viewModel.hasFinishTips()) {
            viewModel.currentIndex = list.size - 1
        } else {
            viewModel.currentIndex = list.size
        }
        deleteTodoJobAdapter.setItems(list)
    }

    companion object {
        private const val EXTRA_TODO_LIST_ID = "extra_todo_list_id"
    }
}
