/*
 * A timeline header row that inflates its layout into itself and shows a single year-month label,
 * set either directly as a string or taken from a TimeLineYearMonthItem through bindData.
 */
package com.beltezo.widget.timeline

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.beltezo.widget.databinding.UiKitTimeLineYearMonthItemViewLayoutBinding
import unnamed.TimeLineYearMonthItem

class TimeLineYearMonthItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private lateinit var binding:UiKitTimeLineYearMonthItemViewLayoutBinding

    init {
        binding = UiKitTimeLineYearMonthItemViewLayoutBinding.inflate(LayoutInflater.from(context), this, true)
    }

    fun setYearMonth(yearMonth:String) {
        binding.yearMonth.text = yearMonth
    }

    /**
     * Only forwards yearMonth to setYearMonth, so both routes give the same result.
     */
    fun bindData(data: TimeLineYearMonthItem) {
        this.setYearMonth(data.yearMonth)
    }

}
