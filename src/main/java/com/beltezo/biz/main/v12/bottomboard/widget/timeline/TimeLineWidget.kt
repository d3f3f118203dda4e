/*
 * Shows a card whose body is a vertical timeline list, drawn as a RecyclerView over a
 * vertical-line background. onData first drops calls that come within 1.5 s of the previous one.
 * In pinned mode it then shows a fixed sample list. Otherwise it loads items on the io scheduler,
 * sizes the card on the main scheduler, sets the adapter data, and 500 ms later inserts any
 * pending items. The attach and detach callbacks cancel or repost that delayed insert. An item
 * decoration paints white strokes that mask the line above the first visible row and below the
 * last one.
 */
package com.beltezo.biz.main.v12.bottomboard.widget.timeline

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PathDashPathEffect
import android.graphics.Rect
import android.os.Handler
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.beltezo.biz.main.v12.bottomboard.widget.BaseCardWidget
import com.beltezo.trans.R
import unnamed.EventTracker2
import unnamed.SchedulerProvider
import unnamed.Schedulers
import unnamed.SuperTransNavHelper
import unnamed.TimelineSettingItem
import unnamed.dipToPx

class TimeLineWidget : BaseCardWidget {

    /**
     * Set by onData when the item is pinned, and read on window visibility changes so the view
     * event is logged only for the pinned preview.
     */
    private var previewing = false
    private lateinit var adapter: TimeLineItemAdapter
    /**
     * listHeight and headerHeight are written in the map step on an io thread and read in the
     * subscriber on the main scheduler. onData resets both to 0 first, so data that is neither
     * locked nor hidden leaves listHeight at 0, which forces wrap-content.
     */
    private var listHeight = 0
    private var headerHeight = 0
    private var currentData: TimelineSettingItem? = null
    private var lastUpdateTime = 0L
    /**
     * Top margin given to the list: 20 normally and 0 in pinned preview. It only takes effect the
     * next time setMargins runs.
     */
    private var topMargin = 20
    private val uiHandler = UiHandler()
    /**
     * Keeps the delayed insert runnable so that detaching can cancel it and reattaching can repost
     * it. The task clears this field itself when it runs.
     */
    private var pendingInsertTask: Runnable? = null

    constructor(context: Context) : super(context) {
        // Must run before anything touches adapter, which is lateinit; onData and setHideMoney
        // both rely on it.
        setupRecyclerView()
        initState()
    }

    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet) {
        setupRecyclerView()
        initState()
    }

    constructor(context: Context, attributeSet: AttributeSet?, defStyleAttr: Int) : super(context, attributeSet, defStyleAttr) {
        setupRecyclerView()
        initState()
    }

    private fun setupRecyclerView() {
        widgetItemRecyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        adapter = TimeLineItemAdapter(context)
        widgetItemRecyclerView.adapter = adapter
        widgetItemRecyclerView.background = context.getDrawable(com.beltezo.R.drawable.line_vertical)
        (widgetItemRecyclerView.layoutParams as LinearLayout.LayoutParams).setMargins(0, topMargin, 0, 20)

        widgetItemRecyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
            // g is the dab shape. e stamps that 1.5 px circle every SPACING (8) px as a dotted
            // stroke, and f is a 5 px white stroke used for masking.
            private val g = Path()
            private val e = Paint()
            private val f = Paint()

            init {
                e.apply {
                    isAntiAlias = true
                    strokeWidth = 10f
                    style = Paint.Style.STROKE
                    //虚线线条的颜色
                    color = Color.parseColor("#CCCCCC")
                    g.addCircle(0f, 0f, 1.5f, Path.Direction.CW)
                    pathEffect = PathDashPathEffect(g, SPACING.toFloat(), 0f, PathDashPathEffect.Style.ROTATE)
                }

                f.apply {
                    isAntiAlias = true
                    strokeWidth = 5f
                    style = Paint.Style.STROKE
                    color = Color.WHITE
                }
            }

            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                super.getItemOffsets(outRect, view, parent, state)
                val itemPosition = parent.getChildAdapterPosition(view)

                // Only the last adapter position resizes the list's bottom margin. For example, a
                // payout or income subtitle of 11 characters gives 60, while 10 characters or a
                // null subtitle (treated as 0) gives 20.
                if (itemPosition == parent.adapter?.itemCount!! - 1) {
                    when (val item = adapter.getItem(itemPosition)) {
                        is TimeLineItemAdapter.PayoutItem -> {
                            if (item.timeLineData.subTitle?.length ?: 0 > 10) {
                                (widgetItemRecyclerView.layoutParams as LinearLayout.LayoutParams).setMargins(0, topMargin, 0, 60)
                            } else {
                                (widgetItemRecyclerView.layoutParams as LinearLayout.LayoutParams).setMargins(0, topMargin, 0, 20)
                            }
                        }
                        is TimeLineItemAdapter.IncomeItem -> {
                            if (item.timeLineData.subTitle?.length ?: 0 > 10) {
                                (widgetItemRecyclerView.layoutParams as LinearLayout.LayoutParams).setMargins(0, topMargin, 0, 60)
                            } else {
                                (widgetItemRecyclerView.layoutParams as LinearLayout.LayoutParams).setMargins(0, topMargin, 0, 20)
                            }
                        }
                    }
                }
            }

            override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
                // X of the list's horizontal centre, shifted by the left padding; each mask is
                // drawn at this x.
                val childX = parent.paddingLeft + parent.width / 2f
                val childCount = parent.childCount
                val path = Path()
                // Only the first and last visible children get a mask. With a single child only
                // the first branch runs, so just its upper half is covered.
                for (i in 0 until childCount) {
                    val child = parent.getChildAt(i)
                    val top = child.top
                    val bottom = child.bottom
                    if (i == 0) {//用白线遮住头部上半段竖线
                        path.reset()
                        path.moveTo(childX, top.toFloat())
                        path.lineTo(childX, top + (bottom - top) / 2f)
                        c.drawPath(path, f)
                    } else if (i == childCount - 1) {//用白线遮住尾部下半段竖线
                        path.reset()
                        path.moveTo(childX, top + (bottom - top) / 2f)
                        path.lineTo(childX, bottom.toFloat())
                        c.drawPath(path, f)
                    }
                }
            }
        })

        val defaultItemAnimator = DefaultItemAnimator()
        // 600 ms add animation, so the pending items inserted later visibly slide into the list.
        defaultItemAnimator.addDuration = 600
        widgetItemRecyclerView.itemAnimator = defaultItemAnimator
    }

    private fun initState() {

    }

    fun onData(nt: TimelineSettingItem?) {
        // 1.5 秒内的重复调用只更新时间戳
        if (System.currentTimeMillis() - 1500 > lastUpdateTime) {
            lastUpdateTime = System.currentTimeMillis()
        } else {
            lastUpdateTime = System.currentTimeMillis()
            return
        }

        // Even a null argument has already pushed the throttle window forward before this return.
        nt ?: return
        currentData = nt
        setPreviewMode(nt.isPinned())
        if (nt.isPinned()) {
            previewing = true
            topMargin = 0
            footerDividerView.visibility = View.VISIBLE
            (footerDividerView.layoutParams as ViewGroup.MarginLayoutParams).marginStart = context.dipToPx(16f)
            adapter.setClickDisabled(true)
            // Preview uses a fixed sample list with clicks disabled, and nothing is loaded.
            adapter.setNewData(TimeLineLoader.buildSampleList().toMutableList())
        } else {
            previewing = false
            adapter.setClickDisabled(false)
            topMargin = 20
            titleContainer.visibility = View.GONE
            footerDividerView.visibility = View.GONE
            moreView.visibility = View.GONE
            listHeight = 0
            headerHeight = 0

            TimeLineLoader.loadTimeLines()
                    .map {
                        // Only locked or hidden items measure themselves: headerHeight is the
                        // rows' height plus that of the pending items, and listHeight is the space
                        // available.
                        if (nt.isLocked() || nt.isHidden()) {
                            headerHeight = TimeLineLoader.calculateListHeight(it)
                            headerHeight += TimeLineLoader.calculateListHeight(TimeLineLoader.getPendingItems().values.toList())
                            listHeight = TimeLineLoader.calculateAvailableHeight(nt)
                        }
                        return@map it
                    }
                    .subscribeOn(Schedulers.io())
                    .observeOn(SchedulerProvider.getMainScheduler())
                    .subscribe({
                        if (it.isEmpty()) {
                            showEmpty()
                        } else {
                            showContent()
                        }

                        // Example: listHeight 300 px, headerHeight 260 px, and dipToPx(55f) = 110
                        // px at density 2. Since 40 <= 110, the card wraps its content and shows
                        // the more view; otherwise its height is fixed at listHeight.
                        if (listHeight == 0 || listHeight - headerHeight <= context.dipToPx(55f)) {
                            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                            footerDividerView.visibility = View.VISIBLE
                            moreView.visibility = View.VISIBLE
                        } else {
                            layoutParams.height = listHeight
                        }
                        requestLayout()
                        if (it.isNotEmpty()) {
                            adapter.setNewData(it.toMutableList())
                            // Restamping after delivery means an onData call within 1.5 s of the
                            // load finishing is dropped.
                            lastUpdateTime = System.currentTimeMillis()

                            // 延迟插入待添加的条目
                            val task = Runnable {
                                // Clearing this first stops a later reattach from reposting a task
                                // that has already run.
                                pendingInsertTask = null
                                val pendingItems = TimeLineLoader.getPendingItems()
                                if (pendingItems.isEmpty()) return@Runnable
                                pendingItems.forEach { (k, v) ->
                                    adapter.addData(k, v)
                                }
                                // Emptying the pending map makes any later run return early at the
                                // isEmpty check.
                                TimeLineLoader.clearPendingItems()
                            }
                            pendingInsertTask = task
                            uiHandler.postDelayed(task, 500)
                        }
                    }, {
                        // Any load error falls back to the empty layout.
                        showEmpty()
                    })
        }
    }

    override val initTitle: String
        get() = context.getString(R.string.home_page_category_time_line)

    override val emptyLayoutRes: Int
        get() = R.layout.main_page_latest_trans_widget_empty_layout

    override fun onMoreClick() {
        EventTracker2.logClickEvent("首页_最近流水_查看更多")
        EventTracker2.logClickWithExtra("下看板点击", "时间轴流水")
        SuperTransNavHelper.toCloudBookList(context)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The remove-then-post order ensures only one copy is queued, with a fresh 500 ms delay
        // counted from reattachment.
        pendingInsertTask?.let { uiHandler.removeCallbacks(it); uiHandler.postDelayed(it, 500) }
    }

    override fun onDetachedFromWindow() {
        // Only cancels the task; the reference is kept so onAttachedToWindow can repost it.
        pendingInsertTask?.let { uiHandler.removeCallbacks(it) }
        super.onDetachedFromWindow()
    }

    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        if (previewing && visibility == View.VISIBLE) {
            EventTracker2.logView("首页_自定义首页_浏览时间轴卡片")
        }
    }

    companion object {
        const val SPACING = 8

        /**
         * The no-arg Handler constructor binds to the looper of the thread that builds the widget,
         * which is where the delayed insert then runs.
         */
        class UiHandler : Handler()
    }

    fun setHideMoney(hide: Boolean) {
        // Passes the flag straight to the adapter; this is safe to call after any constructor
        // because each one sets up the adapter.
        adapter.setHideMoney(hide)
    }
}
