/*
 * Binds the list of templates to be created for the user: a header reused from the guide layout, a
 * recommendation heading, template cards and unbound type 7 rows. Each card starts a Coil load of
 * its remote cover with a SpreadCoverLoadListener that falls back to a local drawable. The card
 * request and the listener both use a BookCoverTransformation sized from itemGap and itemCorner,
 * which are set on attachment.
 */
package com.beltezo.biz.main.templateguide.adapter

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenlanix.lib.base.R.drawable
import com.beltezo.R
import com.beltezo.widget.FlowLayout
import coil.request.ImageRequest
import unnamed.BookCoverTransformation
import unnamed.GuideTemplateItem
import unnamed.BaseMultiItem
import unnamed.dipToPx
import unnamed.ImageLoaderProvider.Companion.getImageLoader

class SpreadCreateTemplateAdapter :
    BaseMultiItemQuickAdapter<BaseMultiItem, BaseViewHolder>(null) {
    /**
     * Pixel gap and corner for BookCoverTransformation, shared with SpreadCoverLoadListener; both
     * are 0 until attachment.
     */
    var itemGap = 0
    var itemCorner = 0

    init {
        addItemType(1, R.layout.guide_item_top)
        addItemType(3, R.layout.guide_item_more)
        addItemType(4, R.layout.guide_item_list_template)
        addItemType(7, R.layout.new_guide_empty_item)
        addChildClickViewIds(R.id.select_iv)
        addChildClickViewIds(R.id.look_iv)
    }

    /**
     * Type 7 has no branch and keeps its inflated layout. Type 4 rows must hold GuideTemplateItem
     * or the cast throws.
     */
    override fun convert(holder: BaseViewHolder, item: BaseMultiItem) {
        when (holder.itemViewType) {
            1 -> {
                // The header layout is shared with GuideCreateTemplateAdapter, so this branch
                // hides the tip and help icon and replaces the title text.
                holder.getView<TextView>(R.id.template_tip).visibility = View.GONE
                holder.setText(R.id.choose_template_tv, "将为你创建账本")
                holder.setVisible(R.id.helpe_iv, false)
                val rootll = holder.getView<LinearLayout>(R.id.root_ll)
                // The original bottom padding is stored in a tag on first bind, so every bind sets
                // base plus 50dp instead of stacking. Example: a 12px base always yields 12 +
                // dipToPx(50).
                val baseBottom = (rootll.getTag(R.id.root_ll) as? Int)
                    ?: rootll.paddingBottom.also { rootll.setTag(R.id.root_ll, it) }
                rootll.setPadding(
                    rootll.paddingLeft,
                    rootll.paddingTop,
                    rootll.paddingRight,
                    baseBottom + dipToPx(context, 50f)
                )
            }
            3 -> {
                holder.setText(R.id.more_tv, "还为你推荐")
            }
            4 -> {
                val template = (item as GuideTemplateItem).guideTemplate
                val cover = holder.itemView.findViewById<ImageView>(R.id.cover_iv)
                val name = holder.itemView.findViewById<TextView>(R.id.template_name)
                val flowlayout = holder.itemView.findViewById<FlowLayout>(R.id.flowlayout)
                // look_iv is hidden on every card bind.
                holder.setVisible(R.id.look_iv, false)
                // Visibility is set on both branches, so a recycled holder keeps no stale mark.
                // Non-selectable templates show none at all.
                if (template.isSelectable) {
                    holder.setVisible(R.id.select_iv, true)
                    holder.setImageResource(
                        R.id.select_iv,
                        if (template.isChecked) drawable.template_selected else drawable.template_unselected
                    )
                } else {
                    holder.setVisible(R.id.select_iv, false)
                }
                holder.setText(R.id.template_subtitle, template.subtitle)
                val coverUrl = template.coverUrl
                val imageLoader = getImageLoader(cover.context)
                val request = ImageRequest.Builder(cover.context).data(coverUrl).target(cover)
                request.placeholder(template.placeholder)
                // The error drawable shows until the listener's fallback request replaces it.
                request.error(template.placeholder)
                request.transformations(BookCoverTransformation(false, itemGap, itemCorner))
                request.listener(SpreadCoverLoadListener(cover, template, this))
                imageLoader.enqueue(request.build())
                val textPaint = name.paint
                textPaint.isFakeBoldText = true
                name.text = template.name
                // Clears chips from a recycled holder's previous row; a null or empty tag list
                // leaves the layout empty.
                flowlayout.removeAllViews()
                val tags: List<String>? = template.tags
                if (tags?.isNotEmpty() == true) {
                    for (tag in tags) {
                        val textView = TextView(context)
                        textView.text = tag
                        textView.setTextColor(Color.parseColor("#808080"))
                        textView.textSize = 10F
                        textView.isSingleLine = true
                        // Padding and the margin below are raw pixels.
                        textView.setPadding(10,3,10,3)
                        textView.background = ContextCompat.getDrawable(context, R.drawable.guide_template_flow_item)
                        val layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT)
                        layoutParams.setMargins(0,0,10,0)
                        flowlayout.addView(textView,layoutParams)
                    }
                }
            }
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // The gap is 1.5dp here, against 2dp in GuideCreateTemplateAdapter.
        // BookCoverTransformation receives dipToPx's Int result.
        itemGap = dipToPx(context, 1.5f)
        itemCorner = dipToPx(context, 7f)
    }
}
