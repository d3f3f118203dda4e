/*
 * Fills a product row from a Product, with all four views looked up as nullable so layouts that
 * leave some out can still share this holder. bindProduct sets only the views that exist.
 */
package com.beltezo.bizbook.chooseproduct

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import coil.request.ImageRequest
import com.beltezo.bizbook.R
import com.beltezo.data.bean.Product
import unnamed.ImageLoaderProvider
import unnamed.toPlainString

open class BaseProductVH(view: View) : RecyclerView.ViewHolder(view){
    private val iconView: ImageView? = itemView.findViewById(R.id.iconIv)
    val itemNameView: TextView? = itemView.findViewById(R.id.itemNameTv)
    val priceView: TextView? = itemView.findViewById(R.id.priceTv)
    val remarkView: TextView? = itemView.findViewById(R.id.remarkTv)

    fun bindProduct(product: Product): Unit? {
        iconView?.let {
            // Only the first picture is shown; with no pictures the URL is null.
            val imgUrl = product.pics?.firstOrNull()?.url
            ImageLoaderProvider.imageLoader(it.context).enqueue(
                ImageRequest.Builder(it.context)
                    .data(imgUrl)
                    .target(it)
                    .apply {
                        // The same drawable is used while loading and on error, so a row with no
                        // picture still shows the placeholder.
                        placeholder(R.drawable.image_placehold)
                        error(R.drawable.image_placehold)
                    }
                    .build()
            )
        }
        itemNameView?.text = product.name
        priceView?.text = "￥ " + product.price.toPlainString()
        // The result is null when the layout has no remark view, otherwise Unit.
        return remarkView?.let { remarkTv ->
            val remark = product.remark
            if(remark.isEmpty()){
                remarkTv.visibility = View.GONE
            }else{
                // VISIBLE is set explicitly because a recycled holder may have been hidden by an
                // earlier product with no remark.
                remarkTv.visibility = View.VISIBLE
                remarkTv.text = remark
            }
        }
    }
}
