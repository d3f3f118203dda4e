/*
 * Shows the credit header. It inflates its binding into itself at a fixed 131dp height and sets a
 * bundled bold font on the amount. setData fills in the amount and label and makes the label open
 * the rule link.
 */
package com.beltezo.biz.mycredit.widget

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.beltezo.biz.mycredit.model.Credit
import com.beltezo.databinding.MyCreditHeaderViewBinding
import unnamed.dipToPx
import unnamed.openLink

/**
 * 积分Header栏目view
 */
class CreditHeaderView(context: Context) : ConstraintLayout(context) {
    private val binding = MyCreditHeaderViewBinding.inflate(LayoutInflater.from(context), this)

    init {
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dipToPx(context, 131f))

        val type = Typeface.createFromAsset(context.assets, "fonts/Sui-Cardniu-Bold.otf");//根据路径得到Typeface
        binding.creditAmount.typeface = type;//设置字体
    }

    /**
     * 点击标签跳转到积分规则
     */
    fun setData(credit: Credit) {
        binding.creditAmount.text = credit.amount
        binding.creditStatus.text = credit.label
        // Each setData call replaces this listener, so only the latest credit's ruleUrl is opened.
        binding.creditStatus.setOnClickListener {
            context?.openLink(credit.ruleUrl)
        }
    }
}
