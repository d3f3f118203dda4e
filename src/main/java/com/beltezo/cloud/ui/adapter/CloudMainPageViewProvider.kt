/*
 * Maps a list position to a view type, creates the matching holder and binds card data into it for
 * the cloud main page. Only position 31 gets view type 126, a timeline card; every other position
 * gets -1, and createViewHolder returns null for those. A bind pushes the timeline state into the
 * widget, then applies the current money-hidden preference.
 */
package com.beltezo.cloud.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.beltezo.cloud.R
import com.beltezo.cloud.ui.widget.timeline.CloudTimeLineWidget
import unnamed.AppPreferences
import unnamed.BaseCard
import unnamed.TimelinePreviewState

class CloudMainPageViewProvider(val context: Context) {

    companion object {}

    fun viewTypeFor(position: Int): Int{
        // Example: position 31 gives 126, while position 0 or 32 gives -1.
        return if (position == 31) 126 else -1
    }

    fun createViewHolder(viewType: Int, parent: ViewGroup): RecyclerView.ViewHolder? {

        if(viewType == 126){
            val inflater = LayoutInflater.from(context)
            val itemView: View = inflater.inflate(R.layout.cloud_home_flow_list_item_time_line_layout, parent, false)
            return 	CloudTimeLineViewHolder(itemView)
        }

        // Any view type other than 126 returns null, which the caller must handle.
        return null
    }

    fun bindViewHolder(holder: RecyclerView.ViewHolder, index: Int, itemData: BaseCard) {

        // The branch keys on the holder's own view type, so the casts below assume the card bound
        // at this position is a TimelinePreviewState; any other card type throws.
        when(holder.itemViewType) {
            126 -> {
                val data = itemData as TimelinePreviewState
                val viewHolder = holder as CloudTimeLineViewHolder
                viewHolder.timeLineWidget.updateWidgetState(data)
                // The preference is read again on every bind, so a changed setting shows up the
                // next time the row is rebound.
                val isHideMoney = AppPreferences.isMainActivityMoneyHidden()
                viewHolder.timeLineWidget.setHideMoney(isHideMoney)
            }
        }
    }

    /**
     * Being an inner class, each holder keeps a reference to this provider; the widget is looked
     * up only once.
     */
    inner class CloudTimeLineViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        val timeLineWidget: CloudTimeLineWidget = itemView.findViewById(R.id.time_line_widget)
    }
}
