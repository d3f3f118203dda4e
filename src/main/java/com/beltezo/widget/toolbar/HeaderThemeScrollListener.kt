/*
 * A RecyclerView scroll listener that moves headerImage up by the estimated scroll distance on
 * each scroll and holds it at -maxHeight once it has moved that far. headerImage and maxHeight
 * must be set before the first callback, because headerImage is lateinit and maxHeight starts at
 * 0.
 */
package com.beltezo.widget.toolbar

import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.abs

class HeaderThemeScrollListener:RecyclerView.OnScrollListener() {

    private var scrollOffset = 0

    lateinit var headerImage:ImageView

    var maxHeight:Int = 0

    // Estimates the scrolled distance, counting the first item as maxHeight tall
    private fun computeScrollY(recyclerView: RecyclerView):Int {
        // The cast throws unless the list uses a LinearLayoutManager.
        val layoutManager = recyclerView.layoutManager as LinearLayoutManager
        var firstVisiblePosition = layoutManager.findFirstVisibleItemPosition()
        val view = layoutManager.findViewByPosition(firstVisiblePosition)
        val itemViewHeight = view?.height ?: 0
        val currentItemDisplayHeight = view?.top ?: 0
        val scrollY:Int
        if (firstVisiblePosition == 0) {
            // For position 0 this reduces to paddingTop minus the item's top: top -120 with
            // padding 0 gives 120.
            scrollY = firstVisiblePosition * itemViewHeight - currentItemDisplayHeight + recyclerView.paddingTop
        } else {
            // Example: maxHeight 300, position 3, item height 100, top -40, padding 0 gives 300 +
            // 200 + 40 = 540.
            scrollY = maxHeight + (firstVisiblePosition-1)*itemViewHeight - currentItemDisplayHeight + recyclerView.paddingTop
        }
        return scrollY
    }

    fun updateTranslation(view: RecyclerView) {
        scrollOffset = computeScrollY(view)
        // Below maxHeight, the header follows the list exactly, so an offset of 120 gives
        // translationY -120; once it has moved maxHeight or more, it stays at -maxHeight.
        val translation = if (scrollOffset >= maxHeight) {
            if (abs(headerImage.translationY) < maxHeight) {
                -scrollOffset
            } else {
                -maxHeight
            }
        } else {
            -scrollOffset
        }

        headerImage.translationY = translation.toFloat()
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        updateTranslation(recyclerView)
    }
}
