/*
 * A bottom panel that inflates a layout holding a close button and a digit keypad, and passes
 * keypad setup calls straight through to that keypad. Tapping close runs closeListener and then
 * hides the panel with GONE.
 */
package com.beltezo.widget.bottomview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import com.zenlanix.lib.base.R
import com.beltezo.trans.databinding.DigitInputViewBinding
import com.beltezo.widget.NewDigitInputPanelV12

class DigitInputView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr) {
    var closeListener: (() -> Unit)? = null
    private val mSlideUpInAnimation by lazy { AnimationUtils.loadAnimation(context, R.anim.slide_up_in) }
    /**
     * Passing this as the parent attaches the inflated children directly to this FrameLayout.
     */
    private val binding = DigitInputViewBinding.inflate(LayoutInflater.from(context), this)

    init {
        binding.closeBtn.setOnClickListener {
            // The listener runs before hide, so it still sees the panel visible.
            closeListener?.invoke()
            hide()
        }
    }

    fun hide() {
        this.visibility = View.GONE
    }

    fun setDigitPanelListener(listener: NewDigitInputPanelV12.DigitPanelListener) {
        binding.digitKeypad.setDigitPanelListener(listener)
    }

    fun setTranTypePanel(showTranType: Boolean) {
        if (showTranType) {
            binding.digitKeypad.showTabLayout()
        } else {
            binding.digitKeypad.hideTabLayout()
        }
    }

    fun setTransTypeCheckedState(checkedPos: Int) {
        binding.digitKeypad.setTransTypeCheckedState(checkedPos)
    }

    companion object
}
