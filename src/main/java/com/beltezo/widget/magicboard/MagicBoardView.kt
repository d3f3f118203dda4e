/*
 * Builds a bottom input board: a horizontally scrolling tab strip on top and a panel area below
 * whose content is swapped according to the current tab type. setData fills the strip with each
 * CategoryTree's root. Tapping a tab or one of the two fixed buttons assigns tabType, whose setter
 * notifies onTabChangeListener, rebuilds the panel through setTabClick and logs an analytics event
 * through updateHintText. Panels are created lazily and cached in viewCache by tab type, so their
 * state survives tab switches. Type 2 hides the panel area and shows the memo editor with the soft
 * keyboard instead.
 */
package com.beltezo.widget.magicboard

import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.beltezo.trans.R
import com.beltezo.trans.databinding.ViewMagicBoardBinding
import unnamed.CategoryTree
import unnamed.EventTracker6 as ESTracker
import unnamed.ItemSelectListener
import unnamed.MoneyTaskInfo
import unnamed.TimeChangeListener
import unnamed.animateVisibility
import unnamed.dipToPx
import unnamed.getScreenShortSide

/**
 * 魔力键盘控件
 */
class MagicBoardView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {
    /**
     * The binding inflates its layout with this view as the parent, so its children become
     * children of this ConstraintLayout.
     */
    private val binding: ViewMagicBoardBinding = ViewMagicBoardBinding.inflate(LayoutInflater.from(context), this)

    /**
     * 当前Tab类型改变回调
     */
    var onTabChangeListener: ((type: Int) -> Unit)? = null

    /**
     * 当前选中的Tab位置，选中项两侧不绘制分隔线
     */
    private var selectedIndex = -1

    /**
     * 记录当前要显示的页面
     */
    var pageType = -1
        set(value) {
            // The event is logged on every assignment, even when the value is unchanged.
            field = value
            updateHintText()
        }

    /**
     * 记录当前魔力键盘的面板类型
     */
    var tabType = 1
        set(value) {
            // Assigning the current value does nothing, so no listener call, panel rebuild or log
            // happens. When switching to or from type 5, the cast requires the time panel to
            // already exist, created by setOnTimeChangeListener, setTime or an earlier switch to
            // type 5.
            if (value != field) {
                // 如果底座面板切换到时间或上一个面板是时间，则要刷新日期、时间
                if (field == 5 || value == 5) {
                    (viewCache[5] as MagicTimeView).updatePickers()
                }

                // The field is updated only after the pickers refresh, so the code above still
                // sees the previous type in field.
                field = value

                // The two fixed buttons are not in the strip, so clearing selectedIndex makes the
                // item decoration draw every separator again.
                if (field == 1
                        || field == 2) {
                    selectedIndex = -1
                }

                // Order: listeners see the new type first, then the panel is swapped, then the
                // view event is logged for the new tab.
                onTabChangeListener?.invoke(field)
                setTabClick(field)
                updateHintText()
            }
        }

    /**
     * Holds the full trees and stays parallel to tabItems; setTabClick looks up a tab's children
     * here by root type.
     */
    private val pageDataList = arrayListOf<CategoryTree>()
    /**
     * Holds one root per tree and is the adapter's data. Its isSelected flags drive the tab
     * highlight, its name can be rewritten by a secondary item click, and its position value is
     * used as the tab's pixel width.
     */
    private val tabItems = arrayListOf<MoneyTaskInfo>()
    private val tabAdapter: MagicTabAdapter by lazy { MagicTabAdapter() }

    /**
     * Panels keyed by tab type: 1 is the digit panel, 5 the time panel, and 3, 4 and 6 to 10 share
     * MagicBoardCommonView. Each is built once and reused.
     */
    private val viewCache = hashMapOf<Int, View>()
    private val inputMethodManager: InputMethodManager by lazy { context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager }
    /**
     * Paint for the short vertical separators drawn between tabs by the item decoration.
     */
    private val decorationPaint: Paint by lazy {
        Paint().apply {
            color = ContextCompat.getColor(context, com.zenlanix.lib.base.R.color.black_60)
            style = Paint.Style.FILL
        }
    }

    /**
     * Runs after the property initializers above, so binding already exists when listeners are
     * wired.
     */
    init {
        initClickListeners()
        initWidget()
    }

    private fun initClickListeners() {
        binding.digitButtonView.setOnClickListener(::onMemoButtonClick)
        binding.memoButtonView.setOnClickListener(::onSecondTabClick)
        binding.leftShadow.setOnClickListener(::onScrollBackClick)
        binding.rightShadow.setOnClickListener(::onScrollForwardClick)
    }

    private fun onMemoButtonClick(view: View) {
        // This runs while tabType still holds the tab being left, so append=true logs the collapse
        // event for that tab before the switch to the digit panel logs its own view.
        updateHintText(true)
        tabType = 1
    }

    private fun onSecondTabClick(view: View) {
        tabType = 2
    }

    private fun onScrollBackClick(view: View) {
        val layoutManager = binding.magicTabList.layoutManager as LinearLayoutManager
        val firstVisible = layoutManager.findFirstVisibleItemPosition()
        val lastVisible = layoutManager.findLastVisibleItemPosition()
        // The result is one less than the number of visible rows, so four visible rows give 3.
        val countVisible = lastVisible - firstVisible
        // The two conditions exclude each other. Example: first 4, last 8 gives 4, so it scrolls
        // to 5. First 1, last 3 gives 2, so it scrolls to 1.
        if (countVisible <= 3 && lastVisible >= 2) {
            binding.magicTabList.smoothScrollToPosition(lastVisible - 2)
        }
        if (countVisible >= 4 && lastVisible >= 3) {
            binding.magicTabList.smoothScrollToPosition(lastVisible - 3)
        }
    }

    private fun onScrollForwardClick(view: View) {
        val layoutManager = binding.magicTabList.layoutManager as LinearLayoutManager
        val firstVisible = layoutManager.findFirstVisibleItemPosition()
        val lastVisible = layoutManager.findLastVisibleItemPosition()
        val countVisible = lastVisible - firstVisible
        // The size guard keeps the target index inside the list. Example: 10 tabs, first 6, last 8
        // gives 2, and 6 < 8, so it scrolls to 8. With an empty list both positions are -1 and
        // neither branch fires.
        if (countVisible <= 3 && firstVisible < tabItems.size - 2) {
            binding.magicTabList.smoothScrollToPosition(firstVisible + 2)
        }
        if (countVisible >= 4 && firstVisible < tabItems.size - 3) {
            binding.magicTabList.smoothScrollToPosition(firstVisible + 3)
        }
    }

    /**
     * 修改备注
     */
    var memo: String
        set(value) {
            // Writes straight to the edit text, and the getter reads it back, so no copy of the
            // memo is kept here.
            binding.memoEditText.setText(value)
        }
        get() = binding.memoEditText.text.toString()

    /**
     * 设置所有事件属性的数据
     */
    fun setData(data: List<CategoryTree>) {
        // Both lists are replaced rather than merged, so repeated calls do not duplicate tabs.
        pageDataList.clear()
        pageDataList.addAll(data)

        tabItems.apply {
            clear()
            pageDataList.forEach {
                add(it.root)
            }
        }
        tabAdapter.notifyDataSetChanged()

        // 判断Tab列表是否能够正常显示全部
        var totalLength = 0
        // Estimates the strip's width from the per-tab widths plus 84dp for the fixed buttons. If
        // that exceeds the screen's short side, the right shadow appears to signal more tabs. The
        // trailing setTabClick call redraws the current panel without going through the tabType
        // setter, so no listener call or log occurs.
        tabItems.forEach { totalLength += it.position }
        totalLength += dipToPx(context, 84f)
        if (totalLength > getScreenShortSide(context)) {
            binding.rightShadow.visibility = View.VISIBLE
        }

        // 默认显示上次使用的属性
        setTabClick(tabType)
    }

    /**
     *  设置数字键盘面板的回调（初始化）
     */
    fun setDigitListener(listener: MagicBoardDigitView.DigitPanelCallback) {
        // The digit panel is created here if needed so the callback can be attached before the
        // panel is first shown.
        if (viewCache[1] == null) {
            viewCache[1] = MagicBoardDigitView(context)
        }
        (viewCache[1] as MagicBoardDigitView).setDigitPanelListener(listener)
    }

    /**
     * 设置条目选择回调（当前不做处理）
     */
    fun setItemSelectListener(listener: ItemSelectListener) {
    }

    /**
     * 设置日期时间面板的回调（初始化）
     */
    fun setOnTimeChangeListener(listener: TimeChangeListener) {
        // Creating the time panel here also satisfies the tabType setter's need for viewCache[5].
        if (viewCache[5] == null) {
            viewCache[5] = MagicTimeView(context)
        }
        (viewCache[5] as MagicTimeView).setTimeChangeListener(listener)
    }

    /**
     * 设置要显示到日期时间面板上的时间
     */
    fun setTime(time: Long) {
        // The time can be set before the panel is shown, because the cached instance is the one
        // later added by setTabClick.
        if (viewCache[5] == null) {
            viewCache[5] = MagicTimeView(context)
        }
        (viewCache[5] as MagicTimeView).setTime(time)
    }

    /**
     * 显示或隐藏备注输入区域；隐藏时延迟恢复面板并播放上移动画
     */
    private fun setMemoPanel(show: Boolean) {
        // Example: show=true hides the panel area and focuses the memo with the cursor at the end
        // of its text.
        binding.memoButtonView.isSelected = show
        if (show) {
            binding.memoLayout.visibility = View.VISIBLE
            binding.panelLayout.visibility = View.GONE
            binding.memoEditText.requestFocus()
            binding.memoEditText.setSelection(binding.memoEditText.length())
            setSoftInput(true)
        } else if (binding.panelLayout.visibility == View.GONE) {
            // The hide branch runs only when the memo was open, that is, when the panel area is
            // gone. Otherwise switching between ordinary tabs would replay the keyboard hide and
            // the slide-in.
            binding.memoLayout.visibility = View.GONE
            setSoftInput(false)
            // After 200ms the panel area is restored, and the whole board slides from its own
            // height back to 0 over 100ms.
            handler.postDelayed({
                binding.panelLayout.visibility = View.VISIBLE
                val animator = ObjectAnimator.ofFloat(this, View.TRANSLATION_Y, height.toFloat(), 0f)
                animator.duration = 100L
                animator.start()
            }, 200L)
        }
    }

    /**
     * Shows the soft keyboard with flag 0, or hides it with HIDE_NOT_ALWAYS and no result
     * receiver.
     */
    private fun setSoftInput(show: Boolean) {
        if (show) {
            inputMethodManager.showSoftInput(binding.memoEditText, 0)
        } else {
            inputMethodManager.hideSoftInputFromWindow(binding.memoEditText.windowToken, InputMethodManager.HIDE_NOT_ALWAYS, null)
        }
    }

    /**
     *  切换显示不同的面板；传入面板类型
     */
    private fun setTabClick(tab: Int) {
        // The panel area is cleared first because a cached panel cannot be added again while it
        // still has a parent. This also keeps exactly one panel visible. For a type outside 1 to
        // 10, the area is left empty.
        binding.panelLayout.removeAllViews()

        val panelParam = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        when (tab) {
            1 -> { // 键盘
                setMemoPanel(false)

                // The digit button's selected state is toggled by hand in every branch, since it
                // is not part of the strip.
                binding.digitButtonView.isSelected = true

                // Clearing every flag and rebinding keeps no tab highlighted while the digit panel
                // is shown.
                tabItems.filter { it.isSelected }.forEach { it.isSelected = false }
                tabAdapter.notifyDataSetChanged()

                if (viewCache[tab] == null) {
                    viewCache[tab] = MagicBoardDigitView(context)
                }
                (viewCache[tab] as MagicBoardDigitView).pageType = pageType
                binding.panelLayout.addView(viewCache[tab], panelParam)
            }
            2 -> { // 备注
                // The memo branch adds no panel, so the area stays empty and hidden behind the
                // memo editor.
                setMemoPanel(true)

                binding.digitButtonView.isSelected = false

                tabItems.filter { it.isSelected }.forEach { it.isSelected = false }
                tabAdapter.notifyDataSetChanged()
            }
            3, // 分类
            4, // 账户
            7, // 项目
            6, // 成员
            8, // 商家
            9, // 转出账户
            10 -> { // 转入账户
                setMemoPanel(false)

                binding.digitButtonView.isSelected = false

                tabItems.filter { it.isSelected }.forEach { it.isSelected = false }
                // Highlights the first tab whose type matches. If no tree of that type was
                // supplied, nothing is highlighted.
                tabItems.firstOrNull { money -> money.type == tab }?.isSelected = true
                tabAdapter.notifyDataSetChanged()

                // The listeners are created once and read the tabItems field, which setData
                // refills in place, so they stay valid across data updates. The panel receives the
                // children of the first tree with the same root type, or null when there is none.
                if (viewCache[tab] == null) {
                    viewCache[tab] = MagicBoardCommonView(context).apply {
                        primaryItemClickListener = {
                            tabItems.firstOrNull { money -> money.isSelected }
                        }
                        // A secondary pick renames the highlighted tab to the chosen item's
                        // secondarySubTitle, then rebinds the strip.
                        secondaryItemClickListener = {
                            tabItems.firstOrNull { money -> money.isSelected }?.name = it.secondarySubTitle
                            tabAdapter.notifyDataSetChanged()
                        }
                    }
                }
                (viewCache[tab] as MagicBoardCommonView).setData(pageDataList.firstOrNull { list -> list.root.type == tab }?.children)
                binding.panelLayout.addView(viewCache[tab], panelParam)
            }
            5 -> { // 时间
                setMemoPanel(false)

                binding.digitButtonView.isSelected = false

                tabItems.filter { it.isSelected }.forEach { it.isSelected = false }
                // The time panel receives no data here; its contents come from setTime and
                // updatePickers.
                tabItems.firstOrNull { money -> money.type == tab }?.isSelected = true
                tabAdapter.notifyDataSetChanged()

                if (viewCache[tab] == null) {
                    viewCache[tab] = MagicTimeView(context)
                }

                binding.panelLayout.addView(viewCache[tab], panelParam)
            }
        }
    }

    private fun initWidget() {
        // selectedIndex is set before tabType, so the notifyDataSetChanged inside setTabClick
        // redraws separators around the new tab. Tapping a tab whose type is already current still
        // moves selectedIndex, although the setter does nothing.
        tabAdapter.setOnItemClickListener {
            selectedIndex = it
            tabType = tabItems[it].type
            binding.magicTabList.smoothScrollToPosition(it)
        }

        binding.magicTabList.apply {
            // SmoothLinearManager controls how the smooth scrolls requested above are animated.
            layoutManager = SmoothLinearManager(context, RecyclerView.HORIZONTAL, false)
            adapter = tabAdapter

            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)

                    val layoutManager = recyclerView.layoutManager
                    val itemCount = recyclerView.adapter?.itemCount ?: 0
                    // Shadows are not toggled for strips of fewer than 3 tabs.
                    if (itemCount < 3) {
                        return
                    }
                    if (layoutManager != null) {
                        if (layoutManager is LinearLayoutManager) {
                            // 只有完全显示时才有动画
                            val first = layoutManager.findFirstCompletelyVisibleItemPosition()
                            // Reaching the first tab fully swaps the shadows so that only the
                            // right one shows, pointing to more content in that direction.
                            if (first == 0 && binding.leftShadow.visibility == View.VISIBLE) {
                                binding.leftShadow.animateVisibility(false)
                                binding.rightShadow.animateVisibility(true)
                            }

                            // Reaching the last tab fully does the mirror swap, leaving only the
                            // left shadow.
                            val last = layoutManager.findLastCompletelyVisibleItemPosition()
                            if (last == recyclerView.adapter!!.itemCount - 1 && binding.rightShadow.visibility == View.VISIBLE) {
                                binding.leftShadow.animateVisibility(true)
                                binding.rightShadow.animateVisibility(false)
                            }
                        }
                    }
                }
            })

            addItemDecoration(object : RecyclerView.ItemDecoration() {
                override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
                    // The last laid-out child is excluded, so no separator follows the rightmost
                    // visible tab.
                    val childCount = parent.childCount - 1
                    for (index in 0 until childCount) {
                        val child = parent.getChildAt(index)
                        val adapterPosition = parent.getChildAdapterPosition(child)
                        if (adapterPosition != selectedIndex && adapterPosition != selectedIndex - 1) {
                            c?.drawRect(
                                    Rect(
                                            child.right,
                                            child.top + dipToPx(parent.context, 12f),
                                            child.right + dipToPx(parent.context, 0.5f),
                                            child.top + dipToPx(parent.context, 28f)
                                    ),
                                    decorationPaint
                            )
                        }
                    }
                }
            })
        }
    }

    /**
     * 上报记一笔页魔力键盘的埋点事件
     *
     * @param append 是否为收起事件
     */
    fun updateHintText(append: Boolean = false) {
        // Chooses the event name from tabType and pageType. Page types 0 to 3 stand for expense,
        // income, transfer and balance. Combinations not listed log nothing.
        when (tabType) {
            1 -> when (pageType) {
                0 -> ESTracker.logView("记一笔_支出_魔力键盘_金额")
                1 -> ESTracker.logView("记一笔_收入_魔力键盘_金额")
                2 -> ESTracker.logView("记一笔_转账_魔力键盘_金额")
                3 -> ESTracker.logView("记一笔_余额_魔力键盘_金额")
            }
            2 -> when (pageType) {
                // For the memo tab, collapse events are logged with logView. Other tabs log
                // collapse with logClickEvent, while the digit tab ignores append.
                0 -> if (append) ESTracker.logView("记一笔_支出_魔力键盘_备注_收起") else ESTracker.logView("记一笔_支出_魔力键盘_备注")
                1 -> if (append) ESTracker.logView("记一笔_收入_魔力键盘_备注_收起") else ESTracker.logView("记一笔_收入_魔力键盘_备注")
                2 -> if (append) ESTracker.logView("记一笔_转账_魔力键盘_备注_收起") else ESTracker.logView("记一笔_转账_魔力键盘_备注")
                3 -> if (append) ESTracker.logView("记一笔_余额_魔力键盘_备注_收起") else ESTracker.logView("记一笔_余额_魔力键盘_备注")
            }
            3 -> when (pageType) {
                0 -> if (append) ESTracker.logClickEvent("记一笔_支出_魔力键盘_分类_收起") else ESTracker.logView("记一笔_支出_魔力键盘_分类")
                1 -> if (append) ESTracker.logClickEvent("记一笔_收入_魔力键盘_分类_收起") else ESTracker.logView("记一笔_收入_魔力键盘_分类")
            }
            4 -> when (pageType) {
                0 -> if (append) ESTracker.logClickEvent("记一笔_支出_魔力键盘_账户_收起") else ESTracker.logView("记一笔_支出_魔力键盘_账户")
                1 -> if (append) ESTracker.logClickEvent("记一笔_收入_魔力键盘_账户_收起") else ESTracker.logView("记一笔_收入_魔力键盘_账户")
                3 -> if (append) ESTracker.logClickEvent("记一笔_余额_魔力键盘_账户_收起") else ESTracker.logView("记一笔_余额_魔力键盘_账户")
            }
            5 -> when (pageType) {
                0 -> if (append) ESTracker.logClickEvent("记一笔_支出_魔力键盘_时间_收起") else ESTracker.logView("记一笔_支出_魔力键盘_日期")
                1 -> if (append) ESTracker.logClickEvent("记一笔_收入_魔力键盘_时间_收起") else ESTracker.logView("记一笔_收入_魔力键盘_日期")
                2 -> if (append) ESTracker.logClickEvent("记一笔_转账_魔力键盘_时间_收起") else ESTracker.logView("记一笔_转账_魔力键盘_时间")
            }
            6 -> when (pageType) {
                0 -> if (append) ESTracker.logClickEvent("记一笔_支出_魔力键盘_成员_收起") else ESTracker.logView("记一笔_支出_魔力键盘_成员")
                1 -> if (append) ESTracker.logClickEvent("记一笔_收入_魔力键盘_成员_收起") else ESTracker.logView("记一笔_收入_魔力键盘_成员")
                2 -> if (append) ESTracker.logClickEvent("记一笔_转账_魔力键盘_成员_收起") else ESTracker.logView("记一笔_转账_魔力键盘_成员")
            }
            7 -> when (pageType) {
                0 -> if (append) ESTracker.logClickEvent("记一笔_支出_魔力键盘_项目_收起") else ESTracker.logView("记一笔_支出_魔力键盘_项目")
                1 -> if (append) ESTracker.logClickEvent("记一笔_收入_魔力键盘_项目_收起") else ESTracker.logView("记一笔_收入_魔力键盘_项目")
                2 -> if (append) ESTracker.logClickEvent("记一笔_转账_魔力键盘_项目_收起") else ESTracker.logView("记一笔_转账_魔力键盘_项目")
            }
            8 -> when (pageType) {
                0 -> if (append) ESTracker.logClickEvent("记一笔_支出_魔力键盘_商家_收起") else ESTracker.logView("记一笔_支出_魔力键盘_商家")
                1 -> if (append) ESTracker.logClickEvent("记一笔_收入_魔力键盘_商家_收起") else ESTracker.logView("记一笔_收入_魔力键盘_商家")
                2 -> if (append) ESTracker.logClickEvent("记一笔_转账_魔力键盘_商家_收起") else ESTracker.logView("记一笔_转账_魔力键盘_商家")
            }
            9 -> when (pageType) {
                2 -> if (append) ESTracker.logClickEvent("记一笔_转账_魔力键盘_流出账户_收起") else ESTracker.logView("记一笔_转账_魔力键盘_流出账户")
            }
            10 -> when (pageType) {
                2 -> if (append) ESTracker.logClickEvent("记一笔_转账_魔力键盘_流入账户_收起") else ESTracker.logView("记一笔_转账_魔力键盘_流入账户")
            }
        }
    }

    /**
     * Inner class, so it reads the outer tabItems directly rather than holding its own copy.
     */
    inner class MagicTabAdapter : RecyclerView.Adapter<MagicViewHolder>() {
        private var onItemClickListener: ((Int) -> Unit)? = null

        fun setOnItemClickListener(l: ((Int) -> Unit)?) {
            onItemClickListener = l
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MagicViewHolder {
            return MagicViewHolder(
                    LayoutInflater.from(context).inflate(R.layout.item_magic_board_tab, parent, false)
            )
        }

        override fun onBindViewHolder(holder: MagicViewHolder, position: Int) {
            val layoutParams = holder.itemView.layoutParams

            // The width in pixels comes from the item's position field, the same value setData
            // sums when checking for overflow.
            layoutParams.width = tabItems[position].position
            holder.itemView.layoutParams = layoutParams

            // The count field is used as a drawable resource id.
            holder.iconView?.setImageResource(tabItems[position].count)
            holder.titleView?.text = tabItems[position].name
            holder.subTitleView?.text = tabItems[position].description

            if (tabItems[position].isSelected) {
                holder.titleView?.setTextColor(ContextCompat.getColor(context, com.zenlanix.lib.base.R.color.white))
                holder.selectIconView?.visibility = View.VISIBLE
                holder.itemView?.isSelected = true
            } else {
                holder.titleView?.setTextColor(ContextCompat.getColor(context, com.zenlanix.lib.base.R.color.white_70))
                holder.selectIconView?.visibility = View.GONE
                holder.itemView?.isSelected = false
            }

            // The bound position is captured in the click listener. The full notifyDataSetChanged
            // calls in this class rebind every row, which keeps it current.
            holder.itemView.setOnClickListener { onItemClickListener?.invoke(position) }
        }

        override fun getItemCount(): Int {
            return tabItems.size
        }
    }

    /**
     * Looks up the four child views once per holder. Each is nullable in case the row layout does
     * not contain that id.
     */
    inner class MagicViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val iconView: ImageView?
        val titleView: TextView?
        val subTitleView: TextView?
        val selectIconView: ImageView?

        init {
            iconView = itemView.findViewById(R.id.iv_icon)
            titleView = itemView.findViewById(R.id.tv_title)
            subTitleView = itemView.findViewById(R.id.tv_sub_title)
            selectIconView = itemView.findViewById(R.id.iv_select)
        }
    }

    companion object
}
