/*
 * Shows VIP levels as swipeable rows with the name, the upgrade threshold and its unit, and the
 * level icon. init registers the row container and the swipe edit and delete buttons as child
 * click targets, and the hosting activity handles those clicks.
 */
package com.beltezo.beautybook.member

import com.beltezo.adapter.BaseSwipeQuickAdapter
import com.beltezo.adapter.BaseSwipeViewHolder
import com.beltezo.bizbook.R
import com.beltezo.data.bean.ShopVipLevel
import unnamed.toFixedString

class ShopVipLevelAdapter :  BaseSwipeQuickAdapter<ShopVipLevel, BaseSwipeViewHolder>(R.layout.member_level_item) {

   init {
       addChildClickViewIds(R.id.container)
       addChildClickViewIds(com.beltezo.trans.R.id.swipe_operation_edit)
       addChildClickViewIds(com.beltezo.trans.R.id.swipe_operation_delete)
   }

    override fun convert(helper: BaseSwipeViewHolder, item: ShopVipLevel) {

        helper.setText(R.id.titleTv, item.name)
        // An upgradeType of 1 puts 积分 after the value; every other type puts 元.
        val descUnit = if (item.upgradeType == 1) "积分" else "元"
        helper.setText(R.id.descTv, "${item.upgradeValue.toFixedString()}$descUnit")
        helper.setImageResource(R.id.iconIv, ShopVipLevel.iconForLevel(item.level))

        // The ratio range from -0.3 to 0 lets a row slide only leftward, and never past -0.3.
        helper.setMinSwipeRatio(-0.3f)
        helper.setMaxSwipeRatio(0f)
        // A row whose swipe menu is open (isChecked) stays slid by -0.3, the same as the left
        // limit; the others are closed.
        val swipeLevel = if(!item.isChecked) 0f else -0.3f
        helper.setSwipeRatio(swipeLevel)
    }
}
