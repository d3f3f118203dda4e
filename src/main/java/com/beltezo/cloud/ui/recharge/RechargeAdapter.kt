/*
 * Binds a list of recharge items to cards that show a corner label, a product name and an amount,
 * and gives the selected card a different background. The list comes in through setRechargeItems
 * and must be set before the RecyclerView queries the adapter, because every read of it is
 * force-unwrapped. The Context captured when holders are created is used later to load the two
 * background drawables. A click on a card first reports the item and its bound position to the
 * optional listener. It then makes that item the only selected one and rebinds every row.
 */
package com.beltezo.cloud.ui.recharge

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.beltezo.cloud.R
import unnamed.RechargeItem

/**
 * 充值金额列表适配器
 */
class RechargeAdapter(val rechargeListener: OnRechargeListener? = null) : RecyclerView.Adapter<RechargeAdapter.RechargeHolder>() {
    /**
     * The list is kept by reference, so the selection flags written on click change the caller's
     * RechargeItem objects as well.
     */
    private var rechargeItems: ArrayList<RechargeItem>? = null
    /**
     * Set in onCreateViewHolder and read by updateItemBackground; this works because a holder is
     * always created before it is bound.
     */
    private var context: Context? = null
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RechargeHolder {
        context = parent.context
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.item_recharge_munber, parent, false)
        return RechargeHolder(view)
    }

    override fun onBindViewHolder(holder: RechargeHolder, position: Int) {
        val rechargeNumber = rechargeItems!![position]
        val text = rechargeNumber.cornerText
        // An empty corner text hides the label with GONE, so a recycled row does not keep the
        // label from an earlier item.
        if (text != "") {
            holder.extraText.text = text
            holder.extraText.visibility = View.VISIBLE
        } else {
            holder.extraText.visibility = View.GONE

        }
        holder.suiMoney.text = rechargeNumber.productName
        holder.money.text = rechargeNumber.money

        updateItemBackground(rechargeNumber.isSelected, holder)
         holder.flRechargeItem.setOnClickListener {
             // 通过回调接口来通知点击事件
            rechargeListener?.onRechargeSelected(rechargeNumber, position)

            // Every flag is cleared before the toggle, so the clicked item always ends up
            // selected; clicking an already selected card keeps it selected instead of clearing
            // it.
            for (item in rechargeItems!!) {
                item.isSelected = false
            }
            rechargeNumber.isSelected = !rechargeNumber.isSelected
            // 通知适配器更新列表
            notifyDataSetChanged()
        }
    }

    override fun getItemCount(): Int {
        // Throws if the RecyclerView asks for the count before setRechargeItems has been called.
        return rechargeItems!!.size
    }

    fun setRechargeItems(rechargeItemList: ArrayList<RechargeItem>) {
        this.rechargeItems = rechargeItemList
    }

    /**
     * 更新item背景
     * @param selected 是否选中
     * @param holder holder
     */
    fun updateItemBackground(selected: Boolean, holder: RechargeHolder) {
        if (selected) {
            // 设置 item 的背景
            holder.btnRechargeItem.background = context!!.getDrawable(R.drawable.item_recharge_select)
        } else {
            // 设置 item 的背景
            holder.btnRechargeItem.background = context!!.getDrawable(R.drawable.item_recharge)
        }
    }
    class RechargeHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val btnRechargeItem: LinearLayout = itemView.findViewById(R.id.btn_recharge_item)
        val flRechargeItem: FrameLayout = itemView.findViewById(R.id.fl_recharge_item)
        val extraText: TextView = itemView.findViewById(R.id.tv_extra_text)
        val suiMoney: TextView = itemView.findViewById(R.id.tv_suiMoney)
        val money: TextView = itemView.findViewById(R.id.tv_money)
    }

    interface OnRechargeListener {
        fun onRechargeSelected(rechargeItem: RechargeItem, position: Int)
    }
}
