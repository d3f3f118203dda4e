/*
 * Pull-to-refresh header that plugs into SmartRefreshLayout through the RefreshHeader callbacks
 * and drives an arrow view and a text label from its own binding layout. State changes from the
 * refresh layout set the label text and switch the arrow's mode. Drag progress is forwarded to the
 * arrow as a percentage. The remaining callbacks are empty: the header returns itself as its view,
 * uses the FixedFront spinner style, refuses horizontal drag and asks for a 200 ms pause when
 * refreshing finishes.
 */
package com.beltezo.widget.v12

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.zenlanix.lib.base.databinding.GeneralRefreshHeaderLayoutBinding
import com.scwang.smartrefresh.layout.constant.RefreshState
import com.scwang.smartrefresh.layout.api.RefreshHeader
import com.scwang.smartrefresh.layout.api.RefreshKernel
import com.scwang.smartrefresh.layout.constant.SpinnerStyle
import unnamed.RefreshLayout

/**
 * 通用下拉刷新头部
 */
class GeneralRefreshHeader @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), RefreshHeader {
    /**
     * attachToRoot is true, so the binding's root becomes a child of this FrameLayout during
     * construction.
     */
    private val binding = GeneralRefreshHeaderLayoutBinding.inflate(LayoutInflater.from(context), this, true)

    override fun onHorizontalDrag(percent: Float, offset: Int, extendHeight: Int) {
    }

    override fun onStateChanged(refreshLayout: RefreshLayout, oldState: RefreshState, newState: RefreshState) {
        // Release-to-refresh changes only the text and keeps the arrow mode set while pulling. Any
        // other state leaves both unchanged.
        when (newState) {
            RefreshState.PullDownToRefresh -> {
                binding.loadArrow.mode = 1
                binding.loadText.text = "下拉刷新"
            }
            RefreshState.ReleaseToRefresh -> {
                binding.loadText.text = "释放刷新"
            }
            RefreshState.Refreshing -> {
                binding.loadArrow.mode = 2
                binding.loadText.text = "刷新中"
            }
            else -> {
            }
        }
    }

    override fun onMoving(isDragging: Boolean, percent: Float, offset: Int, height: Int, maxDragHeight: Int) {
        // Percent is forwarded only while the user is dragging, not during the layout's own
        // rebound movement.
        if (isDragging) {
            binding.loadArrow.setPercent(percent)
        }
    }

    override fun onReleased(refreshLayout: RefreshLayout, height: Int, maxDragHeight: Int) {
    }

    /**
     * SmartRefreshLayout treats this return value as the delay in milliseconds before the header
     * springs back.
     */
    override fun onFinish(layout: RefreshLayout, success: Boolean): Int = 200

    override fun onInitialized(kernel: RefreshKernel, height: Int, maxDragHeight: Int) {
    }

    override fun getView(): View = this

    override fun isSupportHorizontalDrag(): Boolean = false

    override fun onStartAnimator(refreshLayout: RefreshLayout, height: Int, maxDragHeight: Int) {
    }

    override fun getSpinnerStyle(): SpinnerStyle = SpinnerStyle.FixedFront

    override fun setPrimaryColors(vararg colors: Int) {
    }
}
