/*
 * Draws a pinned group header over the top of a vertically scrolling flow list, and lets a tap on
 * it collapse that group. On each onDrawOver it finds the group item for the first visible row and
 * reuses or inflates one header view per itemType. It binds the item to that view, lays it out at
 * the list top and draws it, pushing it up as the next group arrives. The drawn rectangle is kept
 * in stickyBounds, which handleHeaderTap reads, so taps only count after a draw. reset drops the
 * cached group so the next draw searches again.
 */
package com.beltezo.biz.supertrans.v12.widget

import android.graphics.Canvas
import android.graphics.Rect
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.beltezo.biz.supertrans.v12.SuperTransMainAdapter
import com.beltezo.trans.R
import unnamed.AppContextHolder3
import unnamed.BaseListItem
import unnamed.CategoryGroupItem
import unnamed.HeaderTagged
import unnamed.HourGroupItem
import unnamed.TimeGroupFilterItem
import unnamed.YearGroupItem
import unnamed.dimensionToPx

/**
 * Holds the sticky state for one adapter. The same instance must be added as the item decoration
 * and also given to FlowHeaderTouchListener, so that taps see the bounds from the last draw.
 */
class FlowHeaderDecoration(private val adapter: SuperTransMainAdapter) : RecyclerView.ItemDecoration() {

    //颠覆版流水视图分组的header布局84dp
    private var headerHeight = AppContextHolder3.getContext().dimensionToPx(84F)

    //当前吸顶分组头的位置，-1表示无
    private var stickyPosition = -1

    //缓存stickyItem信息
    private var stickyItem: BaseListItem? = null

    //缓存stickyHeader的bound
    private var stickyBounds: Rect? = null

    /**
     * Set by reset. While it is true, each draw of a header-tagged row searches back for the group
     * item. It clears only once a group is found, so a search that finds nothing is retried on the
     * next draw.
     */
    private var needsRefresh = false

    private var lastStickyTag = 0

    /**
     * Holds one inflated header view per itemType, reused and rebound on every draw. The blank
     * fallback view is not stored here.
     */
    private var headerViewCache = SparseArray<View>()

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        //纵向线性布局
        val mRvLayoutManager = parent.layoutManager as LinearLayoutManager
        // 获取屏幕可见的第一个Item的position
        var firstVisibleItemPosition = mRvLayoutManager.findFirstVisibleItemPosition()

        // Position 0, or an index past the data, gets no header. Clearing stickyBounds makes
        // handleHeaderTap ignore taps until a header is drawn again.
        if (firstVisibleItemPosition < 1 || firstVisibleItemPosition >= adapter.data.size) {
            stickyBounds = null
            return
        }

        //初始化类型在这个区间的分组头信息
        var firstVisibleItem = adapter.getItem(firstVisibleItemPosition)
        var needCutDraw = false
        // Rows that are not HeaderTagged draw nothing. They leave stickyItem and stickyBounds as
        // the previous draw left them.
        if (firstVisibleItem is HeaderTagged) {
            val tag = firstVisibleItem.headerTag
            // When the first visible row is itself a group item, it becomes the sticky item
            // directly, with no search.
            if (SuperTransMainAdapter.isGroupType((firstVisibleItem as BaseListItem).itemType)) {
                stickyItem = firstVisibleItem
                stickyPosition = firstVisibleItemPosition
            }
            //tag不一致，重新查找分组头
            if (stickyItem != null && stickyItem!!.groupTag != tag) {
                // The cached group's groupTag differs from the row's headerTag. So the code
                // searches back from the row for the nearest group item.
                stickyItem = findStickyHeader(firstVisibleItemPosition)
            }
            if (needsRefresh) {
                stickyItem = findStickyHeader(firstVisibleItemPosition)
                if (stickyItem != null) {
                    needsRefresh = false
                }
            }
            //level为0的非分组项不绘制stickyheader
            val sticknotNeeded = (firstVisibleItem as BaseListItem).groupLevel == 0 && !SuperTransMainAdapter.isGroupType(firstVisibleItem.itemType)

            //第二项与第一项不是同一个区间头
            val secondItemView = parent.findViewHolderForLayoutPosition(firstVisibleItemPosition)!!.itemView
            // secondItemView holds the view of the first visible row. secondVisibleItem is the row
            // after it, or null at the end of the data.
            var firstVisibleHeaderView: View
            val secondVisibleItem = if (firstVisibleItemPosition >= 0 && firstVisibleItemPosition + 1 <adapter.data.size) adapter.getItem(firstVisibleItemPosition + 1) else null
            // When the next row starts another group and the first row's bottom is above
            // headerHeight, the canvas is shifted up by the difference. This lets the incoming
            // group push the pinned header off. For example, with headerHeight 252 px, row top
            // -100 and height 300, the bottom is 200, which is below 252, so the header is drawn
            // 52 px higher.
            if (secondVisibleItem != null && secondVisibleItem is HeaderTagged && tag != secondVisibleItem.headerTag && secondItemView.height + secondItemView.top < headerHeight) {
                c.save()
                needCutDraw = true
                c.translate(0f, (secondItemView.height + secondItemView.top).toFloat() - headerHeight)
            }
            with(stickyItem) {
                if (this != null) {
                    firstVisibleHeaderView = getHeaderView(parent, this)
                } else {
                    // The save made for the push-up is matched by a restore before returning.
                    // Without it, the shift would carry into later drawing on this canvas.
                    if (needCutDraw) {
                        c.restore()
                    }
                    return
                }
                val headerViewLayoutParams = firstVisibleHeaderView.layoutParams as RecyclerView.LayoutParams
                // The header must carry RecyclerView.LayoutParams. Inflating with the list as
                // parent and attachToRoot false gives the cached layouts those params.
                firstVisibleHeaderView.layoutParams = headerViewLayoutParams
                // The width is exactly the list's inner width. The height may be anything up to
                // the inner height, so the header layout decides it.
                val widthSpec = View.MeasureSpec.makeMeasureSpec(parent.width - parent.paddingLeft - parent.paddingRight, View.MeasureSpec.EXACTLY)
                val heightSpec = View.MeasureSpec.makeMeasureSpec(parent.height - parent.paddingTop - parent.paddingBottom, View.MeasureSpec.AT_MOST)
                firstVisibleHeaderView.measure(widthSpec, heightSpec)
                //初始位置在recyclerview顶部，在拖动过程中由于定位会发生变化
                firstVisibleHeaderView.layout(parent.paddingLeft, parent.paddingTop, parent.paddingLeft + firstVisibleHeaderView.measuredWidth, parent.paddingTop + firstVisibleHeaderView.measuredHeight)
                // stickyBounds comes from the layout before any push-up shift. It therefore covers
                // the header's unshifted place at the list top.
                if (!sticknotNeeded) {
                    stickyBounds = Rect(firstVisibleHeaderView.left, firstVisibleHeaderView.top, firstVisibleHeaderView.right, firstVisibleHeaderView.bottom)
                    firstVisibleHeaderView.draw(c)
                } else {
                    stickyBounds = null
                }
                if (needCutDraw) {
                    c.restore()
                }
                lastStickyTag = tag
            }

        }
    }

    /**
     * Walks from pos back to 0 and returns the first group-type BaseListItem, which is the nearest
     * group at or above pos. It also updates stickyPosition, setting it to -1 when no group is
     * found.
     */
    fun findStickyHeader(pos: Int): BaseListItem? {
        for (i in pos downTo 0) {
            val listItem = adapter.getItem(i)
            if (listItem is BaseListItem) {
                if (SuperTransMainAdapter.isGroupType(listItem.itemType)) {
                    stickyPosition = pos
                    return listItem
                }
            }
        }
        stickyPosition = -1
        return null
    }

    /**
     * 通过流水头标识属性定位顺序查找流水项
     */
    fun findPositionByTag(tag: Int): Int {
        // Scans from the top for the group-type item whose groupTag equals tag. It returns that
        // item's position, also stored in stickyPosition, or -1 if there is none.
        for (i in 0..adapter.itemCount) {
            val listItem = adapter.getItem(i)
            if (listItem is BaseListItem) {
                if (SuperTransMainAdapter.isGroupType(listItem.itemType)) {
                    if (listItem.groupTag == tag) {
                        stickyPosition = i
                        return stickyPosition
                    }
                }
            }
        }
        stickyPosition = -1
        return stickyPosition
    }

    fun getHeaderView(parent: RecyclerView, item: MultiItemEntity): View {
        // The cache is keyed by itemType, so each header layout is inflated once. After that it is
        // rebound to whichever item is pinned.
        var mHeaderView = headerViewCache.get(item.itemType)
        // Types 4, 8, 3 and 2 select the category, hour, year and time binders. Any other type
        // gets a fresh empty View that is neither cached nor bound.
        when (item.itemType) {
            4 -> {
                if (mHeaderView == null) {
                    mHeaderView = LayoutInflater.from(parent.context).inflate(R.layout.super_trans_item_group_84h_category_layout, parent, false)
                    headerViewCache.put(item.itemType, mHeaderView)
                }
                bindCategoryHeader(mHeaderView!!, item)
            }
            8 -> {
                if (mHeaderView == null) {
                    mHeaderView = LayoutInflater.from(parent.context).inflate(R.layout.super_trans_item_group_84h_hour_layout, parent, false)
                    headerViewCache.put(item.itemType, mHeaderView)
                }
                bindHourHeader(mHeaderView!!, item)
            }
            3 -> {
                if (mHeaderView == null) {
                    mHeaderView = LayoutInflater.from(parent.context).inflate(R.layout.super_trans_item_group_84h_other_layout, parent, false)
                    headerViewCache.put(item.itemType, mHeaderView)
                }
                bindYearHeader(mHeaderView!!, item)
            }
            2 -> {
                if (mHeaderView == null) {
                    mHeaderView = LayoutInflater.from(parent.context).inflate(R.layout.super_trans_sub_group_view, parent, false)
                    headerViewCache.put(item.itemType, mHeaderView)
                }
                bindTimeHeader(mHeaderView!!, item)
            }
            else -> mHeaderView = View(parent.context)
        }
        return mHeaderView
    }

    /**
     * Drops the cached group and position. needsRefresh makes the next header-tagged draw search
     * again instead of trusting stickyItem.
     */
    fun reset() {
        stickyItem = null
        stickyPosition = -1
        needsRefresh = true
    }


    /**
     * Returns true only when the tap falls inside the last drawn header, stickyPosition lies
     * inside the data and is not 0, and the pinned group is expanded. The group is then collapsed
     * and the tap is consumed. A tap on a collapsed group's header returns false and changes
     * nothing.
     */
    fun handleHeaderTap(x: Int, y: Int): Boolean {
        return if (stickyBounds != null && stickyBounds!!.contains(x, y)) {
            if(stickyPosition<=0 || stickyPosition>=adapter.data.size ||stickyItem==null) return false
            if (stickyItem!!.isExpanded) {
                val child = adapter.getItem(stickyPosition)
                //正好在分组头
                if (child is BaseListItem && SuperTransMainAdapter.isGroupType(child.itemType)) {
                    //收起
                    adapter.collapse(stickyPosition)
                } else {
                    // When stickyPosition does not hold a group item, the group is found again by
                    // the sticky item's headerTag.
                    val findPositionByTag = findPositionByTag(stickyItem!!.headerTag)
                    //按tag定位分组头并收起
                    adapter.collapse(findPositionByTag)
                }
                true
            }else {
                false
            }
        } else {
            false
        }
    }

    /**
     * Fills the time header's titles, amounts and labels from a TimeGroupFilterItem. Any other
     * item type hides the group view.
     */
    fun bindTimeHeader(headerView: View, item: MultiItemEntity) {
        val totalGroupTimeItemView = headerView.findViewById<TotalGroupTimeItemView>(R.id.main_group_view)
        if(item is TimeGroupFilterItem){
            item.run {
                //主标题
                totalGroupTimeItemView.setMainTitle(yearText)
                //次标题
                totalGroupTimeItemView.setMainLabel(quarterText)
                //副标题
                totalGroupTimeItemView.setSubTitle(monthText)
                //收
                totalGroupTimeItemView.setIncomeAmount(dayText)
                //支
                totalGroupTimeItemView.setPayoutAmount(weekText)
                //合计
                totalGroupTimeItemView.setTotalAmount(hourText)
                //收单位
                totalGroupTimeItemView.setIncomeLabel(endLabel)
                //支单位
                totalGroupTimeItemView.setPayoutLabel(startLabel)
                // The arrow points up for an expanded group and down for a collapsed one. The flag
                // passed along is whether level equals 1.
                if (isExpanded) {
                    totalGroupTimeItemView.setArrowUp(level == 1)
                } else {
                    totalGroupTimeItemView.setArrowDown(level == 1)
                }
                totalGroupTimeItemView.setDividerVisible(false)
            }
        }else{
            totalGroupTimeItemView.visibility = View.GONE
        }
    }

    /**
     * Fills the year header from a YearGroupItem. filterType 5 turns on both the emphasized title
     * and setSuiFont. Any other item type hides the view.
     */
    fun bindYearHeader(headerView: View, item: MultiItemEntity) {
        val mTransTransGroupYearItemView = headerView.findViewById<TotalGroupYearItemView>(R.id.trans_group_view)
        if(item is YearGroupItem){
            item.run {
                //主标签
                mTransTransGroupYearItemView.setMainTitle(label)
                //重点选中效果
                mTransTransGroupYearItemView.setTitleEmphasized(filterType == 5)
                //主金额(tag)
                mTransTransGroupYearItemView.setIncomeAmount(subtitle)
                //次金额(tag)
                mTransTransGroupYearItemView.setPayoutAmount(extra)
                //合计金额
                mTransTransGroupYearItemView.setTotalAmount(amountText)
                mTransTransGroupYearItemView.setIncomeLabel(endDate)
                mTransTransGroupYearItemView.setPayoutLabel(startDate)
                mTransTransGroupYearItemView.setSuiFont(filterType == 5)
                if (isExpanded) {
                    mTransTransGroupYearItemView.setArrowUp(groupIndex == 1)
                } else {
                    mTransTransGroupYearItemView.setArrowDown(groupIndex == 1)
                }
                mTransTransGroupYearItemView.setDividerVisible(false)
            }
        }else{
            mTransTransGroupYearItemView.visibility = View.GONE
        }
    }

    /**
     * Colors the title and amount from suffix and from whether the item is income rather than
     * payout, then sets the amount text and arrow. Other item types hide the view.
     */
    fun bindCategoryHeader(headerView: View, item: MultiItemEntity) {
        val mTransTransGroupCategoryItemView = headerView.findViewById<TotalGroupCategoryItemView>(R.id.trans_group_view)
        if(item is CategoryGroupItem){
            item.run {
                //设置标签和金额主次标签颜色
                mTransTransGroupCategoryItemView.setTitleAndAmountColor(suffix, !isPayout)
                mTransTransGroupCategoryItemView.setAmountStr(name)
                if (isExpanded) {
                    mTransTransGroupCategoryItemView.setArrowUp(index == 1)
                } else {
                    mTransTransGroupCategoryItemView.setArrowDown(index == 1)
                }
                //不显示分割线
                mTransTransGroupCategoryItemView.setDividerVisible(false)
            }
        }else{
            mTransTransGroupCategoryItemView.visibility = View.GONE
        }
    }

    /**
     * Gives the hour header a solid white background, since it is drawn over the list rows. It
     * then fills times, amounts and labels from the item. Other item types hide the view.
     */
    fun bindHourHeader(headerView: View, item: MultiItemEntity) {
        val groupView = headerView.findViewById<TotalGroupHourItemView>(R.id.trans_group_view)
        if(item is HourGroupItem){
            groupView.setBackgroundResource(com.zenlanix.lib.base.R.color.white)
            item.run {
                groupView.setStartTime(periodKey)
                groupView.setEndTime(startDate)
                groupView.setTotalAmount(endTime)

                groupView.setIncomeAmount(startTime)
                groupView.setIncomeLabel(endLabel)

                groupView.setPayoutAmount(endDate)
                groupView.setPayoutLabel(startLabel)
                // Unlike the other headers, this one turns its arrow through expandArrow and
                // collapseArrow, with no level flag.
                if (isExpanded) {
                    groupView.expandArrow()
                } else {
                    groupView.collapseArrow()
                }
            }
        }else{
            groupView.visibility = View.GONE
        }
    }
}
