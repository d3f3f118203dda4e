/*
 * Cell subclass whose content comes from UiKitGenericCheckCellBinding and which tracks a checked
 * flag shown by the right-side check view. The binding is created in inflateContent during
 * BasicCell's constructor. Afterwards, this class's own init reads the cell_checked attribute and
 * applies it through setChecked, and isChecked exposes the flag read-only.
 */
package com.beltezo.widget.v12

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import com.beltezo.widget.R
import com.beltezo.widget.databinding.UiKitGenericCheckCellBinding

/**
 * 带选择功能的单元格
 */
class GenericCheckCell(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
) : BasicCell(context, attrs, defStyleAttr) {
    /**
     * This is lateinit with no initializer, so the value assigned from BasicCell's constructor
     * survives this class's initializers.
     */
    private lateinit var binding: UiKitGenericCheckCellBinding
    private var checked: Boolean = false
    val isChecked: Boolean
        get() = checked

    init {
        readAttributes(context, attrs, defStyleAttr)
    }

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    private fun readAttributes(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        val a = context.obtainStyledAttributes(attrs, R.styleable.GenericCheckCell, defStyleAttr, 0)
        setChecked(a.getBoolean(R.styleable.GenericCheckCell_cell_checked, false))
        a.recycle()
    }

    override fun inflateContent(context: Context) {
        binding = UiKitGenericCheckCellBinding.inflate(LayoutInflater.from(context), this, true)
    }

    /**
     * Visibility changes only when the value differs, so setChecked(false) on a new cell leaves
     * the check view as the layout declared it.
     */
    fun setChecked(checked: Boolean) {
        if (checked != this.checked) {
            this.checked = checked
            binding.v12RightCheckId.visibility = if (checked) View.VISIBLE else View.GONE
        }
    }
}
