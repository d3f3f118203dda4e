/*
 * Binds the budget summary header. A CommonTopBoardLayout gets four label/value pairs: the period
 * label, then total, used and remaining amounts, each formatted with a sign. The period label
 * lives in timeLabel, which updateTimeLabel rebuilds from timeMillis and a period type; the header
 * must be rebound to show it. The visible flag switches the board between shown and invisible, and
 * taps on its edit action go to itemListener.
 */
package com.beltezo.biz.budget

import android.util.Pair
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.beltezo.trans.R
import com.beltezo.widget.CommonTopBoardLayout
import unnamed.BudgetHeadItem
import unnamed.BudgetHelper
import unnamed.DateUtils3
import unnamed.ItemBinder2
import unnamed.MoneyFormatUtil

class BudgetMainHeadAdapter : ItemBinder2<BudgetHeadItem, BudgetMainHeadAdapter.HeadViewHolder>() {
    class HeadViewHolder(v: View)  : RecyclerView.ViewHolder(v) {
        val topBoard: CommonTopBoardLayout = v.findViewById(R.id.clHeader)
    }

    /**
     * Starts empty, so a header bound before updateTimeLabel runs shows a blank first label.
     */
    var timeLabel = ""
    /**
     * Captured when the adapter is created; updateTimeLabel reads it, so set this first to label a
     * different period.
     */
    var timeMillis = System.currentTimeMillis()
    /**
     * The board's listener calls this property at tap time, so replacing it later still reaches
     * rows already bound.
     */
    var itemListener: ()->Unit = {}

    var visible: Boolean = false

    override fun getItemId(item: BudgetHeadItem): Long {
        return item.mId
    }

    override fun bind(holder: HeadViewHolder, c: BudgetHeadItem) {

        val dataList = ArrayList<Pair<String, String>>()
        // The period row carries only a label and an empty value.
        dataList.add(Pair(timeLabel, ""))
        dataList.add(Pair(c.allDes, MoneyFormatUtil.formatMoneySigned(c.allMoney)))
        dataList.add(Pair(c.useDes, MoneyFormatUtil.formatMoneySigned(c.useMoney)))
        dataList.add(Pair(c.canUseDes, MoneyFormatUtil.formatMoneySigned(c.canUseMoney)))

        if(visible){
            holder.topBoard.visibility = View.VISIBLE
        }else {
            // INVISIBLE rather than GONE keeps the header's space in the layout.
            holder.topBoard.visibility = View.INVISIBLE
        }
        holder.topBoard.setShowTimeLabel(true)
        holder.topBoard.setTopBoardData(dataList)
        holder.topBoard.showEditIcon()
        holder.topBoard.writeListener = {
            itemListener()
        }
    }

    override fun onCreateViewHolder2(inflater: LayoutInflater, parent: ViewGroup): HeadViewHolder {
        val view = inflater.inflate(R.layout.trans_item_budget_header, parent, false)
        return HeadViewHolder(view)
    }

    /**
     * Types are compared by string equality; a type matching none of the five labels leaves
     * timeLabel unchanged.
     */
    fun updateTimeLabel(type: String) {
        when (type) {
            BudgetHelper.yearLabel -> {
                timeLabel = DateUtils3.formatPeriodRange("Year", timeMillis)
            }
            BudgetHelper.quarterLabel -> {
                timeLabel = DateUtils3.formatPeriodRange("Quarter",timeMillis)
            }
            BudgetHelper.monthLabel -> {
                timeLabel = DateUtils3.formatPeriodRange("Month",timeMillis)
            }
            BudgetHelper.weekLabel -> {
                timeLabel = DateUtils3.formatPeriodRange("Week",timeMillis)
            }
            BudgetHelper.dayLabel -> {
                timeLabel = DateUtils3.formatPeriodRange("Day",timeMillis)
            }
        }
    }
}
