/*
 * Binds corporation list items into single-layout swipeable rows showing an optional icon, the
 * name, the formatted amount and a count subtitle. convert sets every row view on each bind and
 * passes the icon to loadIcon, which enqueues an asynchronous Coil request. When no icon resource
 * is given, that request uses the default icon resource as its placeholder. The swipe offset is
 * reset from isChecked on every bind.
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
import unnamed.CorporationListItem
import unnamed.ImageLoaderProvider as ImageLoader3

class CorporationAdapterV12 @JvmOverloads constructor(
    var showIcon: Boolean = true
): BaseSwipeQuickAdapter<CorporationListItem, BaseSwipeViewHolder>(
    R.layout.basic_data_list_item_layout,
    swipeViewId = R.id.contentCell
) {

    init {
        addChildClickViewIds(R.id.contentCell)
        addChildClickViewIds(R.id.swipe_operation_edit)
        addChildClickViewIds(R.id.swipe_operation_delete)
        addChildLongClickViewIds(R.id.contentCell)
    }

    override fun convert(helper: BaseSwipeViewHolder, corporation: CorporationListItem) {
        val cellContainer = helper.getView<RelativeLayout>(R.id.contentCell)
        // Position 1 gets the gradient selector and every other position gets the plain one.
        // Setting a background in both branches stops recycled rows from keeping a stale one.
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
            loadIcon(corporation.icon, corporation.iconUrl, iconIv)
        } else {
            iconIv.visibility = View.GONE
        }

        val titleTv = helper.getView<TextView>(R.id.title_tv)
        titleTv.text = corporation.name

        val moneyTv = helper.getView<TextView>(R.id.money_tv)
        moneyTv.text = corporation.formattedAmount

        val subtitleTv = helper.getView<TextView>(R.id.subtitle_tv)
        // The subtitle appears only for a positive count: a count of 3 gives "3" followed by the
        // trans_common_res_id_464 string. A count of zero or less sets the subtitle to GONE.
        if (corporation.count > 0) {
            subtitleTv.visibility = View.VISIBLE
            subtitleTv.text = corporation.count.toString() +
                    BaseApplication.application.getString(R.string.trans_common_res_id_464)
        } else {
            subtitleTv.visibility = View.GONE
        }

        // The swipe range is -0.3 to 0. A checked item starts at -0.3 and an unchecked one at 0,
        // which overwrites whatever offset the recycled holder had.
        helper.setMinSwipeRatio(-0.3f)
        helper.setMaxSwipeRatio(0.0f)
        helper.setSwipeRatio(if (corporation.isChecked) {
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
        // The request loads iconUrl into iconIv asynchronously, with allowHardware(false). The
        // placeholder is iconNameRes if it is non-null, else BasicDataIconHelper's default icon.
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
