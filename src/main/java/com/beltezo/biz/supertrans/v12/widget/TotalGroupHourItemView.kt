/*
 * Shows one hour-range summary row: start and end times, income, payout and total amounts with
 * their labels, and an arrow. Each setter writes straight into the bound layout. The two arrow
 * methods change the icon and its content description together, so the two always match.
 */
package com.beltezo.biz.supertrans.v12.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.zenlanix.lib.base.R
import com.beltezo.trans.databinding.SuperTransItemGroup84hHourViewBinding

class TotalGroupHourItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Inflated and attached in one step, so every bound view exists once construction ends.
     */
    private var binding: SuperTransItemGroup84hHourViewBinding =
        SuperTransItemGroup84hHourViewBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * The down icon goes with this description; expandArrow sets the up icon and its own
     * description.
     */
    fun collapseArrow() {
        binding.arrowIv.run {
            setImageResource(R.drawable.icon_tree_arr_down_v12)
            contentDescription = "已折叠"
        }
    }

    fun expandArrow() {
        binding.arrowIv.run {
            setImageResource(R.drawable.icon_tree_arr_up_v12)
            contentDescription = "已展开"
        }
    }

    fun setEndTime(endTime: String?) {
        binding.endTimeTv.text = endTime
    }

    fun setIncomeAmount(incomeAmount: String?) {
        binding.incomeAmountTv.text = incomeAmount
    }

    fun setIncomeLabel(incomeLabel: String?) {
        binding.incomeLabelTv.text = incomeLabel
    }

    fun setPayoutAmount(payoutAmount: String?) {
        binding.payoutAmountTv.text = payoutAmount
    }

    fun setPayoutLabel(payoutLabel: String?) {
        binding.payoutLabelTv.text = payoutLabel
    }

    fun setStartTime(startTime: String?) {
        binding.startTimeTv.text = startTime
    }

    fun setTotalAmount(totalAmount: String?) {
        binding.totalAmountTv.text = totalAmount
    }
}
