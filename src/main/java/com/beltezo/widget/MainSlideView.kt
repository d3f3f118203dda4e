/*
 * Watches touches passing through this layout and tells actionListener about a rightward, mostly
 * horizontal swipe longer than a third of the screen's short side. It does not change the
 * intercept decision, which always comes from FrameLayout.
 */
package com.beltezo.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout
import unnamed.InvestmentHelper
import unnamed.getScreenShortSide

class MainSlideView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    private var downX = 0f
    private var downY = 0f

    private var swipeThreshold = this.context.getScreenShortSide() / 3

    var actionListener: SwipeListener? = null

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        if (InvestmentHelper.isCurrentBookInvestment()) {
            return super.onInterceptTouchEvent(ev)
        }

        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                downX = ev.rawX
                downY = ev.rawY
            }
            MotionEvent.ACTION_MOVE -> {
                val x = ev.rawX
                val y = ev.rawY

                val deltaX = Math.abs(x - downX)
                val deltaY = Math.abs(y - downY)

                val scrollRight = x >= downX
                val isXMoreScroll = deltaX >= deltaY

                // Raw screen coordinates are compared. With a 360 px threshold, a move from x 100
                // to 500 with 50 px of vertical drift fires. downX is not reset, so each further
                // qualifying move calls onSwipeRight again.
                if (scrollRight && deltaX > swipeThreshold && isXMoreScroll) {
                    actionListener?.onSwipeRight()
                }
            }
        }

        return super.onInterceptTouchEvent(ev)
    }

    interface SwipeListener {
        fun onSwipeRight()
    }

}
