/*
 * Shows a RecyclerView of invoices in which position 0 is always drawn as a header board with an
 * empty-state view, and every later position is drawn as an invoice row. The host replaces the
 * whole list through setItems, and a HeaderItem must come first. getItemViewType picks the header
 * type by position alone, while onBindViewHolder casts the holder by item class, so a BillItem at
 * position 0 would fail its cast. Row taps, long presses, reimburse taps and delete taps only call
 * the nullable callback fields, so any data change has to come back through setItems.
 */
package com.beltezo.biz.billrecognize.adapter

import android.text.SpannableStringBuilder
import android.util.Pair
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.beltezo.api.BizBillRecognizeApi
import com.beltezo.trans.R
import com.beltezo.widget.CommonTopBoardLayout
import com.beltezo.widget.EmptyOrErrorLayoutV12
import com.beltezo.widget.transitem.TransItemView
import java.util.Date
import unnamed.DateUtil
import unnamed.ReimburseHelper
import unnamed.SwipeHolder

/**
 * 发票列表
 */
class BillSetAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * View-type ids returned by getItemViewType; TYPE_HEADER is used for position 0 and nothing
     * else.
     */
    companion object {
        const val TYPE_HEADER = 0
        const val TYPE_BILL = 1
    }

    var onItemClickListener: ((data: BizBillRecognizeApi.InvoiceInfo) -> Unit)? = null
    /**
     * Receives the view holder itself rather than the invoice, so the host gets the row's view
     * state.
     */
    var onItemLongClickListener: ((holder: RecyclerView.ViewHolder) -> Unit)? = null
    var onReimburseChangedListener: ((info: BizBillRecognizeApi.InvoiceInfo) -> Unit)? = null
    /**
     * The flag is true only when the invoice's reimburseStatus equals 2.
     */
    var onDeleteClickListener: ((id: Long, reimburse: Boolean) -> Unit)? = null

    /**
     * This list is public and mutable, but changing it directly does not notify the adapter;
     * setItems does.
     */
    val items: MutableList<ListItem> = ArrayList()

    var headerVisible = true
        set(value) {
            field = value
            // Rebinds only position 0, where onBindViewHolder reapplies the header visibility.
            notifyItemChanged(0)
        }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        if (position == 0) {
            // 第一行永远是标题
            return TYPE_HEADER
        }
        return TYPE_BILL
    }

    fun setItems(newItems: List<ListItem>) {
        items.clear()
        items.addAll(newItems)
        // A full refresh also rebinds the header, so its empty-view check sees the new size.
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val data = items[position]
        when (data) {
            is HeaderItem -> {
                holder as HeaderViewHolder
                // INVISIBLE rather than GONE, so the hidden board keeps its layout space.
                holder.topBoard.visibility = if (headerVisible) View.VISIBLE else View.INVISIBLE
                holder.topBoard.setTopBoardData(data.data)
                holder.emptyView.showEmpty("暂无发票", "支持微信、扫码、拍照等导入方式")
                // The empty view appears only when the header is the sole item: a size of 1 shows
                // it and a size of 3 hides it.
                holder.emptyView.visibility = if (items.size > 1) View.GONE else View.VISIBLE
            }
            is BillItem -> {
                holder as BillInfoViewHolder

                holder.billView.setIcon(iconId = ReimburseHelper.getCategoryIcon(data.data.firstCateogry))
                holder.billView.setTitle(data.data.secondCategory)
                // The month/day pattern omits the year, whatever year the timestamp falls in.
                val format = DateUtil.formatDate2(Date(data.data.timestamp), "M月d日")
                val subTitle = SpannableStringBuilder(format)
                // The separator and seller name are appended only when the seller is not blank, so
                // the subtitle never ends in a dangling dot.
                if (!data.data.sellName.isNullOrBlank()) {
                    subTitle.append("·").append(data.data.sellName)
                }
                holder.billView.setSubTitle(subTitle)
                holder.billView.setMoney(ReimburseHelper.formatAmount(data.data.amount))
                holder.billView.setMoneyDesc(ReimburseHelper.getStatusText(data.data.reimburseStatus), 2)

                // The reimburse action is hidden while the invoice is reimbursing or when way
                // equals 2, and shown otherwise.
                holder.reimburseView.visibility = if (ReimburseHelper.isReimbursing(data.data.reimburseStatus) || data.data.way.toInt() == 2) View.GONE else View.VISIBLE

                // Listeners are reassigned on every bind and capture this bind's data, so a
                // recycled row never reports the invoice it showed before.
                holder.billView.setOnClickListener {
                    onItemClickListener?.invoke(data.data)
                }

                holder.reimburseView.setOnClickListener {
                    onReimburseChangedListener?.invoke(data.data)
                }

                holder.deleteLayout.setOnClickListener {
                    onDeleteClickListener?.invoke(data.data.id, data.data.reimburseStatus == 2)
                }

                holder.billView.setOnLongClickListener {
                    onItemLongClickListener?.invoke(holder)
                    // Returning true consumes the long press, so the click listener does not also
                    // fire.
                    true
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // Any view type other than TYPE_HEADER inflates an invoice row.
        return when (viewType) {
            TYPE_HEADER -> {
                HeaderViewHolder(inflater.inflate(R.layout.bill_set_item_header, parent, false))
            }
            else -> {
                BillInfoViewHolder(inflater.inflate(R.layout.bill_set_item_bill_info, parent, false))
            }
        }
    }

    class HeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val topBoard = itemView.findViewById<CommonTopBoardLayout>(R.id.header_cl)
        val emptyView = itemView.findViewById<EmptyOrErrorLayoutV12>(R.id.empty_view)
    }

    class BillInfoViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), SwipeHolder {
        val billView = itemView.findViewById<TransItemView>(R.id.bill_view)
        val functionLayout = itemView.findViewById<LinearLayout>(R.id.item_function_ly)
        val reimburseView = itemView.findViewById<LinearLayout>(R.id.item_reimburse_ly)
        val deleteLayout = itemView.findViewById<LinearLayout>(R.id.item_delete_ly)

        override fun getSwipeWidth(): Float {
            // The swipe distance equals the function panel's measured width, which is 0 before
            // layout.
            return functionLayout.width.toFloat()
        }
    }

    interface ListItem

    data class HeaderItem(var data: ArrayList<Pair<String, String>>) : ListItem

    data class BillItem(var data: BizBillRecognizeApi.InvoiceInfo) : ListItem
}
