/*
 * Binds a Goods item's name and currency-prefixed price into the product_for_sale_item layout,
 * looking the views up again on each bind.
 */
package com.beltezo.bizbook.chooseproduct

import android.view.ViewGroup
import android.widget.TextView
import com.beltezo.bizbook.R
import com.beltezo.data.bean.Goods
import com.beltezo.viewholder.LayoutViewHolder
import unnamed.toPlainString

class ProductForSaleVH(parent: ViewGroup) : LayoutViewHolder(parent,R.layout.product_for_sale_item) {
    fun bindGoods(goods: Goods){
        itemView.also {
            it.findViewById<TextView>(R.id.nameTv).text = goods.name
            it.findViewById<TextView>(R.id.priceTv).text = "¥ " + goods.price.toPlainString()
        }
    }
}
