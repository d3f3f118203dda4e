/*
 * Inflates a tips layout whose underlined link text forwards clicks to onClickGotoLink, and shows
 * itself as the body of the activity's BottomPanel.
 */
package com.beltezo.widget

import android.app.Activity
import android.content.Context
import android.graphics.Paint
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.zenlanix.lib.base.databinding.BottomTipsPanelViewBinding

/**
 * display tips at the bottom of screen
 *
 * Refer to [BottomPanel] for more details about [show] and [hide]
 */
class BottomTipsPanel @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    private val binding: BottomTipsPanelViewBinding
    var onClickGotoLink: (() -> Unit)? = null

    init {
        binding = BottomTipsPanelViewBinding.inflate(LayoutInflater.from(context), this, true)
        binding.gotoText.paintFlags = binding.gotoText.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        binding.gotoText.setOnClickListener(::onLinkClick)
    }

    private fun onLinkClick(v: View) {
        onClickGotoLink?.invoke()
    }

    /**
     * Uses BottomPanel defaults: no dimming, no anchor, and other panels hidden. It replaces the
     * shared panel's body unless this view already sits in a panel.
     */
    fun show(activity: Activity) {
        BottomPanel.show(activity, this)
    }
}
