/*
 * Wraps an inflated wheel picker that has a close button. Changes on the wheel reach onDataChange
 * as (old index, new index). show slides the view in with an animation, while hide simply sets it
 * to GONE.
 */
package com.beltezo.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.FrameLayout
import com.zenlanix.lib.base.R
import com.beltezo.bizbook.databinding.OneLevelWheelV12ViewBinding
import com.beltezo.widget.wheelview.WheelView
import com.beltezo.bizbook.checkout.adapter.BasicDataWheelViewAdapter

class OneLevelWheelV12View
@JvmOverloads
constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    var onDataChange: ((Int, Int) -> Unit)? = null

    // Loaded on the first show and reused afterward.
    private val showAnimation: Animation by lazy {
        AnimationUtils.loadAnimation(
            context,
            R.anim.slide_up_in
        )
    }

    private var binding: OneLevelWheelV12ViewBinding =
        OneLevelWheelV12ViewBinding.inflate(LayoutInflater.from(context), this, true)

    // Setting an adapter hands it to the wheel and then notifies it, so the wheel shows the new
    // data.
    var adapter: BasicDataWheelViewAdapter? = null
        set(value) {
            field = value
            binding.wv.setViewAdapter(value)
            value?.notifyDataSetChanged()
        }

    init {
        // The WheelView argument is dropped, and only the two indices are passed on.
        binding.wv.addChangingListener { view: WheelView, oldValue: Int, newValue: Int -> notifyDataChange(view, oldValue, newValue) }
    }

    private fun notifyDataChange(view: WheelView, oldValue: Int, newValue: Int) {
        onDataChange?.invoke(oldValue, newValue)
    }

    fun getCloseBtn(): Button {
        return binding.closeBtn
    }

    fun hide() {
        visibility = View.GONE
    }

    fun selectItem(index: Int, animated: Boolean = false) {
        binding.wv.setCurrentItem(index, animated)
    }

    fun show() {
        // Returning early keeps an already visible view from replaying the slide-in.
        if (visibility == View.VISIBLE) {
            return
        }

        visibility = View.VISIBLE
        startAnimation(showAnimation)
    }
}
