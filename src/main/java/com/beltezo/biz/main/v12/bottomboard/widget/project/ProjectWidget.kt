/*
 * Shows project transaction rows in a card's RecyclerView, either as a compact placeholder preview
 * or as live data loaded in the background. Each constructor sets up the add button and the list,
 * then wires the click. bindState must be called afterwards to pick the mode. It stores the state
 * that the divider provider and showEmpty read later. In full mode, rows come from
 * ProjectWidgetDataLoaderHelper on the io scheduler and arrive on the main scheduler, which then
 * switches the card to its empty or content layout.
 */
package com.beltezo.biz.main.v12.bottomboard.widget.project

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zenlanix.lib.base.R as BaseR
import com.beltezo.R
import com.beltezo.biz.main.v12.bottomboard.widget.BaseCardWidget
import com.beltezo.helper.TransActivityNavHelper
import com.beltezo.widget.v12.BaseMainTopBoardView
import com.ixterio.ui.R.color
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration
import unnamed.ProjectFlowItem
import unnamed.ScreenSizeUtils
import unnamed.SchedulerProvider
import unnamed.SchedulerProvider as RxSchedulers
import unnamed.TintDrawableFactory
import unnamed.ThrowingConsumer
import unnamed.EventTracker6
import unnamed.dipToPx
import unnamed.getStatusBarHeight

@SuppressLint("CheckResult")
class ProjectWidget : BaseCardWidget {

    /**
     * Set in initViews, which every constructor calls first, so bindState and setHideMoney can use
     * it.
     */
    private lateinit var itemAdapter: ProjectWidgetItemAdapter

    /**
     * Stays null until bindState gets a non-null state; while null, dividers use the 18dp inset
     * and showEmpty leaves the height alone.
     */
    private var displayState: ProjectFlowItem? = null

    override val initTitle: CharSequence
        get() = "项目流水"

    override val emptyLayoutRes: Int
        get() = R.layout.main_page_project_widget_empty_layout

    /**
     * All three constructors run initViews before bindListeners, so the add button and adapter
     * exist before anything else touches them.
     */
    constructor(context: Context) : super(context) {
        initViews()
        bindListeners()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initViews()
        bindListeners()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initViews()
        bindListeners()
    }

    private fun initViews() {
        val addBtn = findViewById<TextView>(R.id.add_btn)

        //label
        val labelColor = ContextCompat.getColor(context, color.main_color)
        // The label and the icon below are tinted from the same main color, so they always match.
        addBtn.setTextColor(TintDrawableFactory.createAlphaColorStateList(labelColor))

        //icon
        val addIcon = ContextCompat.getDrawable(context, R.drawable.icon_project_widget_create)
        val iconDrawable = TintDrawableFactory.createTintedStateDrawable(context, addIcon, labelColor)
        // setCompoundDrawables draws with the bounds already set on the drawable, so the bounds
        // are set to its intrinsic minimum size first.
        iconDrawable?.setBounds(0, 0, iconDrawable.minimumWidth, iconDrawable.minimumHeight)

        addBtn.setCompoundDrawables(null, null, iconDrawable, null)

        widgetItemRecyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        itemAdapter = ProjectWidgetItemAdapter(context)
        widgetItemRecyclerView.adapter = itemAdapter

        // Picks each divider from the row's view type and the type of the next row. For example, a
        // type 2 row followed by type 1 gets the thick divider, and followed by type 4 gets a
        // plain line. A type 2 row that is last, or followed by any other type, gets an inset
        // line. Types 3 and 4 always get the thick divider, and any other type gets none.
        widgetItemRecyclerView.addItemDecoration(
                HorizontalDividerItemDecoration.Builder(context)
                        .drawableProvider { position, _ ->
                            var drawable: Drawable? = null
                            // Positions outside the data list, such as footer positions, get the
                            // empty divider.
                            if (position < 0 || position >= itemAdapter.data.size) {
                                drawable = ContextCompat.getDrawable(context, BaseR.drawable.recycler_line_divider_empty_daynight)
                            } else {
                                if (itemAdapter.getItemViewType(position) == 2) {
                                    if (position + 1 < itemAdapter.itemCount && itemAdapter.getItemViewType(position + 1) == 1) {
                                        drawable = ContextCompat.getDrawable(context, BaseR.drawable.recycler_thick_color_divider_v12_daynight)
                                    } else if (position + 1 < itemAdapter.itemCount && itemAdapter.getItemViewType(position + 1) == 4) {
                                        drawable = ContextCompat.getDrawable(context, BaseR.drawable.recycler_line_divider_v12_daynight)
                                    } else {
                                        // The inset is 16dp in total mode, matching the footer
                                        // divider's margin set in bindState, and 18dp otherwise.
                                        if (displayState != null && displayState!!.isShowTotal) {
                                            drawable = ContextCompat.getDrawable(context, BaseR.drawable.recycler_line_divider_margin_left_16_v12_daynight)
                                        } else {
                                            drawable = ContextCompat.getDrawable(context, BaseR.drawable.recycler_line_divider_margin_left_18_v12_daynight)
                                        }
                                    }
                                } else if (itemAdapter.getItemViewType(position) == 3
                                        || itemAdapter.getItemViewType(position) == 4) {
                                    drawable = ContextCompat.getDrawable(context, BaseR.drawable.recycler_thick_color_divider_v12_daynight)
                                } else {
                                    drawable = ContextCompat.getDrawable(context, BaseR.drawable.recycler_line_divider_none_v12)
                                }
                            }
                            return@drawableProvider drawable
                        }
                        .build()
        )
    }

    private fun bindListeners() {
        findViewById<TextView>(R.id.add_btn).setOnClickListener {
            context.startActivity(TransActivityNavHelper.createBasicDataEditIntent(context, 3, 0L))
        }
    }

    /**
     * A null state is ignored, so the previous mode and data stay on screen.
     */
    fun bindState(state: ProjectFlowItem?) {
        if (state != null) {
            this.displayState = state
            setPreviewMode(state.isShowTotal)
            if (state.isShowTotal) {
                // In total mode the footer divider is shown with a 16dp start margin, lining up
                // with the 16dp row dividers.
                footerDividerView.visibility = View.VISIBLE
                (footerDividerView.layoutParams as ViewGroup.MarginLayoutParams).marginStart = context.dipToPx(16F)

                //设置数据 占位
                itemAdapter.isCompact = true
                // Compact mode shows fixed placeholder rows and never starts a load.
                itemAdapter.setNewData(ProjectWidgetDataLoaderHelper.createPlaceholderItems().toMutableList())
            } else {
                //不显示标题栏
                titleContainer.visibility = View.GONE
                footerDividerView.visibility = View.GONE
                itemAdapter.isCompact = false

                // The load runs on the io scheduler and is observed on the main scheduler, so the
                // view changes below run on the main thread.
                ProjectWidgetDataLoaderHelper.getProjectTransData()
                        .subscribeOn(RxSchedulers.io())
                        .observeOn(SchedulerProvider.mainScheduler)
                        .subscribe(ThrowingConsumer { it ->
                            if (it.isEmpty()) {
                                showEmpty()
                            } else {
                                showContent()
                                footerLayout.visibility = View.GONE
                            }
                            // Relayout is requested after showEmpty or showContent may have
                            // changed the card height.
                            requestLayout()
                            // An empty result keeps whatever rows the adapter already holds; only
                            // the empty layout is shown.
                            if (it.isNotEmpty()) {
                                itemAdapter.setNewData(it.toMutableList())
                            }
                        }) {
                            // A load error is treated like an empty result.
                            showEmpty()
                        }
            }
        }
    }

    override fun onMoreClick() {
        EventTracker6.logClickWithExtra("下看板点击", "项目流水")
    }

    fun setHideMoney(isHideMoney: Boolean) {
        // This only updates the adapter's flag; rows already bound are not rebound here.
        itemAdapter.hideMoney = isHideMoney
    }

    override fun showEmpty() {
        super.showEmpty()
        displayState?.let { state ->
            val screenHeight = ScreenSizeUtils.getScreenSize(context)[1]
            // Height is the screen height minus the status bar and 112dp. For example, 2000px
            // minus 60px minus 336px (112dp at density 3) gives 1604px. With isShowBalance and a
            // 400px board, the card becomes 1204px.
            var height = screenHeight - context.getStatusBarHeight()
            height -= context.dipToPx(112F)

            if (state.isShowAmount) {
                layoutParams.height = height
            } else if (state.isShowBalance) {
                var balanceViewHeight = BaseMainTopBoardView.getBoardHeight(context).toInt()
                layoutParams.height = (height - balanceViewHeight)
            } else {
                // With neither flag set, the card wraps its empty content.
                layoutParams.height = LayoutParams.WRAP_CONTENT
            }
        }
    }

    override fun showContent() {
        super.showContent()
        // This resets any fixed height that showEmpty set, so content always wraps.
        layoutParams.height = LayoutParams.WRAP_CONTENT
    }
}
