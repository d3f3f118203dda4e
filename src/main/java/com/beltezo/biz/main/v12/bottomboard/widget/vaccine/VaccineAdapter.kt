/*
 * Binds vaccine content items into rows that show the name, description, dose number, a required
 * marker and a tappable status label. A tap only reports the item id and the opposite status
 * through statusChangeListener. The owner must update items and call a notify method itself.
 * previewMode does nothing except hide the status label.
 */
package com.beltezo.biz.main.v12.bottomboard.widget.vaccine

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.beltezo.babybook.R
import com.beltezo.babybook.biz.vaccine.BabyVaccineAdapter.VaccineContentHolder
import com.beltezo.babybook.biz.vaccine.BabyVaccineAdapter.VaccineContentItem
import unnamed.EventTracker6

class VaccineAdapter(val context: Context) : RecyclerView.Adapter<VaccineContentHolder>() {
    /**
     * The owner replaces this list as a whole, and assigning it does not refresh any rows, so
     * every assignment needs a notifyDataSetChanged call afterwards.
     */
    var items: List<VaccineContentItem> = mutableListOf()
    var statusChangeListener: ((id: Long, status: Int) -> Unit)? = null
    var previewMode: Boolean = false

    override fun onBindViewHolder(holder: VaccineContentHolder, position: Int) {
        val item = items[position]
        holder.titleView.text = item.name
        holder.descView.text = item.desc
        holder.numberView.text = item.number
        holder.necessaryView.isVisible = item.necessary
        // Visibility is set in both branches because recycled holders keep whatever state an
        // earlier bind left on them.
        if (previewMode) {
            holder.statusView.visibility = View.GONE
        } else {
            holder.statusView.visibility = View.VISIBLE
        }
        // A status of 1 shows as vaccinated, and any other value, 0 included, shows as not
        // vaccinated.
        if (item.status == 1) {
            holder.statusView.text = "已接种"
            holder.statusView.setTextColor(Color.parseColor("#CCCCCC"))
            holder.statusView.setBackgroundResource(R.drawable.baby_vaccine_status_add)
        } else {
            holder.statusView.text = "未接种"
            holder.statusView.setTextColor(Color.parseColor("#F5A623"))
            holder.statusView.setBackgroundResource(R.drawable.baby_vaccine_status_unadd)
        }
        // The listener captures the item from this bind and sends the toggled value: 1 is sent as
        // 0, and anything else is sent as 1.
        holder.statusView.setOnClickListener {
            if (item.status == 1) {// 已接种
                EventTracker6.logClickEvent("首页_疫苗接种_点击“已接种”")
                statusChangeListener?.invoke(item.id, 0)
            } else {
                EventTracker6.logClickEvent("首页_疫苗接种_点击“未接种”")
                statusChangeListener?.invoke(item.id, 1)
            }
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VaccineContentHolder {
        val itemView = LayoutInflater.from(context).inflate(R.layout.item_vaccine_content, parent, false)
        return VaccineContentHolder(itemView)
    }
}
