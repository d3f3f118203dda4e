/*
 * Renders a flat list of VaccineItem as two view types, date headers and vaccine rows, chosen by
 * each item's own type field. The constructor's type sets the status button's mode: 0 uses status
 * 1 as "vaccinated", while any other value uses status 2 as "not yet added". A click logs an event
 * and reports the item id and an opType through onItemClick. The adapter never changes item.status
 * itself, so the owner must call setItems and notify it before the button changes.
 */
package com.beltezo.babybook.biz.vaccine

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.beltezo.babybook.R.drawable
import com.beltezo.babybook.R.id
import com.beltezo.babybook.R.layout
import unnamed.EventTracker2

class BabyVaccineAdapter(var context: Context, val type: Int = 0) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Replaced as a whole reference by setItems, without copying and without any change
     * notification.
     */
    private var items: List<VaccineItem> = ArrayList()
    private var onItemClick: ((id: Long, opType: Int) -> Unit)? = null

    fun setItems(items: List<VaccineItem>) {
        this.items = items
    }

    fun setOnItemClick(onItemClick: ((id: Long, opType: Int) -> Unit)?) {
        this.onItemClick = onItemClick
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        // The view type is the item's type field, which the VaccineDateItem and VaccineContentItem
        // constructors set to TYPE_HEADER and TYPE_ITEM.
        return items[position].type
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Any view type other than TYPE_HEADER gets a content holder.
        return if (viewType == TYPE_HEADER) {
            VaccineDateHolder(
                LayoutInflater.from(context).inflate(layout.item_vaccine_date, parent, false)
            )
        } else {
            VaccineContentHolder(
                LayoutInflater.from(context).inflate(layout.item_vaccine_content, parent, false)
            )
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        // Holder class and item class must match; a mismatched pair leaves the row unbound.
        if (holder is VaccineDateHolder && item is VaccineDateItem) {
            holder.dateView.text = item.date
        }
        if (holder is VaccineContentHolder && item is VaccineContentItem) {
            holder.titleView.text = item.name
            holder.descView.text = item.desc
            holder.numberView.text = item.number
            holder.necessaryView.visibility = if (item.necessary) View.VISIBLE else View.GONE

            // In mode 0, status 1 gets the 已接种 style and any other value gets 未接种. A click sends
            // opType 0 for status 1 and 1 otherwise; for example, an item with status 3 shows 未接种
            // and sends 1.
            if (type == 0) {
                if (item.status == 1) {
                    holder.statusView.text = "已接种"
                    holder.statusView.setTextColor(Color.parseColor("#CCCCCC"))
                    holder.statusView.setBackgroundResource(drawable.baby_vaccine_status_add)
                } else {
                    holder.statusView.text = "未接种"
                    holder.statusView.setTextColor(Color.parseColor("#F5A623"))
                    holder.statusView.setBackgroundResource(drawable.baby_vaccine_status_unadd)
                }

                // The listener captures the item bound now; rebinding the holder replaces it.
                holder.statusView.setOnClickListener {
                    if (item.status == 1) {
                        EventTracker2.logClickEvent(
                            String.format(
                                "疫苗接种详情页_%s_已接种",
                                item.name
                            )
                        )
                        onItemClick?.invoke(item.id, 0)
                    } else {
                        EventTracker2.logClickEvent(
                            String.format(
                                "疫苗接种详情页_%s_未接种”",
                                item.name
                            )
                        )
                        onItemClick?.invoke(item.id, 1)
                    }
                }
            } else {
                // In the other mode, status 2 is the only "add" state. A click sends 0 for status
                // 2 and 2 for any other status, and only clicks on an add button are logged.
                if (item.status == 2) {
                    holder.statusView.text = "添加"
                    holder.statusView.setTextColor(Color.parseColor("#F5A623"))
                    holder.statusView.setBackgroundResource(drawable.baby_vaccine_status_unadd)
                } else {
                    holder.statusView.text = "已添加"
                    holder.statusView.setTextColor(Color.parseColor("#CCCCCC"))
                    holder.statusView.setBackgroundResource(drawable.baby_vaccine_status_add)
                }

                holder.statusView.setOnClickListener {
                    if (item.status == 2) {
                        EventTracker2.logClickEvent(
                            String.format(
                                "自费疫苗详情页_添加%s”",
                                item.name
                            )
                        )
                    }
                    onItemClick?.invoke(item.id, if (item.status == 2) 0 else 2)
                }
            }
        }
    }

    companion object {
        /**
         * The activity's divider logic also compares against these values.
         */
        const val TYPE_HEADER = 0
        const val TYPE_ITEM = 1
    }

    class VaccineDateHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val dateView: TextView = itemView.findViewById(id.tv_vaccine_date)
    }

    class VaccineContentHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleView: TextView = itemView.findViewById(id.tv_vaccine_title)
        val descView: TextView = itemView.findViewById(id.tv_vaccine_desc)
        val statusView: TextView = itemView.findViewById(id.tv_vaccine_status)
        val numberView: TextView = itemView.findViewById(id.tv_vaccine_number)
        val necessaryView: TextView = itemView.findViewById(id.tv_vaccine_necessary)
    }

    open class VaccineItem(var type: Int)

    class VaccineDateItem(var date: String) : VaccineItem(TYPE_HEADER)

    /**
     * Defaults allow building a row from only the fields at hand; status 0 shows 未接种 in mode 0 and
     * 已添加 in the other mode.
     */
    class VaccineContentItem(
        var id: Long = 0L,
        var name: String = "",
        var desc: String = "",
        var number: String = "",
        var necessary: Boolean = false,
        var status: Int = 0
    ) : VaccineItem(TYPE_ITEM)
}
