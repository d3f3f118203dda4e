/*
 * Binds gift-recommendation items in a scrolling list, each row showing an image, a title and a
 * label. A tap opens the item's url and logs a Shop_Gift event with the image and the row's
 * 1-based position.
 */
package com.beltezo.biz.mycredit

import android.widget.LinearLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenlanix.lib.base.R.dimen
import com.beltezo.R
import com.beltezo.biz.mycredit.model.WelfareItem
import com.beltezo.widget.imageview.FetchImageView
import unnamed.EventStatistics
import unnamed.openLink

/**
 * @Description 好礼推荐滑动适配器
 */
class WelfareAdapter(data: List<WelfareItem>) : BaseQuickAdapter<WelfareItem, BaseViewHolder>(
    R.layout.my_credit_welfare_item_view, data.toMutableList()) {

    override fun convert(helper: BaseViewHolder, item: WelfareItem) {
        val iv = helper.getView<FetchImageView>(R.id.iv_welfare_icon)
        iv.setUrl(item.image)

        helper.setText(R.id.tv_welfare_title,item.title)

        helper.setText(R.id.tv_welfare_des,item.label)

        helper.itemView.setOnClickListener {
            openWelfareItem(item, helper)
        }

        // 只有最后一项设置右边距
        val layoutParams = iv.layoutParams as LinearLayout.LayoutParams
        // Only the last row gets the common right margin; with 4 items, positions 0 to 2 get 0 and
        // position 3 gets the dimension. Setting 0 explicitly clears any margin left on a reused
        // view.
        if (helper.layoutPosition < data.size - 1) {
            layoutParams.rightMargin = 0
        } else {
            layoutParams.rightMargin = context.resources.getDimensionPixelSize(dimen.common_right_margin)
        }
        iv.layoutParams = layoutParams
    }

    private fun openWelfareItem(welfareItem: WelfareItem, helper: BaseViewHolder) {
        context.openLink(welfareItem.url)
        val item = welfareItem.image
        // Converts the 0-based position to 1-based for logging, so the first row sends "1".
        val sendIndex = (helper.layoutPosition + 1).toString()
        EventStatistics.logEvent("Shop_Gift",item,sendIndex)
    }

}
