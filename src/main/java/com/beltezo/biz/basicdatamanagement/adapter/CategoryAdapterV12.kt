/*
 * Binds a list of category section headers and category cells into swipeable RecyclerView rows.
 * The init block maps view type 1 to the section layout and type 2 to the cell layout, then
 * registers the views whose taps are reported. convert sends each node to bindSection or bindCell
 * according to its view type. bindCell hands the icon to loadIcon, which starts an asynchronous
 * Coil request into the row's ImageView. showIcon is read on every bind, so changing it affects
 * only rows bound after the change.
 */
package com.beltezo.biz.basicdatamanagement.adapter

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import coil.request.ImageRequest
import com.beltezo.adapter.BaseMultiTypeSwipeQuickAdapter
import com.beltezo.adapter.BaseSwipeViewHolder
import com.beltezo.trans.R
import unnamed.BasicDataIconHelper
import unnamed.CategorySectionItem
import unnamed.CategoryListItem
import unnamed.ImageLoaderProvider as ImageLoader3
import unnamed.MultiItemNode

class CategoryAdapterV12 @JvmOverloads constructor(
    var showIcon: Boolean = true
): BaseMultiTypeSwipeQuickAdapter<MultiItemNode, BaseSwipeViewHolder>(
    swipeViewId = R.id.contentCell
) {

    init {
        // 1: section header, 2: category cell
        addItemType(1, R.layout.common_list_item_section_layout_v12)
        addItemType(2, R.layout.basic_data_list_item_layout)

        // The contentCell, edit and delete views are registered for child clicks, and contentCell
        // alone also for long clicks.
        addChildClickViewIds(R.id.contentCell)
        addChildClickViewIds(R.id.swipe_operation_edit)
        addChildClickViewIds(R.id.swipe_operation_delete)
        addChildLongClickViewIds(R.id.contentCell)
    }

    override fun convert(helper: BaseSwipeViewHolder, item: MultiItemNode) {
        // The cast relies on type 1 nodes being CategorySectionItem and type 2 nodes being
        // CategoryListItem. A mismatched node throws ClassCastException. Any other type binds
        // nothing.
        when (helper.itemViewType) {
            1 -> {
                item as CategorySectionItem
                bindSection(helper, item)
            }
            2 -> {
                item as CategoryListItem
                bindCell(helper, item)
            }
        }
    }

    fun bindCell(holder: BaseSwipeViewHolder, item: CategoryListItem) {
        val cellContainer = holder.getView<RelativeLayout>(R.id.contentCell)
        // Only the cell at adapter position 1 gets the gradient selector. Both branches set a
        // background because a recycled row would otherwise keep the background from its previous
        // position.
        if (holder.adapterPosition == 1) {
            cellContainer.setBackgroundResource(
                com.zenlanix.lib.base.R.drawable.cell_bg_gradient_selector_v12
            )
        } else {
            cellContainer.setBackgroundResource(
                com.beltezo.widget.R.drawable.cell_bg_selector_v12
            )
        }

        val iconIv = holder.getView<ImageView>(R.id.icon_iv)
        if (showIcon) {
            iconIv.visibility = View.VISIBLE
            loadIcon(item.icon, item.iconUrl, iconIv)
        } else {
            iconIv.visibility = View.GONE
        }

        val titleTv = holder.getView<TextView>(R.id.title_tv)
        titleTv.text = item.name

        val moneyTv = holder.getView<TextView>(R.id.money_tv)
        moneyTv.text = item.formattedAmount

        // The swipe range is -0.3 to 0, and the cell is placed at one end of it: -0.3 when
        // isChecked, 0 otherwise. Because this runs on every bind, a recycled holder does not
        // carry over the previous item's offset.
        holder.setMinSwipeRatio(-0.3f)
        holder.setMaxSwipeRatio(0.0f)
        holder.setSwipeRatio(if (item.isChecked) {
            -0.3f
        } else {
            0.0f
        })
    }

    fun bindSection(holder: BaseSwipeViewHolder, item: CategorySectionItem) {
        holder.setText(R.id.section_title_tv, item.name)
        holder.setText(R.id.section_label_tv, if (item.isExpense)
            com.zenlanix.lib.base.R.string.Transaction_res_id_0
        else
            com.zenlanix.lib.base.R.string.Transaction_res_id_1
        )
        holder.setText(R.id.section_money_tv, item.formattedAmount)

        // This follows the same position-1 rule as the cells, but the other rows get the white
        // color resource instead of a selector.
        if (holder.adapterPosition == 1) {
            holder.getView<View>(R.id.section_container).setBackgroundResource(
                com.zenlanix.lib.base.R.drawable.cell_bg_gradient_v12
            )
        } else {
            holder.getView<View>(R.id.section_container).setBackgroundResource(
                com.zenlanix.lib.base.R.color.white
            )
        }
    }

    fun loadIcon(
        @DrawableRes iconNameRes: Int?,
        iconUrl: String?,
        iconIv: ImageView
    ) {
        // The request loads iconUrl into iconIv asynchronously. While it runs, the placeholder is
        // iconNameRes when it is non-null, else the default category icon. allowHardware(false)
        // stops Coil from decoding into hardware bitmaps.
        ImageLoader3.getImageLoader(iconIv.context).enqueue(ImageRequest.Builder(iconIv.context)
            .data(iconUrl)
            .target(iconIv)
            .apply {
                allowHardware(false)
                if (iconNameRes != null) {
                    placeholder(iconNameRes)
                } else {
                    placeholder(BasicDataIconHelper.getDefaultCategoryIconRes())
                }
            }
            .build())
    }

    companion object {

    }

}
