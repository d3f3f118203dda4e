/*
 * Renders a report's transaction list from a TransactionListHolder as three row kinds, chosen from
 * each item's type: a trend-chart header, swipeable transaction rows and a load-more row. A
 * transaction row opens its copy/edit/delete menu through onSwipeItem with result 2, from a swipe
 * or a long press. That path first closes the row recorded in expandedPosition, then runs
 * ShowSwipeAction, which sets the item's selected flag and rebinds the row. onBindViewHolder reads
 * that flag to set the row's slide offset, so the flag and expandedPosition together hold the
 * open/closed state. Clicks go to the optional OnItemClickListener and OnSwipeOperateListener.
 * Nothing is delivered while a listener is unset.
 */
package com.beltezo.cloud.ui.report.adapter

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import coil.dispose
import coil.request.ImageRequest
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractSwipeableItemViewHolder
import com.beltezo.adapter.noSwipeContainer
import com.beltezo.biz.account.widget.AccountTendencyChartView
import com.beltezo.cloud.data.TradeType
import com.beltezo.trans.R
import com.beltezo.widget.BalanceBarV12
import com.beltezo.widget.v12.chart.TrendView
import unnamed.AbstractFixedTwoBase
import unnamed.BaseApplication
import unnamed.DateRangeAmount
import unnamed.DefaultDelegate
import unnamed.ImageLoaderProvider as ImageLoader3
import com.h6ah4i.android.widget.advrecyclerview.swipeable.action.SwipeResultAction
import unnamed.SwipeableItemAdapter
import unnamed.TransactionListHolder
import unnamed.dipToPx

/**
 * 云账本报表tab交易流水列表适配器 - 新版
 */
class CloudReportTransAdapterV12(
    mReportTransDataProvider: TransactionListHolder?
) : RecyclerView.Adapter<CloudReportTransAdapterV12.BaseViewHolder>(),
    SwipeableItemAdapter<CloudReportTransAdapterV12.BaseViewHolder> {

    companion object {
        //adapter类型
        private const val TYPE_HEADER = 0
        private const val TYPE_ITEM = 1
        private const val TYPE_LOAD_MORE = 2

        /**
         * Sentinel for expandedPosition meaning no transaction row currently has its menu open.
         */
        private const val NO_POSITION: Int = -1
        private val REPORT_TRANS_TITLE = BaseApplication.application.getString(R.string.ReportTransAdapter_res_id_0)

        @Suppress("UNCHECKED_CAST")
        fun <T : View> findView(id: Int, view: View): T {
            return view.findViewById<View>(id) as T
        }
    }

    /**
     * Every adapter method dereferences this with !!, so it must be non-null whenever the
     * RecyclerView asks for counts, ids or bindings.
     */
    private var reportTransDataProvider: TransactionListHolder? = mReportTransDataProvider
    private var itemClickListener: OnItemClickListener? = null
    private var swipeOperateListener: OnSwipeOperateListener? = null
    /**
     * Adapter position of the row whose menu is open; onSwipeItem sets and clears it, and
     * resetExpandedItem uses it to close that row before another opens.
     */
    private var expandedPosition = NO_POSITION

    init {
        // With stable ids, each item's itemId must be unique in the list, because getItemId
        // returns it unchanged.
        setHasStableIds(true)
    }

    override fun getItemCount(): Int {
        return reportTransDataProvider!!.getItemCount()
    }

    override fun getItemId(position: Int): Long {
        // The provider must return a non-null item for every position below getItemCount(), or
        // this !! throws.
        val item = reportTransDataProvider!!.getItem(position)!!
        return item.itemId
    }

    override fun getItemViewType(position: Int): Int {
        val item = reportTransDataProvider!!.getItem(position)!!
        // Provider type 0 maps to the header and 2 to load-more; 1 and any other value fall
        // through to a transaction row.
        return when (item.type) {
            0 -> {
                TYPE_HEADER
            }
            2 -> {
                TYPE_LOAD_MORE
            }
            else -> {
                TYPE_ITEM
            }
        }

    }

    /**
     * Header and transaction layouts come from the trans module's R, while the load-more layout
     * comes from the cloud module's R.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val viewHolder: BaseViewHolder
        if (viewType == TYPE_HEADER) {
            var view = LayoutInflater.from(parent.context).inflate(R.layout.report_trans_header_layout_v12, parent, false)
            viewHolder = HeaderViewHolder(view)
        } else if (viewType == TYPE_LOAD_MORE) {
            val view = LayoutInflater.from(parent.context)
                .inflate(com.beltezo.cloud.R.layout.layout_report_trans_list_more, parent, false)
            viewHolder = LoadMoreViewHolder(view)
        } else {
            val view =
                LayoutInflater.from(parent.context).inflate(R.layout.show_trans_dynamic_item_v12, parent, false)
            viewHolder = TransactionViewHolder(view)
        }

        return viewHolder
    }


    /**
     * 参照AccountTendencyChartView.ChartNode类名充分理解设计
     *
     */
    fun toDateRangeAmounts(data: List<AccountTendencyChartView.ChartNode>): List<DateRangeAmount> {
        // Copies each chart node's begin date, end date and amount into a DateRangeAmount and
        // carries its x-axis value into xCoordinate, keeping input order; an empty list gives an
        // empty result.
        val result: MutableList<DateRangeAmount> = arrayListOf()
        data.forEach {
            result.add(DateRangeAmount(
                it.getmBeginDate(),
                it.getmEndDate(),
                it.amount
            ).apply { xCoordinate = it.getxAxisValue() })
        }
        return result
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        val item = reportTransDataProvider!!.getItem(position)
        // The view type is derived from the same item, so the casts below match the holder created
        // in onCreateViewHolder.
        val viewType = getItemViewType(position)
        if (viewType == TYPE_HEADER) {
            //头布局显示图表
            val headerItem = item as TransactionListHolder.ChartItem
            val header = holder as HeaderViewHolder
            header.trendView.setFormatDecimal(true)
            header.trendView.setLabel(headerItem.label)
            // Null chart nodes are dropped before conversion, so the trend view only receives real
            // points.
            header.trendView.setTendencyData(toDateRangeAmounts(headerItem.chartNodes.filterNotNull()))
            header.trendView.doAnim()
        } else if (viewType == TYPE_LOAD_MORE) {
            val loadMoreHolder = holder as LoadMoreViewHolder
            // The listener is reattached on every bind; with no OnItemClickListener set, the click
            // is ignored.
            loadMoreHolder.loadMoreView?.setOnClickListener {
                itemClickListener?.onMoreClick()
            }
        } else {
            //显示交易流水列表
            item as TransactionListHolder.TransactionItem
            holder as TransactionViewHolder

            val context = holder.itemView.context
            // 设置左侧的日期：item.title为空时显示短分割线，否则显示日期
            if (TextUtils.isEmpty(item.title)) {
                holder.divLineShort.visibility = View.VISIBLE
                holder.dateBalanceBarContainerLy.visibility = View.GONE
            } else {
                holder.divLineShort.visibility = View.GONE
                holder.dateBalanceBarContainerLy.visibility = View.VISIBLE
                holder.dayNumTv.text = item.day
                holder.weekTv.text = item.dateText
                holder.yearMonthTv.text = item.month
            }


            // Recycled holders keep old state, so these views are forced to the same state on
            // every bind whatever the item holds.
            holder.yearMonthTv.visibility = View.VISIBLE
            holder.divLineLong.visibility = View.GONE
            holder.redDot.visibility = View.GONE
            holder.balanceBar.visibility = View.GONE

            holder.tagTv.text = item.time
            val tagParam = holder.tagTv.layoutParams as RelativeLayout.LayoutParams
            // 10dp is converted to pixels for the current screen density before it is used as the
            // time label's bottom margin.
            tagParam.bottomMargin = dipToPx(context, 10f)

            //显示标题
            holder.titleTv.text = item.getSubtitle(context)
            // 设置流水的主要标题
            val mainTitle = item.getMainTitle(context).toString()
            if (TextUtils.isEmpty(mainTitle)) {
                holder.memoTv.visibility = View.GONE
            } else {
                holder.memoTv.visibility = View.VISIBLE
                holder.memoTv.text = mainTitle
            }
            //显示金额
            holder.costTv.text = item.getOwnerText(context)

            // Further down, the transaction is dereferenced with !!, so every transaction row must
            // carry a non-null transaction.
            val transaction = item.transaction

            // 设置流水的类型图标
            val tag = transaction?.category
            // When the category has an icon URL, Coil loads it into the view, with hardware
            // bitmaps disabled and the default drawable shown on error.
            if (!tag?.iconUrl.isNullOrEmpty()) {
                val imageView = holder.transIconIv
                val imageLoader = ImageLoader3.getImageLoader(imageView.context)
                val request = ImageRequest.Builder(imageView.context).data(tag?.iconUrl).target(imageView)
                    .also {
                        it.allowHardware(false)
                        it.error(R.drawable.liu_shui_qitazaxiang_v12)
                    }.build()
                imageLoader.enqueue(request)
            } else {
                // Cancels any request still pending from an earlier bind of this recycled view, so
                // a late image cannot replace the default icon set next.
                holder.transIconIv.dispose()
                holder.transIconIv.setImageResource(R.drawable.liu_shui_qitazaxiang_v12)
            }

            // The lambda captures the position at bind time; the listener receives that value
            // until the row is rebound.
            holder.contentView.setOnClickListener { v -> itemClickListener?.onItemClick(v, position) }
            //设置侧滑事件
            holder.contentView.setOnLongClickListener {
                // A long press opens the action menu exactly like a completed swipe with result 2.
                onSwipeItem(
                    holder,
                    position,
                    2
                )
                true
            }
            //默认显示复制，编辑，删除
            holder.itemCopyLy.visibility = View.VISIBLE
            holder.itemEditLy.visibility = View.VISIBLE
            holder.itemDeleteFl.visibility = View.VISIBLE

            val tradeType = transaction!!.tradeType
            // Only income, payout, refund and transfer transactions get the edit button; all other
            // trade types show copy and delete only.
            val isNeedEditItem = tradeType == TradeType.INCOME.value
                    || tradeType == TradeType.PAYOUT.value
                    || tradeType == TradeType.REFUND.value
                    || tradeType == TradeType.TRANSFER.value
            if (isNeedEditItem) {
                //设置正常显示复制与编辑删除
                setLayoutWeight(holder.itemWeightHolder, 2.5f)
                holder.setMaxLeftSwipeAmount(-0.5f)
                holder.setMaxRightSwipeAmount(0f)
                val offset = if (item.selected) -0.5f else 0f
                holder.setSwipeItemHorizontalSlideAmount(offset)
                holder.itemEditLy.setOnClickListener { v ->
                    if (swipeOperateListener != null) {
                        swipeOperateListener?.onSwipeOperate(v, position)
                    }
                }
            } else {
                //其他类型隐藏编辑
                holder.itemEditLy.visibility = View.GONE
                // Without edit, the reveal is narrower: a selected row binds at -0.3 and an
                // unselected one at 0.
                setLayoutWeight(holder.itemWeightHolder, 3.5f)
                holder.setMaxLeftSwipeAmount(-0.3f)
                holder.setMaxRightSwipeAmount(0f)
                val offset = if (item.selected) -0.3f else 0f
                holder.setSwipeItemHorizontalSlideAmount(offset)

            }

            // Copy, edit and delete all call onSwipeOperate; the listener tells them apart by the
            // clicked view v.
            holder.itemCopyLy.setOnClickListener { v ->
                if (swipeOperateListener != null) {
                    swipeOperateListener!!.onSwipeOperate(v, position)
                }
            }
            holder.itemDeleteFl.setOnClickListener { v ->
                if (swipeOperateListener != null) {
                    swipeOperateListener!!.onSwipeOperate(v, position)
                }
            }

        }


    }

    override fun onSwipeItemStarted(holder: BaseViewHolder, position: Int) {
    }

    override fun onSetSwipeBackground(holder: BaseViewHolder, position: Int, type: Int) {
    }

    override fun onGetSwipeReactionType(holder: BaseViewHolder, position: Int, x: Int, y: Int): Int {
        // Only transaction rows return a swipe reaction (2); header and load-more rows return 0.
        return when (getItemViewType(position)) {
            TYPE_ITEM ->
                2
            else -> {
                0
            }
        }
    }

    /**
     * Result 1 resets the row and leaves expandedPosition alone. Result 2 opens the row. Result 4
     * and any other value clear expandedPosition and reset. Example: row 3 is open and row 5 gets
     * result 2. Row 3 is deselected and rebound, expandedPosition becomes 5, and row 5 is marked
     * selected and rebound at -0.5 or -0.3.
     */
    override fun onSwipeItem(holder: BaseViewHolder, position: Int, result: Int): SwipeResultAction {
        return when (result) {
            1 ->
                ResetSwipeAction(this, position)
            2 -> {
                resetExpandedItem()
                expandedPosition = position
                ShowSwipeAction(this, position).also {
                    // The action runs at once, so the selection change and rebind happen before
                    // the listener hears onSwipeStart.
                    it.performAction()
                    //通知侧滑开始
                    swipeOperateListener?.onSwipeStart()
                }
            }
            4 -> {
                expandedPosition = NO_POSITION
                ResetSwipeAction(this, position) //复位动画
            }
            else -> {
                expandedPosition = NO_POSITION
                ResetSwipeAction(this, position)
            }

        }
    }

    private fun resetExpandedItem() {
        // The bounds check skips a recorded position the current list no longer reaches; for
        // example, with expandedPosition 7 and five items, nothing is reset.
        if (expandedPosition != NO_POSITION && expandedPosition <= reportTransDataProvider!!.getItemCount() - 1) {
            ResetSwipeAction(this, expandedPosition).performAction()
        }
    }

    /**
     * 每个item的View配置
     */
    abstract class BaseViewHolder(itemView: View) : AbstractSwipeableItemViewHolder(itemView)

    private inner class HeaderViewHolder(itemView: View) : BaseViewHolder(itemView) {
        val trendView: TrendView = findView(R.id.tendency_chart_view, itemView)
        /**
         * The header supplies noSwipeContainer() rather than one of its own views as its swipeable
         * container.
         */
        override fun getSwipeableContainerView(): View {
            return noSwipeContainer()
        }
    }


    /**
     * 正常显示交易流水的ViewHolder
     */
    private class TransactionViewHolder(view: View) : BaseViewHolder(view) {
        /**
         * Holds the views of one transaction row; contentLy and contentView are looked up from the
         * same id.
         */
        private val contentLy: RelativeLayout = view.findViewById(R.id.content_ly)
        val transIconIv: ImageView = view.findViewById(R.id.trans_icon_iv)
        val titleTv: TextView = view.findViewById(R.id.title_tv)
        val costTv: TextView = view.findViewById(R.id.cost_tv)
        val memoTv: TextView = view.findViewById(R.id.memo_tv)
        val tagTv: TextView = view.findViewById(R.id.tag_tv)
        private val photoIv: ImageView = view.findViewById(R.id.photo_iv)
        val divLineShort: View = view.findViewById(R.id.div_line_short)
        val itemWeightHolder: View = view.findViewById(R.id.item_weight_holder)

        val itemCopyLy: LinearLayout = view.findViewById(R.id.item_copy_ly)
        val itemEditLy: LinearLayout = view.findViewById(R.id.item_edit_ly)
        val itemDeleteFl: FrameLayout = view.findViewById(R.id.item_delete_fl)
        private val pastTigTv: TextView = view.findViewById(R.id.past_tig_tv)
        private val nullRl: RelativeLayout = view.findViewById(R.id.null_rl)
        val yearMonthTv: TextView = view.findViewById(R.id.year_month_tv)
        val weekTv: TextView = view.findViewById(R.id.week_tv)
        val dayNumTv: TextView = view.findViewById(R.id.day_num_tv)
        private val dayTv: TextView = view.findViewById(R.id.day_tv)
        val dateBalanceBarContainerLy: LinearLayout = view.findViewById(R.id.date_balance_bar_container_ly)
        val balanceBar: BalanceBarV12 = view.findViewById(R.id.balance_bar)
        private val itemMenuLl: LinearLayout = view.findViewById(R.id.item_menu_ll)

        val contentView: View = view.findViewById(R.id.content_ly)
        val redDot: View = view.findViewById(R.id.red_dot)
        val divLineLong: View = view.findViewById(R.id.div_line_long)

        /**
         * The content layout is the part that slides, revealing the copy/edit/delete menu behind
         * it.
         */
        override fun getSwipeableContainerView(): View {
            return contentView
        }


    }

    private inner class LoadMoreViewHolder(itemView: View) : BaseViewHolder(itemView) {
        var loadMoreView: TextView? = findView(com.beltezo.cloud.R.id.tv_load_more, itemView)

        override fun getSwipeableContainerView(): View {
            return noSwipeContainer()
        }

    }

    /**
     * Clears the item's selected flag and rebinds the row only if the flag was set, so resetting
     * an already closed row does nothing.
     */
    private class ResetSwipeAction(
        mAdapter: CloudReportTransAdapterV12?,
        mChildPosition: Int
    ) : DefaultDelegate() {
        var adapter: CloudReportTransAdapterV12? = mAdapter
        val childPosition: Int = mChildPosition

        override fun onCleanUp() {
            // The adapter reference is cleared here, so onPerformAction() must run before onCleanUp(). Otherwise
            // adapter!! throws.
            super.onCleanUp()
            adapter = null
        }

        /**执行动画*/
        override fun onPerformAction() {
            // Assumes childPosition still points at a transaction row in the current provider; any
            // other item type throws on this cast.
            val item = adapter!!
                .reportTransDataProvider!!.getItem(childPosition) as TransactionListHolder.TransactionItem
            if (item.selected) {
                item.selected = false
                adapter!!.notifyItemChanged(childPosition)
            }

        }
    }

    /**
     * Mirror of ResetSwipeAction: sets the selected flag and rebinds only when the row is not
     * already open, then drops the adapter reference in onCleanUp.
     */
    private class ShowSwipeAction(
        mAdapter: CloudReportTransAdapterV12?,
        mChildPosition: Int
    ) : AbstractFixedTwoBase() {
        var adapter: CloudReportTransAdapterV12? = mAdapter
        val childPosition: Int = mChildPosition

        override fun onCleanUp() {
            super.onCleanUp()
            adapter = null
        }

        /**执行动画*/
        override fun onPerformAction() {
            val item = adapter!!
                .reportTransDataProvider!!.getItem(childPosition) as TransactionListHolder.TransactionItem
            if (!item.selected) {
                item.selected = true
                adapter!!.notifyItemChanged(childPosition)
            }

        }

        override fun onSlideAnimationEnd() {
            super.onSlideAnimationEnd()
        }
    }


    /**
     * onItemClick receives the position captured when the row was last bound.
     */
    interface OnItemClickListener {
        fun onMoreClick()
        fun onItemClick(v: View, position: Int)
    }

    /**
     * onSwipeStart fires after a row has been marked open; onSwipeOperate reports clicks on copy,
     * edit or delete.
     */
    interface OnSwipeOperateListener {
        fun onSwipeStart()
        fun onSwipeOperate(v: View, position: Int)
    }

    fun setOnItemClickListener(onItemClickListener: OnItemClickListener) {
        this.itemClickListener = onItemClickListener
    }

    fun setOnSwipeOperateListener(onSwipeOperateListener: OnSwipeOperateListener) {
        this.swipeOperateListener = onSwipeOperateListener
    }

    /**
     * Swaps the data source and rebinds every row; expandedPosition is not cleared here.
     */
    fun setFilterTransDataProvider(filterTransDataProvider: TransactionListHolder) {
        this.reportTransDataProvider = filterTransDataProvider
        notifyDataSetChanged()
    }

    /**
     * 通过设置weight来进行item的伸展收起
     */
    fun setLayoutWeight(v: View, weightValue: Float) {
        // The view's parent must be a LinearLayout, or this cast throws; reassigning the params
        // makes the new weight take effect on the next layout.
        val params = v.layoutParams as LinearLayout.LayoutParams
        params.weight = weightValue

        v.layoutParams = params
    }
}
