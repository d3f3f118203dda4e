/*
 * A white, collapsible group header row that shows a year and an amount with an expand arrow, plus
 * a bottom divider the class adds after inflating the layout. The arrow setters only swap the icon
 * and its accessibility description. No expanded state is kept, so the caller decides the state
 * and must reapply it whenever the row is rebound.
 */
package com.beltezo.biz.supertrans.v12.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.zenlanix.lib.base.R
import com.beltezo.trans.databinding.SuperTransItemGroup45hViewBinding
import unnamed.dimensionToPx

class TransGroupView45H : FrameLayout {
    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

    /**
     * Attached to this FrameLayout at construction, before init, so the divider added in init ends
     * up as the last child.
     */
    private var binding =
        SuperTransItemGroup45hViewBinding.inflate(LayoutInflater.from(context), this, true)

    private val divider: View

    fun setArrowDown(notForFilter: Boolean) {
        if (notForFilter) {
            binding.arrowImageView.setImageResource(R.drawable.icon_arrow_down_v12)
        } else {
            binding.arrowImageView.setImageResource(R.drawable.icon_tree_arr_down_v12)
        }
        binding.arrowImageView.contentDescription = "已折叠"
    }

    fun setArrowUp(notForFilter: Boolean) {
        if (notForFilter) {
            binding.arrowImageView.setImageResource(R.drawable.icon_arrow_up_v12)
        } else {
            binding.arrowImageView.setImageResource(R.drawable.icon_tree_arr_up_v12)
        }
        binding.arrowImageView.contentDescription = "已展开"
    }

    /**
     * Gives the same result as setArrowDown(false): the tree-style down icon with the collapsed
     * description.
     */
    fun setArrowCollapsed() {
        binding.arrowImageView.setImageResource(R.drawable.icon_tree_arr_down_v12)
        binding.arrowImageView.contentDescription = "已折叠"
    }

    fun setArrowExpanded() {
        binding.arrowImageView.setImageResource(R.drawable.icon_tree_arr_up_v12)
        binding.arrowImageView.contentDescription = "已展开"
    }

    fun setYear(year: String) {
        binding.yearTv.text = year
    }

    fun setAmount(amount: String) {
        binding.amountTv.text = amount
    }

    fun setShortDivider(short: Boolean) {
        val dividerLayoutParams = divider.layoutParams as FrameLayout.LayoutParams
        if (short) {
            // An inset of 18 versus 0 for full width; reassigning the params makes the change take
            // effect in the next layout pass.
            dividerLayoutParams.leftMargin = context.dimensionToPx(18f)
        } else {
            dividerLayoutParams.leftMargin = 0
        }
        divider.layoutParams = dividerLayoutParams
    }

    fun setCloudYear(year: String) {
        binding.yearTv.text = year
        // Hides the year caption. setYear never shows it again, so a reused row keeps the caption
        // gone.
        binding.yearNameTv.visibility = View.GONE
    }

    fun setDividerVisible(visible: Boolean) {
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
        // A top margin of 44.5 plus a height of 0.5 ends the line at 45 in dimensionToPx units,
        // the row's bottom edge.
        dividerLayoutParams.topMargin = context.dimensionToPx(44.5f)
        divider.layoutParams = dividerLayoutParams
        addView(divider)
        setBackgroundResource(R.color.white)
    }
}
