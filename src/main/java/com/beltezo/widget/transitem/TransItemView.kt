/*
 * Renders one transaction row with an icon, a title, up to two subtitles split by a divider, and
 * an amount with an optional description, both colored by a money type. bindItem pushes each field
 * of a view object through the public setters, which callers may also use alone. clear and
 * setHideMoney adjust a row that is already bound. Empty optional texts hide their views instead
 * of leaving blank space.
 */
package com.beltezo.widget.transitem

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import coil.load
import com.beltezo.widget.databinding.UiKitTransItemViewLayoutBinding
import unnamed.TransItemVo

class TransItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Inflated and attached at construction, so every setter can reach the child views at once.
     */
    private val binding = UiKitTransItemViewLayoutBinding.inflate(LayoutInflater.from(context), this, true)

    fun bindItem(item: TransItemVo?) {
        // A null item returns early and leaves the row showing whatever it held before, with
        // nothing cleared.
        item ?: return
        setTitle(item.title)
        setSubTitle(item.subTitle)
        setSubTitle2(item.subTitle2)
        setMoney(item.money, item.moneyType)
        setMoneyDesc(item.moneyDesc, item.moneyType)
        setIcon(item.iconDrawable, item.iconRes, item.iconUrl)
    }

    /**
     * 设置标题
     */
    fun setTitle(title: CharSequence?) {
        binding.tvTitle.text = title
    }

    /**
     * 设置小标题
     */
    fun setSubTitle(subTitle: CharSequence?) {
        binding.tvSubTitle.visibility = if (subTitle.isNullOrEmpty()) GONE else VISIBLE
        binding.tvSubTitle.text = subTitle
    }

    /**
     * 设置第二个小标题
     */
    fun setSubTitle2(subTitle2: CharSequence?) {
        // The divider is shown only together with the second subtitle.
        binding.divider.visibility = if (subTitle2.isNullOrEmpty()) GONE else VISIBLE
        binding.tvSubTitle2.visibility = if (subTitle2.isNullOrEmpty()) GONE else VISIBLE
        binding.tvSubTitle2.text = subTitle2
    }

    /**
     * 按 drawable、资源 id、url 的顺序设置图标，都没有时隐藏图标
     */
    fun setIcon(icon: Drawable? = null, @DrawableRes iconId: Int = 0, iconUrl: String? = null, @DrawableRes errorId: Int = 0) {
        // The icon is made visible first, so a row whose icon was hidden shows it again when any
        // source is given. Only the last branch hides it.
        binding.ivIcon.visibility = View.VISIBLE
        if (icon != null) {
            binding.ivIcon.setImageDrawable(icon)
        } else if (iconId != 0) {
            binding.ivIcon.setImageDrawable(ContextCompat.getDrawable(context, iconId))
        } else if (!iconUrl.isNullOrEmpty()) {
            // errorId is passed to Coil as the placeholder shown while the url loads. With 0, no
            // placeholder is set.
            if (errorId != 0) {
                binding.ivIcon.load(iconUrl) {
                    placeholder(errorId)
                }
            } else {
                binding.ivIcon.load(iconUrl)
            }
        } else {
            binding.ivIcon.visibility = View.GONE
        }
    }

    /**
     * 0 maps to green and 1 to red. Any other value, for example 2 or -1, falls to grey.
     */
    private fun getMoneyColor(moneyType: Int): Int {
        return when(moneyType) {
            0 -> {
                return Color.parseColor("#14BA89") //绿色
            }
            1 -> {
                return Color.parseColor("#F1523A") //红色
            }
            else -> {
                return Color.parseColor("#AAAAAA") //灰色
            }
        }
    }

    /**
     * moneyType 决定金额颜色
     */
    fun setMoney(money: CharSequence?, moneyType: Int = 0) {
        binding.tvMoney.text = money
        binding.tvMoney.setTextColor(getMoneyColor(moneyType))
    }

    /**
     * moneyType 决定金额描述颜色
     */
    fun setMoneyDesc(moneyDesc: CharSequence?, moneyType: Int = 0) {
        // The color is applied even when the description is hidden, so it is already right if the
        // text is set later.
        binding.tvMoneyDesc.visibility = if (moneyDesc.isNullOrEmpty()) GONE else VISIBLE
        binding.tvMoneyDesc.text = moneyDesc
        binding.tvMoneyDesc.setTextColor(getMoneyColor(moneyType))
    }

    /**
     * The second subtitle, the divider and the icon visibility are not reset here, so the next
     * bind or setter call decides them.
     */
    fun clear() {
        binding.tvTitle.text = ""
        binding.tvSubTitle.text = ""
        binding.tvSubTitle.visibility = GONE
        binding.tvMoney.text = ""
        binding.tvMoneyDesc.text = ""
        binding.tvMoneyDesc.visibility = GONE
        binding.ivIcon.setImageDrawable(null)
    }

    fun setTitleTextSize(size: Float) {
        binding.tvTitle.textSize = size
    }

    fun setIconMarginLeft(marginLeft: Int) {
        (binding.ivIcon.layoutParams as ViewGroup.MarginLayoutParams).marginStart = marginLeft
        // The layout params are changed in place, so requestLayout is what applies the new start
        // margin. The cast needs the parent to supply MarginLayoutParams.
        binding.ivIcon.requestLayout()
    }

    fun setHideMoney(hide: Boolean) {
        binding.tvMoney.visibility = if (hide) GONE else VISIBLE
        // On unhide, the description returns only if it has text. After setMoneyDesc(""), for
        // example, it stays gone.
        val shouldShowMoneyDesc = if (hide) false else binding.tvMoneyDesc.text.isNotEmpty()
        binding.tvMoneyDesc.visibility = if (shouldShowMoneyDesc) VISIBLE else GONE
    }
}
