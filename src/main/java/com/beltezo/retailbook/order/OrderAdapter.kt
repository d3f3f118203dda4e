/*
 * Turns a list of orders into RecyclerView rows, optionally grouped under month or day headers
 * that show a trade total. Setting orders or amounts always rebuilds the rows. Setting byMonth or
 * byDay rebuilds only when the value actually changes. rebuildRows fills the mixed rows list with
 * header objects and order items. The view type, binding and divider choice all read that list by
 * position, so the list must be rebuilt before each notify.
 */
package com.beltezo.retailbook.order

import android.content.Context
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.zenlanix.lib.base.R
import com.beltezo.data.bean.Order
import com.beltezo.widget.transitem.TransHeaderItemView
import com.beltezo.widget.transitem.TransItemView
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration
import unnamed.DateUtil
import unnamed.TradeSummary
import unnamed.TransHeaderItemVo
import unnamed.TransItemVo
import unnamed.dipToPx
import unnamed.toListItem
import unnamed.toPlainString

class OrderAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var orders: List<Order> = emptyList()
        set(value) {
            field = value
            rebuildRows()
        }
    var amounts: List<TradeSummary> = emptyList()
        set(value) {
            field = value
            rebuildRows()
        }
    var byMonth = true
        set(value) {
            if (field == value) return
            field = value
            rebuildRows()
        }
    var byDay = false
        set(value) {
            if (field == value) return
            field = value
            rebuildRows()
        }
    /**
     * Holds TransHeaderItemVo headers mixed with the items produced by toListItem, in display
     * order.
     */
    private var rows: MutableList<Any> = mutableListOf()

    var onItemClick: ((Order) -> Unit)? = null

    fun rebuildRows() {
        rows.clear()
        if (orders.isEmpty()) {
            notifyDataSetChanged()
            return
        }
        // byMonth takes precedence over byDay. With both false, the rows are a flat list of items
        // with no headers.
        if (byMonth) {
            buildMonthRows()
        } else if (byDay) {
            buildDayRows()
        } else {
            rows.addAll(orders.map {
                it.toListItem()
            })
        }
        notifyDataSetChanged()
    }

    fun buildMonthRows() {
        // The first order's type decides where every header's total goes: types 2 or 4 fill
        // income, type 3 fills payout, and any other type shows no total.
        val firstType = orders.first().orderType

        // Totals are summed per month. For example, January summaries of 100 and 50 give a January
        // header of 150.
        val monthlyAmountMap = amounts.groupBy {
            DateUtil.getMonthStartTime(it.tradeDate)
        }.mapValues {
            it.value.sumByDouble {
                it.tradeAmount
            }
        }

        // groupBy keeps keys in the order they first appear, so headers follow the order of the
        // orders list. An unsorted list can therefore produce two groups for one month, each with
        // its own header.
        orders.groupBy {
            DateUtil.getMonthStartTime(it.date)
        }.forEach { (monthTime, list) ->
            val saleAmount = if (arrayOf(2, 4).contains(firstType)) {
                monthlyAmountMap[monthTime]
            } else {
                null
            }
            val purchaseAmount = if (firstType == 3) {
                monthlyAmountMap[monthTime]
            } else {
                null
            }
            val header = TransHeaderItemVo(
                    primaryContent = DateUtil.formatDate(monthTime, "M"),
                    minorContent = DateUtil.formatDate(monthTime, "月 / yyyy"),
                    incomeContent = saleAmount?.toPlainString(),
                    payoutContent = purchaseAmount?.toPlainString()
            )
            rows.add(header)
            rows.addAll(list.map {
                it.toListItem()
            })
        }
    }

    fun buildDayRows() {
        val firstType = orders.first().orderType

        // Unlike the monthly path, this keeps one summary per day. associateBy keeps the last
        // summary for a repeated day, so its amount is not summed.
        val dailyAmountMap = amounts.associateBy {
            DateUtil.getDayStart(it.tradeDate)
        }

        orders.groupBy {
            DateUtil.getDayStart(it.date)
        }.forEach { (dayTime, list) ->
            val saleData = if (arrayOf(2, 4).contains(firstType)) {
                dailyAmountMap[dayTime]
            } else {
                null
            }
            val purchaseData = if (firstType == 3) {
                dailyAmountMap[dayTime]
            } else {
                null
            }
            val header = TransHeaderItemVo(
                    primaryContent = DateUtil.formatDate(dayTime, "d"),
                    minorContent = DateUtil.formatDate(dayTime, "日 / M月"),
                    incomeContent = saleData?.tradeAmount?.toPlainString(),
                    payoutContent = purchaseData?.tradeAmount?.toPlainString()
            )
            rows.add(header)
            rows.addAll(list.map {
                it.toListItem()
            })
        }
    }

    /**
     * Types 2 and 1 must match the view types that onCreateViewHolder builds. Any non-header row
     * is treated as an item.
     */
    override fun getItemViewType(position: Int): Int {
        val data = rows[position]
        return when (data) {
            is TransHeaderItemVo -> 2
            is TransItemVo -> 1
            else -> 1
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val params = RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        )
        val context = parent.context
        return when (viewType) {
            2 -> object : RecyclerView.ViewHolder(TransHeaderItemView(
                    context
            ).apply {
                layoutParams = params
            }) {}
            else -> object : RecyclerView.ViewHolder(TransItemView(
                    context
            ).apply {
                // Only item rows are given a fixed 72dp height. Headers wrap their content.
                params.height = context.dipToPx(72f)
                layoutParams = params
            }) {}
        }
    }

    override fun getItemCount(): Int {
        return rows.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val data = rows[position]
        when (data) {
            is TransHeaderItemVo -> {
                (holder.itemView as TransHeaderItemView).apply {
                    bindData(data)
                }
            }
            is TransItemVo -> {
                (holder.itemView as TransItemView).apply {
                    bindItem(data)
                    // The listener is set on every bind so a recycled view reports the order for
                    // its current row. This relies on each item's tag holding its Order.
                    setOnClickListener {
                        onItemClick?.invoke(data.tag as Order)
                    }
                }
            }
        }
    }

    fun createItemDecoration(context: Context): HorizontalDividerItemDecoration {
        return HorizontalDividerItemDecoration.Builder(context).apply {
            // Rows are read when dividers are drawn, so the dividers follow the current rows. A
            // header gets no divider, a row followed by an item gets an indented divider, and the
            // last row of a group or of the list gets the separate group-end drawable.
            drawableProvider { i, parent ->
                val self = rows[i]
                val next = rows.getOrNull(i + 1)
                when {
                    self is TransHeaderItemVo -> {
                        ContextCompat.getDrawable(context, R.drawable.recycler_line_divider_none_v12)
                    }
                    next is TransItemVo -> {
                        ContextCompat.getDrawable(context, R.drawable.recycler_line_divider_margin_left_18_v12)
                    }
                    else -> {
                        ContextCompat.getDrawable(context, R.drawable.recycler_bg_divider_4dp_v12)
                    }
                }
            }
        }.build()
    }

    companion object {

    }
}
