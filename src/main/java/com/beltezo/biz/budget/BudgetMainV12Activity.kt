/*
 * Runs a budget home screen: it loads budget rows for a chosen period through BudgetMainViewModel
 * and shows them in a RecyclerView built from one delegating adapter wrapped by a swipe adapter.
 * Amounts are edited on an inline digit keypad. Pull-down and pull-up on the refresh layout step
 * to the previous or next period, and resultLiveData then redraws the rows, the period labels and
 * the saved settings. Tapping the header or a row fills the keypad with that amount and tracks a
 * selected position; finishing the keypad parses, validates and saves the value. onCreate must run
 * initViewAndData before bindListeners, because the listeners use the lateinit adapter, pull
 * header and pull footer that initViewAndData creates. Several paths share state: selectMode,
 * itemAdapter.selectedPosition, the keypad's visibility and emptyAdapter.visible.
 */
package com.beltezo.biz.budget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.RadioGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.beltezo.base.mvvm.ViewModelUtil
import com.beltezo.base.ui.BaseToolBarActivity
import com.beltezo.biz.budget.adapter.BudgetMainV12Adapter
import com.beltezo.biz.supertrans.v12.widget.SuperTransPullFooter
import com.beltezo.biz.supertrans.v12.widget.SuperTransPullHeader
import com.beltezo.biz.theme.view.AccountMash
import com.beltezo.biz.theme.view.SkinImageView
import com.beltezo.biz.webview.event.WebEventNotifier
import com.beltezo.trans.R
import com.beltezo.trans.databinding.TransActivityBudgetMainV12Binding
import com.beltezo.vendor.router.MRouter
import com.beltezo.widget.NewDigitInputPanelV12
import com.beltezo.widget.toolbar.SuiToolbar
import com.beltezo.widget.v12.decoration.CardDecoration

import java.util.concurrent.TimeUnit

import unnamed.AccountPermissionChecker
import unnamed.AmountInputFilter
import unnamed.BudgetAccountItem
import unnamed.BudgetHeadItem
import unnamed.BudgetHelper
import unnamed.BudgetMainItem
import unnamed.BudgetMainTypeBean
import unnamed.CollectionUtils
import unnamed.DateUtils3
import unnamed.EdgeItem
import unnamed.EventTracker6
import unnamed.ExponentialInterpolator
import unnamed.LogHelper
import unnamed.MoneyFormatUtil
import unnamed.PermissionGuideHelper
import unnamed.RecurringTransaction
import unnamed.TextContentDialog
import unnamed.ToastParams
import unnamed.ToastUtils
import io.reactivex.Observable
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import unnamed.dimensionToPx
import io.reactivex.android.schedulers.AndroidSchedulers
import unnamed.getScreenLongSide
import unnamed.RefreshLayout
import unnamed.SwipeManager
import unnamed.SwipeConfig

/**
 * 预算主页 Activity
 *
 * 功能：
 *     统一承载预算主页的展示与交互能力，包括周期选择、数据加载、预算设置、删除以及二级页入口等。
 */
class BudgetMainV12Activity : BaseToolBarActivity() {

    // region 属性和构造方法

    /** Activity viewModel 懒加载 */
    private val viewModelLazy : Lazy<BudgetMainViewModel> = ViewModelUtil.activityViewModel(this, BudgetMainViewModel::class)

    /**
     * Becomes true when a header tap toggles it while no row is selected. While it is true, a row
     * tap leaves the highlight unchanged, and saveBudget passes the flag to saveBudgetAmount.
     * clearSelection resets it, and so does each row tap once it has opened the keypad.
     */
    private var selectMode = false

    /** 列表各类型条目的适配器 */
    private val headAdapter = BudgetMainHeadAdapter()
    /**
     * The delegates are registered by row class in initViewAndData. The activity keeps references
     * to them so it can drive the header time label, the row selection (itemAdapter) and the
     * bottom blank row (emptyAdapter).
     */
    private val typeAdapter = BudgetMainTypeAdapter()
    private val itemAdapter = BudgetMainItemAdapter()
    private val emptyAdapter = BudgetEmptyAdapter()

    /**
     * Holds the row list. Lookups, selection switches and replaceData all go through this adapter,
     * while the RecyclerView itself is given wrappedAdapter.
     */
    private lateinit var adapter: BudgetMainV12Adapter
    /**
     * Created by swipeManager from adapter in initViewAndData and then set as the RecyclerView's
     * adapter.
     */
    private lateinit var wrappedAdapter: RecyclerView.Adapter<*>
    private lateinit var swipeManager: SwipeManager
    /**
     * Configured to intercept vertical scrolling while an animation runs, and attached to the
     * RecyclerView before swipeManager is.
     */
    private lateinit var touchActionGuardManager: SwipeConfig

    // endregion

    private lateinit var binding : TransActivityBudgetMainV12Binding

    /**
     * Taken from srlBudget. updateTimeLabels writes period text into this field and into
     * pullFooter, so both must be assigned before its first call.
     */
    private lateinit var pullHeader: SuperTransPullHeader

    private lateinit var pullFooter: SuperTransPullFooter

    /**
     * Slide-up animation that openDigitPanel replays each time it shows the keypad.
     */
    private lateinit var digitKeypadOpenAnimation: Animation

    private lateinit var recurrenceAdapter: RecurrenceAdapter

    /**
     * Period labels from BudgetHelper. recurrenceAdapter displays them, and the period item
     * listener indexes into them by the clicked position.
     */
    private lateinit var recurrenceTypeList: MutableList<String>

    private val viewModel: BudgetMainViewModel
        get() = viewModelLazy.value

    /**
     * Wires the click, keypad, LiveData and refresh callbacks. It reads adapter, pullHeader and
     * pullFooter, so it must run after initViewAndData.
     */
    private fun bindListeners() {
        // Header tap. It logs a tracking event whose label depends on transactionType (1 is the
        // expense branch) and on budgetType (2, 4, 8 or 16, any other value using the default
        // label). It then clears or toggles the selection and opens the keypad at position 0, so
        // no scroll follows.
        headAdapter.itemListener = {
            // 埋点 设预算金额
            if(viewModel.transactionType == 1) {// 支出
                when(viewModel.budgetType){
                    2 -> {
                        EventTracker6.logClickWithExtra("预算页_设定预算金额", "账户流出总预算")
                    }
                    4 -> {
                        EventTracker6.logClickWithExtra("预算页_设定预算金额", "项目支出总预算")
                    }
                    8 -> {
                        EventTracker6.logClickWithExtra("预算页_设定预算金额", "成员支出总预算")
                    }
                    16 -> {
                        EventTracker6.logClickWithExtra("预算页_设定预算金额", "商家支出总预算")
                    }
                    else -> {
                        EventTracker6.logClickWithExtra("预算页_设定预算金额", "分类支出总预算")
                    }
                }
            } else {
                when(viewModel.budgetType){
                    2 -> {
                        EventTracker6.logClickWithExtra("预算页_设定预算金额", "账户流入总目标")
                    }
                    4 -> {
                        EventTracker6.logClickWithExtra("预算页_设定预算金额", "项目收入总目标")
                    }
                    8 -> {
                        EventTracker6.logClickWithExtra("预算页_设定预算金额", "成员收入总目标")
                    }
                    16 -> {
                        EventTracker6.logClickWithExtra("预算页_设定预算金额", "商家收入总目标")
                    }
                    else -> {
                        EventTracker6.logClickWithExtra("预算页_设定预算金额", "分类收入总目标")
                    }
                }
            }
            val position = itemAdapter.selectedPosition
            // Step1: 清除已有选中
            if (position != -1) {
                itemAdapter.selectedPosition = -1
                adapter.switchSelection(position, -1)
                selectMode = false
            } else {
                // With no row selected, each header tap flips selectMode. With a row selected, the
                // tap only clears that selection and sets selectMode to false.
                selectMode = !selectMode
            }

            // Step2: 打开键盘并显示金额
            openDigitPanel(MoneyFormatUtil.formatTwoDecimal(viewModel.totalBudget), 0)
        }

        // Type tap. It clears the selection and hides the keypad, then opens the type picker with
        // request code 100; onActivityResult handles the answer under that same code.
        typeAdapter.itemClickListener = { position: Int ->
            // 清除选中状态
            clearSelection()
            // 关闭键盘
            hideDigitPanel()
            MRouter.get().build("/trans/budget_type")
                .withInt("budget_type", viewModel.budgetType)
                .withInt("budget_transaction_type", viewModel.transactionType)
                .navigation(mContext, 100)
        }

        // Row tap. For budgetType 1 it opens the second-level page at once. Otherwise it logs
        // tracking, waits 150 ms, then updates the selection and opens the keypad.
        itemAdapter.onPositionClick = onPositionClick@{ position: Int ->
            // Step 1: 预算类型为 1 时进入二级预算页
            if (viewModel.budgetType == 1) {
                // The extras carry the category id, the row's memo as source key, freq, the time
                // bounds, the transaction type and the total budget's memo.
                val intent = Intent(mContext, BudgetSecondV12Activity::class.java)
                val item = adapter.getItem(position)
                if (item !is BudgetMainItem) return@onPositionClick
                val budgetVo = item.budgetVo
                val categoryVo = budgetVo.category

                intent.putExtra("first_category_id", categoryVo?.id)
                intent.putExtra("first_budget_source_key", budgetVo.memo)
                intent.putExtra("budget_freq", viewModel.freq)

                // With periodOffset 0 the current period's bounds are sent. After stepping to
                // another period, rangeStart and rangeEnd are sent instead.
                if (viewModel.periodOffset == 0) {
                    intent.putExtra("budget_event_start", viewModel.periodStartTime)
                    intent.putExtra("budget_event_end", viewModel.periodEndTime)
                } else {
                    intent.putExtra("budget_event_start", viewModel.rangeStart)
                    intent.putExtra("budget_event_end", viewModel.rangeEnd)
                }
                intent.putExtra("transaction_type", viewModel.transactionType)
                intent.putExtra("root_source_key", viewModel.totalBudgetVo?.memo)

                startActivity(intent)
                return@onPositionClick
            }

            // 埋点 一级列表
            if(viewModel.transactionType == 1) {// 支出
                when(viewModel.budgetType) {
                    2 -> {
                        EventTracker6.logClickWithExtra("预算页_一级列表", "账户流出")
                    }
                    4 -> {
                        EventTracker6.logClickWithExtra("预算页_一级列表", "项目支出")
                    }
                    8 -> {
                        EventTracker6.logClickWithExtra("预算页_一级列表", "成员支出")
                    }
                    16 -> {
                        EventTracker6.logClickWithExtra("预算页_一级列表", "商家支出")
                    }
                    else -> {
                        EventTracker6.logClickWithExtra("预算页_一级列表", "分类支出")
                    }
                }
            } else {// 收入
                when(viewModel.budgetType) {
                    2 -> {
                        EventTracker6.logClickWithExtra("预算页_一级列表", "账户流入")
                    }
                    4 -> {
                        EventTracker6.logClickWithExtra("预算页_一级列表", "项目收入")
                    }
                    8 -> {
                        EventTracker6.logClickWithExtra("预算页_一级列表", "成员收入")
                    }
                    16 -> {
                        EventTracker6.logClickWithExtra("预算页_一级列表", "商家收入")
                    }
                    else -> {
                        EventTracker6.logClickWithExtra("预算页_一级列表", "分类收入")
                    }
                }

            }

            // 延迟 150ms 再继续后续逻辑
            Observable
                .timer(150, TimeUnit.MILLISECONDS)
                .take(1)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // The row is looked up again after the delay. If the list was replaced during
                    // those 150 ms, this yields whatever now sits at position, and a non-budget
                    // row ends the handler.
                    val vo = adapter.getItem(position)
                    if (vo !is BudgetMainItem) return@subscribe

                    val budgetVo = vo.budgetVo
                    viewModel.currentBudgetVo = budgetVo
                    val selectedAmount = budgetVo.amount

                    if (!selectMode) {
                        val preSelected = itemAdapter.selectedPosition
                        // Any existing selection, whether on this row or another, turns into -1.
                        // Only when nothing is selected does the tapped row become selected.
                        // Example: preSelected 3 and a tap on 5 give -1; preSelected -1 and a tap
                        // on 5 give 5.
                        val currentSelected = if (preSelected == position || preSelected != -1) -1 else position
                        itemAdapter.selectedPosition = currentSelected
                        adapter.switchSelection(preSelected, currentSelected)
                    }

                    openDigitPanel(MoneyFormatUtil.formatTwoDecimal(selectedAmount), position)
                    // Resetting here means the next row tap goes through the selection switch
                    // again.
                    selectMode = false
                }
        }

        // Deletion first goes through a confirmation dialog in showDeleteBudget.
        itemAdapter.onDeleteClick = {
            showDeleteBudget(it)
        }

        // Tapping the cover shown behind the period panel toggles the drop menu.
        binding.llContentCover.setOnClickListener { toggleDropMenu() }

        binding.keyboardLayout.digitKeypad.setDigitPanelListener(object: NewDigitInputPanelV12.DigitPanelListener{
            override fun onResultChanged(number: String) {
                // Copies each keypad result into the display field, which onFinish later parses.
                binding.keyboardLayout.budgetKeypadDisplayTv.setText(number)
            }

            override fun showMessage(numberDetail: CharSequence) {}

            override fun onCalculatingChanged(calculating: Boolean) {}

            override fun onTabChanged(group: RadioGroup, tabId: Int, tabIndex: Int) {}

            // The steps run in this order: the notification tip, closing the keypad, removing the
            // blank row, then parsing and saving the display text.
            override fun onFinish(result: String) {
                // 未开启通知权限时弹出提示
                showOverBudgetTip()

                // Step 2: 关闭键盘并恢复原始状态
                hideDigitPanel()
                refreshHeaderItem()

                // If parsing fails, a toast is shown, the selection is cleared and nothing is
                // saved.
                val inputAmount = try {
                    // The display text may contain commas. It is parsed through a BigDecimal and
                    // then converted to Double.
                    MoneyFormatUtil.parseCommaBigDecimal(binding.keyboardLayout.budgetKeypadDisplayTv.text.toString()).toDouble()
                } catch (e: Exception) {
                    ToastUtils.show(getString(R.string.trans_common_res_id_733))
                    clearSelection()
                    LogHelper.logCaught("流水", "trans", "BudgetFragment", e)
                    return
                }

                // Zero passes this check and is saved like any other amount.
                if (inputAmount < 0) {
                    ToastUtils.show(getString(R.string.trans_common_res_id_473))
                    clearSelection()
                } else {
                    // 调用 viewModel 保存预算
                    saveBudget(inputAmount)
                }
            }
        })

        // Clicks on the keypad container go to the activity's own click handler.
        binding.keyboardLayout.keypadLayout.setOnClickListener(this)

        // Answers each period step. Non-null data replaces the rows. The header date then moves to
        // rangeStart, the labels and saved period are refreshed, both pull indicators stop, and
        // the list scrolls to the top after 200 ms.
        viewModel.resultLiveData.observe(this) { data ->
            if (data != null) {
                adapter.replaceData(data)
            }

            headAdapter.timeMillis = viewModel.rangeStart
            headAdapter.updateTimeLabel(toolbar.centerTitle)
            updateTimeLabels(toolbar.centerTitle)

            // The toolbar's period label is converted back to a period type and persisted.
            viewModel.saveBudgetSettings(BudgetHelper.labelToPeriodType(toolbar.centerTitle))

            // Both finish calls run because either pull direction may have started this load.
            binding.srlBudget.finishRefresh()
            binding.srlBudget.finishLoadMore()
            themeHelper.postDelayed({
                binding.rvContent.smoothScrollToPosition(0)
            }, 200L)

            setMenuTextVisible(viewModel.hasBudgetSet)
        }

        binding.srlBudget.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Pulling down loads the previous period and pulling up the next one; both answer
                // through resultLiveData.
                viewModel.moveToPreviousPeriod()
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                viewModel.moveToNextPeriod()
            }
        })
    }

    override fun styleToolbar(toolBar: SuiToolbar?) {
        super.styleToolbar(toolBar)

        toolBar?.setToolbarType(3)

        // Set back title visibility
        toolBar?.setBackTitleVisible(true)

        // Set back title text
        toolBar?.setBackTitle(com.zenlanix.lib.base.R.string.budget_res_id_0)
    }

    override fun onPreCreate() {
        super.onPreCreate()
        stateHelper.setEnabled(false)
    }

    override fun getSupportedKeys(): Array<String> {
        return arrayOf("addBudgetItem", "updateBudgetItem", "deleteBudgetItem", "syncFinish")
    }

    override fun onReceive2(event: String, eventArgs: Bundle) {
        // Each listed event reloads without forcing a refresh, whatever its arguments.
        loadBudgets(false)
    }

    /**
     * Sets up the keypad, the period menu, the list delegates, the swipe handling, the card
     * decoration and the pull header and footer. onCreate runs it before bindListeners.
     */
    private fun initViewAndData() {
        // Intent参数默认值获取
        val navToSecondBudget = intent.getBooleanExtra(EXTRA_NAV_TO_SECOND_BUDGET, false)
        // The nav_to_second_budget extra, false by default, decides the starting range in the view
        // model.
        viewModel.resolveDefaultBudgetRange(navToSecondBudget)

        // 初始化输入面板
        binding.keyboardLayout.budgetKeypadDisplayTv.filters = arrayOf(AmountInputFilter())
        binding.keyboardLayout.digitKeypad.hideTabLayout()

        // 打开键盘动画
        digitKeypadOpenAnimation = AnimationUtils.loadAnimation(mContext, com.zenlanix.lib.base.R.anim.slide_up_in)

        // 周期类型
        val initialRecurrenceType = BudgetHelper.periodTypeToLabel(viewModel.freq)
        recurrenceTypeList = BudgetHelper.getAllPeriodLabels()

        // 布局
        binding.rvRecurrence.layoutManager = LinearLayoutManager(mContext)
        recurrenceAdapter = RecurrenceAdapter(recurrenceTypeList).apply {
            setSelectedRecurrence(initialRecurrenceType)
        }
        binding.rvRecurrence.adapter = recurrenceAdapter
        setCenterTitle2(initialRecurrenceType)
        headAdapter.updateTimeLabel(initialRecurrenceType)

        // 周期选择
        recurrenceAdapter.itemListener = itemListener@{
            // The menu closes on any pick, including a pick of the period that is already active.
            toggleDropMenu()

            // Step 1: 判断是否已经选中当前类型
            val selectedPeriodLabel = recurrenceTypeList[it]
            val currentPeriodLabel = BudgetHelper.periodTypeToLabel(viewModel.freq)
            // Picking the current period stops here, so nothing reloads.
            if (TextUtils.equals(currentPeriodLabel, selectedPeriodLabel)) return@itemListener

            //埋点：设置时间
            EventTracker6.logClickWithExtra("预算页_选取时间", selectedPeriodLabel)

            // Step 2: 更新 UI 和 ViewModel 参数
            recurrenceAdapter.setSelectedRecurrence(selectedPeriodLabel)
            recurrenceAdapter.notifyDataSetChanged()
            setCenterTitle2(selectedPeriodLabel)

            // A new period type restarts from today's start with offset 0, so the periodOffset ==
            // 0 check in the row tap treats it as the current period.
            val todayStart = DateUtils3.todayStartMillis()
            headAdapter.timeMillis = todayStart
            headAdapter.updateTimeLabel(selectedPeriodLabel)

            // Step 3: 更新 ViewModel 状态
            viewModel.rangeStart = todayStart
            viewModel.periodOffset = 0
            updateTimeLabels(selectedPeriodLabel)
            viewModel.saveBudgetSettings(BudgetHelper.labelToPeriodType(selectedPeriodLabel))

            // Step 4: 延迟重新加载数据
            themeHelper.postDelayed({
                // The reload runs 200 ms later with forceRefresh set to true.
                loadBudgets(true)
            }, 200L)

            // Step 5: 键盘展开时收起键盘并清除选中
            if (isDigitPanelVisible()) {
                hideDigitPanel()
                refreshHeaderItem()
                clearSelection()
            }
        }

        binding.plBudgetRecurrence.setInterpolator(ExponentialInterpolator(1))

        // Step 7: 布局
        binding.rvContent.layoutManager = LinearLayoutManager(mContext)
        binding.rvContent.setHasFixedSize(false)
        binding.rvContent.itemAnimator = null

        // Each row's class selects its delegate. EdgeItem rows use emptyAdapter, whose visible
        // flag collapseHeader and refreshHeaderItem switch.
        adapter = BudgetMainV12Adapter(ArrayList())
        adapter.register(BudgetHeadItem::class.java, headAdapter)
        adapter.register(BudgetMainTypeBean::class.java, typeAdapter)
        adapter.register(BudgetAccountItem::class.java, BudgetMainAccountAdapter())
        adapter.register(BudgetMainItem::class.java, itemAdapter)

        adapter.register(EdgeItem::class.java, emptyAdapter)

        // Touch guard manager
        touchActionGuardManager = SwipeConfig().apply {
            setInterceptVerticalScrollingWhileAnimationRunning(true)
            setEnabled(true)
        }

        swipeManager = SwipeManager()
        // The swipe wrapping happens once here. The unwrapped adapter remains the one used for
        // data and selection.
        wrappedAdapter = swipeManager.createWrappedAdapter(adapter)
        touchActionGuardManager.attachRecyclerView(binding.rvContent)
        swipeManager.attachRecyclerView(binding.rvContent)

        binding.rvContent.adapter = wrappedAdapter
        val decoration: CardDecoration = BudgetDecoration(adapter.getData())
        // Both predicates treat a null position as 0 and ask adapter about the row at that
        // position.
        decoration.setTopPredicate { position ->
            adapter.isExpandableAt(position ?: 0)
        }

        decoration.setBottomPredicate { position ->
            adapter.isSelectableAt(position ?: 0)
        }

        binding.rvContent.addItemDecoration(decoration)

        // Step 8: 下拉刷新与上拉加载 Header 和 Footer
        // header
        pullHeader = binding.srlBudget.refreshHeader as SuperTransPullHeader
        // footer
        pullFooter = binding.srlBudget.refreshFooter as SuperTransPullFooter
        pullHeader.customPullToLabel = "下拉加载"
        pullHeader.customReleaseToLabel = "松开加载"
        pullHeader.dataType = "预算"
        pullFooter.customPullToLabel = "上拉加载"
        pullFooter.customReleaseToLabel = "松开加载"
        pullFooter.dataType = "预算"

        updateTimeLabels(initialRecurrenceType)

        binding.srlBudget.setEnableRefresh(true)
        binding.srlBudget.setEnableAutoLoadMore(false)
        binding.srlBudget.setDragRate(1.3f)
        binding.srlBudget.setFooterMaxDragRate(1.3f)
        // The first bind uses height 0 and wrappedAdapter. When the context is a
        // BaseToolBarActivity, a second bind below uses maxHeaderHeight and the plain adapter.
        bindRecyclerHeader(0, binding.rvContent, wrappedAdapter)
        if (mContext is BaseToolBarActivity) {
            val baseToolBarActivity: BaseToolBarActivity = mContext as BaseToolBarActivity
            val rootView = baseToolBarActivity.findViewById<ViewGroup>(android.R.id.content)
            // The non-null assertion throws if the content view has no child.
            val fullActivityView = rootView?.getChildAt(0)!!
            val headerBackgroundIv = fullActivityView.findViewById<ImageView?>(com.zenlanix.lib.base.R.id.header_background)
            val accountMashView = fullActivityView.findViewById<AccountMash?>(com.zenlanix.lib.base.R.id.header_background_mash)
            val toolbarBackgroundIv = fullActivityView.findViewById<SkinImageView?>(com.zenlanix.lib.base.R.id.toolbar_background)
            pullHeader.headToolbarIv = headerBackgroundIv
            pullHeader.accountMash = accountMashView
            // The list's header row is hidden while the pull header is visible and shown again
            // once it hides.
            pullHeader.setVisibilityListener { isVisible ->
                headAdapter.visible = !isVisible
            }

            pullFooter.headToolbarIv = headerBackgroundIv
            pullFooter.toolbarBg = toolbarBackgroundIv

            // 计算下拉最大长度
            val maxHeaderHeight: Int = if (mContext is BudgetMainV12Activity) dimensionToPx(mContext, 174f) else dimensionToPx(mContext, 134f)

            val headerToolbarOffsetListener = baseToolBarActivity.bindRecyclerHeader(maxHeaderHeight, binding.rvContent, adapter)

            pullFooter.headerToolbarScrollListener = headerToolbarOffsetListener
            pullFooter.maxHeight = maxHeaderHeight
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Without account permission the activity finishes before inflating, so none of the
        // lateinit fields are set.
        if (!AccountPermissionChecker.hasPermission()) {
            finish()
            return
        }

        binding = TransActivityBudgetMainV12Binding.inflate(layoutInflater)
        setContentView(binding.root)

        // 设置 Toolbar icon
        setMenuIconRes(com.zenlanix.lib.base.R.drawable.icon_refresh_v12)
        // 设置 Toolbar 右侧按钮标题
        setMenuTitle(getString(R.string.trans_common_res_id_479))

        // initViewAndData runs first because bindListeners reads adapter, pullHeader and
        // pullFooter.
        initViewAndData()
        bindListeners()

        // The first load forces a refresh.
        loadBudgets(true)
    }

    /**
     * 展示保存预算提示
     *
     * @param message 保存结果提示
     */
    private fun showSaveMessage(message: String?) {
        // A null or empty message falls back to a fixed success toast.
        if (TextUtils.isEmpty(message)) {
            ToastUtils.show("保存成功~")
        } else {
            ToastUtils.show(message)
        }
    }

    override fun onDropMenuToggle(nowVisible: Boolean) {
        // The drop menu's state drives the period panel and the cover animation.
        animateDigitPanel(nowVisible)
    }

    override fun onCustomMenuClick(toastParams: ToastParams?) {
        // After the base handling, a menu click shows the reminder dialog, whose confirm button
        // calls refreshData.
        super.onCustomMenuClick(toastParams)

        // 提示对话框
        showRemindDialog()
    }

    /**
     * 更新时间标签
     *
     * @param label 时间标签
     */
    private fun updateTimeLabels(label: String) {
        // Labels map to period types: year 1, quarter 2, month 3, week 4, day 5. A label that
        // matches none of them leaves periodType unchanged.
        if (label == BudgetHelper.yearLabel) {
            viewModel.periodType = 1
        } else if (label == BudgetHelper.quarterLabel) {
            viewModel.periodType = 2
        } else if (label == BudgetHelper.monthLabel) {
            viewModel.periodType = 3
        } else if (label == BudgetHelper.weekLabel) {
            viewModel.periodType = 4
        } else if (label == BudgetHelper.dayLabel) {
            viewModel.periodType = 5
        }
        // The header's pair comes from getPeriodLabel(false) and the footer's from
        // getPeriodLabel(true). Pulling down leads to moveToPreviousPeriod and pulling up to
        // moveToNextPeriod.
        val (first, second) = viewModel.getPeriodLabel(false)
        pullHeader.calendarTime = first
        pullHeader.timeLabel = second

        val (first1, second1) = viewModel.getPeriodLabel(true)
        pullFooter.setCalendarTime(first1)
        pullFooter.timeLabel = second1
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only request 100 with RESULT_OK and non-null data is applied. Missing extras arrive as
        // -1 and are passed on unchanged.
        if (resultCode == RESULT_OK) {
            if (requestCode == 100 && data != null) {
                val result = data
                val budgetType = result.getIntExtra(EXTRA_BUDGET_TYPE, -1)
                val transactionType = result.getIntExtra(EXTRA_BUDGET_TRANSACTION_TYPE, -1)

                viewModel.saveBudgetSettings(_type = budgetType, _transactionType = transactionType)
                loadBudgets(true)
            }
        }
    }

    companion object {

        /** 是否进入二级预算页的参数 */
        private const val EXTRA_NAV_TO_SECOND_BUDGET = "nav_to_second_budget"

        /** 预算类型 */
        private const val EXTRA_BUDGET_TYPE = "budget_type"

        /** 预算流水类型（支出/收入） */
        private const val EXTRA_BUDGET_TRANSACTION_TYPE = "budget_transaction_type"
    }

    /** 清除选中状态 */
    private fun clearSelection() {
        // Clears both the header-driven flag and any row highlight. With nothing selected, the
        // call only leaves selectMode false.
        if (selectMode) {
            selectMode = false
        }

        val position = itemAdapter.selectedPosition
        if (position != -1) {
            itemAdapter.selectedPosition = -1
            adapter.switchSelection(position, -1)
        }
    }

    /**
     * 展示删除预算提示框
     *
     * @param vo 待删除的预算
     */
    private fun showDeleteBudget(vo: RecurringTransaction) {
        val budgetId = vo.fid

        // ID 为 0 时不展示提示
        if (budgetId == 0L) return

        TextContentDialog.TextContentDialogBuilder(mContext).run {
            setTitle(getString(R.string.BudgetManagementActivity_res_id_0))
            setContent(getString(R.string.BudgetManagementActivity_res_id_4))
            // Confirming hides the keypad, removes the blank row and clears the selection before
            // the delete runs.
            setPositiveButton(getString(R.string.BudgetManagementActivity_res_id_3)) { dialog, which ->
                hideDigitPanel()
                refreshHeaderItem()
                clearSelection()

                // 按预算 ID 删除
                if (viewModel.budgetType != 1) {
                    // A budgetType other than 1 deletes by fid, and the toast depends on whether
                    // the emitted value is true.
                    viewModel.checkEntryExists(budgetId).observe(this@BudgetMainV12Activity) { success ->
                        if (success == true) {
                            ToastUtils.show(getString(R.string.BudgetManagementActivity_res_id_5))
                        } else {
                            ToastUtils.show(getString(R.string.BudgetManagementActivity_res_id_24))
                        }
                    }
                } else {// 按 sourceKey 删除
                    // For budgetType 1 the delete goes by memo, and any emission shows the success
                    // toast.
                    viewModel.deleteData(vo.memo).observe(this@BudgetMainV12Activity){
                        ToastUtils.show(getString(R.string.BudgetManagementActivity_res_id_5))
                    }
                }
            }
            setNegativeButton(getString(com.zenlanix.lib.base.R.string.action_cancel), null)
            show()
        }
    }

    /** 显示列表底部空白 item */
    private fun collapseHeader() {
        // Shows the bottom blank row so that scrollToItem has room to scroll. notifyItemChanged
        // runs only when lastIndex is above 0.
        if (emptyAdapter.visible == false) {
            emptyAdapter.visible = true
            if (CollectionUtils.lastIndex(adapter.getData()) > 0) {
                adapter.notifyItemChanged(CollectionUtils.lastIndex(adapter.getData()))
            }
        }
    }

    /** 隐藏列表底部空白 item */
    private fun refreshHeaderItem() {
        // Reverses collapseHeader; it is called wherever the keypad closes.
        if (emptyAdapter.visible == true) {
            emptyAdapter.visible = false
            if (CollectionUtils.lastIndex(adapter.getData()) > 0) {
                adapter.notifyItemChanged(CollectionUtils.lastIndex(adapter.getData()))
            }
        }
    }

    /** 关闭键盘 */
    fun hideDigitPanel() {
        binding.keyboardLayout.keypadLayout.visibility = View.GONE
    }

    /** 判断键盘是否展开 */
    fun isDigitPanelVisible(): Boolean {
        return binding.keyboardLayout.keypadLayout.visibility == View.VISIBLE
    }

    /** 切换下拉菜单 */
    private fun toggleDropMenu() {
        // Asks the toolbar for the opposite of the period panel's current content visibility.
        toolbar.setDropMenuStatus(!binding.plBudgetRecurrence.isContentVisible())
    }

    /**
     * 加载预算数据
     *
     * @param forceRefresh 是否强制刷新
     */
    fun loadBudgets(forceRefresh: Boolean) {
        // Each call observes the LiveData returned by getData. Non-null data replaces the rows,
        // and the menu text follows hasBudgetSet.
        viewModel.getData(forceRefresh).observe(this) { data ->
            if (data != null) {
                adapter.replaceData(data)
            }
            setMenuTextVisible(viewModel.hasBudgetSet)
        }
    }

    /**
     * 保存预算
     *
     * @param amount 预算金额
     */
    fun saveBudget(amount: Double) {
        // Passes the current selectMode along. After the message is shown, budgetType 1 also
        // notifies the web layer, and then the selection is cleared.
        viewModel.saveBudgetAmount(amount, selectMode).observe(this) { message ->
            showSaveMessage(message)
            if (viewModel.budgetType == 1) {
                notifyWebBudgetChanged(amount)
            }
            clearSelection()
        }
    }

    /** 通知 Web 预算变更 */
    private fun notifyWebBudgetChanged(amount: Double) {
        val hashMap = HashMap<String, String>(1)
        // The amount is sent via Double.toString, so 1500 becomes "1500.0".
        hashMap["amount"] = amount.toString()
        WebEventNotifier.getInstance().notifyEvent("setBudget", hashMap)
    }

    /** 展示预算周期提示 */
    fun showRemindDialog() {
        TextContentDialog.TextContentDialogBuilder(this).run {
            setTitle(getString(com.zenlanix.lib.base.R.string.tips))
            setContent(getString(R.string.BudgetManagementActivity_res_id_2))
            // Confirming asks the view model to refreshData; cancelling does nothing.
            setPositiveButton(getString(com.zenlanix.lib.base.R.string.action_ok)) { _, _ ->
                //重置主页的预算
                viewModel.refreshData()
            }
            setNegativeButton(getString(com.zenlanix.lib.base.R.string.action_cancel), null)
            show()
        }
    }

    /** 展开或收起周期选择面板 */
    private fun animateDigitPanel(isOpening: Boolean) {
        // Opens or closes the period panel with animation. The cover fades in over 200 ms, or
        // fades out and is then hidden.
        binding.plBudgetRecurrence.setOpen(isOpening, true)
        if (isOpening) {
            binding.llContentCover.visibility = View.VISIBLE
            binding.llContentCover.clearAnimation()
            ObjectAnimator.ofFloat(binding.llContentCover, "alpha", 0f, 1f)
                .setDuration(200)
                .start()
        } else {
            binding.llContentCover.clearAnimation()
            ObjectAnimator.ofFloat(binding.llContentCover, "alpha", 1f, 0f)
                .setDuration(200)
                .apply {
                    start()
                    addListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator) {
                            // The cover becomes GONE only after the fade-out, so it stays visible
                            // and receives taps until the animation ends.
                            binding.llContentCover.visibility = View.GONE
                        }
                    })
                }
        }
    }

    /**
     * 展开键盘
     */
    private fun openDigitPanel(amount: String, position: Int) {
        // Step 1: 若键盘已展开，仅关闭键盘和 Header 并返回
        if (isDigitPanelVisible()) {
            // If the keypad is already shown, the call closes it instead, so a second tap on the
            // same row or on the header hides it.
            hideDigitPanel()
            refreshHeaderItem()
            return
        }

        // Step 2: 显示键盘并填充金额
        binding.keyboardLayout.budgetKeypadDisplayTv.setText(amount)
        // restoreInput seeds the keypad's internal input from the text just placed in the display.
        binding.keyboardLayout.digitKeypad.restoreInput(binding.keyboardLayout.budgetKeypadDisplayTv.text.toString(), true, false)
        binding.keyboardLayout.keypadLayout.visibility = View.VISIBLE
        binding.keyboardLayout.keypadLayout.startAnimation(digitKeypadOpenAnimation)

        // Step 6: 滚动列表以确保 item 可见
        if (position > 0) {
            // Position 0, used by the header tap, never scrolls.
            scrollToItem(position)
        }
    }

    /**
     * 滚动到指定位置的 Item
     *
     * @param position Item 位置
     */
    private fun scrollToItem(position: Int) {
        // 找到 RecyclerView 的第一个可见 item
        val firstVisibleItem = (binding.rvContent.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
        // The child index is the position minus the first visible position, because getChildAt
        // counts only views currently laid out.
        val targetView = binding.rvContent.getChildAt(position - firstVisibleItem)

        // 获取目标 item 在屏幕中的位置
        val location = IntArray(2)
        targetView.getLocationOnScreen(location)
        val viewY = location[1]
        val height = getScreenLongSide(mContext)
        val viewHeight = targetView.measuredHeight
        // This is the space left below the row. Example: a long side of 2400, a top of 1800 and a
        // height of 200 give 400.
        val bottom = height - viewY - viewHeight

        // 判断是否需要滑动
        LogHelper.logDebug("BudgetFragment", "screenHeight:" + height + "--viewHeight:" + viewHeight + "--bottom:" + bottom)
        val compareHeight = dimensionToPx(mContext, 268f)
        // Continuing that example: if 268 converts to 804 px, a bottom of 400 makes the blank row
        // appear and the list scroll up by 404.
        if (bottom < compareHeight) {
            collapseHeader()
            binding.rvContent.smoothScrollBy(0, compareHeight - bottom)
        }
    }

    /**
     * 预算超支通知开关提示
     */
    fun showOverBudgetTip() {
        //未开启通知权限
        if (!PermissionGuideHelper.areNotificationsEnabled2(mContext)) {
            // The permission dialog appears only when notifications are disabled; otherwise saving
            // proceeds with no prompt.
            PermissionGuideHelper.showPermissionDialog(mContext,
                "开启预算超支通知",
                "预算超支时可进行财务预警，避免过度消费",
                1)
        }
    }
}
