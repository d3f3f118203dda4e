/*
 * Shows a transaction list header: one styled line with large bold primary text followed by
 * smaller minor text, plus optional income and payout labels, each paired with an icon. bindData
 * only unpacks a view object into setHeaderTexts, and that method rebuilds every part on each
 * call.
 */
package com.beltezo.widget.transitem

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.isVisible
import com.beltezo.widget.R
import com.beltezo.widget.databinding.UiKitTransItemHeaderLayoutBinding
import unnamed.StyledTextBuilder
import unnamed.TransHeaderItemVo
import unnamed.dipToPx

class TransHeaderItemView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defaultStyleAttr: Int = 0,
) : FrameLayout(context, attributeSet, defaultStyleAttr) {

    /**
     * Inflated with attachToRoot true at construction, so the child views exist before any setter
     * runs.
     */
    private val binding = UiKitTransItemHeaderLayoutBinding.inflate(LayoutInflater.from(context), this, true)

    fun bindData(data: TransHeaderItemVo) {
        setHeaderTexts(
            data.primaryContent,
            data.minorContent,
            data.incomeContent,
            data.payoutContent
        )
    }

    fun setHeaderTexts(
        primaryContent: String = "",
        minorContent: String = "",
        incomeContent: String? = null,
        payoutContent: String? = null,
    ) {
        val font = ResourcesCompat.getFont(context, R.font.sui_cardniu_bold)
        // Each appendText is followed by its own typeface, size and color calls. The builder
        // itself is then assigned as the text, so it serves directly as the CharSequence.
        val builder = StyledTextBuilder(context)
            .appendText(primaryContent)
            .appendTypeface(font, dipToPx(context, 0.1f))
            .appendSize(19)
            .appendColor(ContextCompat.getColor(context, R.color.color_on_surface))
            .appendText(minorContent)
            .appendSize(11)
            .appendColor(ContextCompat.getColor(context, R.color.color_on_surface))
        binding.primaryContent.text = builder
        // Null or empty income hides the label. The icon takes its visibility from the label just
        // set, so the two always match.
        binding.incomeTv.visibility = if (incomeContent == null || incomeContent.isEmpty()) GONE else VISIBLE
        binding.incomeIv.visibility = if (binding.incomeTv.isVisible) VISIBLE else GONE
        // Text is only written when non-null. On null the old text stays but is hidden, while ""
        // is written and hidden.
        incomeContent?.also {
            binding.incomeTv.text = it
        }
        // Same rule as income: the payout icon follows the payout label's visibility.
        binding.payoutTv.visibility = if (payoutContent == null || payoutContent.isEmpty()) GONE else VISIBLE
        binding.payoutIv.visibility = if (binding.payoutTv.isVisible) VISIBLE else GONE
        payoutContent?.also {
            binding.payoutTv.text = it
        }
    }

}
