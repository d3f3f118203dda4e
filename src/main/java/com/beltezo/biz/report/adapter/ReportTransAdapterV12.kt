/*
 * Binds a provider's mixed list of trend-chart headers and transaction rows into a RecyclerView
 * whose rows slide to reveal copy, edit and delete buttons. Items whose type is 0 use the header
 * layout and chart; all others use the row layout, which gets its texts, icon or photo, and a
 * swipe setup chosen from the transaction's flags and type. Swipes and long presses both go
 * through onSwipeItem, which unpins the row remembered in selectedPosition before pinning a new
 * one. Pin and unpin actions flip the item's isSelected flag and rebind it, and binding reads that
 * flag back to restore how far the row is slid. Content taps go to OnItemClickListener2; menu taps
 * and swipe starts go to OnSwipeOperateListener.
 */
package com.beltezo.biz.report.adapter

import android.graphics.drawable.Drawable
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
import com.beltezo.biz.report.data.ReportTransDataProvider
import com.beltezo.biz.report.data.ReportTransDataProvider.ReportTransData
import com.beltezo.biz.report.data.ReportTransDataProvider.ReportTransHeader
import com.beltezo.trans.R
import com.beltezo.transformation.HighLightCircleCoilTransformation
import com.beltezo.widget.BalanceBarV12
import com.beltezo.widget.v12.chart.TrendView
import unnamed.AbstractFixedTwoBase
import unnamed.AccountBookManager
import unnamed.BaseApplication
import unnamed.DateRangeAmount
import unnamed.DefaultDelegate
import unnamed.ImageLoaderProvider as ImageLoader3
import unnamed.PhotoFileManager
import com.h6ah4i.android.widget.advrecyclerview.swipeable.action.SwipeResultAction
import unnamed.dipToPx
import unnamed.SwipeableItemAdapter

/**
 * 功能：主要用于交易流水显示adapter
 */
class ReportTransAdapterV12(mReportTransDataProvider: ReportTransDataProvider?) : RecyclerView.Adapter<ReportTransAdapterV12.BaseViewHolder>(), SwipeableItemAdapter<ReportTransAdapterV12.BaseViewHolder> {

    /**
     * Optional; while null, swipe starts and copy, edit or delete taps are silently dropped.
     */
    private var swipeOperateListener: OnSwipeOperateListener? = null

    /**
     * May be null from the constructor, but every count and item lookup asserts it, so a provider
     * must be set before the list first asks for items.
     */
    private var dataProvider: ReportTransDataProvider? = null
    private var itemClickListener: OnItemClickListener2? = null

    /**
     * Position of the row last pinned open by a swipe or long press, or NO_POSITION when none is
     * open.
     */
    private var selectedPosition: Int = 0

    init {
        dataProvider = mReportTransDataProvider
        selectedPosition = NO_POSITION
        // RecyclerView rejects this call once the adapter has observers, which is why it runs in
        // the constructor.
        setHasStableIds(true)
    }

    override fun getItemCount(): Int {
        // Counts headers and transaction rows together, since both come from the same provider.
        return dataProvider!!.count
    }

    override fun getItemId(position: Int): Long {
        // The non-null assertion means every position below the count must hold an item; its id
        // doubles as the stable id.
        val item = dataProvider!!.getItem(position)!!
        return item.id.toLong()
    }

    override fun getItemViewType(position: Int): Int {
        val item = dataProvider!!.getItem(position)!!
        // Only provider type 0 maps to a header; any other type, not just 1, is a transaction row.
        return if (item.type == 0) {
            VIEW_TYPE_HEADER
        } else {
            VIEW_TYPE_ITEM
        }
    }

    /**
     * Copies begin date, end date, x-axis value and amount of each node in order; an empty input
     * gives an empty list, so the trend view gets no points.
     */
    private fun toChartNodes(data: List<AccountTendencyChartView.ChartNode>): List<DateRangeAmount> {
        val list = mutableListOf<DateRangeAmount>()
        for (node in data) {
            list.add(DateRangeAmount(node.getmBeginDate(), node.getmEndDate(), node.getxAxisValue(), node.amount))
        }
        return list
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        val item = dataProvider!!.getItem(position)
        if (getItemViewType(position) == VIEW_TYPE_HEADER) {
            val headerData = item as ReportTransHeader
            val headerHolder = holder as HeaderViewHolder
            headerHolder.trendView.setFormatDecimal(true)
            headerHolder.trendView.setLabel(headerData.title)
            headerHolder.trendView.setTendencyData(toChartNodes(headerData.chartNodes))
            // The animation replays on every bind, including rebinds caused by notifyItemChanged.
            headerHolder.trendView.doAnim()
        } else {
            val data = item as ReportTransData
            val itemHolder = holder as ItemViewHolder
            val context = itemHolder.itemView.context
            // A row without a group title shows the short divider; a titled row hides it and fills
            // in the day number, full date and month in the date and balance bar instead.
            if (TextUtils.isEmpty(data.groupTitle)) {
                itemHolder.divLineShort.visibility = View.VISIBLE
                itemHolder.dateBalanceBarContainer.visibility = View.GONE
            } else {
                itemHolder.divLineShort.visibility = View.GONE
                itemHolder.dateBalanceBarContainer.visibility = View.VISIBLE
                itemHolder.dayNumView.text = data.dayText
                itemHolder.weekView.text = data.fullDate
                itemHolder.yearMonthView.text = data.monthText
            }

            //流水item的所有必须显示的默认数据
            itemHolder.yearMonthView.visibility = View.VISIBLE
            // Holders are recycled, so these views are reset on every bind rather than relying on
            // their state from an earlier row.
            itemHolder.divLineLong.visibility = View.GONE
            itemHolder.redDot.visibility = View.GONE
            itemHolder.balanceBar.visibility = View.GONE
            itemHolder.tagView.text = data.timeText
            val layoutParams = itemHolder.tagView.layoutParams
            val relativeParams = layoutParams as RelativeLayout.LayoutParams
            // The cast requires the tag view to sit in a RelativeLayout; the 10 dp margin is
            // converted to pixels for the current screen density.
            relativeParams.bottomMargin = dipToPx(context, 10f)

            itemHolder.titleView.text = data.getPrimaryText(context)
            val memo = data.getSecondaryText(context).toString()
            // An empty secondary text hides the memo line completely instead of leaving a blank
            // line.
            if (TextUtils.isEmpty(memo)) {
                itemHolder.memoView.visibility = View.GONE
            } else {
                itemHolder.memoView.visibility = View.VISIBLE
                itemHolder.memoView.text = memo
            }
            itemHolder.costView.text = data.getAmountText(context)
            // Cancels any Coil request still running for this recycled view, so a photo from the
            // row it showed before cannot land on it after the icon is set.
            itemHolder.transIconView.dispose()
            itemHolder.transIconView.setImageDrawable(data.getIcon(context))

            //交易有附件
            if (!TextUtils.isEmpty(data.transaction.photoName)) {
                // The type icon doubles as the placeholder, so the row keeps showing it until the
                // attachment photo is decoded.
                loadPhoto(itemHolder.transIconView, data.transaction.photoName, data.getIcon(context))
            }

            // Both listeners capture the bind-time position, so a moved row only reports its new
            // position after it is bound again.
            itemHolder.contentView.setOnClickListener { onContentClick(this, position, it) }
            itemHolder.contentView.setOnLongClickListener { return@setOnLongClickListener onContentLongClick(this, itemHolder, position, it) }

            //  设置侧滑菜单开始 //

            //是否可侧滑
            if (data.transaction.isWebTransferSync) {
                itemHolder.copyLayout.visibility = View.GONE
                itemHolder.editLayout.visibility = View.GONE
                itemHolder.deleteLayout.visibility = View.GONE
                itemHolder.setMaxLeftSwipeAmount(0.0f)
                itemHolder.setMaxRightSwipeAmount(0.0f)
                itemHolder.setSwipeItemHorizontalSlideAmount(0.0f)
            } else {
                itemHolder.copyLayout.visibility = View.VISIBLE
                itemHolder.editLayout.visibility = View.VISIBLE
                itemHolder.deleteLayout.visibility = View.VISIBLE

                // The three layouts below follow one pattern: each hidden button adds 1 to the
                // holder's weight and cuts the left limit by 0.2, giving 2.5 and -0.5 for three
                // buttons, 3.5 and -0.3 for two, and 4.5 and -0.1 for delete alone.
                if (data.transaction.isSpecialAccountTransfer) {
                    itemHolder.copyLayout.visibility = View.GONE
                    itemHolder.editLayout.visibility = View.GONE
                    setWeight(itemHolder.itemWeightHolder, 4.5f)
                    itemHolder.setMaxLeftSwipeAmount(-0.1f)
                    itemHolder.setMaxRightSwipeAmount(0.0f)
                    // A selected row is put back at its full slide when rebound, so a pinned row
                    // stays open after notifyItemChanged or recycling.
                    itemHolder.setSwipeItemHorizontalSlideAmount(if (data.isSelected) -0.1f else 0.0f)
                } else {
                    val transactonType = data.transaction.type
                    // Types outside 0, 1, 2, 3 and 1000 lose the edit button; its listener is only
                    // attached in the branch where it stays visible.
                    if (transactonType != 0 && transactonType != 1 && transactonType != 2 && transactonType != 3 && transactonType != 1000) {
                        itemHolder.editLayout.visibility = View.GONE
                        setWeight(itemHolder.itemWeightHolder, 3.5f)
                        itemHolder.setMaxLeftSwipeAmount(-0.3f)
                        itemHolder.setMaxRightSwipeAmount(0.0f)
                        itemHolder.setSwipeItemHorizontalSlideAmount(if (!data.isSelected) 0.0f else -0.3f)
                    } else {
                        setWeight(itemHolder.itemWeightHolder, 2.5f)
                        itemHolder.setMaxLeftSwipeAmount(-0.5f)
                        itemHolder.setMaxRightSwipeAmount(0.0f)
                        itemHolder.setSwipeItemHorizontalSlideAmount(if (data.isSelected) -0.5f else 0.0f)
                        itemHolder.editLayout.setOnClickListener { onEditClick(this, position, it) }
                    }

                    itemHolder.copyLayout.setOnClickListener { onCopyClick(this, position, it) }
                }

                itemHolder.deleteLayout.setOnClickListener { onDeleteClick(this, position, it) }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        // Any view type other than the header gets the transaction row layout.
        return if (viewType == VIEW_TYPE_HEADER) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.report_trans_header_layout_v12, parent, false)
            HeaderViewHolder(view)
        } else {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.show_trans_dynamic_item_v12, parent, false)
            ItemViewHolder(view)
        }
    }

    override fun onGetSwipeReactionType(holder: BaseViewHolder, position: Int, x: Int, y: Int): Int {
        // Only transaction rows report reaction type 2, so swipes start on item rows alone.
        return if (getItemViewType(position) == VIEW_TYPE_ITEM) {
            2
        } else {
            0
        }
    }

    override fun onSetSwipeBackground(holder: BaseViewHolder, i: Int, i1: Int) {

    }

    override fun onSwipeItem(holder: BaseViewHolder, position: Int, result: Int): SwipeResultAction? {
        // Result 1 unpins without touching selectedPosition; every result except 1 and 2 also
        // forgets the open row before unpinning.
        return when (result) {
            1 -> UnpinSwipeResultAction(this, position)
            2 -> {
                //在右滑侧滑菜单前先调用一次children回弹动画
                playPendingAnimation()
                // With row 3 open and row 7 swiped, the earlier call unpins 3 and rebinds it, then
                // 7 becomes selectedPosition and is pinned here.
                selectedPosition = position
                PinSwipeResultAction(this, position).apply {
                    // The pin runs at once, not only when the library runs the returned action;
                    // the isSelected check in onPerformAction turns a second run into a no-op.
                    performAction()
                    swipeOperateListener?.onSwipeStarted()
                }
            }
            4 -> {
                selectedPosition = NO_POSITION
                UnpinSwipeResultAction(this, position)
            }
            else -> {
                selectedPosition = NO_POSITION
                UnpinSwipeResultAction(this, position)
            }
        }
    }

    abstract class BaseViewHolder(itemView: View) : AbstractSwipeableItemViewHolder(itemView)

    inner class HeaderViewHolder(itemView: View) : BaseViewHolder(itemView) {
        val trendView: TrendView = findView(R.id.tendency_chart_view, itemView)
        /**
         * The header is never swiped (reaction type 0): it has no container.
         */
        override fun getSwipeableContainerView(): View {
            return noSwipeContainer()
        }
    }

    class ItemViewHolder(view: View) : BaseViewHolder(view) {

        /**
         * The same layout id as contentLayout, seen as a plain View; it is the view that takes
         * clicks and slides.
         */
        val contentView: View = view.findViewById(R.id.content_ly)
        val redDot: View = view.findViewById(R.id.red_dot)
        val tagView: TextView = view.findViewById(R.id.tag_tv)
        val contentLayout: RelativeLayout = view.findViewById(R.id.content_ly)
        val transIconView: ImageView = view.findViewById(R.id.trans_icon_iv)
        val memoView: TextView = view.findViewById(R.id.memo_tv)
        val photoView: ImageView = view.findViewById(R.id.photo_iv)
        val titleView: TextView = view.findViewById(R.id.title_tv)
        val costView: TextView = view.findViewById(R.id.cost_tv)
        val balanceBar: BalanceBarV12 = view.findViewById(R.id.balance_bar)
        val divLineShort: View = view.findViewById(R.id.div_line_short)
        val divLineLong: View = view.findViewById(R.id.div_line_long)
        val yearMonthView: TextView = view.findViewById(R.id.year_month_tv)
        val dayView: TextView = view.findViewById(R.id.day_tv)
        val weekView: TextView = view.findViewById(R.id.week_tv)
        val dayNumView: TextView = view.findViewById(R.id.day_num_tv)
        val dateBalanceBarContainer: LinearLayout = view.findViewById(R.id.date_balance_bar_container_ly)
        val nullLayout: RelativeLayout = view.findViewById(R.id.null_rl)
        val pastTagView: TextView = view.findViewById(R.id.past_tig_tv)

        //侧滑menu
        val itemMenuLayout: LinearLayout = view.findViewById(R.id.item_menu_ll)
        val copyLayout: LinearLayout = view.findViewById(R.id.item_copy_ly)
        val editLayout: LinearLayout = view.findViewById(R.id.item_edit_ly)
        val deleteLayout: FrameLayout = view.findViewById(R.id.item_delete_fl)
        val itemWeightHolder: View = view.findViewById(R.id.item_weight_holder)

        /**
         * The swipe library moves this view horizontally, so the row's content slides while the
         * rest of the item stays put.
         */
        override fun getSwipeableContainerView(): View {
            return contentView
        }
    }

    fun setOnItemClickListener(onItemClickListener: OnItemClickListener2) {
        this.itemClickListener = onItemClickListener
    }

    interface OnItemClickListener2 {
        fun onItemClick(view: View, position: Int)
    }

    interface OnSwipeOperateListener {
        fun onSwipeStarted()

        fun onSwipeMenuClick(view: View, position: Int)
    }

    fun setOnSwipeOperateListener(onSwipeOperateListener: OnSwipeOperateListener) {
        this.swipeOperateListener = onSwipeOperateListener
    }

    /**
     * A null view is skipped; otherwise the photo comes from the current book's photo directory
     * and is drawn with a ring 2 dp wide, converted to pixels.
     */
    fun loadPhoto(view: ImageView?, photoName: String, drawable: Drawable?) {
        if (view == null) {
            return
        }

        val context = view.context
        val baseDir = PhotoFileManager.getInstance(AccountBookManager.getInstance().getCurrentBook()).getExistingBaseDir(photoName)
        val loader = ImageLoader3.getLoader(view.context)
        val requestBuilder = ImageRequest.Builder(view.context).data(baseDir).target(view)
        // Coil is asked for bitmaps that are not hardware-backed.
        requestBuilder.allowHardware(false)
        requestBuilder.transformations(HighLightCircleCoilTransformation(dipToPx(context, 2f)))
        if (drawable != null) {
            requestBuilder.placeholder(drawable)
        }
        loader.enqueue(requestBuilder.build())
    }

    fun setDataProvider(filterTransDataProvider: ReportTransDataProvider) {
        this.dataProvider = filterTransDataProvider
        // A new provider can change every row, so the whole list is rebound.
        notifyDataSetChanged()
    }

    fun setWeight(view: View, weight: Float) {
        // The cast requires the view's parent to be a LinearLayout; assigning the params back
        // makes the view lay itself out again.
        val layoutParams = view.layoutParams as LinearLayout.LayoutParams
        layoutParams.weight = weight
        view.layoutParams = layoutParams
    }

    fun playPendingAnimation() {
        // The bound check skips a stale position, e.g. selectedPosition 7 after the list shrank to
        // 5 items.
        if (selectedPosition != NO_POSITION && selectedPosition <= dataProvider!!.count - 1) {
            UnpinSwipeResultAction(this, selectedPosition).performAction()
        }
    }

    class UnpinSwipeResultAction(mAdapter: ReportTransAdapterV12, mChildPosition: Int) : DefaultDelegate() {
        private var adapter: ReportTransAdapterV12? = mAdapter
        private val childPosition: Int = mChildPosition

        override fun onPerformAction() {
            // The cast requires the position to hold a transaction row; asking this of a header
            // position fails.
            val data = adapter!!.dataProvider!!.getItem(childPosition) as ReportTransData
            // Only a state change triggers a rebind, so unpinning a row that is already closed
            // does nothing.
            if (data.isSelected) {
                data.setSelected(false)
                adapter!!.notifyItemChanged(childPosition)
            }
        }

        override fun onCleanUp() {
            super.onCleanUp()
            // Drops the adapter reference, so this action must not be performed after cleanup.
            adapter = null
        }
    }

    class PinSwipeResultAction(mAdapter: ReportTransAdapterV12, mChildPosition: Int) : AbstractFixedTwoBase() {
        private var adapter: ReportTransAdapterV12? = mAdapter
        private val childPosition: Int = mChildPosition

        override fun onPerformAction() {
            // Marks the item open and rebinds it, so binding applies the row's full left slide.
            val data = adapter!!.dataProvider!!.getItem(childPosition) as ReportTransData
            if (!data.isSelected) {
                data.setSelected(true)
                adapter!!.notifyItemChanged(childPosition)
            }
        }

        override fun onCleanUp() {
            super.onCleanUp()
            adapter = null
        }

        override fun onSlideAnimationEnd() {
            super.onSlideAnimationEnd()
        }
    }

    companion object {
        private val defaultText = BaseApplication.application.getString(R.string.ReportTransAdapter_res_id_0)

        private const val VIEW_TYPE_HEADER = 0
        private const val VIEW_TYPE_ITEM = 1
        private const val NO_POSITION = -1

        @Suppress("UNCHECKED_CAST")
        fun <T : View> findView(id: Int, view: View): T {
            return view.findViewById<View>(id) as T
        }

        private fun onContentClick(adapter: ReportTransAdapterV12, position: Int, view: View) {
            if (adapter.itemClickListener != null) {
                adapter.itemClickListener!!.onItemClick(view, position)
            }
        }

        private fun onContentLongClick(adapter: ReportTransAdapterV12, normalViewHolder: ItemViewHolder, position: Int, view: View): Boolean {
            // A long press pins the row through the same path as a swipe, and returning true
            // consumes the press.
            adapter.onSwipeItem(normalViewHolder, position, 2)
            return true
        }

        /**
         * Copy, edit and delete all call onSwipeMenuClick, so the listener can only tell them
         * apart by the view passed in.
         */
        private fun onCopyClick(adapter: ReportTransAdapterV12, position: Int, view: View) {
            if (adapter.swipeOperateListener != null) {
                adapter.swipeOperateListener!!.onSwipeMenuClick(view, position)
            }
        }

        private fun onEditClick(adapter: ReportTransAdapterV12, position: Int, view: View) {
            if (adapter.swipeOperateListener != null) {
                adapter.swipeOperateListener!!.onSwipeMenuClick(view, position)
            }
        }

        private fun onDeleteClick(adapter: ReportTransAdapterV12, position: Int, view: View) {
            if (adapter.swipeOperateListener != null) {
                adapter.swipeOperateListener!!.onSwipeMenuClick(view, position)
            }
        }
    }
}
