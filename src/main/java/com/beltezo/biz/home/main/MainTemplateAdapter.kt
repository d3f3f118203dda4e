/*
 * Shows template cards in a RecyclerView and drives a temporary creating state on individual
 * cards. setTemplates replaces the whole list, and setItemState flips isCreating on one item and
 * rebinds only its row. bind fills the card content for non-preview items and, while an item is
 * creating, swaps the add button and description for an animated percentage label. Taps on the
 * card and on the add button are forwarded to the callbacks, except for preview items, and add
 * taps are throttled to one per second.
 */
package com.beltezo.biz.home.main

import android.animation.ValueAnimator
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import coil.load
import coil.size.Scale
import com.beltezo.R
import java.util.concurrent.TimeUnit
import unnamed.BaseApplication
import unnamed.RoundedCornersTransformation3
import unnamed.TransTemplateInfo
import unnamed.dipToPx
import com.jakewharton.rxbinding2.view.RxView

class MainTemplateAdapter : RecyclerView.Adapter<MainTemplateAdapter.MainTemplateVH>() {

    /**
     * setItemState finds rows here with indexOf, so the equality of TransTemplateInfo decides
     * which row is refreshed.
     */
    val templates = ArrayList<TransTemplateInfo>()
    var onItemClick: ((TransTemplateInfo) -> Unit)? = null
    var onAddClick: ((TransTemplateInfo) -> Unit)? = null

    override fun getItemCount(): Int {
        return templates.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MainTemplateVH {
        return MainTemplateVH(
            LayoutInflater.from(parent.context).inflate(R.layout.item_home_main_template,
                parent,
                false)
        )
    }

    override fun onBindViewHolder(holder: MainTemplateVH, position: Int) {
        holder.bind(templates[position])
    }

    fun setTemplates(templateList: List<TransTemplateInfo>) {
        templates.clear()
        templates.addAll(templateList)
        notifyDataSetChanged()
    }

    /**
     * Mutates the item passed in, then refreshes the first position whose element equals it.
     */
    fun setItemState(item: TransTemplateInfo, isCreating: Boolean) {
        item.isCreating = isCreating
        notifyItemChanged(templates.indexOf(item))
    }

    inner class MainTemplateVH(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val previewContent = itemView.findViewById<ConstraintLayout>(R.id.cl_preview_content)
        val content = itemView.findViewById<ConstraintLayout>(R.id.cl_content)
        val icon = itemView.findViewById<ImageView>(R.id.iv_icon)
        val title = itemView.findViewById<TextView>(R.id.tv_title)
        val desc = itemView.findViewById<TextView>(R.id.tv_desc)
        val addButton = itemView.findViewById<ImageView>(R.id.iv_add)
        val creating = itemView.findViewById<TextView>(R.id.tv_creating)

        fun bind(data: TransTemplateInfo) {
            if (data.isPreview) {
                previewContent.visibility = View.VISIBLE
                content.visibility = View.GONE
            } else {
                previewContent.visibility = View.GONE
                content.visibility = View.VISIBLE
                // Corner radii of 1.5dp and 5dp are converted to pixels for
                // RoundedCornersTransformation3.
                val smallSize = dipToPx(BaseApplication.context, 1.5f)
                val largeSize = dipToPx(BaseApplication.context, 5f)
                icon.load(data.iconUrl) {
                    placeholder(com.zenlanix.lib.base.R.drawable.suite_bg_for_standard_0)
                    // A failed load falls back to iconRes, or to the same default drawable when
                    // iconRes is null.
                    error(data.iconRes ?: com.zenlanix.lib.base.R.drawable.suite_bg_for_standard_0)
                    transformations(RoundedCornersTransformation3(smallSize.toFloat(), largeSize.toFloat()))
                    scale(Scale.FILL)
                }
                title.text = data.templateName
                desc.text = data.desc
            }
            // INVISIBLE rather than GONE keeps the hidden views' space, so the card layout does
            // not shift while creating.
            if (data.isCreating) {
                addButton.visibility = View.INVISIBLE
                desc.visibility = View.INVISIBLE
                creating.visibility = View.VISIBLE
                // Cloud books show the creating label and other books show the downloading label.
                startProgress(if (data.isCloudBook) "正在创建" else "正在下载")
            } else {
                addButton.visibility = View.VISIBLE
                desc.visibility = View.VISIBLE
                creating.visibility = View.INVISIBLE
            }
            itemView.setOnClickListener {
                if (!data.isPreview)
                    onItemClick?.invoke(data)
            }

            // throttleFirst passes the first tap and drops later taps in the following second;
            // taps at 0s, 0.4s and 1.2s deliver only the ones at 0s and 1.2s.
            RxView.clicks(addButton)
                .throttleFirst(1L, TimeUnit.SECONDS)
                .subscribe {
                    if (!data.isPreview)
                        onAddClick?.invoke(data)
                }
        }

        /**
         * Counts from 1 to 99 over 1000 ms and appends the value and a percent sign to the label,
         * for example "正在创建57%"; it stops at 99 and never shows 100.
         */
        fun startProgress(text: String) {
            val valueAnimator = ValueAnimator.ofInt(1, 99)
            valueAnimator.addUpdateListener {
                val process = it.animatedValue as Int
                creating.text = "$text$process%"
            }
            valueAnimator.duration = 1000
            valueAnimator.start()
        }

    }
}
