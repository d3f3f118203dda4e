/*
 * Shows transactions in a RecyclerView from one mixed list of objects, where each element's
 * runtime class picks its row kind: top board, day caption, group header, transaction row, or
 * empty/error placeholder. getItemViewType maps classes to view types, onCreateViewHolder builds a
 * view per type, and onBindViewHolder casts the holder's view back by the same class test, so the
 * three must change together. Transaction rows forward taps on the row and its copy, edit and
 * delete controls to callbacks set by the caller. An item decoration opens gaps between rows and
 * paints dividers into those gaps.
 */
package com.beltezo.cloud.ui.adapter

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.zenlanix.lib.base.R.color
import com.beltezo.cloud.R
import com.beltezo.cloud.data.Transaction
import com.beltezo.cloud.manager.StoreManager
import com.beltezo.cloud.ui.widget.MainTopBoardView
import com.beltezo.widget.CommonTopBoardLayout
import com.beltezo.widget.EmptyOrErrorLayoutV12
import com.beltezo.widget.transitem.TransHeaderItemView
import com.beltezo.widget.transitem.TransItemView
import unnamed.CollectionUtils
import unnamed.SwipeHolder
import unnamed.TransHeaderItemVo
import unnamed.TransItemVo
import unnamed.NetworkUtils2
import unnamed.dipToPx
import unnamed.getColorValue

/**
 * description:云账本交易记录容器Adapter
 */
class CloudTransAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Rows in display order; each element's class decides its view type, and an element of any
     * unmatched class, such as an Int state code, becomes the empty/error row.
     */
    private var items: MutableList<Any> = ArrayList()
    private var transactions: List<Transaction> = CollectionUtils.emptyList()

    var homeData: HomeDataInfo = HomeDataInfo()
    /**
     * Caller-set callbacks; each may be null, in which case the matching tap does nothing.
     */
    var onEditClick: ((TransItemVo) -> Unit)? = null
    var onCopyClick: ((TransItemVo) -> Unit)? = null
    var onDeleteClick: ((TransItemVo) -> Unit)? = null
    var onItemClick: ((TransItemVo) -> Unit)? = null
    /**
     * Handed to the empty/error row for its retry control; may be null.
     */
    var retryAction: (() -> Unit)? = null
    /**
     * Custom empty content, used only while the network is available; when null the row shows the
     * state carried by its Int item.
     */
    var emptyTips: EmptyOrErrorLayoutV12.EmptyTips? = null

    //是否隐藏金额
    private var hideAmount = false

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int {
        val item = items[position]
        // Anything unmatched maps to ITEM_TYPE_NODATA, but onBindViewHolder only fills that row
        // when the item is an Int, so other classes get an unbound placeholder.
        return when (item) {
            is HomeDataInfo -> ITEM_TYPE_TOP_PIC
            is String -> ITEM_TYPE_DAY
            is TransHeaderItemVo -> ITEM_TYPE_CHILD_HEADER
            is TransItemVo -> ITEM_TYPE_CHILD_CONTENT
            else -> ITEM_TYPE_NODATA
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        when (item) {
            is HomeDataInfo -> {
                // Each branch casts itemView to the class onCreateViewHolder built for this view
                // type, so changing one method without the other throws ClassCastException.
                val mainTopBoardView = holder.itemView as MainTopBoardView
                mainTopBoardView.dateMode = MainTopBoardView.DateMode.Month
                val currentBook = StoreManager.getCurrentBook()
                // The HomeDataInfo fields are not read; the background URL comes from the current
                // book, and a missing book or cover leaves it null.
                mainTopBoardView.homeBgUrl = currentBook?.cover?.url
            }
            is String -> {
                val headText = holder.itemView as TextView
                headText.text = item
            }
            is TransHeaderItemVo -> {
                val headerItemView = holder.itemView as TransHeaderItemView
                // With amounts hidden the header receives only its two text lines instead of the
                // full bindData call.
                if (hideAmount) {
                    headerItemView.setHeaderTexts(item.primaryContent, item.minorContent)
                } else {
                    headerItemView.bindData(item)
                }
            }
            is TransItemVo -> {
                (holder as TransItemViewHolder).bind(item)
            }
            is Int -> {
                //空数据，网络错误情况展示
                val emptyOrErrorLayoutV12 = holder.itemView as EmptyOrErrorLayoutV12
                // The offline check comes first, so a custom emptyTips appears only when
                // connected.
                if (NetworkUtils2.isNetworkAvailable(holder.itemView.context)) {
                    //有网情况下，可以有自定义的空数据显示
                    if (emptyTips != null) {
                        emptyOrErrorLayoutV12.setEmpty(emptyTips!!)
                    } else {
                        // The Int item itself is the state value passed to the layout.
                        emptyOrErrorLayoutV12.showState(item, retryAction)
                    }
                } else {
                    //无网直接展示无网状态
                    emptyOrErrorLayoutV12.showState(1, retryAction)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // A new params object is made per call, so the day row's height change below affects only
        // that holder.
        val layoutParams: RecyclerView.LayoutParams = RecyclerView.LayoutParams(
            RecyclerView.LayoutParams.MATCH_PARENT,
            RecyclerView.LayoutParams.WRAP_CONTENT
        )
        val context: Context = parent.context
        // TOP_PIC keeps the view's default layout params, unlike the other built views; the else
        // branch inflates the transaction row for ITEM_TYPE_CHILD_CONTENT and for any unknown
        // type.
        val viewHolder = when (viewType) {
            ITEM_TYPE_TOP_PIC -> {
                val picView = MainTopBoardView(context)
                object : RecyclerView.ViewHolder(picView) {}
            }
            ITEM_TYPE_TOP_COMMON -> {
                val commonTopBoardLayout = CommonTopBoardLayout(context)
                commonTopBoardLayout.layoutParams = layoutParams
                object : RecyclerView.ViewHolder(commonTopBoardLayout) {}
            }
            ITEM_TYPE_DAY -> {
                val daytv = TextView(context)
                daytv.gravity = Gravity.BOTTOM
                daytv.textSize = 12f
                daytv.setPadding(
                    context.dipToPx(18.0f),
                    0,
                    0,
                    context.dipToPx(8.0f)
                )
                daytv.setTextColor(context.getColorValue(color.color_c))
                // Row height is fixed at 36dp; with BOTTOM gravity and 8dp bottom padding the
                // caption sits near the row's lower edge.
                layoutParams.height = context.dipToPx(36.0f)
                daytv.layoutParams = layoutParams
                object : RecyclerView.ViewHolder(daytv) {}
            }
            ITEM_TYPE_CHILD_HEADER -> {
                val headerItemView = TransHeaderItemView(context)
                headerItemView.layoutParams = layoutParams
                object : RecyclerView.ViewHolder(headerItemView) {}
            }
            ITEM_TYPE_NODATA -> {
                val emptyOrErrorLayoutV12 = EmptyOrErrorLayoutV12(context)
                emptyOrErrorLayoutV12.layoutParams = layoutParams
                //注意，这里居中需要设置autoCenter=true
                emptyOrErrorLayoutV12.autoCenter = true
                object : RecyclerView.ViewHolder(emptyOrErrorLayoutV12) {}
            }
            else -> {
                val view = LayoutInflater.from(context)
                    .inflate(R.layout.item_cloud_trans_content, parent, false)
                TransItemViewHolder(view)
            }
        }
        return viewHolder
    }

    /**
     * Holder for transaction rows; its swipe width is the measured width of the options panel,
     * which is 0 before layout.
     */
    inner class TransItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), SwipeHolder {

        private val transView = itemView.findViewById<TransItemView>(R.id.trans_item)
        private val optionsLy = itemView.findViewById<View>(R.id.options_ly)
        /**
         * A layout without one of these ids leaves the field null and its listener is skipped in
         * bind.
         */
        private var copyLy: View? = null
        private var editLy: View? = null
        private var deleteFl: View? = null

        init {
            copyLy = itemView.findViewById(R.id.item_copy_ly)
            editLy = itemView.findViewById(R.id.item_edit_ly)
            deleteFl = itemView.findViewById(R.id.item_delete_fl)
        }

        /**
         * Listeners are replaced on every bind so a recycled holder reports the item it now shows,
         * not an earlier one.
         */
        fun bind(transItemVo: TransItemVo) {
            transView.bindItem(transItemVo)
            if (hideAmount) {
                // bindItem runs first, and these calls then blank the amount text it set.
                transView.setMoney("")
                transView.setMoneyDesc("")
            }
            transView.setOnClickListener {
                onItemClick?.invoke(transItemVo)
            }
            copyLy?.setOnClickListener {
                onCopyClick?.invoke(transItemVo)
            }
            editLy?.setOnClickListener {
                onEditClick?.invoke(transItemVo)
            }
            deleteFl?.setOnClickListener {
                onDeleteClick?.invoke(transItemVo)
            }
        }

        override fun getSwipeWidth(): Float {
            return optionsLy.width.toFloat()
        }
    }

    /**
     * Offsets and drawing must agree: getItemOffsets opens a 0.7dp gap under a transaction row
     * followed by another and a 4dp gap above a header that follows a transaction row; onDrawOver
     * then paints into those gaps.
     */
    private val itemDecoration = object : RecyclerView.ItemDecoration() {

        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            super.getItemOffsets(outRect, view, parent, state)
            val pos = parent.getChildAdapterPosition(view)
            // A view being removed or not yet bound has a negative adapter position, so it gets no
            // offset.
            if (pos < 0) {
                return
            }
            val currentItem = items[pos]
            // The first and last items lack a neighbour on one side, so neither check below
            // matches for that side.
            val preItem = if (pos > 0) items[pos - 1] else null
            val nextItem = if (pos < items.size - 1) items[pos + 1] else null
            if (currentItem is TransItemVo && nextItem is TransItemVo) {
                outRect.bottom = parent.context.dipToPx(0.7f)
            } else if (currentItem is TransHeaderItemVo && preItem is TransItemVo) {
                outRect.top = parent.context.dipToPx(4.0f)
            }
        }

        override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
            super.onDrawOver(c, parent, state)
            val lineStart: Float = parent.context.dipToPx(18.0f).toFloat()
            val lineHeight: Float = parent.context.dipToPx(0.7f).toFloat()
            val paddingTopOffset: Float = parent.context.dipToPx(4.0f).toFloat()
            // A new Paint is made on each draw pass, and its color is switched before each shape
            // below.
            val paint = Paint()
            paint.color = Color.WHITE
            paint.strokeWidth = lineHeight
            val count = parent.childCount
            for (i in 0 until count) {
                val currentChild = parent.getChildAt(i)
                // ViewGroup.getChildAt returns null outside the child range, so the first and last
                // visible children simply have no neighbour here.
                val nextChild = parent.getChildAt(i + 1)
                val preChild = parent.getChildAt(i - 1)
                if (currentChild is TransHeaderItemView) {
                    // A header with no previous visible child also gets the divider-colored band
                    // in the 4dp strip above its top.
                    if (preChild == null || preChild is TransItemView) {
                        paint.color = ContextCompat.getColor(
                            parent.context,
                            color.v12_line_divider_color
                        )
                        c.drawRect(
                            currentChild.left.toFloat(),
                            currentChild.top - paddingTopOffset,
                            currentChild.right.toFloat(),
                            currentChild.top.toFloat() ,
                            paint
                        )
                    }
                }
                // The 0.7dp strip under the row is drawn in two parts, white for the first 18dp
                // and divider color from there to the right edge, giving a line inset 18dp from
                // the left.
                if (currentChild is TransItemView && nextChild is TransItemView) {
                    paint.color = Color.WHITE
                    c.drawRect(
                        currentChild.left.toFloat(),
                        currentChild.bottom.toFloat(),
                        currentChild.left + lineStart,
                        currentChild.bottom + lineHeight,
                        paint
                    )
                    paint.color = ContextCompat.getColor(
                        parent.context,
                        color.v12_line_divider_color
                    )
                    c.drawRect(
                        currentChild.left + lineStart,
                        currentChild.bottom.toFloat(),
                        currentChild.right.toFloat(),
                        currentChild.bottom + lineHeight,
                        paint
                    )
                }

            }
        }

    }


    /**
     * Marker item for the top board row; binding uses only its class, never its data field.
     */
    data class HomeDataInfo(
        val data: Int = 0
    )

    companion object {
        /**
         * Values must stay distinct because onCreateViewHolder chooses the view by them.
         */
        private const val ITEM_TYPE_TOP_PIC = 0
        private const val ITEM_TYPE_TOP_COMMON = 1
        private const val ITEM_TYPE_DAY = 2
        private const val ITEM_TYPE_CHILD_HEADER = 3
        private const val ITEM_TYPE_CHILD_CONTENT = 4
        private const val ITEM_TYPE_NODATA = 5
    }

}
