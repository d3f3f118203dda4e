/*
 * Lays out a list cell with a switch on the right, built on BasicCell. readAttributes applies
 * cell_checkable and cell_checked from XML. It attaches one inner switch listener that forwards to
 * the replaceable checkedChangeListener. setChecked can change the state without notifying by
 * clearing that field for the duration of the change.
 */
package com.beltezo.widget.v12

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import com.beltezo.widget.R.styleable
import com.beltezo.widget.databinding.UiKitGenericSwitchCellBinding

class GenericSwitchCell @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : BasicCell(context, attrs, defStyleAttr) {
    private lateinit var binding: UiKitGenericSwitchCellBinding
    /**
     * The inner switch listener reads this field on every change, so it can be replaced or cleared
     * at any time.
     */
    private var checkedChangeListener: ((isChecked: Boolean) -> Unit)? = null

    init {
        readAttributes(context, attrs, defStyleAttr)
    }

    private fun readAttributes(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        val array = context.obtainStyledAttributes(attrs, styleable.GenericSwitchCell, defStyleAttr, 0)
        val checked = array.getBoolean(styleable.GenericSwitchCell_cell_checked, false)
        val checkable = array.getBoolean(styleable.GenericSwitchCell_cell_checkable, true)
        array.recycle()

        // The XML checked state and the forwarding listener are applied only when the cell is
        // checkable. Otherwise no change ever reaches checkedChangeListener.
        binding.rightSwitch.isClickable = checkable
        if (binding.rightSwitch.isClickable) {
            binding.rightSwitch.isChecked = checked
            binding.rightSwitch.setOnCheckedChangeListener { _, isChecked ->
                checkedChangeListener?.invoke(isChecked)
            }
        }
    }

    override fun inflateContent(context: Context) {
        binding = UiKitGenericSwitchCellBinding.inflate(LayoutInflater.from(context), this, true)
    }

    fun isChecked(): Boolean = binding.rightSwitch.isChecked

    // Without notify the listener is detached while the state changes
    fun setChecked(checked: Boolean, notify: Boolean = true) {
        if (notify) {
            binding.rightSwitch.isChecked = checked
        } else {
            // Clearing the field works because the inner listener fires synchronously inside the
            // isChecked assignment and finds null. The old listener is then put back.
            val oldListener = checkedChangeListener
            checkedChangeListener = null
            binding.rightSwitch.isChecked = checked
            checkedChangeListener = oldListener
        }
    }

    fun setCheckEnable(enabled: Boolean){
        // This only sets the switch's enabled state and leaves clickability and the listener
        // unchanged.
        binding.rightSwitch.isEnabled = enabled
    }

    fun setOnCheckedChangeListener(listener: ((isChecked: Boolean) -> Unit)?) {
        this.checkedChangeListener = listener
    }
}
