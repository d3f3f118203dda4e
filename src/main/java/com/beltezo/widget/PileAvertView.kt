/*
 * Shows up to three round thumbnails, loaded with Coil from image URLs, followed by a label with
 * the total URL count, all inside a PileView container.
 */
package com.beltezo.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import coil.load
import com.zenlanix.lib.base.R

/**
 * 缩略图显示，最多显示3个，并显示总数
 */
class PileAvertView : LinearLayout {
    constructor(context: Context): super(context)
    constructor(context: Context, attrs: AttributeSet?): super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int): super(context, attrs, defStyleAttr)

    /**
     * 加载图片
     */
    private fun loadImages(imageList: List<String>, fixedSize: Int) {
        // With fixedSize 3, a list of five URLs yields three thumbnails while the count label
        // still shows 5.
        val list: List<String> = if(imageList.size > fixedSize) imageList.subList(0, 3) else imageList
        // Reuses the PileView if the layout was already inflated; otherwise it inflates the layout
        // into this view once, so repeated calls do not stack layouts.
        val pileView = findViewById<PileView>(R.id.widget_pile_view)
            ?: LayoutInflater.from(context).inflate(R.layout.group_pile_avert_layout, this)
                .findViewById<PileView>(R.id.widget_pile_view)
        // Clears the previous thumbnails and label, so each call replaces rather than appends; an
        // empty list leaves the pile empty.
        pileView?.removeAllViews()
        for (index in list.indices) {
            val view = LayoutInflater.from(context)
                .inflate(R.layout.item_group_round_avert, pileView, false)
            view.findViewById<ImageView>(R.id.circle_image).also {
                val url = imageList[index]
                it.load(url)
            }
            pileView?.addView(view)
        }
        if (imageList.isNotEmpty()) {
            val view = LayoutInflater.from(context)
                .inflate(R.layout.item_group_number_image_avert, pileView, false)
            view.findViewById<TextView>(R.id.num_tv).text = imageList.size.toString()
            pileView?.addView(view)
        }
    }

    /**
     * 设置缩略图数据源
     */
    fun setAvertImages(imageList: List<String>) {
        loadImages(imageList, 3)
    }

    companion object
}
