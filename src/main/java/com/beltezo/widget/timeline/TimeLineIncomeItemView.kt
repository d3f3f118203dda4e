/*
 * Shows one timeline entry with an icon, a title, two optional subtitles and a colored amount,
 * filled through individual setters. clear() blanks the texts and hides the optional rows.
 * Subtitles show only when they have text, and the amount description shows only when money is not
 * hidden and the description is non-empty.
 */
package com.beltezo.widget.timeline

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.annotation.Dimension
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import coil.load
import com.beltezo.widget.databinding.UiKitTimeLineIncomeItemViewLayoutBinding

/**
 * 时间线收支条目视图组件
 *
 */
class TimeLineIncomeItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    // 使用ViewBinding获取布局视图引用
    private val binding: UiKitTimeLineIncomeItemViewLayoutBinding =
        UiKitTimeLineIncomeItemViewLayoutBinding.inflate(LayoutInflater.from(context), this, true)

    /** 根据金额类型获取对应的颜色 */
    private fun getMoneyColor(type: Int): Int {
        // Type 0 maps to #14BA89, 1 to #F1523A, and any other value to #AAAAAA, so an unexpected
        // type shows grey instead of failing.
        return when (type) {
            0 -> Color.parseColor("#14BA89")
            1 -> Color.parseColor("#F1523A")
            else -> Color.parseColor("#AAAAAA")
        }
    }

    /** 清除所有视图数据 */
    fun clear() {
        // 清除所有文本
        binding.tvTitle.text = ""
        binding.tvSubTitle.text = ""
        binding.tvSubTitle.visibility = View.GONE
        binding.tvSubTitle2.text = ""
        binding.tvSubTitle2.visibility = View.GONE
        binding.tvMoney.text = ""
        binding.tvMoneyDesc.text = ""
        // Icon and amount visibility are left unchanged. The emptied description also stays hidden
        // through later setHideMoney(false) calls while its text remains empty.
        binding.tvMoneyDesc.visibility = View.GONE
        // 清除图标
        binding.ivIcon.setImageDrawable(null)
    }

    /**
     * 设置左侧图标
     */
    fun setIcon(
        drawable: Drawable? = null,
        @DrawableRes iconId: Int = 0,
        iconUrl: String? = null,
        @DrawableRes placeholderRsd: Int = 0
    ) {
        // The icon is made visible first so a previously hidden icon returns. Sources are tried in
        // the order drawable, iconId, iconUrl, and the icon is hidden again only when all three
        // are absent. Given both a drawable and a URL, the drawable wins and nothing is loaded.
        binding.ivIcon.visibility = View.VISIBLE
        // 根据不同类型来源加载图片
        when {
            drawable != null -> binding.ivIcon.setImageDrawable(drawable)
            iconId != 0 -> binding.ivIcon.setImageDrawable(
                ContextCompat.getDrawable(context, iconId)
            )

            !iconUrl.isNullOrEmpty() -> {
                if (placeholderRsd != 0) {
                    // Coil loads asynchronously, and the placeholder is shown only when a non-zero
                    // resource is given.
                    binding.ivIcon.load(iconUrl) {
                        placeholder(placeholderRsd)
                    }
                } else {
                    binding.ivIcon.load(iconUrl)
                }
            }

            else -> binding.ivIcon.visibility = View.GONE // 无图标时隐藏 ImageView
        }
    }

    /**
     * 设置金额信息
     */
    fun setMoney(moneyStr: CharSequence, moneyType: Int = 0) {
        binding.tvMoney.text = moneyStr
        binding.tvMoney.setTextColor(getMoneyColor(moneyType))
    }

    /** 设置是否隐藏金额 */
    fun setHideMoney(hide: Boolean) {
        // Example: with hide false and an empty description, only the amount is visible.
        binding.tvMoney.isVisible = !hide
        binding.tvMoneyDesc.isVisible = !hide && binding.tvMoneyDesc.text.isNotEmpty()
    }

    /**
     * 设置图标左边距
     */
    fun setIconMarginLeft(@Dimension margin: Int) {
        (binding.ivIcon.layoutParams as ViewGroup.MarginLayoutParams).marginStart = margin
        // The layout params are changed in place, so requestLayout is needed to apply the margin.
        // The margin is in pixels and applies to the start side.
        binding.ivIcon.requestLayout()
    }

    /**
     * 设置子标题（第一个子标题）
     */
    fun setSubTitle(subTitle: CharSequence?) {
        binding.tvSubTitle.isVisible = !subTitle.isNullOrEmpty()
        binding.tvSubTitle.text = subTitle
    }

    /**
     * 设置第二个子标题
     */
    fun setSubTitle2(subTitle: CharSequence?) {
        binding.tvSubTitle2.isVisible = !subTitle.isNullOrEmpty()
        binding.tvSubTitle2.text = subTitle
    }

    /**
     * 设置主标题
     */
    fun setTitle(titleStr: CharSequence?) {
        binding.tvTitle.text = titleStr
    }

    /**
     * 设置主标题字体大小
     */
    fun setTitleTextSize(size: Float) {
        // The single-argument TextView.setTextSize interprets size as sp.
        binding.tvTitle.setTextSize(size)
    }

}
