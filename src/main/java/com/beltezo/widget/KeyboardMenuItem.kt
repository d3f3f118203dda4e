/*
 * Menu cell that inflates its binding layout into itself, applies an optional icon and a title
 * from XML attributes, and shows or hides a badge through setBadgeText.
 */
package com.beltezo.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.beltezo.bizbook.R
import com.beltezo.bizbook.databinding.BizOrderOperateItemBinding

class KeyboardMenuItem @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?  = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * This property initializer runs before init, so the bound views already exist when the
     * attributes are applied.
     */
    private val binding = BizOrderOperateItemBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.KeyboardMenuItem, defStyleAttr, 0)

        val menuIcon = typedArray.getResourceId(R.styleable.KeyboardMenuItem_menu_icon, -1)
        // -1 means the icon attribute is absent, and the layout's own image is kept. A missing
        // title becomes an empty string.
        if (menuIcon != -1) {
            binding.menuIv.setImageResource(menuIcon)
        }
        binding.menuTv.text = typedArray.getString(R.styleable.KeyboardMenuItem_menu_title) ?: ""

        typedArray.recycle()
    }

    /**
     * 设置徽标信息
     *
     * 无数据时，不显示
     */
    fun setBadgeText(text: String) {
        // Empty text hides the badge with GONE, which frees its space. Any other text shows it.
        if (text.isNotEmpty()) {
            binding.badgeNumTv.text = text
            binding.badgeNumTv.visibility = View.VISIBLE
        } else {
            binding.badgeNumTv.visibility = View.GONE
        }
    }
}
