/*
 * Shows one time-group detail row with main and sub titles, income, payout and total amounts with
 * their labels, and an expand arrow. Like the category row, it adds a divider in code over the
 * bound layout, but this one is always inset by 18dp. The text setters write straight to the
 * binding and take only non-null strings.
 */
package com.beltezo.biz.supertrans.v12.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.zenlanix.lib.base.R
import com.beltezo.trans.databinding.SuperTransItemGroup84hDetailViewBinding
import unnamed.dimensionToPx

class TotalGroupTimeItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private var binding: SuperTransItemGroup84hDetailViewBinding =
        SuperTransItemGroup84hDetailViewBinding.inflate(LayoutInflater.from(context), this, true)
    private val dividerView: View = View(context)

    init {
        //divider
        dividerView.setBackgroundResource(R.color.color_sui_list_item_divider_line_color)
        // The divider is 0.5dp high with an 83.5dp top margin, so it ends 84dp from the top, and
        // it starts 18dp from the left; it is added after the binding, so it draws over it.
        val layoutParams =
            LayoutParams(LayoutParams.MATCH_PARENT, context.dimensionToPx(0.5f)).apply {
                topMargin = context.dimensionToPx(83.5f)
                leftMargin = context.dimensionToPx(18f)
            }
        dividerView.layoutParams = layoutParams
        addView(dividerView)
        setBackgroundResource(R.color.white)
    }

    fun setDividerVisible(visible: Boolean) {
        if (visible) {
            dividerView.visibility = VISIBLE
        } else {
            dividerView.visibility = GONE
        }
    }

    fun setArrowDown(hasData: Boolean) {
        // Here the arrow's params must be ConstraintLayout params; any other parent type throws
        // ClassCastException.
        val params: ConstraintLayout.LayoutParams =
            binding.arrowImageView.layoutParams as ConstraintLayout.LayoutParams
        // With data, the arrow gets a 20dp right margin and the plain arrow icon; without data,
        // 17dp and the tree icon. The params are reassigned so the new margin is laid out.
        if (hasData) {
            params.rightMargin = context.dimensionToPx(20f)
            binding.arrowImageView.layoutParams = params
            binding.arrowImageView.setImageResource(R.drawable.icon_arrow_down_v12)
        } else {
            params.rightMargin = context.dimensionToPx(17f)
            binding.arrowImageView.layoutParams = params
            binding.arrowImageView.setImageResource(R.drawable.icon_tree_arr_down_v12)
        }
        // Set the same way whatever hasData is.
        binding.arrowImageView.contentDescription = "已折叠"
    }

    /**
     * Same margins as setArrowDown, with the up icons and the other description.
     */
    fun setArrowUp(hasData: Boolean) {
        val params: ConstraintLayout.LayoutParams =
            binding.arrowImageView.layoutParams as ConstraintLayout.LayoutParams
        if (hasData) {
            params.rightMargin = context.dimensionToPx(20f)
            binding.arrowImageView.layoutParams = params
            binding.arrowImageView.setImageResource(R.drawable.icon_arrow_up_v12)
        } else {
            params.rightMargin = context.dimensionToPx(17f)
            binding.arrowImageView.layoutParams = params
            binding.arrowImageView.setImageResource(R.drawable.icon_tree_arr_up_v12)
        }
        binding.arrowImageView.contentDescription = "已展开"
    }

    fun setIncomeAmount(incomeAmount: String) {
        binding.incomeAmountTv.text = incomeAmount
    }

    fun setIncomeLabel(incomeLabel: String) {
        binding.incomeLabelTv.text = incomeLabel
    }

    fun setMainLabel(label: String) {
        binding.mainTitleLabelTv.text = label
    }

    fun setMainTitle(title: String) {
        binding.mainTitleTv.text = title
    }

    fun setPayoutAmount(payoutAmount: String) {
        binding.payoutAmountTv.text = payoutAmount
    }

    fun setPayoutLabel(payoutLabel: String) {
        binding.payoutLabelTv.text = payoutLabel
    }

    fun setSubTitle(subTitle: String) {
        binding.subTitleTv.text = subTitle
    }

    fun setTotalAmount(totalAmount: String) {
        binding.totalAmountTv.text = totalAmount
    }

    fun setTotalAmountLabel(label: String) {
        binding.totalAmountLabelTv.text = label
    }
}
