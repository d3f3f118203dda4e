/*
 * Turns one RetailOrderDetail into a flat list of mixed rows and shows them in a RecyclerView. The
 * rows are an optional partner header, label/value summary rows, a goods-list title, and one row
 * per RetailGoods. setOrder must run to fill the list, and each call rebuilds every row from
 * scratch. The view type numbers 0 to 3 from getItemViewType choose the holder in
 * onCreateViewHolder. The item decoration reads the same numbers at neighbouring positions to add
 * white gaps and dividers. Holders look up their child views with findViewById on every bind.
 */
package com.beltezo.retailbook.order

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import coil.load
import com.beltezo.bizbook.R
import com.beltezo.data.bean.ShopVipLevel
import unnamed.DateUtil
import unnamed.RetailOrderDetail
import unnamed.RetailGoods
import unnamed.dipToPx
import unnamed.toPlainString
import unnamed.trimTrailingZeros
import com.zenlanix.lib.base.R as BaseR

class OrderDetailAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        /**
         * Gray is the default content color of SummaryItem and also marks amounts of completed
         * orders; red and green mark open amounts.
         */
        private val grayColor = Color.parseColor("#808080")
        private val redColor = Color.parseColor("#F1523A")
        private val greenColor = Color.parseColor("#14BA89")
    }

    /**
     * The class of each element decides its view type; only setOrder replaces this list.
     */
    private var items: List<Any> = emptyList()

    private var order: RetailOrderDetail? = null

    /**
     * Rows are appended in a fixed order: partner, number, date, people, amounts, remark, goods. A
     * null value leaves the list empty and clears the screen.
     */
    fun setOrder(value: RetailOrderDetail?) {
        order = value

        val list = mutableListOf<Any>()
        value?.let { order ->
            if (order.hasSupplierOrVip) {
                list += PartnerItem(
                    order.displayName,
                    order.phone ?: "",
                    order.vipIcon,
                    order.shopVipLevel,
                    order.orderType
                )
            }

            list += SummaryItem("单号:", order.orderNo)
            list += SummaryItem("时间:", DateUtil.formatDate(order.tradeDate, "yyyy年MM月dd日"))

            // The label depends on orderType: type 2 gets one label, every other type the other.
            // The !! cannot fail after the isNullOrBlank check.
            if (!order.trader.isNullOrBlank()) {
                list += SummaryItem(
                    if (order.orderType == 2) "开单人:" else "进货人:", order.trader!!
                )
            }

            if (!order.refunder.isNullOrBlank()) {
                list += SummaryItem(
                    if (order.orderType == 2) "退款人:" else "退货人:", order.refunder!!
                )
            }

            // Types 2 and 4 get total, discount and received-amount rows, type 3 gets only a
            // payable row, and any other type gets no amount rows.
            if (order.orderType in arrayOf(2, 4)) {
                list += SummaryItem("总计金额:", "¥${order.displayAmount}")

                if (order.formattedDiscountAmount.isNotEmpty()) {
                    // For type 4 the discount is shown as a gift amount, with a suffix once
                    // completed; for type 2 it is shown as a negative deduction.
                    if (order.orderType == 4) {
                        val suffix = if (order.isCompleted) "(已失效)" else ""
                        list += SummaryItem(
                            "赠送金额:", "¥${order.formattedDiscountAmount}" + suffix
                        )
                    } else {
                        list += SummaryItem("优惠:", "-¥${order.formattedDiscountAmount}")
                    }
                }

                // A completed order gets a suffix and gray text, an open one red, for example an
                // open type 2 order gives the value in red with no suffix.
                list += SummaryItem(
                    "实收金额:",
                    "¥${order.formattedRealAmount}" + if (order.isCompleted) "(已退款)" else "",
                    if (order.isCompleted) grayColor else redColor
                )
            } else if (order.orderType == 3) {
                list += SummaryItem(
                    "应付金额:",
                    "¥${order.displayAmount}" + if (order.isCompleted) "(已退货)" else "",
                    if (order.isCompleted) grayColor else greenColor
                )
            }

            if (order.remark.isNotBlank()) {
                // Only the remark may wrap, up to 200 lines; other summary rows keep the default
                // single line.
                list += SummaryItem("备注:", order.remark, contentMaxLines = 200)
            }

            // The title row is followed by the goods themselves, which getItemViewType maps to
            // type 3.
            if ((order.transList?.size ?: 0) > 0) {
                list += TransTitle("商品清单 (${order.goodsTotalPrice})")
                list.addAll(order.transList.orEmpty())
            }
        }

        this.items = list
        // A full refresh with no diffing, so every visible row is rebound.
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    override fun getItemViewType(position: Int): Int {
        // Any class not matched here, including RetailGoods, falls to 3; the decoration depends on
        // these exact numbers.
        return when (items[position]) {
            is PartnerItem -> 0
            is SummaryItem -> 1
            is TransTitle -> 2
            else -> 3
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The as? casts make a holder of another type leave the row unbound instead of throwing.
        when (val item = items[position]) {
            is PartnerItem -> (holder as? PartnerHolder)?.bind(item)
            is SummaryItem -> (holder as? SummaryHolder)?.bind(item)
            is TransTitle -> (holder.itemView as? TextView)?.text = item.title
            is RetailGoods -> (holder as? TransHolder)?.bind(item)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            0 -> {
                val view = inflater.inflate(R.layout.order_partner_item, parent, false)
                PartnerHolder(view)
            }
            1 -> {
                val view = inflater.inflate(R.layout.order_summary_item, parent, false)
                SummaryHolder(view)
            }
            2 -> {
                // The title row is a 40dp TextView built in code; its anonymous holder has no
                // bind, so onBindViewHolder sets the text on itemView directly.
                TextView(parent.context).apply {
                    layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dipToPx(context, 40F))
                    setPadding(dipToPx(context, 18F), 0, 0, 0)
                    gravity = Gravity.CENTER_VERTICAL
                    setBackgroundColor(Color.parseColor("#F5F5F7"))
                    setTextColor(Color.parseColor("#AAAAAA"))
                    textSize = 12F
                }.let { object : RecyclerView.ViewHolder(it) {} }
            }
            else -> {
                // Type 3 and any unknown type use the goods layout.
                val view = inflater.inflate(R.layout.order_trans_item, parent, false)
                TransHolder(view)
            }
        }
    }

    class PartnerHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(item: PartnerItem) {
            itemView.findViewById<TextView>(R.id.partnerNameTv).text = item.name
            itemView.findViewById<TextView>(R.id.partnerPhoneTv).apply {
                text = item.phone
                isGone = item.phone.isBlank()
            }
            val vipIv = itemView.findViewById<ImageView>(R.id.vipLevelIv)
            itemView.findViewById<View>(R.id.shopMemberGroup).apply {
                // Types 2 and 4 show the member group with level icon and avatar; type 3 hides it.
                // Other types leave its visibility as the layout or a previously recycled bind set
                // it.
                if (item.orderType in arrayOf(2, 4)) {
                    isVisible = true
                    // Because this sits inside apply on the group view, isVisible and isGone here
                    // refer to the group, not to vipIv.
                    vipIv.setImageResource(ShopVipLevel.iconForLevel(item.vipLevel))
                    itemView.findViewById<ImageView>(R.id.partnerIv).apply {
                        load(item.avatar) {
                            placeholder(BaseR.drawable.icon_account_avatar_v12)
                            error(BaseR.drawable.icon_account_avatar_v12)
                        }
                    }
                } else if (item.orderType == 3) {
                    isGone = true
                }
            }
        }
    }

    /**
     * Holds only the values the header shows; orderType is kept so bind can pick the member-group
     * visibility.
     */
    data class PartnerItem(
        val name: String,
        val phone: String,
        val avatar: String,
        val vipLevel: Int,
        val orderType: Int
    )

    class SummaryHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(item: SummaryItem) {
            itemView.findViewById<TextView>(R.id.titleTv).text = item.title
            itemView.findViewById<TextView>(R.id.contentTv).apply {
                text = item.content
                setTextColor(item.contentColor)
                maxLines = item.contentMaxLines
            }
        }
    }

    /**
     * Color and line count default to gray and one line unless setOrder overrides them.
     */
    data class SummaryItem(
        val title: String,
        val content: String,
        val contentColor: Int = grayColor,
        val contentMaxLines: Int = 1
    )

    class TransHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(trans: RetailGoods) {
            itemView.findViewById<TextView>(R.id.nameTv).text = trans.name
            itemView.findViewById<TextView>(R.id.priceTv).text =
                trans.price.toDouble().toPlainString()
            itemView.findViewById<TextView>(R.id.descTv).apply {
                // An empty or null barcode hides the line so no bare prefix is shown.
                if (trans.barcode.isNullOrEmpty()) {
                    isVisible = false
                } else {
                    isVisible = true
                    text = "条码 ${trans.barcode}"
                }
            }
            itemView.findViewById<TextView>(R.id.countTv).text =
                "×${trans.count.toDouble().trimTrailingZeros()}"
            itemView.findViewById<ImageView>(R.id.iconIv).apply {
                // Loads the first picture's url, or null when the goods have no pictures; the same
                // placeholder covers loading and failure.
                load(trans.pics?.firstOrNull()?.url) {
                    placeholder(R.drawable.image_placehold)
                    error(R.drawable.image_placehold)
                }
            }
        }
    }

    data class TransTitle(val title: String)

    // White gaps around each block of summary rows, divider lines between consecutive goods rows
    fun getItemDecoration(ctx: Context) = object : RecyclerView.ItemDecoration() {

        /**
         * The paint is created on first draw and fills the summary gaps with white.
         */
        private val paint: Paint by lazy {
            Paint().apply {
                color = Color.WHITE
                style = Paint.Style.FILL
            }
        }

        /**
         * If the drawable cannot be resolved, this is null and no dividers are drawn.
         */
        private val divider: Drawable? by lazy {
            ContextCompat.getDrawable(ctx, BaseR.drawable.recycler_line_divider_margin_left_18_v12)
        }

        override fun getItemOffsets(
            outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State
        ) {
            val pos = parent.getChildAdapterPosition(view)
            val type = getItemViewType(pos)

            // -1 never equals a real view type, so the first and last rows always compare as
            // having a different neighbour.
            val prevType = if (pos > 0) getItemViewType(pos - 1) else -1
            val nextType = if (pos < (itemCount - 1)) getItemViewType(pos + 1) else -1

            // Example for types [0,1,1,1,2,3,3]: position 1 starts a summary block and gets 13dp
            // on top, and position 3 ends it and gets 14dp below. Position 5 is goods followed by
            // goods and gets a 0.5dp gap, and position 6 gets nothing. Because of the else-if, a
            // block with a single summary row gets only the top gap.
            if (type == 1 && type != prevType) {
                outRect.top = dipToPx(ctx, 13F)
            } else if (type == 1 && type != nextType) {
                outRect.bottom = dipToPx(ctx, 14F)
            } else if (type == 3 && type == nextType) {
                outRect.bottom = dipToPx(ctx, 0.5F)
            }
        }

        /**
         * Paints exactly the gaps reserved in getItemOffsets, so the conditions and dp sizes here
         * must match those above, or white would cover neighbouring rows or leave gaps unfilled.
         */
        override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
            var child: View
            val childCount = parent.childCount
            for (i in 0 until childCount) {
                child = parent.getChildAt(i)
                val pos = parent.getChildAdapterPosition(child)
                val type = getItemViewType(pos)

                val prevType = if (pos > 0) getItemViewType(pos - 1) else -1
                val nextType = if (pos < (itemCount - 1)) getItemViewType(pos + 1) else -1

                if (type == 1 && type != prevType) {
                    c.drawRect(
                        child.left.toFloat(), child.top.toFloat() - dipToPx(ctx, 13F),
                        child.right.toFloat(), child.top.toFloat(), paint
                    )
                } else if (type == 1 && type != nextType) {
                    c.drawRect(
                        child.left.toFloat(), child.bottom.toFloat(),
                        child.right.toFloat(), child.bottom.toFloat() + dipToPx(ctx, 14F), paint
                    )
                } else if (type == 3 && type == nextType) {
                    // The divider is sized to the 0.5dp gap directly under the goods row, spanning
                    // the row's full width.
                    divider?.apply {
                        setBounds(
                            child.left, child.bottom,
                            child.right, child.bottom + dipToPx(ctx, 0.5F)
                        )
                        draw(c)
                    }
                }
            }
        }
    }
}
