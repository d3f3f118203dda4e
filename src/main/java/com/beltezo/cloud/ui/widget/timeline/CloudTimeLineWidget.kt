/*
 * Shows a card with a vertical timeline of recent transactions, and acts as its own LifecycleOwner
 * and ViewModelStoreOwner so it can observe a CloudTimeLineWidgetVM without a hosting fragment.
 * Each constructor fetches the VM from the view's own store and then builds the list in initViews.
 * Attaching to a window starts the lifecycle and subscribes bindListeners; detaching destroys it.
 * updateWidgetState, throttled to once per 1500 ms, switches between a read-only preview with
 * sample items and live mode, which calls getNewsData. The loadResult observer then chooses empty
 * or content, sizes the card and fills the adapter, adding hidden items 500 ms later.
 */
package com.beltezo.cloud.ui.widget.timeline

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PathDashPathEffect
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.beltezo.cloud.R.drawable
import com.beltezo.cloud.ui.supertrans.SuperTransActivity
import com.beltezo.cloud.ui.widget.BaseCardWidget
import com.beltezo.trans.R.layout
import com.beltezo.trans.R.string
import unnamed.AccountBookUtils
import unnamed.SuperTransNavHelper
import unnamed.TimelinePreviewState
import unnamed.WeakHandler
import unnamed.dipToPx
import unnamed.isNotEmptyCollection
import unnamed.EventTracker6.logClickEvent
import unnamed.EventTracker6.logClickWithExtra
import unnamed.EventTracker6.logView

class CloudTimeLineWidget : BaseCardWidget, LifecycleOwner, ViewModelStoreOwner {
    /**
     * Time of the last data fill or accepted state update, in milliseconds; updateWidgetState
     * reads it to drop calls that come too close together.
     */
    private var lastUpdateTime = 0L
    /**
     * Top margin of the list in raw pixels: 20 in live mode, 0 in preview. It only takes effect
     * when the list margins are set again.
     */
    private var topMargin = 20
    /**
     * Used only to post the delayed insertion of hidden items in bindListeners.
     */
    private val handler = WeakHandler { }
    private lateinit var adapter: CloudTimeLineItemAdapter

    private var viewModel: CloudTimeLineWidgetVM = CloudTimeLineWidgetVM()
    private var isPreviewMode = false

    constructor(context: Context) : super(context) {
        // Replaces the field's default instance with the one kept in this view's own lazily
        // created store. The same VM is therefore returned for as long as that store exists.
        viewModel = ViewModelProvider(this)[CloudTimeLineWidgetVM::class.java]
        initViews()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        viewModel = ViewModelProvider(this)[CloudTimeLineWidgetVM::class.java]
        initViews()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        viewModel = ViewModelProvider(this)[CloudTimeLineWidgetVM::class.java]
        initViews()
    }

    override fun getInitTitle(): String {
        return context.getString(string.home_page_category_time_line)
    }

    override fun getEmptyLayoutRes(): Int {
        return layout.main_page_latest_trans_widget_empty_layout
    }

    /**
     * 初始化 RV
     */
    fun initViews() {
        widgetItemRecyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        adapter = CloudTimeLineItemAdapter(context)
        widgetItemRecyclerView.adapter = adapter
        // The line drawable is the list background. onDraw below strokes white over the part above
        // the first row's middle and the part below the last row's middle.
        widgetItemRecyclerView.background = context.getDrawable(drawable.line_vertical)
        val layoutParams = widgetItemRecyclerView.layoutParams as LinearLayout.LayoutParams
        // Margins are pixels, not dp. The bottom value 20 may be raised to 60 by getItemOffsets.
        layoutParams.setMargins(0, topMargin, 0, 20)
        widgetItemRecyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
            private val linePaint = Paint().apply {
                isAntiAlias = true
                strokeWidth = 10f
                style = Paint.Style.STROKE
                color = Color.parseColor("#CCCCCC")
            }
            private val highlightPaint = Paint().apply {
                isAntiAlias = true
                strokeWidth = 5f
                style = Paint.Style.STROKE
                color = Color.WHITE
            }
            private val circlePath = Path().apply {
                addCircle(0f, 0f, 1.5f, Path.Direction.CW)
            }

            init {
                // Stamps the 1.5 px radius circle every 8 px along a stroke, so this paint draws a
                // dotted line.
                linePaint.pathEffect = PathDashPathEffect(circlePath, 8f, 0f, PathDashPathEffect.Style.ROTATE)
            }

            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                super.getItemOffsets(outRect, view, parent, state)
                val index = parent.getChildAdapterPosition(view)
                // The !! throws if the list has no adapter. The adapter is set above, before this
                // decoration is added.
                val size = parent.adapter?.itemCount!!
                // Only the last adapter item changes the bottom margin. For example, a subtitle of
                // 11 characters gives 60 px, while a null or 10-character subtitle gives 20 px.
                if (index == size - 1) {
                    // Entity types other than payout and income leave the margins as they are.
                    when (val item = adapter.getItem(index)) {
                        is CloudTimeLineItemAdapter.PayoutEntity -> {
                            if (item.transaction.subTitle != null && item.transaction.subTitle.length > 10) {
                                val layoutParams = widgetItemRecyclerView.layoutParams as LinearLayout.LayoutParams
                                layoutParams.setMargins(0, topMargin, 0, 60)
                            } else {
                                val layoutParams = widgetItemRecyclerView.layoutParams as LinearLayout.LayoutParams
                                layoutParams.setMargins(0, topMargin, 0, 20)
                            }
                        }
                        is CloudTimeLineItemAdapter.IncomeEntity -> {
                            if (item.transaction.subTitle != null && item.transaction.subTitle.length > 10) {
                                val layoutParams = widgetItemRecyclerView.layoutParams as LinearLayout.LayoutParams
                                layoutParams.setMargins(0, topMargin, 0, 60)
                            } else {
                                val layoutParams = widgetItemRecyclerView.layoutParams as LinearLayout.LayoutParams
                                layoutParams.setMargins(0, topMargin, 0, 20)
                            }
                        }
                    }
                }
            }

            override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
                // The stroke runs down the list's horizontal centre shifted by the left padding.
                // For example, width 400 and paddingLeft 10 give x = 210.
                val x = parent.paddingLeft + parent.width / 2f
                val childCount = parent.childCount
                val path = Path()
                // childCount counts attached rows only, not adapter items, so "first" and "last"
                // mean the first and last visible rows while scrolling.
                for (index in 0 until childCount) {
                    val child = parent.getChildAt(index)
                    val top = child.top
                    val bottom = child.bottom

                    // With a single row, only this branch runs because of the else-if, so only its
                    // upper half is covered.
                    if (index == 0) {
                        path.run {
                            reset()
                            moveTo(x, top.toFloat())
                            lineTo(x, top + (bottom - top) / 2f)

                            c.drawPath(this, highlightPaint)
                        }
                    } else if (index == childCount - 1) {
                        path.run {
                            reset()
                            moveTo(x, top + (bottom - top) / 2f)
                            lineTo(x, bottom.toFloat())

                            c.drawPath(this, highlightPaint)
                        }
                    }
                }
            }
        })
        // A 600 ms add animation applies to rows inserted later, such as the hidden items added
        // after the delay.
        val animator = DefaultItemAnimator().apply {
            addDuration = 600L
        }
        widgetItemRecyclerView.itemAnimator = animator
    }

    override fun onMoreClick() {
        logClickEvent("首页_最近流水_查看更多")
        logClickWithExtra("下看板点击", "时间轴流水")
        // The current-book flag decides between the full transaction screen and the cloud book
        // list.
        if (AccountBookUtils.isCurrentBookFlag()) {
            SuperTransActivity.startWithExtras(context)
        } else {
            SuperTransNavHelper.toCloudBookList(context)
        }
    }

    fun bindListeners() {
        // This is called on every attach. The observer is tied to this view's lifecycle, so it is
        // removed when ON_DESTROY is handled on detach.
        viewModel.loadResult.observe(this) {
            // A failed load shows the empty layout and skips the height and data steps.
            if (!it) {
                showEmpty()
                return@observe
            }
            val items = viewModel.items
            if (items.isNullOrEmpty()) {
                showEmpty()
            } else {
                showContent()
            }
            val sampleHeight = dipToPx(context, 55f)
            // A fixed height is used only when timeLineOffset is set and exceeds totalHeight by
            // more than 55 dp. For example, an offset of 800 with totalHeight 600 and 55 dp = 165
            // px gives 200 > 165, so the height becomes 800. Otherwise the card wraps its content
            // and shows the footer and more button.
            if (viewModel.timeLineOffset != 0 && (viewModel.timeLineOffset - viewModel.totalHeight > sampleHeight)) {
                layoutParams.height = viewModel.timeLineOffset
            } else {
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                footerDividerView.visibility = VISIBLE
                moreView.visibility = VISIBLE
            }
            requestLayout()
            if (items.isNotEmptyCollection()) {
                adapter.setNewData(items?.toMutableList())
                // Stamping the time here makes updateWidgetState ignore updates for the next 1500
                // ms.
                lastUpdateTime = System.currentTimeMillis()

                // After 500 ms, each hidden entry's key and value go to addData, so the add
                // animation plays. The VM list is then cleared so the same entries are not added
                // again on a later result.
                handler.postDelayed({
                    val hiddenItems = viewModel.hiddenItems
                    if (hiddenItems.isEmpty()) return@postDelayed

                    hiddenItems.forEach {
                        adapter.addData(it.key, it.value)
                    }
                    viewModel.clearHiddenItems()
                }, 500)
            }
        }
    }

    override val lifecycle: Lifecycle
        get() = mLifecycleRegistry

    /**
     * Starts INITIALIZED and is moved only by attach and detach below.
     */
    var mLifecycleRegistry: LifecycleRegistry = LifecycleRegistry(this)

    private val mViewModelStore by lazy { ViewModelStore() }

    override val viewModelStore: ViewModelStore
        get() = mViewModelStore

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Moves the registry to STARTED, which makes observers bound to this owner active.
        mLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_START)
        bindListeners()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        mLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    }

    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        // The view event is logged only in preview mode and only when the window becomes visible.
        if (isPreviewMode && visibility == VISIBLE) {
            logView("首页_自定义首页_浏览时间轴卡片")
        }
    }

    fun updateWidgetState(newState: TimelinePreviewState?) {
        // Calls within 1500 ms of the stamp are dropped but still refresh it. For example, with a
        // stamp at t=1000, a call at 2000 gives 2000 - 1500 = 500, which is not above 1000, so the
        // call is ignored and the stamp becomes 2000. Steady calls under 1500 ms apart are all
        // dropped.
        if (System.currentTimeMillis() - 1500 > lastUpdateTime) {
            lastUpdateTime = System.currentTimeMillis()

            if (newState != null) {
                setPreviewMode(newState.isPreview)
                if (newState.isPreview) {
                    isPreviewMode = true
                    topMargin = 0
                    footerDividerView.visibility = VISIBLE
                    val layoutParams = footerDividerView.layoutParams as ViewGroup.MarginLayoutParams
                    val margin = dipToPx(context, 16f)
                    // Indents the footer divider by 16 dp at the start in preview.
                    layoutParams.marginStart = margin

                    adapter.setReadOnly(true)
                    // Preview shows the VM's sample items in read-only mode instead of loading
                    // data.
                    adapter.setNewData(viewModel.buildSampleItems().toMutableList())
                } else {
                    isPreviewMode = false
                    topMargin = 20
                    adapter.setReadOnly(false)
                    // Live mode hides the title, footer and more button. The loadResult observer
                    // shows the footer and more button again only in the wrap-content case.
                    titleContainer.visibility = GONE
                    footerDividerView.visibility = GONE
                    moreView.visibility = GONE

                    viewModel.getNewsData(newState)
                }
            }
        } else {
            lastUpdateTime = System.currentTimeMillis()
        }
    }

    fun setHideMoney(state: Boolean) {
        adapter.setHideMoney(state)
    }

}
