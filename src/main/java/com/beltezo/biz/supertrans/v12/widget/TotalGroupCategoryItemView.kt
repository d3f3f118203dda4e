/*
 * Renders one collapsible category row in a grouped total list: a bound layout with a title, an
 * amount and an arrow, plus a thin divider added in code on top of it. Callers set the title and
 * its colour together, the amount text, the arrow direction with its margin and icon, and the
 * divider's visibility and indent.
 */
package com.beltezo.biz.supertrans.v12.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.zenlanix.lib.base.R
import com.beltezo.trans.databinding.SuperTransItemGroup84hCategoryViewBinding
import unnamed.AppContextHolder
import unnamed.TransactionSectionAdapter
import unnamed.dimensionToPx

class TotalGroupCategoryItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private var binding: SuperTransItemGroup84hCategoryViewBinding =
        SuperTransItemGroup84hCategoryViewBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * Built in code rather than in the layout, so each row can change its indent and visibility.
     */
    private val dividerView: View = View(context)

    init {
        //divider
        dividerView.setBackgroundResource(R.color.color_sui_list_item_divider_line_color)
        // A 0.5dp line with an 83.5dp top margin ends 84dp from the top; because it is added after
        // the binding, it draws over the layout's views.
        val layoutParams =
            LayoutParams(LayoutParams.MATCH_PARENT, context.dimensionToPx(0.5f)).apply {
                topMargin = context.dimensionToPx(83.5f)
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

    fun setTitleAndAmountColor(title: String?, isIncome: Boolean) {
        binding.titleTv.text = title
        // Only a real title gets the income or payout colour; EMPTY_TEXT and the literal "无" get
        // the neutral colour. A null title differs from both, so it is coloured as income or
        // payout.
        if (TransactionSectionAdapter.EMPTY_TEXT != title && "无" != title) {
            if (isIncome) {
                binding.amountTv.setTextColor(AppContextHolder.context.resources.getColor(R.color.color_sui_num_list_g1))
            } else {
                binding.amountTv.setTextColor(AppContextHolder.context.resources.getColor(R.color.color_sui_num_list_r1))
            }
        } else {
            binding.amountTv.setTextColor(AppContextHolder.context.resources.getColor(R.color.color_sui_list_txt_b1))
        }
    }

    fun setAmountStr(amountStr: String?) {
        binding.amountTv.text = amountStr
    }

    fun setArrowDown(hasData: Boolean) {
        // The cast requires the arrow's parent to be a LinearLayout; any other parent throws
        // ClassCastException.
        val params: LinearLayout.LayoutParams =
            binding.arrowImageView.layoutParams as LinearLayout.LayoutParams
        // With data, the arrow gets a 20dp right margin and the plain arrow icon; without data, it
        // gets 17dp and the tree icon. Reassigning layoutParams makes the new margin take effect.
        if (hasData) {
            params.rightMargin = AppContextHolder.context.dimensionToPx(20f)
            binding.arrowImageView.layoutParams = params
            binding.arrowImageView.setImageResource(R.drawable.icon_arrow_down_v12)
        } else {
            params.rightMargin = AppContextHolder.context.dimensionToPx(17f)
            binding.arrowImageView.layoutParams = params
            binding.arrowImageView.setImageResource(R.drawable.icon_tree_arr_down_v12)
        }
        // The description is the same whatever hasData is.
        binding.arrowImageView.contentDescription = "已折叠"
    }

    fun setArrowUp(hasData: Boolean) {
        val params: LinearLayout.LayoutParams =
            binding.arrowImageView.layoutParams as LinearLayout.LayoutParams
        // Mirrors setArrowDown, using the up icons and the other description.
        if (hasData) {
            params.rightMargin = AppContextHolder.context.dimensionToPx(20f)
            binding.arrowImageView.layoutParams = params
            binding.arrowImageView.setImageResource(R.drawable.icon_arrow_up_v12)
        } else {
            params.rightMargin = AppContextHolder.context.dimensionToPx(17f)
            binding.arrowImageView.layoutParams = params
            binding.arrowImageView.setImageResource(R.drawable.icon_tree_arr_up_v12)
        }
        binding.arrowImageView.contentDescription = "已展开"
    }

    fun setShortDivider(shortMargin: Boolean) {
        // The divider's FrameLayout params are edited in place and reassigned so the new margin is
        // laid out; true indents by 18dp, false runs the line edge to edge.
        val shortLayoutParams = dividerView.layoutParams as LayoutParams
        if (shortMargin) {
            shortLayoutParams.leftMargin = context.dimensionToPx(18f)
        } else {
            shortLayoutParams.leftMargin = 0
        }
        dividerView.layoutParams = shortLayoutParams
    }

}
