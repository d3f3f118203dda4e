/*
 * A timeline row view that inflates its layout into itself at construction and offers setters for
 * a title, two optional subtitles, an icon, and a money amount with an optional description. The
 * subtitle setters hide their view for null or empty text. reset clears every text and the icon so
 * a reused view shows nothing from its last use, but it leaves the money and icon views at
 * whatever visibility they already had. No method here sets the money description's text, and
 * setHideMoney decides that view's visibility from the text it already holds, so setHideMoney
 * should run after that text is in place.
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
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import coil.load
import com.beltezo.widget.databinding.UiKitTimeLineItemViewLayoutBinding

class TimeLinePayoutItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private lateinit var binding:UiKitTimeLineItemViewLayoutBinding

    init {
        // With attachToRoot true, the inflated layout becomes a child of this FrameLayout, and
        // binding is ready before any setter can run.
        binding = UiKitTimeLineItemViewLayoutBinding.inflate(LayoutInflater.from(context), this, true)
    }

    /**
     * Maps moneyType to a text color: 0 and 1 each have their own fixed color, and any other
     * value, such as 2 or -1, falls back to a third.
     */
    private fun moneyTypeColor(moneyType: Int):Int {
        return when (moneyType) {
            0 -> Color.parseColor("#14BA89")
            1 -> Color.parseColor("#F1523A")
            else -> Color.parseColor("#AAAAAA")
        }
    }

    fun reset(){
        binding.title.text = ""
        binding.tvSubTitle.text = ""
        binding.tvSubTitle.visibility = View.GONE
        binding.tvSubTitle2.text = ""
        binding.tvSubTitle2.visibility = View.GONE
        binding.tvMoney.text = ""
        binding.tvMoneyDesc.text = ""
        binding.tvMoneyDesc.visibility = View.GONE
        // Clearing the drawable does not hide the icon; its visibility stays as the last loadIcon
        // call left it.
        binding.ivIcon.setImageDrawable(null)
    }

    // Uses the first available source: drawable, resource id, then url; hides the icon if none is given
    fun loadIcon(drawable:Drawable?=null, @DrawableRes resId:Int=0, url:String? = null, @DrawableRes defImageRes:Int = 0) {
        // Made visible first so that an icon hidden by an earlier call with no source shows again;
        // only the final else branch hides it.
        binding.ivIcon.visibility = View.VISIBLE
        if (drawable != null) {
            binding.ivIcon.setImageDrawable(drawable)
        } else if (resId != 0) {
            binding.ivIcon.setImageDrawable(ContextCompat.getDrawable(context, resId))
        } else if (!url.isNullOrEmpty()) {
            // With a nonzero defImageRes, Coil shows that resource if loading the url fails; with
            // 0, no error image is set.
            if (defImageRes != 0) {
                binding.ivIcon.load(url) {
                    error(defImageRes)
                }
            } else {
                binding.ivIcon.load(url)
            }
        } else {
            binding.ivIcon.visibility = View.GONE
        }

    }

    fun setTitle(title:CharSequence?) {
        binding.title.text = title
    }

    fun setTitleTextSize(size:Float) {
        binding.title.textSize = size
    }

    fun setSubTitle(subTitle:CharSequence?) {
        // The text is assigned even when null or empty, so stale content is cleared along with the
        // view being hidden.
        binding.tvSubTitle.visibility = if(subTitle.isNullOrEmpty()) View.GONE else View.VISIBLE
        binding.tvSubTitle.text = subTitle
    }

    fun setSubTitle2(subTitle:CharSequence?) {
        binding.tvSubTitle2.visibility = if(subTitle.isNullOrEmpty()) View.GONE else View.VISIBLE
        binding.tvSubTitle2.text = subTitle
    }

    fun setIconMarginLeft(marginLeft:Int) {
        // The icon's layout params must be MarginLayoutParams, or this cast throws. The margin is
        // changed in place, and a new layout pass is requested so it shows.
        val layoutParams = (binding.ivIcon.layoutParams) as ViewGroup.MarginLayoutParams
        layoutParams.marginStart = marginLeft
        binding.ivIcon.requestLayout()
    }

    // The money description is visible only when the money is not hidden and it has text
    fun setHideMoney(hide:Boolean) {
        binding.tvMoney.visibility = if(hide) View.GONE else View.VISIBLE
        // A call with true always hides both views.
        val descVisible = if(hide) false else binding.tvMoneyDesc.text.isNotEmpty()
        binding.tvMoneyDesc.visibility = if(descVisible) View.VISIBLE else View.GONE
    }

    /**
     * moneyType defaults to 0, so a call without it always uses the color for type 0.
     */
    fun setMoney(money:CharSequence?, moneyType:Int = 0) {
        binding.tvMoney.text = money
        binding.tvMoney.setTextColor(moneyTypeColor(moneyType))
    }
}
