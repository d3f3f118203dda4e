/*
 * A swipe-enabled ViewHolder for purchase_goods_item. Its init limits the swipe ratio, and
 * bindItem writes the goods' image, name, barcode, quantity and purchase price into the row.
 * PurchaseGoodsAdapter calls bindItem on each convert, then adds its own click handling.
 */
package com.beltezo.retailbook

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import coil.ImageLoader
import coil.request.ImageRequest
import com.beltezo.adapter.BaseSwipeViewHolder
import com.beltezo.bizbook.R
import com.beltezo.data.bean.Goods
import unnamed.ImageLoaderProvider
import unnamed.PurchaseItem
import unnamed.toPlainString
import unnamed.trimTrailingZeros

class PurchaseGoodsVH(view: View) : BaseSwipeViewHolder(view) {
    init {
        // Together with the next line, this keeps the swipe ratio between -0.2 and 0, so the row
        // moves one way only and by at most a fifth.
        setMinSwipeRatio(-0.2f)
        setMaxSwipeRatio(0f)
    }


    fun bindItem(item: PurchaseItem) {
        val typedView = itemView
        val numTv = typedView.findViewById<TextView>(R.id.numTv)
        val priceTv = typedView.findViewById<TextView>(R.id.priceTv)
        val nameTv = typedView.findViewById<TextView>(R.id.nameTv)
        val barCodeTv = typedView.findViewById<TextView>(R.id.barCodeTv)
        val iconIv = typedView.findViewById<ImageView>(R.id.iconIv)
        // The cast throws if product is not Goods, so this holder only accepts PurchaseItems that
        // wrap Goods.
        val data = item.product as Goods
        val imageLoader: ImageLoader = ImageLoaderProvider.get(iconIv.context)
        val request = ImageRequest.Builder(iconIv.context)
            .data(data.pics?.firstOrNull()?.url ?: "")
            .target(iconIv)
            .apply {
                placeholder(R.drawable.image_placehold)
                error(R.drawable.image_placehold)
            }
            .build()
        imageLoader.enqueue(request)
        nameTv.text = data.name
        // An empty barcode leaves the field blank instead of showing the label with no value.
        barCodeTv.text = if (data.barCode.isEmpty()) "" else "条码 ${data.barCode}"
        numTv.text = item.num.trimTrailingZeros()
        priceTv.text = item.purchasePrice.toPlainString()
    }

}
