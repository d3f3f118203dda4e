/*
 * A white detail row for a grouped period that shows a year, a month with its label, an amount
 * with its label, and an expand arrow. The arrow's right margin and icon change with the filter
 * flag, and a bottom divider is added by the class itself. The binding initializer inflates the
 * layout first, then init appends the divider, so the divider draws over the inflated content.
 * Apart from the expanded flag nothing is remembered, so every visual state must be set again on
 * each bind.
 */
package com.beltezo.biz.supertrans.v12.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout
import com.zenlanix.lib.base.R
import com.beltezo.trans.databinding.SuperTransItemGroup45hDetailViewBinding
import unnamed.AppContextHolder
import unnamed.dimensionToPx

class TransGroupView45HDetail : FrameLayout {
    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

    /**
     * Unlike in the sibling rows, this binding is public and mutable, so outside code can reach
     * its views directly.
     */
    var binding =
        SuperTransItemGroup45hDetailViewBinding.inflate(LayoutInflater.from(context), this, true)

    private val divider: View

    private var expanded = false

    fun setExpanded(expanded: Boolean) {
        this.expanded = expanded
    }

    fun setYear(year: String) {
        binding.yearTv.text = year
    }

    fun setMonth(month: String) {
        binding.monthTv.text = month
    }

    fun setMonthLabel(monthLabel: String) {
        binding.monthLabelTv.text = monthLabel
    }

    fun setAmountLabel(amountLabel: String) {
        binding.amountLabelTv.text = amountLabel
    }

    fun setBalanceAmount(balanceAmount: String) {
        binding.amountTv.text = balanceAmount
    }

    fun setArrowDown(notForFilter: Boolean) {
        // Here the arrow's parent must be a RelativeLayout in the inflated layout; any other
        // parent makes this cast throw.
        val arrowLayoutParams =
            binding.arrowImageView.layoutParams as RelativeLayout.LayoutParams;

        if (notForFilter) {
            // When notForFilter is true, the margin is 20 with the plain arrow; otherwise it is 17
            // with the tree arrow. The params are reassigned so the new margin triggers a layout.
            arrowLayoutParams.rightMargin = AppContextHolder.getContext().dimensionToPx(20f)
            binding.arrowImageView.layoutParams = arrowLayoutParams
            binding.arrowImageView.setImageResource(R.drawable.icon_arrow_down_v12)
        } else {
            arrowLayoutParams.rightMargin = AppContextHolder.getContext().dimensionToPx(17f)
            binding.arrowImageView.layoutParams = arrowLayoutParams
            binding.arrowImageView.setImageResource(R.drawable.icon_tree_arr_down_v12)
        }
        binding.arrowImageView.contentDescription = "已折叠"
    }

    fun setArrowUp(notForFilter: Boolean) {
        val arrowLayoutParams =
            binding.arrowImageView.layoutParams as RelativeLayout.LayoutParams
        if (notForFilter) {
            arrowLayoutParams.rightMargin = AppContextHolder.getContext().dimensionToPx(20f)
            binding.arrowImageView.layoutParams = arrowLayoutParams
            binding.arrowImageView.setImageResource(R.drawable.icon_arrow_up_v12)
        } else {
            arrowLayoutParams.rightMargin = AppContextHolder.getContext().dimensionToPx(17f)
            binding.arrowImageView.layoutParams = arrowLayoutParams
            binding.arrowImageView.setImageResource(R.drawable.icon_tree_arr_up_v12)
        }
        binding.arrowImageView.contentDescription = "已展开"
    }

    fun setYearTextEmphasized(emphasized: Boolean) {
        if (emphasized) {
            // Values are in sp through TextView's textSize setter: 12 when emphasized and 15 when
            // not.
            binding.yearTv.textSize = 12f
        } else {
            binding.yearTv.textSize = 15f
        }
    }

    fun setShortDivider(short: Boolean) {
        val dividerLayoutParams = divider.layoutParams as FrameLayout.LayoutParams
        if (short) {
            // Uses an inset of 18, or 0 for full width, applied by reassigning the params.
            dividerLayoutParams.leftMargin = context.dimensionToPx(18f)
        } else {
            dividerLayoutParams.leftMargin = 0
        }
        divider.layoutParams = dividerLayoutParams
    }

    fun setShowDivider(visible: Boolean) {
        if (visible) {
            divider.visibility = View.VISIBLE
        } else {
            divider.visibility = View.GONE
        }
    }

    init {
        // Divider line placed at the bottom of the item
        divider = View(context)
        divider.setBackgroundResource(R.color.color_sui_list_item_divider_line_color)
        val dividerLayoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            context.dimensionToPx(0.5f)
        )
        // A top margin of 44.5 plus a height of 0.5 places the line at the bottom of a row 45 high
        // in dimensionToPx units.
        dividerLayoutParams.topMargin = context.dimensionToPx(44.5f)
        divider.layoutParams = dividerLayoutParams
        addView(divider)
        setBackgroundResource(R.color.white)
    }
}
