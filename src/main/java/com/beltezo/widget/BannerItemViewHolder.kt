/*
 * Binds one banner item by loading its image URL into the itemIv ImageView through Coil. The
 * request uses a placeholder, fill scaling and corners rounded by the radius given to the
 * constructor. Tapping the image runs the supplied callback.
 */
package com.beltezo.widget

import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import coil.request.ImageRequest
import coil.size.Scale

import com.zenlanix.lib.base.R

import unnamed.BannerItemData
import coil.transform.RoundedCornersTransformation
import unnamed.ImageLoaderProvider as ImageLoader3

class BannerItemViewHolder(itemView: View,radius:Int) : RecyclerView.ViewHolder(itemView) {

    /**
     * Built once per holder and reused by every bind call.
     */
    private var cornerTransform = RoundedCornersTransformation(radius.toFloat())

    /**
     * 绑定数据
     */
    fun bind(item: BannerItemData,itemClickEvent: () -> Unit){
        val img = itemView.findViewById<ImageView>(R.id.itemIv)
        val url = item.imgUrl
        val logoLoader = ImageLoader3.imageLoader(img.context)
        val imgRequest = ImageRequest.Builder(img.context).data(url).target(img)
            .apply {
                placeholder(R.drawable.forum_thread_big_thumb_placeholder)
                scale(Scale.FILL)
                transformations(cornerTransform)
            }.build()
        // The request targets the view itself, and loading happens asynchronously.
        logoLoader.enqueue(imgRequest)

        img.setOnClickListener {
            itemClickEvent()
        }
    }
}
