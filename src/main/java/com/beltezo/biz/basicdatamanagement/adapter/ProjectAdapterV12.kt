/*
 * Binds ProjectSelectionItem values into single-layout swipeable rows showing an optional icon,
 * the name, balanceText and a transaction-count subtitle. convert sets every row view on each bind
 * and delegates the icon to loadIcon. loadIcon enqueues an asynchronous Coil request that uses
 * iconRes as its placeholder, or the default icon when iconRes is null. The swipe offset comes
 * from isChecked on every bind.
 */
package com.beltezo.biz.basicdatamanagement.adapter

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import coil.request.ImageRequest
import com.beltezo.adapter.BaseSwipeQuickAdapter
import com.beltezo.adapter.BaseSwipeViewHolder
import com.beltezo.trans.R
import unnamed.BaseApplication
import unnamed.BasicDataIconHelper
import unnamed.ImageLoaderProvider as ImageLoader3
import unnamed.ProjectSelectionItem

class ProjectAdapterV12 @JvmOverloads constructor(
    var showIcon: Boolean = true
): BaseSwipeQuickAdapter<ProjectSelectionItem, BaseSwipeViewHolder>(
    R.layout.basic_data_list_item_layout,
    swipeViewId = R.id.contentCell
) {

    init {
        addChildClickViewIds(R.id.contentCell)
        addChildClickViewIds(R.id.swipe_operation_edit)
        addChildClickViewIds(R.id.swipe_operation_delete)
        addChildLongClickViewIds(R.id.contentCell)
    }

    override fun convert(helper: BaseSwipeViewHolder, project: ProjectSelectionItem) {
        val cellContainer = helper.getView<RelativeLayout>(R.id.contentCell)
        // Position 1 gets the gradient selector and all other positions get the plain selector.
        // Both branches run so that recycled rows are always reset.
        if (helper.adapterPosition == 1) {
            cellContainer.setBackgroundResource(
                com.zenlanix.lib.base.R.drawable.cell_bg_gradient_selector_v12
            )
        } else {
            cellContainer.setBackgroundResource(
                com.beltezo.widget.R.drawable.cell_bg_selector_v12
            )
        }

        val iconIv = helper.getView<ImageView>(R.id.icon_iv)
        if (showIcon) {
            iconIv.visibility = View.VISIBLE
            // iconRes becomes the placeholder shown while iconUrl loads.
            loadIcon(project.iconRes, project.iconUrl, iconIv)
        } else {
            iconIv.visibility = View.GONE
        }

        val titleTv = helper.getView<TextView>(R.id.title_tv)
        titleTv.text = project.name

        val moneyTv = helper.getView<TextView>(R.id.money_tv)
        moneyTv.text = project.balanceText

        val subtitleTv = helper.getView<TextView>(R.id.subtitle_tv)
        // The subtitle shows only for a positive transCount: 12 becomes "12" plus the
        // trans_common_res_id_464 string. Otherwise the subtitle is set to GONE.
        if (project.transCount > 0) {
            subtitleTv.visibility = View.VISIBLE
            subtitleTv.text = project.transCount.toString() +
                    BaseApplication.application.getString(R.string.trans_common_res_id_464)
        } else {
            subtitleTv.visibility = View.GONE
        }

        // The swipe range is -0.3 to 0. A checked project is placed at -0.3 and an unchecked one
        // at 0.
        helper.setMinSwipeRatio(-0.3f)
        helper.setMaxSwipeRatio(0.0f)
        helper.setSwipeRatio(if (project.isChecked) {
            -0.3f
        } else {
            0.0f
        })
    }

    fun loadIcon(
        @DrawableRes iconNameRes: Int?,
        iconUrl: String?,
        iconIv: ImageView
    ) {
        // The load is asynchronous, with hardware bitmaps disabled. A null iconNameRes falls back
        // to BasicDataIconHelper's default icon as the placeholder.
        ImageLoader3.getImageLoader(iconIv.context).enqueue(ImageRequest.Builder(iconIv.context)
            .data(iconUrl)
            .target(iconIv)
            .apply {
                allowHardware(false)
                if (iconNameRes != null) {
                    placeholder(iconNameRes)
                } else {
                    placeholder(BasicDataIconHelper.getDefaultIconRes())
                }
            }
            .build())
    }

}
