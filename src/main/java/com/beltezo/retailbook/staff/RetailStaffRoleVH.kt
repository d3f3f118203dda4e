/*
 * Fills one role row with the role's name and description; a text view that the inflated layout
 * lacks is skipped instead of failing.
 */
package com.beltezo.retailbook.staff

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.beltezo.bizbook.R
import com.beltezo.data.bean.RetailRole

class RetailStaffRoleVH(itemView: View) : RecyclerView.ViewHolder(itemView) {
    fun bind(role: RetailRole) {
        val nameTv: TextView? = itemView.findViewById(R.id.nameTv)
        val descTv: TextView? = itemView.findViewById(R.id.descTv)
        nameTv?.setText(role.name)
        descTv?.setText(role.desc)
    }
}
