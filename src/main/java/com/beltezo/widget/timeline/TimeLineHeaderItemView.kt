/*
 * Shows a timeline header row: a primary amount in a bold font plus optional income and payout
 * amounts, each paired with an icon. bindData unpacks a TimeLineHeaderItemVo into bind. bind sets
 * each part's visibility from whether its text is present.
 */
package com.beltezo.widget.timeline

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.isVisible
import com.beltezo.widget.R
import com.beltezo.widget.databinding.UiKitTimeLineItemHeaderLayoutBinding
import unnamed.StyledTextBuilder
import unnamed.TimeLineHeaderItemVo
import unnamed.dipToPx

class TimeLineHeaderItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val binding = UiKitTimeLineItemHeaderLayoutBinding.inflate(
        LayoutInflater.from(context),
        this,
        true
    )

    /**
     * 绑定时间轴头部数据
     */
    fun bindData(data: TimeLineHeaderItemVo) {
        bind(data.primaryContent, data.minorContent, data.incomeContent, data.payoutContent)
    }

    /**
     * 绑定时间轴头部数据
     *
     * @param primaryContent 主要金额文本
     * @param minorContent 提示金额文本
     * @param incomeAmount 收入金额文本
     */
    fun bind(
        primaryContent: String = "",
        minorContent: String = "",
        incomeAmount: String? = null,
        paymentAmount: String? = null
    ) {
        // The font is looked up on every bind and applied to the primary text through
        // StyledTextBuilder, together with size 13.
        val bigNumberTypeface = ResourcesCompat.getFont(context, R.font.sui_cardniu_bold)
        binding.primaryContentTv.text = StyledTextBuilder(context)
            .appendText(primaryContent)
            .appendTypeface(bigNumberTypeface, context.dipToPx(0.1f))
            .appendSize(13)

        // Null and empty both hide the amount and its icon. Text is only written when non-null, so
        // a null leaves the previous text in place, now hidden.
        binding.incomeTv.isVisible = incomeAmount.orEmpty().isNotEmpty()
        binding.incomeIv.isVisible = binding.incomeTv.isVisible

        incomeAmount?.let {
            binding.incomeTv.text = it
        }

        binding.payoutTv.isVisible = paymentAmount.orEmpty().isNotEmpty()
        binding.payoutIv.isVisible = binding.payoutTv.isVisible
        paymentAmount?.let {
            binding.payoutTv.text = it
        }
    }

    /**
     * 是否需要微调有支出数据的布局样式
     * @param adjust 是否需要微调
     */
    fun adjustPayoutIcon(adjust: Boolean) {
        if (!adjust) {
            return
        }

        // The cast assumes payoutIv sits in a ConstraintLayout. Each call with true subtracts
        // another 10 pixels, so two calls shift the icon by 20. Reassigning the params makes the
        // change take effect.
        val layoutParams = binding.payoutIv.layoutParams as ConstraintLayout.LayoutParams
        layoutParams.marginStart = layoutParams.marginStart - 10
        binding.payoutIv.layoutParams = layoutParams
    }
}
