/*
 * Shows a second-level budget screen: a header row for the first-level budget and a swipeable list
 * of its sub-budgets, loaded through BudgetSecondViewModel using parameters from the launching
 * intent. Tapping the header or a row selects it and slides up a digit keypad filled with that
 * budget's amount. Finishing the keypad parses the amount and saves either the first-level budget
 * (when isAdding is set) or the tapped sub-budget (curEditBudget). Row selection lives in
 * itemAdapter.selectedPosition and header selection in the header view's selected state, and
 * clearSelection resets both after each save, input error or delete. Budget events reload the list
 * after a short delay, a sync-finish event closes the screen, and the menu offers a reset that
 * asks the view model to refresh.
 */
package com.beltezo.biz.budget

import android.graphics.Color
import android.os.Bundle
import android.text.InputFilter
import android.text.TextUtils
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.RadioGroup
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import coil.load
import com.beltezo.base.ui.BaseToolBarActivity
import com.beltezo.biz.budget.adapter.BudgetSecondV12Adapter
import com.beltezo.biz.webview.event.WebEventNotifier
import com.beltezo.trans.R
import com.beltezo.trans.databinding.BudgetSecondActivityV12Binding
import com.beltezo.widget.NewDigitInputPanelV12
import java.util.ArrayList
import java.util.HashMap
import java.util.concurrent.TimeUnit
import unnamed.AmountInputFilter
import unnamed.BudgetMainItem
import unnamed.CollectionUtils
import unnamed.EdgeItem
import unnamed.EventTracker6
import unnamed.LetterAvatarDrawable
import unnamed.LogHelper
import unnamed.MoneyFormatUtil
import io.reactivex.Observable
import unnamed.RecurringTransaction
import unnamed.SchedulerProvider
import unnamed.SwipeConfig
import unnamed.SwipeManager
import unnamed.TextContentDialog
import unnamed.ToastParams
import unnamed.ToastUtils
import unnamed.dimensionToPx
import unnamed.getScreenLongSide

/**
 * 预算二级页
 */
class BudgetSecondV12Activity : BaseToolBarActivity() {
    companion object {
        /**
         * Log tag used when scrollItemAboveKeypad logs its measurements.
         */
        private const val TAG = "BudgetSecondV12Activity"

    }

    /**
     * Query parameters are read from the intent in initViews and passed unchanged to every
     * loadBudgetItems call. Missing extras fall back to 0 or null, except budgetFreq, which
     * defaults to 2, and transactionType, which defaults to 1.
     */
    private var firstCategoryId = 0L
    private var firstBudgetSourceKey: String? = null
    private var budgetFreq = 0
    private var budgetEventStart: Long = 0
    private var budgetEventEnd: Long = 0
    private var rootSourceKey: String? = null
    /**
     * A value of 1 makes click tracking log the expense label, and any other value logs the income
     * label.
     */
    private var transactionType = 0

    /**
     * Renders BudgetMainItem rows and holds the selected row index (NO_POSITION when none), which
     * the click handlers and clearSelection read and reset.
     */
    private val itemAdapter = BudgetSecondItemAdapter(this)
    /**
     * Renders the trailing EdgeItem. Its visible flag is toggled by showEmptyItem and
     * hideEmptyItem so the last row can be scrolled above the keypad.
     */
    private val emptyAdapter = BudgetEmptyAdapter()

    /**
     * Swipe-wrapped form of adapter; the RecyclerView is given this, not adapter itself.
     */
    private lateinit var wrappedAdapter: RecyclerView.Adapter<*>
    private lateinit var touchActionGuardManager: SwipeConfig
    private lateinit var swipeManager: SwipeManager

    /**
     * Multi-type list adapter holding the rows; loadData replaces its data wholesale on each
     * result.
     */
    private lateinit var adapter: BudgetSecondV12Adapter
    private lateinit var digitKeypadOpenAnimation: Animation
    private lateinit var viewModel: BudgetSecondViewModel
    private lateinit var binding: BudgetSecondActivityV12Binding

    /**
     * Sub-budget targeted by the next save when isAdding is false. It is only assigned when a row
     * is tapped, so that save path needs a prior row tap.
     */
    private lateinit var curEditBudget: RecurringTransaction
    /**
     * True when the keypad edits the first-level budget. It is set from the header's selected
     * state on a header tap and cleared on any row tap.
     */
    private var isAdding = false

    override fun onPreCreate() {
        super.onPreCreate()
        // Turns off the base class's state helper before the activity is created.
        getStateHelper().setEnabled(false)
    }

    override fun getSupportedKeys(): Array<String> {
        // Event names handled by onReceive2: syncFinish closes the screen, and the other three
        // trigger a delayed reload.
        return arrayOf("addBudgetItem", "updateBudgetItem", "deleteBudgetItem", "syncFinish")
    }

    override fun onReceive2(event: String, eventArgs: Bundle) {
        if ("syncFinish" == event) {
            finish()
        } else {
            //延时100ms再去更新数据
            themeHelper.postDelayed({ this.loadData() }, 100)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding must exist before initViews, setListeners and loadData, which all reach
        // views through it. initViews also creates viewModel and adapter, so it must run before
        // loadData.
        binding = BudgetSecondActivityV12Binding.inflate(layoutInflater)
        setContentView(binding.root)
        setBackTitle2(getString(R.string.BudgetManagementActivity_res_id_20))
        setMenuIconRes(com.zenlanix.lib.base.R.drawable.icon_refresh_v12)
        setMenuTitle(getString(R.string.trans_common_res_id_479))
        initViews()
        setListeners()
        loadData()
    }

    private fun loadData() {
        // Each call asks the view model for a result using the intent parameters and observes it
        // for this activity's lifecycle.
        viewModel.loadBudgetItems(
            transactionType,
            firstCategoryId,
            firstBudgetSourceKey,
            budgetFreq,
            budgetEventStart,
            budgetEventEnd,
            rootSourceKey
        )
            .observe(this) { datas ->
                if (viewModel.mFirstBudgetItemVo.category == null) {
                    //删除成功回到上一页
                    ToastUtils.show(getString(R.string.BudgetManagementActivity_res_id_19))
                    finish()
                } else {
                    // The menu text, which opens the reset dialog, is shown only when the view
                    // model reports sub-budgets.
                    setMenuTextVisible(viewModel.hasSubBudget)
                }
                //刷新一级预算
                bindItem(viewModel.mFirstBudgetItem)
                // A null list leaves the current rows in place, and bindItem above runs in both
                // branches.
                if (datas != null) {
                    adapter.replaceData(datas)
                }
            }
    }

    private fun initViews() {
        intent.apply {
            firstCategoryId = getLongExtra("first_category_id", 0)
            firstBudgetSourceKey = getStringExtra("first_budget_source_key")
            budgetFreq = getIntExtra("budget_freq", 2)
            budgetEventStart = getLongExtra("budget_event_start", 0)
            budgetEventEnd = getLongExtra("budget_event_end", 0)
            rootSourceKey = getStringExtra("root_source_key")
            transactionType = getIntExtra("transaction_type", 1)
        }
        binding.rvContent.layoutManager = LinearLayoutManager(mContext)
        // Scoped to this activity through ViewModelProvider, so the same instance survives
        // configuration changes.
        viewModel = ViewModelProvider(this).get(BudgetSecondViewModel::class.java)
        adapter = BudgetSecondV12Adapter(ArrayList())
        // Rows are dispatched by data class: BudgetMainItem entries go to itemAdapter and EdgeItem
        // entries go to emptyAdapter.
        adapter.register(BudgetMainItem::class.java, itemAdapter)
        adapter.register(EdgeItem::class.java, emptyAdapter)
        touchActionGuardManager = SwipeConfig()
        // Vertical scrolling is intercepted while a swipe animation is running.
        touchActionGuardManager!!.setInterceptVerticalScrollingWhileAnimationRunning(true)
        touchActionGuardManager!!.setEnabled(true)
        swipeManager = SwipeManager()
        wrappedAdapter = swipeManager!!.createWrappedAdapter(adapter)
        touchActionGuardManager!!.attachRecyclerView(binding.rvContent)
        swipeManager!!.attachRecyclerView(binding.rvContent)
        binding.rvContent.adapter = wrappedAdapter
        // initKeypad also loads the slide-in animation that showKeypad replays.
        initKeypad()
    }

    private fun bindItem(itemData: BudgetMainItem) {
        //左图标
        if (itemData.defResIcon != -1) {
            val ivIcon = binding.firstBudgetFl.icon
            ivIcon.load(itemData.iconUrl) {
                placeholder(itemData.defResIcon)
                error(itemData.defResIcon)
            }
        } else {
            val letterDrawable = LetterAvatarDrawable(this, itemData.iconUrl, 0)
            binding.firstBudgetFl.icon.setImageDrawable(letterDrawable)
        }

        // 标题
        binding.firstBudgetFl.name.setText(itemData.title)
        //右详情
        val (startColor, endColor) = if (itemData.progress <= 0.3f) {
            // Progress at or below 0.3 gives a flat red bar (same start and end colour), while
            // anything above gives a yellow-to-orange gradient. For example, 0.25 is drawn red and
            // 0.6 is drawn as the gradient.
            Pair(Color.parseColor("#E8326E"), Color.parseColor("#E8326E"))
        } else {
            Pair(Color.parseColor("#FBD249"), Color.parseColor("#FFAF2C"))
        }
        binding.firstBudgetFl.percentBar
            .setBackgroundFillRate(itemData.progress, startColor, endColor)
        binding.firstBudgetFl.budgetLabel.setText(itemData.budgetDes)
        // An empty budgetNum is shown as is. Any other value is parsed as a Double and formatted
        // signed, so it must hold a plain number.
        binding.firstBudgetFl.budgetNum
            .setText(if (TextUtils.isEmpty(itemData.budgetNum)) itemData.budgetNum else MoneyFormatUtil.formatMoneySigned(itemData.budgetNum.toDouble()))
        // 顶部数据
        binding.firstBudgetFl.currentMoney.text = MoneyFormatUtil.formatMoneySigned(itemData.money)
        // Over-budget amounts use endColor for payouts and red otherwise, and endColor follows
        // progress. For example, a beyond payout at 0.6 takes the gradient's orange end, while at
        // 0.2 it is red. Within budget the colour is color_b.
        binding.firstBudgetFl.currentMoney.setTextColor(
            if (itemData.isBeyond) {
                if (itemData.isPayout) endColor else Color.parseColor("#E8326E")
            } else ContextCompat.getColor(
            this,
            com.beltezo.widget.R.color.color_b
        )
        )
        binding.firstBudgetFl.currentDesc.text = itemData.moneyDes
        //设置背景
        binding.firstBudgetFl.root
            .background = mContext.resources.getDrawable(com.zenlanix.lib.base.R.drawable.cell_bg_with_bottom_corner_selector_v12)
    }

    private fun setListeners() {
        binding.firstBudgetFl.root.setOnClickListener {
            if (transactionType == 1) {
                EventTracker6.logClickWithExtra(
                    "预算页_一级列表",
                    "分类支出"
                )
            } else {
                EventTracker6.logClickWithExtra(
                    "预算页_一级列表",
                    "分类收入"
                )
            }
            //点击后,取消二级列表中已选中的item
            val selectedPosition = itemAdapter.selectedPosition
            // If a row is selected, tapping the header only clears that row and leaves the header
            // unselected. Otherwise the tap toggles the header.
            if (selectedPosition != RecyclerView.NO_POSITION) {
                itemAdapter.selectedPosition = -1
                adapter.switchSelection(selectedPosition, -1)
                binding.firstBudgetFl.root.isSelected = false
            } else {
                binding.firstBudgetFl.root.isSelected = !binding.firstBudgetFl.root.isSelected
            }
            // The header's new state decides whether the keypad edits the first-level budget.
            // Position -1 means no row is scrolled, and if the keypad is already open this tap
            // closes it instead.
            isAdding = binding.firstBudgetFl.root.isSelected
            showKeypad(
                MoneyFormatUtil.formatTwoDecimal(viewModel.firstBudgetAmount), -1
            )
        }
        // The handler runs once, 150 ms after the tap, on the main scheduler, through a
        // single-emission interval.
        itemAdapter.onItemClickListener = { position, budgetVo: RecurringTransaction ->
            Observable.interval(150, TimeUnit.MILLISECONDS)
                .take(1)
                .observeOn(SchedulerProvider.mainScheduler())
                .subscribe {
                    if (transactionType == 1) {
                        EventTracker6.logClickWithExtra(
                            "预算页_一级列表_二级列表",
                            "分类支出"
                        )
                    } else {
                        EventTracker6.logClickWithExtra(
                            "预算页_一级列表_二级列表",
                            "分类收入"
                        )
                    }
                    // A row tap always targets a sub-budget, never the first-level one.
                    isAdding = false
                    //点击是未选中状态,取消之前选中状态的样式
                    if (!binding.firstBudgetFl.root.isSelected) {
                        // oldPosition and currentPosition read the same value. If any row is
                        // selected, including the tapped one, the selection is cleared; otherwise
                        // the tapped row becomes selected. For example, with row 2 selected,
                        // tapping row 4 gives NO_POSITION. This block only runs when the header is
                        // not selected.
                        val oldPosition = itemAdapter.selectedPosition
                        val currentPosition = itemAdapter.selectedPosition
                        val newPosition =
                            if (currentPosition == position || currentPosition != RecyclerView.NO_POSITION) RecyclerView.NO_POSITION else position
                        itemAdapter.selectedPosition = newPosition
                        //刷新样式
                        adapter.switchSelection(oldPosition, newPosition)
                    }
                    //取消一级列表的选中状态
                    binding.firstBudgetFl.root.isSelected = false
                    // curEditBudget comes from the adapter's item at position, while the keypad is
                    // filled from the budgetVo passed to the listener.
                    val item = adapter.getItem(position)
                    if (item is BudgetMainItem) {
                        curEditBudget = item.budgetVo
                        showKeypad(
                            MoneyFormatUtil
                                .formatTwoDecimal(budgetVo.amount), position
                        )
                    }
                }
        }
        itemAdapter.onDeleteListener = { budgetVo ->
            showDeleteDialog(budgetVo)
        }

        binding.keypadLayout.digitKeypad.setDigitPanelListener(object : NewDigitInputPanelV12.DigitPanelListener {
            override fun onCalculatingChanged(isCalculating: Boolean) {
            }

            override fun onFinish(result: String) {
                hideKeypad()
                hideEmptyItem()
                // The display text is parsed with comma handling. On a parse failure, an error
                // toast is shown, the selection is cleared and nothing is saved.
                val amount = try {
                    MoneyFormatUtil.parseCommaBigDecimal(
                        binding.keypadLayout.budgetKeypadDisplayTv.text.toString()
                    ).toDouble()
                } catch (e: Exception) {
                    ToastUtils.show(getString(R.string.trans_common_res_id_733))
                    clearSelection()
                    return
                }
                // Negative amounts are rejected the same way, while zero passes through to
                // saveBudget.
                if (amount < 0) {
                    ToastUtils.show(getString(R.string.trans_common_res_id_473))
                    clearSelection()
                    return
                }
                saveBudget(amount)
            }

            override fun onResultChanged(number: String) {
                // Keeps the display in step with the keypad, so onFinish parses exactly what is
                // shown.
                binding.keypadLayout.budgetKeypadDisplayTv.setText(number)
            }

            override fun showMessage(numberDetail: CharSequence) {
            }

            override fun onTabChanged(group: RadioGroup, checkedId: Int, position: Int) {
            }
        })
    }

    /**
     * 保存预算
     */
    private fun saveBudget(amount: Double) {
        // isAdding is read when the save starts, so a later selection change does not redirect
        // this save.
        if (isAdding) {
            viewModel.saveFirstBudget(amount).observe(this) {
                ToastUtils.show(getString(R.string.BudgetManagementActivity_res_id_10))
                notifyBudgetSet(amount)
            }
        } else {
            viewModel.saveSecondBudget(amount, curEditBudget)
                .observe(this) {
                        isSuccess ->
                    ToastUtils.show(getString(R.string.BudgetManagementActivity_res_id_10))
                    notifyBudgetSet(amount)
                }
        }
        // The selection is cleared immediately, before the observed result arrives. The toast and
        // the web notification come only when the result is emitted.
        clearSelection()
    }

    private fun notifyBudgetSet(amount: Double) {
        val data = HashMap<String, String>(1)
        data["amount"] = amount.toString()
        // Sends the setBudget event to web listeners through WebEventNotifier once a save result
        // has arrived.
        WebEventNotifier.getInstance().notifyEmpty("setBudget")
    }

    override fun onCustomMenuClick(item: ToastParams) {
        super.onCustomMenuClick(item)
        // Any custom menu click opens the reset confirmation after the base handling runs.
        showResetDialog()
    }

    private fun showResetDialog() {
        // Confirming calls viewModel.refreshData(), and the negative button has no listener.
        TextContentDialog.TextContentDialogBuilder(this)
            .setTitle(getString(com.zenlanix.lib.base.R.string.tips))
            .setContent(getString(R.string.BudgetManagementActivity_res_id_9))
            .setPositiveButton(getString(com.zenlanix.lib.base.R.string.action_ok)) { dialog, which ->
                viewModel.refreshData()
            }
            .setNegativeButton(
                getString(com.zenlanix.lib.base.R.string.action_cancel),
                null
            ).show()
    }

    private fun showDeleteDialog(budgetVo: RecurringTransaction) {
        val fid = budgetVo.fid
        // A fid of 0 skips the delete entirely, so no dialog is shown.
        if (fid != 0L) {
            val dialog = TextContentDialog.TextContentDialogBuilder(mContext)
            dialog.setTitle(getString(R.string.BudgetManagementActivity_res_id_0))
            dialog.setContent(getString(R.string.BudgetManagementActivity_res_id_4))
            // On confirm, the keypad, spacer row and selection are reset before deleteData runs,
            // and a toast follows when its result is emitted.
            dialog.setPositiveButton(getString(R.string.BudgetManagementActivity_res_id_3)) { _, _ ->
                hideKeypad()
                hideEmptyItem()
                clearSelection()
                viewModel.deleteData(fid)
                    .observe(this) {
                        ToastUtils.show(getString(R.string.BudgetManagementActivity_res_id_5))
                    }
            }
            dialog.setNegativeButton(getString(com.zenlanix.lib.base.R.string.action_cancel), null)
            dialog.show()
        }
    }

    private fun initKeypad() {
        binding.keypadLayout.apply {
            // Display text is passed through AmountInputFilter.
            budgetKeypadDisplayTv.setFilters(arrayOf<InputFilter>(AmountInputFilter()))
            // Clicks on the keypad container are delivered to this activity as the listener.
            keypadLayout.setOnClickListener(this@BudgetSecondV12Activity)
            digitKeypad.hideTabLayout()
        }
        // Loaded once here and replayed on every showKeypad.
        digitKeypadOpenAnimation = AnimationUtils.loadAnimation(this, com.zenlanix.lib.base.R.anim.slide_up_in)
    }

    /**
     * 当前数字键盘是否显示
     */
    private val isKeypadVisible: Boolean
        get() {
            // Only VISIBLE counts as shown; GONE (as set by hideKeypad) and INVISIBLE both read as
            // hidden.
            return binding.keypadLayout.keypadLayout.getVisibility() ==
                    View.VISIBLE
        }

    /**
     * 展示数字键盘
     */
    private fun showKeypad(price: String?, position: Int) {
        // Acts as a toggle. An open keypad is closed, the spacer is hidden and price is ignored. A
        // closed keypad is filled with price, passed to the keypad through restoreInput, shown and
        // animated in.
        if (isKeypadVisible) {
            //收起键盘
            hideKeypad()
            hideEmptyItem()
        } else {
            binding.keypadLayout.budgetKeypadDisplayTv.setText(price)
            binding.keypadLayout
                .digitKeypad
                .restoreInput(
                    binding.keypadLayout.budgetKeypadDisplayTv.getText().toString(), true,
                    false
                )
            binding.keypadLayout.keypadLayout.setVisibility(View.VISIBLE)
            //键盘出现的动画
            binding.keypadLayout.keypadLayout.startAnimation(digitKeypadOpenAnimation)
            // Negative positions, as used for the header, skip the scroll.
            if (position >= 0) {
                scrollItemAboveKeypad(position)
            }
        }
    }

    private fun scrollItemAboveKeypad(position: Int) {
        //把点击的一行item顶到键盘上方
        //先展示EmptyItem
        val layoutManager = binding.rvContent.layoutManager as LinearLayoutManager
        val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
        // getChildAt takes an index among laid-out children, so the adapter position is offset by
        // the first visible position. For example, position 7 with first visible 5 is child 2.
        val item = binding.rvContent.getChildAt(position - firstVisibleItemPosition)
        val imgLocations = IntArray(2)
        item.getLocationOnScreen(imgLocations)
        val viewY = imgLocations[1]
        val screenHeight = getScreenLongSide(mContext)
        val viewHeight = item.measuredHeight
        // bottom is the space left below the row. For example, a screen value of 2400, a row top
        // of 1700 and a height of 200 give 500.
        val bottom = screenHeight - viewY - viewHeight
        LogHelper.logDebug(
            TAG,
            "screenHeight:" + screenHeight + "--viewHeight:" +
                    viewHeight + "--bottom:" + bottom
        )
        // The keypad height is 268 converted by dimensionToPx. If that came to 804 with bottom at
        // 500, the spacer row is shown and the list scrolls up 304, leaving the row just above the
        // keypad. Rows with enough space below are not scrolled.
        val keyboardHeight = dimensionToPx(mContext, 268f)
        if (bottom < keyboardHeight) {
            showEmptyItem()
            binding.rvContent.smoothScrollBy(
                0,
                keyboardHeight - bottom
            )
        }
    }

    /**
     * 展示最后一个EdgeItem,防止最后一个item被数字键盘遮挡
     */
    private fun showEmptyItem() {
        // The guard means the last position is only notified when the flag actually changes.
        if (!emptyAdapter.visible) {
            emptyAdapter.visible = true
            // A redraw is requested only for a last index above 0; otherwise the flag changes
            // without a notification.
            if (CollectionUtils.getLastIndex(adapter.getData()) > 0) {  //避免传入的index为0
                adapter.notifyItemChanged(CollectionUtils.getLastIndex(adapter.getData()))
            }
        }
    }

    /**
     * 隐藏最后的EdgeItem
     */
    private fun hideEmptyItem() {
        if (emptyAdapter.visible) {
            emptyAdapter.visible = false
            if (CollectionUtils.getLastIndex(adapter.getData()) > 0) {  //避免传入的index为0
                adapter.notifyItemChanged(CollectionUtils.getLastIndex(adapter.getData()))
            }
        }
    }

    /**
     * 隐藏数字键盘
     */
    private fun hideKeypad() {
        // Hides the keypad with no animation, unlike showKeypad, and leaves the spacer row to
        // hideEmptyItem.
        binding.keypadLayout.keypadLayout.setVisibility(View.GONE)
    }

    /**
     * 清除item的选中状态
     */
    private fun clearSelection() {
        // Resets both sources of selection. The row refresh is sent only when a row was actually
        // selected.
        if (binding.firstBudgetFl.root.isSelected) {
            binding.firstBudgetFl.root.isSelected = false
        }
        val oldPosition = itemAdapter.selectedPosition
        if (oldPosition != RecyclerView.NO_POSITION) {
            itemAdapter.selectedPosition = RecyclerView.NO_POSITION
            adapter.switchSelection(oldPosition, RecyclerView.NO_POSITION)
        }
    }
}
