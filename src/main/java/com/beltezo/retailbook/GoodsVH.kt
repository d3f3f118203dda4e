/*
 * A ViewHolder for the goods_item layout. Each call to bind looks up its views again, queues a
 * Coil image load for the first picture, and writes the name, a cost-price label and a stock
 * label. GoodsAdapter builds it for view type 0 and may afterwards hide the stock view and copy
 * its text into the price slot.
 */
package com.beltezo.retailbook

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import coil.ImageLoader
import coil.request.ImageRequest
import com.beltezo.bizbook.R
import com.beltezo.data.bean.Goods
import unnamed.ImageLoaderProvider
import unnamed.toPlainString
import unnamed.trimTrailingZeros

class GoodsVH(parent: ViewGroup) :
    RecyclerView.ViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.goods_item, parent, false)
    ) {

    fun bind(goods: Goods) {
        val iconIv = itemView.findViewById<ImageView>(R.id.iconIv)
        val inventoryTv = itemView.findViewById<TextView>(R.id.inventoryTv)
        val nameTv = itemView.findViewById<TextView>(R.id.nameTv)
        val priceTv = itemView.findViewById<TextView>(R.id.priceTv)
        val imageLoader: ImageLoader = ImageLoaderProvider.get(iconIv.context)
        // Goods with no pictures give an empty string here. Because the error drawable is the same
        // as the placeholder, a failed load looks the same as one that is still pending.
        val request = ImageRequest.Builder(iconIv.context)
            .data(goods.pics?.firstOrNull()?.url ?: "")
            .target(iconIv)
            .apply {
                placeholder(R.drawable.image_placehold)
                error(R.drawable.image_placehold)
            }
            .build()
        // The load runs asynchronously through the shared loader and delivers its result straight
        // into iconIv.
        imageLoader.enqueue(request)

        nameTv.text = goods.name

        priceTv.text = "成本价 ${goods.costPrice.toPlainString()}"
        inventoryTv.text = "库存 ${goods.stockQuantity.trimTrailingZeros()}"
    }
}
