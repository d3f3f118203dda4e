package com.beltezo.widget.v12

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.zenlanix.lib.base.databinding.GeneralRefreshHeaderLayoutBinding
import com.scwang.smartrefresh.layout.constant.RefreshState
import unnamed.hh7
import unnamed.iu8
import unnamed.jh7
import unnamed.RefreshLayout as kh7

/**
 * 通用下拉刷新头部
 */
class GeneralRefreshHeader @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), hh7 {
    /**
     * Attached to this header, so getView can return the header itself.
     */
    private val binding = GeneralRefreshHeaderLayoutBinding.inflate(LayoutInflater.from(context), this, true)

    override fun c(percent: Float, offset: Int, extendHeight: Int) {
    }

    /**
     * States not listed keep the previous text and arrow mode. ReleaseToRefresh changes only the
     * text, so the arrow keeps the mode set on PullDownToRefresh.
     */
    override fun e(refreshLayout: kh7, oldState: RefreshState, newState: RefreshState) {
        when (newState) {
            RefreshState.PullDownToRefresh -> {
                binding.loadArrow.setMode(1)
                binding.loadText.text = "下拉刷新"
            }
            RefreshState.ReleaseToRefresh -> {
                binding.loadText.text = "释放刷新"
            }
            RefreshState.Refreshing -> {
                binding.loadArrow.setMode(2)
                binding.loadText.text = "刷新中"
            }
            else -> {
            }
        }
    }

    /**
     * The arrow follows the pull percent only while the user is dragging, not during the
     * spring-back movement.
     */
    override fun i(isDragging: Boolean, percent: Float, offset: Int, height: Int, maxDragHeight: Int) {
        if (isDragging) {
            binding.loadArrow.setPercent(percent)
        }
    }

    override fun b(refreshLayout: kh7, height: Int, maxDragHeight: Int) {
    }

    override fun h(layout: kh7, success: Boolean): Int = 200

    override fun d(kernel: jh7, height: Int, maxDragHeight: Int) {
    }

    override fun getView(): View = this

    override fun f(): Boolean = false

    override fun g(refreshLayout: kh7, height: Int, maxDragHeight: Int) {
    }

    override fun getSpinnerStyle(): iu8 = iu8.d

    override fun setPrimaryColors(vararg colors: Int) {
    }
}
