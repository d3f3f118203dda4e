/*
 * Shows the list of habit targets with swipe-to-delete rows, a selection mode for batch deletion
 * and a clock-in action on each row. onCreate inflates the binding, wraps the adapter for swiping,
 * wires listeners, subscribes to the view model's LiveData and then issues the first query.
 * Results come back through four observers that update the adapter and switch between the list and
 * the empty or no-network layout. Toolbar views are found in onCustomLayoutInflated and kept in
 * nullable fields, so the code that touches them uses safe calls. Events named in getSupportedKeys
 * arrive in onReceive2, which merges targets added or clocked in elsewhere.
 */
package com.beltezo.babybook.biz.habit.target.manager

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.beltezo.babybook.R
import com.beltezo.babybook.biz.habit.target.TargetVo
import com.beltezo.babybook.biz.habit.target.add.AddTargetActivity
import com.beltezo.babybook.biz.habit.target.detail.TargetDetailActivity
import com.beltezo.babybook.databinding.ActivityAllTargetBinding
import com.beltezo.base.mvvm.ViewModelUtil
import com.beltezo.base.ui.BaseToolBarActivity
import com.beltezo.widget.FixLinearLayoutManager
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration

import com.h6ah4i.android.widget.advrecyclerview.utils.WrapperAdapterUtils
import unnamed.BaseApplication
import unnamed.EventBus as EventNotifier
import unnamed.EventTracker6
import unnamed.HabitIconRegistry
import unnamed.SwipeConfig
import unnamed.SwipeManager
import unnamed.TextContentDialog
import unnamed.ToastUtils
import unnamed.dipToPx

/**
 * 习惯打卡列表页
 */
class AllTargetActivity : BaseToolBarActivity() {

    /**
     * Every user action is forwarded to this view model, and its results come back only through
     * the LiveData observed in observeViewModel.
     */
    private val viewModel: AllTargetViewModel by ViewModelUtil.activityViewModel(this, AllTargetViewModel::class)

    private val targetAdapter: AllTargetAdapter by lazy { AllTargetAdapter(mContext) }
    /**
     * -1 means no row has been swiped open yet. onSwipeClosed never resets it, so it keeps the
     * last opened position.
     */
    private var selectedPosition: Int = -1

    //侧滑
    private var swipeHelper: SwipeConfig? = null
    private var adapterWrapperHelper: SwipeManager? = null
    /**
     * The RecyclerView holds this wrapper, not targetAdapter directly. The reference is kept so
     * onDestroy can release the wrapper chain.
     */
    private var wrappedAdapter: RecyclerView.Adapter<*>? = null
    private lateinit var binding: ActivityAllTargetBinding

    private var menuLayout: LinearLayout? = null
    private var editIcon: ImageView? = null
    private var selectLayout: LinearLayout? = null

    /**
     * Set true only when edit mode is entered with an empty list. The bottom button then reads 完成
     * and closes the page instead of deleting.
     */
    var canFinish = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityAllTargetBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // initViews must run after the binding is set, because it configures binding.recyclerView.
        // The observers are attached before queryAllTarget is issued.
        initViews()
        setupListeners()
        observeViewModel()

        viewModel.queryAllTarget()

        EventTracker6.logView("习惯打卡列表页_浏览")
    }

    private fun initViews() {
        adapterWrapperHelper = SwipeManager()
        swipeHelper = SwipeConfig()


        swipeHelper?.apply {
            isSwipeEnabled = true
            isSwipeOnTouchEnabled = true
        }

        // Wrapping happens before the adapter is assigned, so the list is built on the swipe-aware
        // wrapper.
        wrappedAdapter = adapterWrapperHelper?.wrapAdapter(targetAdapter)

        binding.recyclerView.apply {
            setHasFixedSize(true)
            layoutManager = FixLinearLayoutManager(this@AllTargetActivity.mContext)
            adapter = wrappedAdapter
            // The divider drawable comes from the application context, and showLastDivider also
            // draws it below the final row.
            addItemDecoration(
                HorizontalDividerItemDecoration.Builder(this@AllTargetActivity.mContext).drawableProvider { _, _ ->
                    ContextCompat.getDrawable(
                        BaseApplication.application,
                        com.zenlanix.lib.base.R.drawable.recycler_line_divider_margin_left_18_v12
                    )
                }.showLastDivider().build())
        }

        // Both helpers attach only after the layout manager and the wrapped adapter are set on the
        // list.
        swipeHelper?.attachToRecyclerView(binding.recyclerView)
        adapterWrapperHelper?.attachToRecyclerView(binding.recyclerView)
    }

    private fun setupListeners() {
        targetAdapter.setItemListener(object : AllTargetAdapter.ItemActionListener {
            override fun onContentClick(targetVo: TargetVo) {
                TargetDetailActivity.start(mContext, targetVo)
            }

            override fun onClockInClick(targetVo: TargetVo) {
                viewModel.clockIn(targetVo)
            }

            // Only the position is passed on; selection state lives in the view model.
            override fun onSelectToggle(targetPosition: Int) {
                viewModel.toggleSelection(targetPosition)
            }
        })

        targetAdapter.setSwipeListener(object : AllTargetAdapter.SwipeListener {
            override fun onDeleteClick(targetVo: TargetVo) {
                // Nothing is deleted until the positive button is pressed; the negative button has
                // no listener.
                TextContentDialog.TextContentDialogBuilder(mContext)
                    .setTitle("删除提示")
                    .setContent("您是否确认删除" + targetVo.name + "的打卡提醒")
                    .setPositiveButton("确认") { _, _ ->
                        viewModel.deleteTarget(targetVo)
                    }
                    .setNegativeButton("取消", null)
                    .createDialog()
                    .show()
            }

            // The edit icon stays hidden while a row's delete action is showing, so edit mode
            // cannot start on top of an open row.
            override fun onSwipeOpened(targetPosition: Int) {
                selectedPosition = targetPosition
                //隐藏编辑按钮
                editIcon?.visibility = View.GONE
            }

            // The icon returns only when the row that closes is the last one opened. For example,
            // open row 2, then row 5: closing row 2 changes nothing, and closing row 5 shows it
            // again.
            override fun onSwipeClosed(targetPosition: Int) {
                if (selectedPosition != -1) {
                    if (selectedPosition == targetPosition) {
                        //条目关闭后，显示 编辑按钮
                        editIcon?.visibility = View.VISIBLE
                    }
                }
            }
        })

        //完成
        binding.deleteLy.setOnClickListener {
            // Outside the empty-list case, this button deletes the selected targets through
            // exitEditMode.
            if (canFinish) {
                finish()
            } else {
                exitEditMode()
            }
        }
    }

    private fun observeViewModel() {
        // A null or empty result shows the empty state and clears the adapter's own list; no
        // notify call is made here.
        viewModel.targetListLiveData.observe(this) { targetVoList ->
            if (targetVoList == null || targetVoList.isEmpty()) {
                showEmptyState()
                targetAdapter.getTargetList().clear()
            } else {
                binding.emptyLayout.visibility = View.GONE
                binding.recyclerView.visibility = View.VISIBLE
                targetAdapter.setTargetList(targetVoList)
            }
        }

        // A null value signals a failed delete. When the last item goes while selection mode is
        // on, updateEditMode(true) turns that mode off and restores the menu.
        viewModel.deleteLiveData.observe(this) { targetVo ->
            if (targetVo != null) {
                targetAdapter.delete(targetVo)
                editIcon?.visibility = View.VISIBLE
                EventNotifier.post("baby_book_target_delete")
                if (targetAdapter.getTargetList().size == 0) {
                    showEmptyState()
                    if (targetAdapter.isSelectionMode()) {
                        updateEditMode(true)
                    }
                }
            } else {
                ToastUtils.show("删除失败，请重试！")
            }
        }

        viewModel.clockInLiveData.observe(this) { targetVo ->
            if (targetVo != null) {
                // The row is updated locally rather than re-queried. For example, clockInSum 4
                // becomes 5, and 5 is what startTargetToast receives.
                targetVo.status = 1
                targetVo.clockInSum = targetVo.clockInSum + 1
                // The position is found with indexOf, so it depends on TargetVo equality.
                targetAdapter.notifyItemChanged(targetAdapter.getTargetList().indexOf(targetVo))
                EventNotifier.post("baby_book_target_clock_in")
                HabitIconRegistry.startTargetToast(mContext, targetVo.clockInSum)
            } else {
                ToastUtils.show("打卡失败，请重试！")
            }
        }

        // A false value does nothing, so the error layout stays until a later list result hides
        // it.
        viewModel.noNetworkLiveData.observe(this) { isNoNetwork ->
            if (isNoNetwork) {
                binding.emptyLayout.visibility = View.VISIBLE
                binding.recyclerView.visibility = View.GONE
                binding.emptyOrErrorDescTv.visibility = View.GONE
                binding.emptyOrErrorIconIv.setImageResource(com.ixterio.ui.R.drawable.icon_no_network_v12)
                binding.emptyOrErrorTitleTv.text = "无网络连接"
                binding.addTargetBtn.text = "重新加载"
                binding.addTargetBtn.setOnClickListener {
                    viewModel.queryAllTarget()
                }
            }
        }
    }

    private fun exitEditMode() {
        // The delete event is posted right after the request, without waiting for the view model
        // to report the outcome.
        viewModel.deleteSomeTarget()
        EventNotifier.post("baby_book_target_delete")
        updateEditMode(true)
    }

    private fun showEmptyState() {
        binding.emptyLayout.visibility = View.VISIBLE
        binding.recyclerView.visibility = View.GONE
        binding.emptyOrErrorDescTv.visibility = View.VISIBLE
        binding.emptyOrErrorIconIv.setImageResource(com.ixterio.ui.R.drawable.icon_empty_data_v12)
        binding.emptyOrErrorTitleTv.text = "暂无习惯"
        binding.addTargetBtn.text = "添加目标"
        binding.addTargetBtn.setOnClickListener {
            // The current list is handed to the add screen along with the request.
            AddTargetActivity.start(mContext, targetAdapter.getTargetList())
        }
    }

    private fun updateEditMode(isEdit: Boolean) {

        // Selection mode is flipped on every call, whatever isEdit says. isEdit only chooses which
        // toolbar group is shown.
        targetAdapter.setSelectionMode(!targetAdapter.isSelectionMode())
        binding.completeContainerLy.visibility = if (targetAdapter.isSelectionMode()) View.VISIBLE else View.GONE
        binding.recyclerView.setPadding(
            binding.recyclerView.paddingLeft,
            binding.recyclerView.paddingTop,
            binding.recyclerView.paddingRight,
            if (targetAdapter.isSelectionMode()) dipToPx(this, 46f) else 0
        )


        if (isEdit) {
            menuLayout?.visibility = View.VISIBLE
            selectLayout?.visibility = View.GONE
        } else {
            val dataList = targetAdapter.getTargetList()
            // Entering edit mode with no targets leaves the menu visible and turns the bottom
            // button into a close action.
            if (dataList.size == 0) {
                selectLayout?.visibility = View.GONE
                menuLayout?.visibility = View.VISIBLE
                binding.deleteTv.text = "完成"
                canFinish = true
            } else {
                canFinish = false
                binding.deleteTv.text = "删除"
                selectLayout?.visibility = View.VISIBLE
                menuLayout?.visibility = View.GONE
            }

        }
    }

    override fun getContentLayoutResId(): Int = R.layout.edit_more_target_action_bar

    /**
     * The toolbar fields are filled here. selectTv stays local and is captured by the click
     * lambdas below.
     */
    override fun onCustomLayoutInflated(customView: View) {
        super.onCustomLayoutInflated(customView)

        val backLayout = customView.findViewById<RelativeLayout>(R.id.back_rl)
        menuLayout = customView.findViewById(R.id.menu_ll)
        editIcon = customView.findViewById(R.id.edit_iv)
        val addIcon = customView.findViewById<ImageView>(R.id.add_iv)
        selectLayout = customView.findViewById(R.id.select_ll)
        val selectTv = customView.findViewById<TextView>(R.id.select_tv)

        editIcon?.setOnClickListener {
            EventTracker6.logClickEvent("首页_习惯打卡_点击编辑")
            selectTv.text = getString(R.string.target_all_selected)
            updateEditMode(false)
        }

        addIcon.setOnClickListener {
            EventTracker6.logClickEvent("习惯打卡列表页_右上角添加习惯")
            AddTargetActivity.start(mContext, targetAdapter.getTargetList())
        }
        selectTv.setOnClickListener {
            // The label shows the next action, so its current text decides which one runs. After
            // selectAll it shows the not-all-selected string, and the next tap clears the
            // selection.
            if (getString(R.string.target_not_all_selected) == selectTv.text) {
                viewModel.clearSelectionIfLoaded()
                selectTv.text = getString(R.string.target_all_selected)
            } else {
                viewModel.selectAll()
                selectTv.text = getString(R.string.target_not_all_selected)
            }
        }

        // Back first leaves selection mode, clearing the selection and resetting the label. Only
        // outside that mode does it leave the page.
        backLayout.setOnClickListener {
            if (targetAdapter.isSelectionMode()) {
                updateEditMode(true)
                viewModel.clearSelection()
                selectTv.text = getString(R.string.target_all_selected)
            } else {
                super.onBackPressed()
            }
        }
    }

    override fun onReceive2(action: String, bundle: Bundle) {
        if ("baby_book_target_add" == action) {
            // An empty bundle carries no targets, so the whole list is queried again instead.
            if (!bundle.isEmpty) {
                val targetList = bundle.getSerializable("targetList") as? ArrayList<TargetVo>
                if (targetList != null) {
                    if (binding.recyclerView.visibility != View.VISIBLE) {
                        binding.emptyLayout.visibility = View.GONE
                        binding.recyclerView.visibility = View.VISIBLE
                    }

                    // New targets are stamped with the current time and inserted at the top of the
                    // adapter's list.
                    targetList.forEach { it.createTime = System.currentTimeMillis() }

                    targetAdapter.getTargetList().addAll(0, targetList)
                    // The adapter's own list instance is posted back. This keeps the view model's
                    // value in step, and the list observer then calls setTargetList with it.
                    viewModel.targetListLiveData.value = targetAdapter.getTargetList()

                    binding.recyclerView.scrollToPosition(0)
                    ToastUtils.show("添加成功")
                }
            } else {
                viewModel.queryAllTarget()
            }
        } else if ("baby_book_target_clock_in" == action) {
            // The bundle's target is deserialized again for each row and compared by equality.
            // Every matching row gets status 1, its count raised by one and a redraw.
            targetAdapter.getTargetList().forEach {
                if (it == (bundle.getSerializable("targetVo") as? TargetVo)) {
                    it.status = 1
                    it.clockInSum += 1
                    targetAdapter.notifyItemChanged(targetAdapter.getTargetList().indexOf(it))
                }
            }
        }
    }

    /**
     * Only these two keys reach onReceive2.
     */
    override fun getSupportedKeys(): Array<String> {
        return arrayOf(
            "baby_book_target_add",
            "baby_book_target_clock_in",
        )
    }

    /**
     * The swipe manager, swipe config and wrapper chain are released and nulled before
     * super.onDestroy runs.
     */
    override fun onDestroy() {
        adapterWrapperHelper?.release()
        adapterWrapperHelper = null

        swipeHelper?.release()
        swipeHelper = null

        wrappedAdapter?.let {
            WrapperAdapterUtils.releaseAll(it)
            wrappedAdapter = null
        }

        super.onDestroy()
    }
}
