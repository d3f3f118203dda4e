/*
 * Supplies the view for the footer row of a grid cell group. The holder's view comes from the
 * first of these that applies: the view set through setFooterView, a view inflated from
 * layoutResId when that is not -1, or an empty View. bind attaches a click handler only when
 * onItemClick is set.
 */
package com.beltezo.widget.gridcellgroup

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import unnamed.ItemBinder2

class FooterItemViewProvider(val context:Context):ItemBinder2<FooterItemViewProvider.FooterItem,FooterItemViewProvider.FooterViewHolder>() {

    private var footerView:View? = null
    private var layoutResId:Int = -1
    private var onItemClick:((View) -> Unit)? = null

    /**
     * Carries no data. An instance in the item list marks where the footer row goes.
     */
    class FooterItem

    inner class FooterViewHolder:RecyclerView.ViewHolder {

        constructor(view:View):super(view)
    }

    override fun bind(holder: FooterViewHolder, item: FooterItem) {
        onItemClick?.let {
            holder.itemView.setOnClickListener {view ->
                it.invoke(view)
            }
        }
    }

    override fun onCreateViewHolder2(inflater: LayoutInflater, parent: ViewGroup): FooterViewHolder {
        var holder:FooterViewHolder
        footerView?.let {
            holder = FooterViewHolder(it)
            return holder
        }
        if (layoutResId != -1){
            val view = LayoutInflater.from(context).inflate(layoutResId,parent, false)
            holder = FooterViewHolder(view)
            return holder
        }else{
            val view = View(context)
            holder = FooterViewHolder(view)
            return holder
        }
    }

    fun setFooterView(view:View?){
        footerView = view
    }
}
