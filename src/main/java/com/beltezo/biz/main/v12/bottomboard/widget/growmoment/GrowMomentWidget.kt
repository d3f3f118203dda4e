/*
 * Shows a card listing the baby's life moments in a vertical RecyclerView, in either a preview
 * mode with sample items or a normal mode filled from GrowMomentLoaderHelper. Each constructor
 * builds the adapter, so setHideMoney and onData depend on it already existing. onData picks the
 * mode from the config item's isVisible(), which also swallows touch input through
 * dispatchTouchEvent. In normal mode it subscribes to the loaded items and switches between
 * content, the empty layout and the empty state, sizing the card from the config when there is
 * nothing to show.
 */
package com.beltezo.biz.main.v12.bottomboard.widget.growmoment

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.beltezo.R
import com.beltezo.biz.main.v12.bottomboard.widget.BaseCardWidget
import com.beltezo.vendor.router.MRouter
import com.beltezo.widget.momenttrans.MomentTransView
import unnamed.EventTracker
import unnamed.LogHelper
import unnamed.ToggleConfigItem
import unnamed.isNotEmptyCollection

/**
 * 宝贝的生活动态图 widget
 */
class GrowMomentWidget : BaseCardWidget {

    companion object

    // 原始数据
    private var data: ToggleConfigItem? = null

    // recyclerview的适配器
    private lateinit var adapter: GrowMomentAdapter

    // 是否隐藏金额信息
    private var hideMoney: Boolean = false

    // 是否禁止接收触摸事件
    private var touchBlocked: Boolean = false

    constructor(context: Context) : super(context) {
        setupRecyclerView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        setupRecyclerView()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        setupRecyclerView()
    }

    /**
     * Must run in every constructor because adapter is lateinit, and setHideMoney or onData would
     * throw if it were still unset.
     */
    private fun setupRecyclerView() {
        widgetItemRecyclerView.layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        adapter = GrowMomentAdapter(context)
        widgetItemRecyclerView.adapter = adapter
    }

    /**
     * The stored flag is only read when loaded items arrive in onData, so a change affects the
     * next load. The adapter is updated at once.
     */
    fun setHideMoney(hideMoney: Boolean) {
        this.hideMoney = hideMoney
        adapter.setShowMore(hideMoney)
    }

    /**
     * Returning true consumes every event, so child views and the list never receive touches while
     * touchBlocked is set.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (touchBlocked) {
            return true
        }
        return super.dispatchTouchEvent(ev)
    }

    override fun onMoreClick() {
        MRouter.get().build("/baby/baby_more_moment_trans").navigation(context)
        EventTracker.logClickEvent("首页_生活动态组件_查看更多")
        EventTracker.logClickWithExtra("下看板点击", "生活动态")
    }

    override val emptyLayoutRes: Int
        get() = R.layout.main_page_grow_moment_widget_empty_layout

    override val initTitle: CharSequence
        get() = "生活动态"

    /**
     * A null item is ignored and leaves the previous state and data in place.
     */
    fun onData(u: ToggleConfigItem?) {
        if (u == null) {
            return
        }
        data = u
        // 是否为预览模式
        setPreviewMode(u.isVisible())
        // 是否要拦截响应触摸事件
        touchBlocked = u.isVisible()

        if (u.isVisible()) {// 显示为预览模式
            adapter.setShowEndLine(true)
            adapter.setDataList(GrowMomentLoaderHelper.buildSampleItems())
        } else {// 显示为正常模式
            // Zero means no height from the config, and the current layout height is then kept.
            var emptyHeight = 0
            titleContainer.visibility = View.GONE
            var hasData = false// 是否有数据

            // The map step runs before the subscriber, so emptyHeight is set by the time the
            // branches below read it.
            GrowMomentLoaderHelper.getMomentTrans()// 获取业务数据
                .map {// 计算空状态时的高度
                    emptyHeight = GrowMomentLoaderHelper.getAvailableHeight(u)
                    it
                }
                .subscribe({
                    if (it.isNotEmptyCollection()) {
                        adapter.setShowEndLine(false)
                        adapter.setDataList(it, hideMoney)
                        // widget的高度
                        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT

                        // 如果只有一个提示item
                        if (it.size == 1 && it[0] is MomentTransView.TipItem
                        ) {
                            showEmptyView()// 显示emptyLayout
                            if (emptyHeight != 0) {
                                layoutParams.height = emptyHeight
                            }
                        } else {
                            showContent()
                            // 有更多数据时显示底部区域
                            footerLayout.visibility = if (GrowMomentLoaderHelper.hasMore) {
                                View.VISIBLE
                            } else {
                                View.GONE
                            }
                        }

                        hasData = true
                    } else {
                        // Unlike the branch above, this branch never resets the height to
                        // WRAP_CONTENT, so with emptyHeight 0 the previous height stays.
                        if (emptyHeight != 0) {
                            layoutParams.height = emptyHeight
                        }
                        showEmpty()
                    }
                    requestLayout()
                }, {
                    // hasData keeps an error that follows a successful emission from replacing
                    // shown content with the empty state.
                    if (!hasData) {
                        showEmpty()
                    }
                    LogHelper.logCaught("宝贝账本", "babybook", "GrowMomentWidget", it)
                })
        }
    }

    /**
     * Keeps the list visible alongside the empty layout and hides the loading and footer areas.
     */
    fun showEmptyView() {
        progressContainer.visibility = View.GONE
        widgetItemRecyclerView.visibility = View.VISIBLE
        emptyLayout.visibility = View.VISIBLE
        footerLayout.visibility = View.GONE
    }
}
