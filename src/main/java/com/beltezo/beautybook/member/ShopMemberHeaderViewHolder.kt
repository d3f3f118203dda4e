/*
 * Fills one member header row from a ShopMember: name, level icon, card number, formatted balance,
 * score, level name and avatar. bind looks up each view by id on every call and writes all fields
 * from the member. A tap on the name cell forwards only the member id to the optional callback.
 */
package com.beltezo.beautybook.member

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import coil.load
import com.beltezo.bizbook.R
import com.beltezo.data.bean.ShopMember
import com.beltezo.data.bean.ShopVipLevel
import com.beltezo.helper.BizBookHelper
import unnamed.MoneyFormatUtil
import unnamed.toFixedString

class ShopMemberHeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    fun bind(shopMember: ShopMember, onClickListener: ((memberId: Long) -> Unit)?) {
        val tvMemberName = itemView.findViewById<TextView>(R.id.memberNameTv)
        val ivMemberLevel = itemView.findViewById<ImageView>(R.id.memberLevelIv)
        val ivArrowRight = itemView.findViewById<ImageView>(R.id.rightArrowIv)
        val ivHeaderImage = itemView.findViewById<ImageView>(R.id.memberDetailsPhotoImg)
        val tvCardNo = itemView.findViewById<TextView>(R.id.memberCardNoTv)
        val tvCardBalance = itemView.findViewById<TextView>(R.id.memberCardBalanceTv)
        val tvCardScore = itemView.findViewById<TextView>(R.id.memberScoreTv)
        val tvVipLevelName = itemView.findViewById<TextView>(R.id.vipLevelNameTv)
        val contentVNameCell = itemView.findViewById<View>(R.id.memberNameCell)

        tvMemberName.text = shopMember.nickname
        ivMemberLevel.setImageResource(ShopVipLevel.iconForLevel(shopMember.level))
        tvCardNo.text = shopMember.cardNo
        tvCardBalance.text = MoneyFormatUtil.formatMoney(shopMember.cardBalance)
        tvCardScore.text = shopMember.score.toFixedString()
        // The arrow shows where the name cell opens the editor: MemberDetailsActivity sets the
        // listener in a beauty book only.
        ivArrowRight.isVisible = BizBookHelper.isBeautyBook()

        tvVipLevelName.text = shopMember.levelName
        // The level-name label is hidden when levelName is empty, so a member without a named
        // level shows only the icon.
        tvVipLevelName.isVisible = shopMember.levelName.isNotEmpty()

        // Coil loads the avatar from icon and falls back to the default account avatar drawable if
        // loading fails.
        ivHeaderImage.load(data = shopMember.icon) {
            error(com.zenlanix.lib.base.R.drawable.icon_account_avatar_v12)
        }

        // The listener is replaced on each bind, so a recycled holder reports the new member's id.
        // With a null callback, a tap does nothing.
        contentVNameCell.setOnClickListener { onClickListener?.invoke(shopMember.id) }
    }
}
