/*
 * Binds each ComboItemData into a coupon row by copying its title, desc and extra into three text
 * views that each holder looks up once.
 */
package com.beltezo.cloud.ui.premiumfeature.adapter

import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.beltezo.cloud.R

import unnamed.ComboItemData

class PremiumCouponAdapter : BaseQuickAdapter<ComboItemData, PremiumCouponAdapter.PermissionCouponViewHolder>(
    R.layout.item_permission_coupon
) {
    class PermissionCouponViewHolder(itemView: View) : BaseViewHolder(itemView) {
        val titleView: TextView = itemView.findViewById(R.id.tv_coupon_title)
        val descView: TextView = itemView.findViewById(R.id.tv_coupon_desc)
        val extraView: TextView = itemView.findViewById(R.id.tv_coupon_extra)
    }

    /**
     * Every call sets all three text views, so a recycled holder keeps no text from its earlier
     * item.
     */
    override fun convert(holder: PermissionCouponViewHolder, item: ComboItemData) {
        holder.run {
            titleView.setText(item.title)
            descView.setText(item.desc)
            extraView.setText(item.extra)
        }
    }

}
