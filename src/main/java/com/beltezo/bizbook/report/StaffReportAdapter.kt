/*
 * Binds staff report rows, giving each one a progress value equal to its trade amount divided by
 * the largest amount in the list. Row clicks are passed to onItemClick.
 */
package com.beltezo.bizbook.report

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.beltezo.bizbook.R
import unnamed.StaffReport
import unnamed.onClick

class StaffReportAdapter : RecyclerView.Adapter<StaffVH>() {

    private var items = emptyList<StaffReport>()
    var onItemClick: ((StaffReport) -> Unit)? = null

    private var maxAmount = 0.0

    fun setItems(value: List<StaffReport>) {
        items = value
        // The maximum is computed once per setItems. An empty list gives 0.0.
        maxAmount = value.maxByOrNull { it.tradeAmount }?.tradeAmount ?: 0.0
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StaffVH {
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_staff_report, parent, false)
        return StaffVH(view)
    }

    override fun onBindViewHolder(holder: StaffVH, position: Int) {
        val report = items[position]
        // A zero maximum yields 0 instead of dividing by zero. Otherwise, for a maximum of 200 and
        // a trade of 50, the progress is 0.25.
        val progress = if (maxAmount == 0.0) {
            0f
        } else {
            (report.tradeAmount / maxAmount).toFloat()
        }
        holder.bindReport(report, progress, position)
        // The listener is replaced on each bind, and it captures the report for this position.
        holder.itemView.onClick {
            onItemClick?.invoke(report)
        }
    }
}
