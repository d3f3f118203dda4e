/*
 * A linear layout manager whose smooth scrolls run at a fixed speed per inch of screen. In
 * horizontal lists they end with the target item aligned to the list's start, with direction
 * worked out by the manager itself.
 */
package com.beltezo.widget.magicboard

import android.content.Context
import android.graphics.PointF
import android.util.DisplayMetrics
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

class SnapToStartLinearManager(
    context: Context,
    orientation: Int,
    reverseLayout: Boolean
) : LinearLayoutManager(context, orientation, reverseLayout) {

    override fun smoothScrollToPosition(recyclerView: RecyclerView?, state: RecyclerView.State?, position: Int) {
        val smoothScroller = object : LinearSmoothScroller(recyclerView?.context) {
            override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
                // Milliseconds per pixel. At 480 dpi, 100 / 480 is about 0.21, so a 1000-pixel
                // scroll takes around 208 ms.
                return 100f / displayMetrics.densityDpi
            }

            override fun computeScrollVectorForPosition(targetPosition: Int): PointF? {
                return this@SnapToStartLinearManager.computeScrollVectorForPosition(targetPosition)
            }

            // Only the horizontal preference is overridden, so vertical lists keep the scroller's
            // default vertical snapping.
            override fun getHorizontalSnapPreference(): Int {
                return SNAP_TO_START
            }
        }
        smoothScroller.targetPosition = position
        startSmoothScroll(smoothScroller)
    }
}
