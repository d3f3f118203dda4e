/*
 * Shows a card with an icon, a title and an auto-sizing value text. The icon and title come from
 * XML attributes, and code can change all three later.
 */
package com.beltezo.widget

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.TextViewCompat
import com.beltezo.bizbook.R
import com.beltezo.bizbook.databinding.ItemReportCardBinding

class ReportCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Declared before init, so the inflated views already exist when init reads the attributes.
     */
    private val binding =
        ItemReportCardBinding.inflate(LayoutInflater.from(context), this)

    init {
        setBackgroundResource(R.drawable.biz_report_day_item_bg)
        attrs.let {
            val array = context.obtainStyledAttributes(
                it,
                R.styleable.ReportCardView,
                defStyleAttr,
                0
            )
            val icon = array.getDrawable(R.styleable.ReportCardView_card_icon)
            val title = array.getString(R.styleable.ReportCardView_card_title)
            // A missing title attribute shows as an empty title.
            setTitle(title ?: "")
            binding.iconIv.setImageDrawable(icon)
            // The value text shrinks from 24 sp down to 12 sp in 2 sp steps to fit its bounds.
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
                binding.valueTv,
                12, 24, 2, TypedValue.COMPLEX_UNIT_SP
            )
            // The attribute array is recycled only after both values have been read.
            array.recycle()
        }
    }

    /**
     * Keeps the last value and pushes it into the value view on every assignment.
     */
    var valueText: String = ""
    set(value) {
        field = value
        binding.valueTv.text = value
    }

    fun setIcon(@DrawableRes resId: Int) = binding.iconIv.setImageResource(resId)

    fun setTitle(title: String) {
        binding.titleTv.text = title
    }
}
