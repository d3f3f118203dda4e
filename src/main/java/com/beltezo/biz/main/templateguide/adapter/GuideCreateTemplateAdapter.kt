/*
 * Binds a mixed list of guide rows for picking templates, each keyed by an integer view type
 * registered in init. Types 1, 4 and 6 are a header, template cards and category titles. Each card
 * starts a Coil load of its remote cover and attaches a GuideCoverLoadListener, which falls back
 * to a local drawable on failure. The card request and the listener share the gap and corner
 * sizes, which are filled in when the adapter attaches to a RecyclerView.
 */
package com.beltezo.biz.main.templateguide.adapter

import android.graphics.Color
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenlanix.lib.base.R.drawable
import com.beltezo.R
import com.beltezo.widget.FlowLayout
import coil.request.ImageRequest
import unnamed.GuideTemplateItem
import unnamed.BaseMultiItem
import unnamed.RoundedCornersTransformation3
import unnamed.TitleItem
import unnamed.dipToPx
import unnamed.ImageLoaderProvider.Companion.getImageLoader

class GuideCreateTemplateAdapter :
    BaseMultiItemQuickAdapter<BaseMultiItem, BaseViewHolder>(null) {
    /**
     * Pixel sizes passed to RoundedCornersTransformation3 here and in GuideCoverLoadListener; both
     * stay 0 until onAttachedToRecyclerView runs.
     */
    var itemGap = 0
    var itemCorner = 0

    init {
        addItemType(1, R.layout.guide_item_top)
        addItemType(3, R.layout.guide_template_more)
        addItemType(6, R.layout.guide_template_category)
        addItemType(4, R.layout.guide_item_list_template)
        addItemType(7, R.layout.new_guide_empty_item)
        // These ids route taps on the matching views to the adapter's child click listener.
        addChildClickViewIds(R.id.select_iv)
        addChildClickViewIds(R.id.helpe_iv)
        addChildClickViewIds(R.id.more_template_ll)
    }

    /**
     * Types 3 and 7 have no branch, so their inflated layouts show unchanged. The casts assume
     * type 4 rows hold GuideTemplateItem and type 6 rows hold TitleItem; any other pairing throws
     * ClassCastException.
     */
    override fun convert(holder: BaseViewHolder, item: BaseMultiItem) {
        when (holder.itemViewType) {
            1 -> {
                holder.setText(R.id.template_tip, "根据你的记账场景，选择一个或多个账本")
                holder.setText(R.id.choose_template_tv, "挑账本")
            }
            4 -> {
                val template = (item as GuideTemplateItem).guideTemplate
                val cover = holder.itemView.findViewById<ImageView>(R.id.cover_iv)
                val name = holder.itemView.findViewById<TextView>(R.id.template_name)
                val flowlayout = holder.itemView.findViewById<FlowLayout>(R.id.flowlayout)
                val look = holder.itemView.findViewById<ImageView>(R.id.look_iv)
                // Hidden on every card bind, whatever state a recycled holder carried.
                look.isVisible = false
                // The mark follows isChecked only when the row is rebound.
                holder.setImageResource(
                    R.id.select_iv,
                    if (template.isChecked) drawable.template_selected_round else drawable.template_unselected_round
                )
                holder.setText(R.id.template_subtitle, template.subtitle)
                val coverUrl = template.coverUrl
                val imageLoader = getImageLoader(cover.context)
                val request = ImageRequest.Builder(cover.context).data(coverUrl).target(cover)
                request.placeholder(template.placeholder)
                // The placeholder doubles as the error drawable, so it stays until the listener's
                // local-drawable request replaces it.
                request.error(template.placeholder)
                request.transformations(RoundedCornersTransformation3(itemGap.toFloat(), itemCorner.toFloat()))
                // A new listener per bind carries this cover view and template so onError can look
                // up that template's fallbackKey.
                request.listener(GuideCoverLoadListener(cover, template, this))
                imageLoader.enqueue(request.build())
                val textPaint = name.paint
                textPaint.isFakeBoldText = true
                name.text = template.name
                // Clears chips left by a recycled holder's previous row; without this, tags would
                // accumulate across rows.
                flowlayout.removeAllViews()
                val tags: List<String>? = template.tags
                // A null or empty tag list leaves the flow layout empty.
                if (tags?.isNotEmpty() == true) {
                    for (tag in tags) {
                        val textView = TextView(context)
                        textView.text = tag
                        textView.setTextColor(Color.parseColor("#808080"))
                        textView.textSize = 10F
                        textView.isSingleLine = true
                        // These padding values and the margin below are raw pixels, not dp.
                        textView.setPadding(10,3,10,3)
                        textView.background = ContextCompat.getDrawable(context, R.drawable.guide_template_flow_item)
                        val layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT)
                        layoutParams.setMargins(0,0,10,0)
                        flowlayout.addView(textView,layoutParams)
                    }
                }
            }

            6 -> {
                val templateTitle = (item as TitleItem)
                holder.setText(R.id.category_tv, templateTitle.title)
                val textView = holder.getView<TextView>(R.id.category_tv)
                val layoutParams = textView.layoutParams as FrameLayout.LayoutParams
                // Keep the layout's own top margin so recycled rows can restore it.
                val baseTopMargin = textView.getTag(R.id.category_tv) as? Int
                    ?: layoutParams.topMargin.also { textView.setTag(R.id.category_tv, it) }
                // Only the title "日常" gets a fixed 10dp top margin; any other title gets the
                // margin recorded on first bind. Example: with a 16px layout margin, a row rebound
                // from "日常" to another title returns to 16px.
                if (templateTitle.title == "日常"){
                    layoutParams.topMargin = dipToPx(context, 10f)
                } else {
                    layoutParams.topMargin = baseTopMargin
                }
                textView.layoutParams = layoutParams
                textView.requestLayout()
            }
        }
    }

    /**
     * Sizes come from the adapter context at attach time: a 2dp gap and a 7dp corner, both
     * converted by dipToPx.
     */
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        itemGap = dipToPx(context, 2f)
        itemCorner = dipToPx(context, 7f)
    }

}
