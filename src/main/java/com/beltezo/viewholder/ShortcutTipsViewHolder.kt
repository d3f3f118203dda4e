/*
 * Binds a row about pinning the current book as a desktop shortcut, with one of two looks chosen
 * by tips.triedCreate. bind sets the icon, texts, colours, underline and arrow for that state and
 * reattaches both click handlers. Before an attempt, tapping the row opens the
 * /main/create_pinned_shortcut route; after one, it opens /forum/detail with desktopIconUrl.
 * Closing sets isCreateBookShortcut in the default AccountBookKv and posts on_shortcut_tips_close
 * on the EventBus. Each action logs a click event carrying the current book's id/name JSON.
 */
package com.beltezo.viewholder

import android.graphics.Color
import android.graphics.Paint
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.zenlanix.lib.base.R as BaseR
import com.beltezo.bizbook.R
import com.beltezo.data.kv.AccountBookKv
import com.beltezo.vendor.router.MRouter

import unnamed.AccountBookManager
import unnamed.ApiUrlConfig
import unnamed.BaseApplication
import unnamed.EventBus
import unnamed.EventTracker6
import unnamed.ShortcutTipsConfig
import unnamed.dipToPx

class ShortcutTipsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    /**
     * Computed on first use and then kept for this holder's lifetime, so later changes to the
     * current book do not reach the logged events.
     */
    private val bookInfoCustom by lazy {
        AccountBookManager.getInstance().currentBook.toIdNameJson()
    }

    companion object {
        private fun onAddClick(tips: ShortcutTipsConfig, holder: ShortcutTipsViewHolder, view: View) {
            if (!tips.triedCreate) {
                MRouter.get().build("/main/create_pinned_shortcut").navigation(BaseApplication.application)
                EventTracker6.logClickWithExtra("首页_中部运营位_点击", holder.bookInfoCustom)
            } else {
                // Open link
                MRouter.get().build("/forum/detail").withString("url", ApiUrlConfig.getInstance().desktopIconUrl)
                    .navigation(BaseApplication.application)
                EventTracker6.logClickWithExtra("首页_中部运营位_添加完成_失败", holder.bookInfoCustom)
            }
        }

        private fun onCloseClick(tips: ShortcutTipsConfig, holder: ShortcutTipsViewHolder, view: View) {
            AccountBookKv.getDefault().isCreateBookShortcut = true
            if (tips.triedCreate) {
                EventTracker6.logClickWithExtra("首页_中部运营位_添加完成_关闭", holder.bookInfoCustom)
            } else {
                EventTracker6.logClickWithExtra("首页_中部运营位_关闭", holder.bookInfoCustom)
            }
            EventBus.post("on_shortcut_tips_close")
        }
    }

    fun bind(tips: ShortcutTipsConfig) {
        val textView1 = itemView.findViewById<TextView>(R.id.text1Tv)
        val textView2 = itemView.findViewById<TextView>(R.id.text2Tv)
        val imageView = itemView.findViewById<ImageView>(R.id.iconIv)
        val closeView = itemView.findViewById<ImageView>(R.id.closeIv)

        // Each branch sets every property the other branch changes (text, colour, underline bit,
        // arrow drawable), because a recycled row keeps whatever the previous bind left.
        if (!tips.triedCreate) {
            imageView.setImageResource(BaseR.drawable.icon_biz_book)
            textView1.text = "添加" + tips.bookName + " → 手机桌面，"
            textView1.setTextColor(Color.parseColor("#808080"))
            // Clears only the underline bit and keeps the other paint flags; the else branch sets
            // the same bit with or.
            textView2.paintFlags = textView2.paintFlags and Paint.UNDERLINE_TEXT_FLAG.inv()
            textView2.text = "一键使用"
            textView2.setCompoundDrawables(
                null,
                null,
                itemView.resources.getDrawable(BaseR.drawable.icon_tips_right_arrow).apply {
                    // setCompoundDrawables draws with the drawable's own bounds, so they must be
                    // set here or the arrow has zero size.
                    setBounds(0, 0, dipToPx(itemView.context, 5f), dipToPx(itemView.context, 8f))
                },
                null
            )
            textView2.setTextColor(Color.parseColor("#F5A623"))
        } else {
            imageView.setImageResource(BaseR.drawable.icon_operate_success)
            textView1.text = "已尝试添加至桌面"
            textView1.setTextColor(Color.parseColor("#312F2C"))
            textView2.paintFlags = textView2.paintFlags or Paint.UNDERLINE_TEXT_FLAG
            textView2.text = "添加失败？"
            textView2.setTextColor(Color.parseColor("#AAAAAA"))
            textView2.setCompoundDrawables(null, null, null, null)
        }

        // Both listeners are replaced on every bind, so the lambdas capture the current tips
        // rather than the config a recycled row was last bound to.
        itemView.setOnClickListener { onAddClick(tips, this, it) }
        closeView.setOnClickListener { onCloseClick(tips, this, it) }
    }
}
