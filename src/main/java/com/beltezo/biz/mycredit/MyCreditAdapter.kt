/*
 * Renders the credit page as a vertical list whose rows are lottery, welfare, banner, task and
 * module sections. Each row type is mapped to a layout in init and filled in convert by casting
 * the item's content to the matching model. Welfare, task and banner rows reuse one lazily created
 * child adapter each and swap in new data on every bind. Module rows get a fresh ModuleAdapter per
 * bind. Section headers go through bindSection, and taps on task item children reach the caller
 * only through the listener set with setOnActionClickListener.
 */
package com.beltezo.biz.mycredit

import android.app.Activity
import android.content.Intent
import android.text.Html
import android.text.TextUtils
import android.widget.TextView
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.beltezo.R
import com.beltezo.biz.mycredit.model.Banner
import com.beltezo.biz.mycredit.model.CreditAction
import com.beltezo.biz.mycredit.model.Lottery
import com.beltezo.biz.mycredit.model.ModuleData
import com.beltezo.biz.mycredit.model.Task
import com.beltezo.biz.mycredit.model.Welfare
import com.beltezo.biz.mycredit.widget.HeadViewPager
import com.beltezo.biz.splash.newguide.CircleIndicator
import com.beltezo.widget.CommonItemDecoration
import com.beltezo.widget.FixLinearLayoutManager
import com.beltezo.widget.imageview.FetchImageView
import unnamed.EventTracker6
import unnamed.openLink
import unnamed.openUrlWithParams

class MyCreditAdapter(data: List<CreditListItem>) :
    BaseMultiItemQuickAdapter<CreditListItem, BaseViewHolder>(data.toMutableList()) {

    /**
     * Null until setOnActionClickListener is called; task child clicks before then are dropped by
     * the safe call.
     */
    private var actionListener: ((CreditAction) -> Unit)? = null

    /**
     * Task and module rows both inflate my_credit_module_view, so they share the section title,
     * more link and sub_recycler_view ids that bindSection and convert look up.
     */
    init {
        addItemType(CreditListItem.Type1, R.layout.my_credit_lottery_view)
        addItemType(CreditListItem.Type2, R.layout.my_credit_welfare_view)
        addItemType(CreditListItem.Type3, R.layout.my_credit_banner_view)
        addItemType(CreditListItem.Type4, R.layout.my_credit_module_view)
        addItemType(CreditListItem.Type5, R.layout.my_credit_module_view)
    }

    /**
     * Built on first bind rather than at construction. One instance serves every task row, so
     * binding a second task row would replace the first row's data.
     */
    private val taskAdapter by lazy {
        TaskAdapter(mutableListOf())
    }
    private val welfareAdapter by lazy {
        WelfareAdapter(mutableListOf())
    }
    private val bannerAdapter by lazy {
        CreditBannerAdapter(context, mutableListOf())
    }

    /**
     * Dispatches on the holder's view type, not on the item, and each branch casts item.content
     * unchecked, so content that does not match its type constant throws ClassCastException.
     */
    override fun convert(holder: BaseViewHolder, item: CreditListItem) {
        when (holder.itemViewType) {
            CreditListItem.Type1 -> {
                val data = item.content as Lottery
                holder.getView<FetchImageView>(R.id.iv_lottery_icon)
                    .setUrl(data.image)
                // The title is parsed as HTML, so tags in data.title render as styling rather than
                // as literal text.
                holder.setText(R.id.tv_lottery_title, Html.fromHtml(data.title))
                holder.setText(R.id.tv_lottery_des, data.label)
                holder.getView<TextView>(R.id.btn_lottery).apply {
                    text = data.buttonText
                    setOnClickListener {
                        this@MyCreditAdapter.context.openLink(data.buttonUrl)
                        EventTracker6.logClickEvent("我的积分2_积分抽奖")
                    }
                }
            }
            CreditListItem.Type2 -> {
                val data = item.content as Welfare
                bindSection(holder, data.title, data.hasMore, data.moreText) {
                    context.openLink(data.moreUrl)
                    EventTracker6.logClickEvent("我的积分2_积分商城")
                }
                holder.getView<RecyclerView>(R.id.sub_recycler_view)
                    .apply {
                        setHasFixedSize(true)
                        // The layout manager and adapter are reassigned on each bind of a recycled
                        // row, and setNewInstance below replaces the welfare adapter's whole list.
                        layoutManager = LinearLayoutManager(this@MyCreditAdapter.context, LinearLayoutManager.HORIZONTAL, false)
                        adapter = welfareAdapter
                    }
                welfareAdapter.setNewInstance(data.items.toMutableList())
            }
            CreditListItem.Type4 -> {
                val data = item.content as Task
                bindSection(holder, data.title, data.hasMore, data.moreText) {
                    // An empty moreUrl opens the in-app task screen, and any other value opens the
                    // URL. Both paths pass 3 as the request value, and context must be an Activity
                    // or the cast throws.
                    if (TextUtils.isEmpty(data.moreUrl)) {
                        (context as Activity).startActivityForResult(
                            Intent(context, CreditTaskActivity::class.java),
                            3
                        )
                    } else {
                        (context as Activity).openUrlWithParams(data.moreUrl, 3)
                    }
                    EventTracker6.logClickEvent("我的积分2_更多")
                }
                holder.getView<RecyclerView>(R.id.sub_recycler_view)
                    .apply {
                        isNestedScrollingEnabled = false
                        // Rows are recycled, so the divider is added only when none exists yet;
                        // without this check every rebind would stack another decoration and widen
                        // the spacing.
                        if (itemDecorationCount == 0) addItemDecoration(
                            CommonItemDecoration(
                                this@MyCreditAdapter.context,
                                this@MyCreditAdapter.context.resources.getDimensionPixelSize(R.dimen.credit_task_item_divider_margin)
                            )
                        )
                        layoutManager = FixLinearLayoutManager(this@MyCreditAdapter.context)
                        adapter = taskAdapter
                    }
                taskAdapter.apply {
                    // Re-registered on every bind. The item at position is cast to a nullable
                    // CreditAction, so a null entry never reaches actionListener.
                    setOnItemChildClickListener { adapter, _, position ->
                        (adapter.data[position] as CreditAction?)?.let {
                            actionListener?.invoke(it)
                        }
                    }
                }.setNewInstance(
                    data.items.toMutableList()
                )
            }
            CreditListItem.Type3 -> {
                val data = item.content as Banner
                val bannerPager = holder.getView<HeadViewPager>(R.id.credit_banner_view_pager)
                val indicator = holder.getView<CircleIndicator>(R.id.credit_banner_indicator)
                bannerPager.apply {
                    // Keeps up to 5 pages on each side of the current page alive instead of
                    // recreating them while scrolling.
                    offscreenPageLimit = 5
                    adapter = bannerAdapter
                    // Auto-scroll starts on every bind of this row, before the indicator is
                    // attached and before the banner data is replaced.
                    startAutoScroll()
                }
                indicator.setViewPager(bannerPager)
                bannerAdapter.replaceBanners(data.items)
            }
            CreditListItem.Type5 -> {
                val data = item.content as ModuleData
                bindSection(holder, data.title, data.hasMore, data.moreText) {
                    context.openLink(data.moreUrl)
                }
                // A new ModuleAdapter is created on every bind because buildItems can emit several
                // module rows, each needing its own list and title. The adapter is then read back
                // from the view to load data.items.
                holder.getView<RecyclerView>(R.id.sub_recycler_view)
                    .apply {
                        // Old child views are cleared before the new ModuleAdapter is attached.
                        removeAllViews()
                        isNestedScrollingEnabled = false
                        if (itemDecorationCount == 0) addItemDecoration(
                            CommonItemDecoration(
                                this@MyCreditAdapter.context,
                                this@MyCreditAdapter.context.resources.getDimensionPixelSize(com.zenlanix.lib.base.R.dimen.common_right_margin)
                            )
                        )
                        layoutManager = FixLinearLayoutManager(this@MyCreditAdapter.context)
                        setHasFixedSize(true)
                    }.adapter = ModuleAdapter(ArrayList(), data.title)
                (holder.getView<RecyclerView>(R.id.sub_recycler_view)
                    .adapter as ModuleAdapter).setNewInstance(data.items.toMutableList())
            }
        }
    }

    /**
     * Shows the more link only when hasMore is exactly 1; any other value, such as 0 or 2, hides
     * it. Both branches set visibility because a recycled row may still carry the previous state.
     * onMore defaults to doing nothing.
     */
    private fun bindSection(
        holder: BaseViewHolder,
        title: String, hasMore: Int,
        moreText: String, onMore: () -> Unit = {}
    ) {
        holder.setText(R.id.tv_section_title, title)
        holder.getView<TextView>(R.id.tv_section_more)
            .apply {
                if (hasMore == 1) {
                    isVisible = true
                    text = moreText
                    setOnClickListener { onMore() }
                } else {
                    isGone = true
                }
            }
    }

    /**
     * Replaces any earlier listener, so only the latest one receives task action clicks.
     */
    fun setOnActionClickListener(onActionClicked: (CreditAction) -> Unit) {
        actionListener = onActionClicked
    }
}
