/*
 * A view holder for the collapsible group header in a cross-book search list. It looks up its
 * views once, and bindItem fills all of them from an AcrossBookSearchParentGroup: height, margins,
 * background, arrow rotation, divider, icon visibility and title. updateExpandState re-applies
 * only the parts that depend on the expanded state, so a toggle can animate the arrow without a
 * full rebind. isSingle switches between a flat white header with wider insets and a rounded card
 * header.
 */
package com.beltezo.biz.home.search.across.adapter.holder

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.compose.runtime.internal.StabilityInferred
import androidx.core.view.ViewCompat
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenlanix.lib.base.R.drawable
import com.beltezo.R
import unnamed.AcrossBookSearchParentGroup
import unnamed.dipToPx

@StabilityInferred(parameters = 0)
class AcrossBookSearchParentGroupVH(itemView: View, val context: Context) :
    BaseViewHolder(itemView) {

    val rootFrameLayout: FrameLayout = itemView.findViewById(R.id.across_search_parent_group_root_fl)
    val rootRelativeLayout: RelativeLayout =
        itemView.findViewById(R.id.across_search_parent_group_root_rl)
    val titleView: TextView = itemView.findViewById(R.id.across_search_parent_group_title_tv)

    val expandCollapseView: ImageView =
        itemView.findViewById(R.id.across_search_parent_group_expand_collapse_iv)
    val dividerView: View = itemView.findViewById(R.id.across_search_parent_group_divider)

    /**
     * The arrow rests at 0 degrees when expanded and 180 when collapsed, and the animated path
     * rotates it over 200 ms with deceleration. When not single, an expanded header gets a
     * top-only rounded background so the card continues into the rows below it, and shows the
     * divider. A collapsed header is fully rounded and hides the divider. When single, the
     * background is plain white and the divider stays visible. Unlike bindItem, this method does
     * not read isPreview.
     */
    fun updateExpandState(
        item: AcrossBookSearchParentGroup,
        isSingle: Boolean = false,
        animate: Boolean = true,
    ) {
        if (item.isExpanded) {
            if (animate) {
                ViewCompat.animate(expandCollapseView).setDuration(200)
                    .setInterpolator(DecelerateInterpolator()).rotation(0f).start()
            } else {
                expandCollapseView.rotation = 0f
            }
            if (isSingle) {
                rootFrameLayout.setBackgroundColor(Color.WHITE)
            } else {
                rootFrameLayout.setBackgroundResource(drawable.bg_white_top_radius_12dp)
            }
            dividerView.visibility = View.VISIBLE
        } else {
            if (animate) {
                ViewCompat.animate(expandCollapseView).setDuration(200)
                    .setInterpolator(DecelerateInterpolator()).rotation(180f).start()
            } else {
                expandCollapseView.rotation = 180f
            }
            if (isSingle) {
                dividerView.visibility = View.VISIBLE
                rootFrameLayout.setBackgroundColor(Color.WHITE)
            } else {
                dividerView.visibility = View.GONE
                rootFrameLayout.setBackgroundResource(drawable.bg_white_radius_12dp)
            }
        }
    }

    /**
     * Both casts require the views to sit directly in a RelativeLayout. Reassigning layoutParams
     * is what makes the new margins take effect. For example, single gives a 26dp start margin for
     * the title and a 30dp end margin for the icon, while otherwise they are 16dp and 20dp.
     */
    fun updateMargins(isSingle: Boolean) {
        // 标题左右边距
        (titleView.layoutParams as RelativeLayout.LayoutParams).let {
            it.marginStart = dipToPx(context, if (isSingle) 26f else 16f)
            it.marginEnd = dipToPx(context, 20f)
            titleView.layoutParams = it
        }
        // 图标右边距
        (expandCollapseView.layoutParams as RelativeLayout.LayoutParams).let {
            it.marginEnd = dipToPx(context, if (isSingle) 30f else 20f)
            expandCollapseView.layoutParams = it
        }
    }

    /**
     * This method sets every state-dependent property, so a recycled holder shows nothing left
     * over from its previous item.
     */
    fun bindItem(item: AcrossBookSearchParentGroup, isSingle: Boolean = false) {

        // 更新头部布局
        (rootRelativeLayout.layoutParams as FrameLayout.LayoutParams).let {
            // A preview header is more compact, at 48dp against 56dp.
            it.height = dipToPx(context, if (item.isPreview) 48f else 56f)
            rootRelativeLayout.layoutParams = it
        }

        // 更新头部布局边距
        updateMargins(isSingle)
        // 更新背景
        if (item.isExpanded) {
            if (isSingle) {
                rootFrameLayout.setBackgroundColor(Color.WHITE)
            } else {
                rootFrameLayout.setBackgroundResource(drawable.bg_white_top_radius_12dp)
            }
            expandCollapseView.rotation = 0f
        } else {
            if (isSingle) {
                rootFrameLayout.setBackgroundColor(Color.WHITE)
            } else {
                rootFrameLayout.setBackgroundResource(drawable.bg_white_radius_12dp)
            }
            expandCollapseView.rotation = 180f
        }
        // 更新分割线
        dividerView.visibility =
            if ((item.isExpanded && !item.isPreview) || isSingle) View.VISIBLE else View.GONE
        // 更新展开收起图标
        expandCollapseView.visibility = if (item.isPreview) View.GONE else View.VISIBLE

        titleView.text = item.accBookKey
    }
}
