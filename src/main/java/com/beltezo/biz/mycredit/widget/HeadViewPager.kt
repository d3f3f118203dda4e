/*
 * Auto-advancing ViewPager that also keeps horizontal drags away from its parent. It is its own
 * Runnable: startAutoScroll posts run after AUTO_SCROLL_INTERVAL ms, and run advances one page and
 * reposts itself while at least two pages exist. The autoScrolling flag prevents double posting.
 * Touch moves cancel the pending post, and a release or cancel restarts it.
 */
package com.beltezo.biz.mycredit.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

class HeadViewPager(context: Context, attrs: AttributeSet) : ViewPager(context, attrs), Runnable {

    /**
     * Raw pixels, not scaled by density.
     */
    private val touchSlop = 16
    private var downX: Float = 0.toFloat()
    private var downY: Float = 0.toFloat()
    private var autoScrolling = false

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        if (adapter != null && adapter!!.count > 1) {//如果只有一个页面，不拦截
            when (ev.action) {
                MotionEvent.ACTION_DOWN -> {
                    downX = ev.x
                    downY = ev.y

                }
                MotionEvent.ACTION_MOVE -> {
                    val curX = ev.x
                    val curY = ev.y
                    val deltaX = Math.abs(curX - downX)
                    val deltaY = Math.abs(curY - downY)
                    // Example: dx 20 and dy 10 pass the slop of 16 and dx dominates, so the parent
                    // stops intercepting this gesture.
                    if (deltaX > touchSlop && deltaX > deltaY) {
                        requestParentDisallowInterceptTouchEvent(true)
                    }

                }
            }
        }
        return super.onInterceptTouchEvent(ev)

    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        // The test here is count != 0, unlike > 1 elsewhere, so a single page still stops and
        // restarts the timer; run then clears the flag.
        if (adapter != null && adapter!!.count != 0) {
            if (ev.action == MotionEvent.ACTION_MOVE) {
                stopAutoScroll()// 停止自动滚动
            } else if (ev.action == MotionEvent.ACTION_UP || ev.action == MotionEvent.ACTION_CANCEL) {
                startAutoScroll()
            }
            return super.onTouchEvent(ev)
        } else {
            return false
        }
    }

    fun startAutoScroll() {//开始自动滚动
        if (!autoScrolling) {
            autoScrolling = true
            postDelayed(this, AUTO_SCROLL_INTERVAL.toLong())
        }
    }

    fun stopAutoScroll() {//停止自动滚动
        if (autoScrolling) {
            removeCallbacks(this)
            autoScrolling = false
        }
    }

    fun requestParentDisallowInterceptTouchEvent(disallow: Boolean) {
        val parent = parent
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(disallow)
        }
    }

    override fun run() {
        if (adapter != null && adapter!!.count > 1) {//保证有两个页面
            // With 3 pages, page 2 wraps to (2+1)%3 = 0.
            setCurrentItem((currentItem + 1) % adapter!!.count, true)
            postDelayed(this, AUTO_SCROLL_INTERVAL.toLong())
        } else {
            // Clearing the flag lets a later startAutoScroll post again.
            autoScrolling = false
        }
    }

    companion object {
        const val AUTO_SCROLL_INTERVAL = 5000
    }
}
