package com.beltezo.biz.todocard.activity

import com.beltezo.biz.todocard.bean.TodoJobVo
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.beltezo.base.mvvm.ViewModelUtil
import com.beltezo.base.ui.BaseToolBarActivity
import com.beltezo.biz.todocard.adapter.MoreTodoJobAdapter
import com.beltezo.biz.todocard.viewmodel.MoreTodoJobViewModel
import com.beltezo.trans.R
import com.beltezo.trans.databinding.ActivityMoreTodoJobBinding
import unnamed.BaseApplication
import unnamed.EventBus
import unnamed.EventTracker6
import unnamed.ToastParams

class MoreTodoJobActivity : BaseToolBarActivity() {

    private val viewModel: MoreTodoJobViewModel by ViewModelUtil.lazyViewModel(this, MoreTodoJobViewModel::class)
    private lateinit var binding: ActivityMoreTodoJobBinding
    private lateinit var moreTodoJobAdapter: MoreTodoJobAdapter

    private var todoListId = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMoreTodoJobBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setBackTitle2("更多待办事项")

        // The extra is required; the !! throws if the launching screen does not supply it.
        todoListId = intent?.getStringExtra(EXTRA_TODO_LIST_ID)!!

        // On first open this load runs, and onResume then runs refreshData a second time.
        refreshData()
        initRecyclerView()
        observeViewModel()
        bindListeners()

        EventTracker6.logView("待办卡片_待办清单_浏览")
    }

    override fun onResume() {
        super.onResume()
        refreshData()
    }

    /**
     * 列表初始化
     */
    private fun initRecyclerView() {
        moreTodoJobAdapter = MoreTodoJobAdapter(this)
        // The adapter keeps the list id as well as the activity.
        moreTodoJobAdapter.setTodoListId(todoListId)
        binding.moreTodoJobRv.apply {
            adapter = moreTodoJobAdapter
            layoutManager = LinearLayoutManager(mContext)
        }
    }

    /**
     * 监听数据变化
     */
    private fun observeViewModel() {
        viewModel.jobList.observe(this, ::onTodoJobsLoaded)
    }

    /**
     * 初始化点击事件
     */
    private fun bindListeners() {
        moreTodoJobAdapter.setOnItemClickListener {
            viewModel.toggleFinished(it)
            // The event is posted after the view model toggles the job, so other listeners see a
            // change that has already been applied.
            EventBus.post("todo_card_job_change")
        }
    }

    override fun fillToolbarMenu(menuItemList: ArrayList<ToastParams?>?): Boolean {
        // The values 1 and 2 given to these items are the same numbers onMenuItemSelect compares
        // gravity against, so the two must change together.
        val editItem = ToastParams(applicationContext, Menu.NONE, 1, Menu.NONE, getString(com.zenlanix.lib.base.R.string.action_edit))
        editItem.iconRes = com.zenlanix.lib.base.R.drawable.icon_write_v12
        val addItem = ToastParams(applicationContext, Menu.NONE, 2, Menu.NONE, getString(R.string.MoreTodoJobActivity_menu_add))
        addItem.iconRes = com.zenlanix.lib.base.R.drawable.icon_add_v12
        menuItemList?.add(editItem)
        menuItemList?.add(addItem)
        return true
    }

    override fun onMenuItemSelect(suiMenuItem: ToastParams?): Boolean {
        val ret: Boolean
        // Gravity 1 opens the edit screen and gravity 2 the add screen; any other item, or a null
        // one, goes to the base class.
        when (suiMenuItem?.gravity) {
            1 -> {
                openEditTodoJobs()
                ret = true
            }
            2 -> {
                openAddTodoJob()
                ret = true
            }
            else -> ret = super.onMenuItemSelect(suiMenuItem)
        }
        return ret
    }

    /**
     * 新增待办 页面跳转
     */
    private fun openAddTodoJob() {
        EventTracker6.logClickEvent("待办卡片_待办清单_添加任务")
        // 跳转到新增待办页面
        val intent = Intent(BaseApplication.application, AddOrEditTodoJobActivity::class.java)
        intent.putExtra(EXTRA_TODO_LIST_ID, todoListId)
        // Mode 0 is sent under a literal key that the add screen must read by the same name.
        intent.putExtra("extra_todo_job_mode", 0)
        startActivity(intent)
    }

    /**
     * 编辑待办 页面跳转
     */
    private fun openEditTodoJobs() {
        EventTracker6.logClickEvent("待办卡片_待办清单_编辑列表")
        // 跳转到编辑待办页面
        val intent = Intent(BaseApplication.application, DeleteTodoJobActivity::class.java)
        intent.putExtra(EXTRA_TODO_LIST_ID, todoListId)
        startActivity(intent)
    }

    /**
     * 重新加载数据并更新空状态
     */
    private fun refreshData() {
        viewModel.groupId = todoListId
        viewModel.loadJobs()

        // The empty view follows viewModel.empty as it stands immediately after loadJobs()
        // returns.
        if (!viewModel.empty) {
            binding.emptyRl.visibility = View.GONE
        } else {
            binding.emptyRl.visibility = View.VISIBLE
        }
    }

    /**
     * 列表刷新
     */
    private fun onTodoJobsLoaded(list: List<TodoJobVo>?) {
        // refreshJobs() runs on every list delivery, before the adapter receives the new items.
        viewModel.refreshJobs()
        // A null delivery clears the adapter instead of leaving old rows visible.
        moreTodoJobAdapter.setItems(list ?: emptyList())
    }

    companion object {
        private const val EXTRA_TODO_LIST_ID = "extra_todo_list_id"

    }
}
