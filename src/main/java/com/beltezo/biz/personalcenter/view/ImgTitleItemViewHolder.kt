/*
 * Binds a personal-center row's three optional right-hand texts and handles clicks on the row.
 * bindContent shows each text view only when its itemInfo field is non-empty, then picks the top
 * text's colour from whether the bottom text ended up shown. onClick acts for one item type only.
 */
package com.beltezo.biz.personalcenter.view

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.TextView
import com.beltezo.R
import com.beltezo.vendor.router.MRouter
import unnamed.ApiUrlConfig
import unnamed.EventTracker6

class ImgTitleItemViewHolder(context: Context, itemView: View) : PersonalItemViewHolder(context, itemView) {

    override fun bindContent() {
        val rightTopTv1 = itemView.findViewById<TextView>(R.id.rightTopTv1)
        val rightTopTv2 = itemView.findViewById<TextView>(R.id.rightTopTv2)
        val rightBottomTv = itemView.findViewById<TextView>(R.id.rightBottomTv)

        // isNullOrEmpty treats both null and "" as absent, and GONE also frees the view's layout
        // space.
        if (itemInfo.rightText.isNullOrEmpty().not()) {
            rightTopTv1.visibility = View.VISIBLE
            rightTopTv1.text = itemInfo.rightText
        } else {
            rightTopTv1.visibility = View.GONE
        }

        if (itemInfo.rightNum.isNullOrEmpty().not()) {
            rightTopTv2.visibility = View.VISIBLE
            rightTopTv2.text = itemInfo.rightNum
        } else {
            rightTopTv2.visibility = View.GONE
        }

        if (itemInfo.rightText2.isNullOrEmpty().not()) {
            rightBottomTv.visibility = View.VISIBLE
            rightBottomTv.text = itemInfo.rightText2
        } else {
            rightBottomTv.visibility = View.GONE
        }

        // This runs after the visibility steps, so it sees the bottom text's final state for this
        // item. With a bottom line, the top text takes the first colour, otherwise the second.
        if (rightBottomTv.visibility == View.VISIBLE) {
            rightTopTv1.setTextColor(Color.parseColor("#AAAAAA"))
        } else {
            rightTopTv1.setTextColor(Color.parseColor("#f6ae39"))
        }
    }


    override fun onClick(v: View) {
        // Clicks on any other item type do nothing.
        if (itemType == "SUI_MEMBER") {
            MRouter.get().build("/forum/detail").withString("url", ApiUrlConfig.getInstance().vipIndexUrl).navigation(v.context);
            EventTracker6.logClickEvent("个人中心_随享会员")
        }
    }
}
