/*
 * Builds each wheel row from a CommonItem, reusing the recycled row when the wheel passes one, and
 * shows or hides the icon and the label depending on whether the item supplies each value.
 */
package com.beltezo.beautybook.services

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.beltezo.bizbook.R
import com.beltezo.widget.wheelview.adapters.AbstractWheelViewArrayAdapter

class CommonWheelAdapter(context: Context) :
        AbstractWheelViewArrayAdapter<CommonItem>(context, R.layout.wheelview_common_item) {
    @SuppressLint("ResourceType")
    override fun getItemView(index: Int, convertView: View?, parent: ViewGroup?): View {
        val inflater = LayoutInflater.from(context)
        // A recycled row keeps its old state, so both branches below set visibility explicitly;
        // otherwise an icon or label hidden for an earlier item would stay hidden.
        val view = convertView ?: inflater.inflate(itemResource, parent, false)
        val item = getItem(index)
        val nameTv = view.findViewById<TextView>(R.id.nameTv)
        val iconIv = view.findViewById<ImageView>(R.id.iconIv)
        if (null == item.iconResId) {
            iconIv!!.visibility = View.GONE
        } else {
            iconIv!!.visibility = View.VISIBLE
            iconIv.setImageResource(item.iconResId!!)
        }
        if (null == item.name) {
            nameTv!!.visibility = View.GONE
        } else {
            nameTv!!.visibility = View.VISIBLE
            nameTv.text = item.name
        }
        return view!!
    }
}
