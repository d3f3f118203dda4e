/*
 * Binds each ModuleItem to a credit module row, setting its icon from the image URL, its title,
 * its label and its button text. A click on the button opens the item's buttonUrl and logs a click
 * event named from a fixed prefix plus the item title.
 */
package com.beltezo.biz.mycredit

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.beltezo.R
import com.beltezo.biz.mycredit.model.ModuleItem
import com.beltezo.widget.imageview.FetchImageView
import unnamed.EventTracker6
import unnamed.openLink

/**
 * The given list is copied into a mutable list for the base adapter, and title is passed as the
 * extra value of each click event.
 */
class ModuleAdapter(data: List<ModuleItem>, private val title: String) : BaseQuickAdapter<ModuleItem, BaseViewHolder>(R.layout.my_credit_module_item_view, data.toMutableList()) {
    override fun convert(helper: BaseViewHolder, item: ModuleItem) {
        helper.getView<FetchImageView>(R.id.iv_module_icon).setUrl(item.image)
        helper.setText(R.id.tv_module_title, item.title)
        helper.setText(R.id.tv_module_des, item.label)
        helper.setText(R.id.btn_module, item.buttonText)

        helper.getView<TextView>(R.id.btn_module).setOnClickListener {
            context.openLink(item.buttonUrl)
            EventTracker6.logClickWithExtra("我的积分2_兑换" + item.title, title)
        }
    }
}
