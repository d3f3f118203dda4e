/*
 * A white list row that shows a main title, a total amount, income and payout label/amount pairs
 * and an expand arrow, with a thin bottom divider that the class draws itself. Property
 * initializers and the init block run in declaration order. The binding therefore inflates and
 * attaches the row layout first, and the divider is then added as the last child, on top of it.
 * Nothing is remembered between calls, so each bind must reapply every text, arrow, font and
 * divider state the row needs.
 */
package com.beltezo.biz.supertrans.v12.widget

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import com.zenlanix.lib.base.R
import com.beltezo.trans.databinding.SuperTransItemGroup84hOtherViewBinding
import com.beltezo.widget.R as WidgetR
import unnamed.AppContextHolder
import unnamed.dimensionToPx

class TotalGroupYearItemView : FrameLayout {
    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

    /**
     * Inflated with attachToParent true, so the row layout is already a child of this FrameLayout
     * before init runs, and a new view starts with the layout's own texts and arrow.
     */
    private var binding =
        SuperTransItemGroup84hOtherViewBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Assigned once in init, and every divider method edits this view's FrameLayout params.
     */
    private val divider: View

    fun setIncomeLabel(incomeLabel: String) {
        binding.incomeLabelTv.text = incomeLabel
    }

    fun setIncomeAmount(incomeAmount: String) {
        binding.incomeAmountTv.text = incomeAmount
    }

    fun setPayoutLabel(payoutLabel: String) {
        binding.payoutLabelTv.text = payoutLabel
    }

    fun setPayoutAmount(payoutAmount: String) {
        binding.payoutAmountTv.text = payoutAmount
    }

    fun setMainTitle(title: String) {
        binding.mainTitleTv.text = title
    }

    fun setTotalAmount(totalAmount: String) {
        binding.totalAmountTv.text = totalAmount
    }

    fun setArrowDown(notForFilter: Boolean) {
        // The arrow must sit directly in a ConstraintLayout in the inflated layout, otherwise this
        // cast throws ClassCastException.
        val arrowLayoutParams = binding.arrowIv.layoutParams as ConstraintLayout.LayoutParams
        if (notForFilter) {
            // The notForFilter case uses a margin of 20 with the plain arrow, and the other case
            // uses 17 with the tree arrow. Reassigning layoutParams makes the view request a new
            // layout, which editing the object in place would not do.
            arrowLayoutParams.rightMargin = AppContextHolder.getContext().dimensionToPx(20f)
            binding.arrowIv.layoutParams = arrowLayoutParams
            binding.arrowIv.setImageResource(R.drawable.icon_arrow_down_v12)
        } else {
            arrowLayoutParams.rightMargin = AppContextHolder.getContext().dimensionToPx(17f)
            binding.arrowIv.layoutParams = arrowLayoutParams
            binding.arrowIv.setImageResource(R.drawable.icon_tree_arr_down_v12)
        }
        // Both branches set the same collapsed description, so screen readers get the state
        // whichever icon style is shown.
        binding.arrowIv.contentDescription = "已折叠"
    }

    fun setArrowUp(notForFilter: Boolean) {
        val arrowLayoutParams = binding.arrowIv.layoutParams as ConstraintLayout.LayoutParams
        if (notForFilter) {
            arrowLayoutParams.rightMargin = AppContextHolder.getContext().dimensionToPx(20f)
            binding.arrowIv.layoutParams = arrowLayoutParams
            binding.arrowIv.setImageResource(R.drawable.icon_arrow_up_v12)
        } else {
            arrowLayoutParams.rightMargin = AppContextHolder.getContext().dimensionToPx(17f)
            binding.arrowIv.layoutParams = arrowLayoutParams
            binding.arrowIv.setImageResource(R.drawable.icon_tree_arr_up_v12)
        }
        binding.arrowIv.contentDescription = "已展开"
    }

    fun setTitleEmphasized(emphasized: Boolean) {
        if (emphasized) {
            // TextView's textSize setter takes sp, so the title becomes 22sp with its extra label
            // shown, or 14sp with the label removed from layout.
            binding.mainTitleTv.textSize = 22f
            binding.titleLabelTv.visibility = View.VISIBLE
        } else {
            binding.mainTitleTv.textSize = 14f
            binding.titleLabelTv.visibility = View.GONE
        }
    }

    fun setShortDivider(short: Boolean) {
        val dividerLayoutParams = divider.layoutParams as FrameLayout.LayoutParams
        if (short) {
            // An inset of 18 starts the divider away from the left edge, while 0 runs it the full
            // width.
            dividerLayoutParams.leftMargin = context.dimensionToPx(18f)
        } else {
            dividerLayoutParams.leftMargin = 0
        }
        divider.layoutParams = dividerLayoutParams
    }

    fun setDividerVisible(visible: Boolean) {
        if (visible) {
            divider.visibility = View.VISIBLE
        } else {
            divider.visibility = View.GONE
        }
    }

    fun setSuiFont(suiFont: Boolean) {
        if (suiFont) {
            // The if/else yields a Typeface, and also applies it only to the main title, so the
            // amount texts keep their own font.
            ResourcesCompat.getFont(context, WidgetR.font.sui_cardniu_bold)
        } else {
            Typeface.DEFAULT
        }.also {
            binding.mainTitleTv.typeface = it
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
        // A top margin of 83.5 plus a height of 0.5 ends the line at 84 in dimensionToPx units,
        // which is the bottom of this row.
        dividerLayoutParams.topMargin = context.dimensionToPx(83.5f)
        divider.layoutParams = dividerLayoutParams
        addView(divider)
        setBackgroundResource(R.color.white)
    }
}
