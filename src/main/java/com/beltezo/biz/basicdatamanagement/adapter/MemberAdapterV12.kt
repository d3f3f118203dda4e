/*
 * Binds ProjectListItem values into single-layout swipeable rows with an optional icon, the
 * projectName title, the balanceText amount and a conditional subtitle. convert sets every row
 * view on each bind and passes colorValue, iconText and icon to loadIcon. There the placeholder is
 * chosen from three sources rather than two. The swipe offset is rebuilt from isChecked on every
 * bind, so recycled holders do not keep an old position.
 */
package com.beltezo.biz.basicdatamanagement.adapter

import android.graphics.drawable.Drawable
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
import unnamed.ProjectListItem

class MemberAdapterV12 @JvmOverloads constructor(
    var showIcon: Boolean = true
): BaseSwipeQuickAdapter<ProjectListItem, BaseSwipeViewHolder>(
    R.layout.basic_data_list_item_layout,
    swipeViewId = R.id.contentCell
) {

    init {
        addChildClickViewIds(R.id.contentCell)
        addChildClickViewIds(R.id.swipe_operation_edit)
        addChildClickViewIds(R.id.swipe_operation_delete)
        addChildLongClickViewIds(R.id.contentCell)
    }

    override fun convert(helper: BaseSwipeViewHolder, member: ProjectListItem) {
        val cellContainer = helper.getView<RelativeLayout>(R.id.contentCell)
        // Only adapter position 1 gets the gradient selector. Both branches assign a background so
        // that a reused row never shows the background from its previous position.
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
            // The arguments map in loadIcon's order: colorValue becomes the placeholder resource
            // id, iconText the request data, and icon the drawable fallback.
            loadIcon(member.colorValue, member.iconText, member.icon, iconIv)
        } else {
            iconIv.visibility = View.GONE
        }

        val titleTv = helper.getView<TextView>(R.id.title_tv)
        titleTv.text = member.projectName

        val moneyTv = helper.getView<TextView>(R.id.money_tv)
        moneyTv.text = member.balanceText

        val subtitleTv = helper.getView<TextView>(R.id.subtitle_tv)
        // The subtitle is shown only when timestamp is positive, as its decimal digits followed by
        // the trans_common_res_id_464 string. A value of 0 or less hides it with GONE.
        if (member.timestamp > 0) {
            subtitleTv.visibility = View.VISIBLE
            subtitleTv.text = member.timestamp.toString() +
                    BaseApplication.application.getString(R.string.trans_common_res_id_464)
        } else {
            subtitleTv.visibility = View.GONE
        }

        // The swipe range is -0.3 to 0. Checked items start at -0.3 and unchecked items at 0.
        helper.setMinSwipeRatio(-0.3f)
        helper.setMaxSwipeRatio(0.0f)
        helper.setSwipeRatio(if (member.isChecked) {
            -0.3f
        } else {
            0.0f
        })
    }

    fun loadIcon(
        @DrawableRes iconNameRes: Int?,
        iconUrl: String?,
        iconDrawable: Drawable?,
        iconIv: ImageView
    ) {
        // The placeholder is the resource id if non-null, else the supplied Drawable, else the
        // default icon. For example, a null id with a non-null drawable shows the drawable while
        // the asynchronous Coil load of iconUrl runs.
        ImageLoader3.getImageLoader(iconIv.context).enqueue(ImageRequest.Builder(iconIv.context)
            .data(iconUrl)
            .target(iconIv)
            .apply {
                allowHardware(false)
                if (iconNameRes != null) {
                    placeholder(iconNameRes)
                } else if (iconDrawable != null) {
                    placeholder(iconDrawable)
                } else {
                    placeholder(BasicDataIconHelper.getDefaultIconRes())
                }
            }
            .build())
    }

}
