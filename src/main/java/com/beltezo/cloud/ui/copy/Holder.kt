/*
 * Looks up the row's root, name and current-book label views once, so the adapter can fill them on
 * each bind.
 */
package com.beltezo.cloud.ui.copy

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.beltezo.cloud.R

class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    val rootView : ViewGroup =  itemView.findViewById(R.id.rootView)

    val nameView : TextView = itemView.findViewById(R.id.name_tv)

    /**
     * Unlike the other two ids, this one comes from the trans module's R class.
     */
    val currentView : TextView = itemView.findViewById(com.beltezo.trans.R.id.current_tv)


}
