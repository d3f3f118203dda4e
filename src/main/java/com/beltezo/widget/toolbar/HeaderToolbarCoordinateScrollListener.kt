/*
 * A scroll listener tied to an activity. It looks up a header background, its mask and a toolbar
 * background by id. On each scroll it moves the header and mask up by the estimated scroll
 * distance, held at -maxHeight, and, when alphaToolbar is true, fades the toolbar in.
 * registerListener attaches it to a RecyclerView and adds an adapter observer that recomputes the
 * position 50 ms after the data changes. Any of the three views may be missing, in which case
 * updates to that view are skipped.
 */
package com.beltezo.widget.toolbar

import android.app.Activity
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zenlanix.lib.base.R
import kotlin.math.abs

class HeaderToolbarCoordinateScrollListener(val activity: Activity, val maxHeight:Int, val alphaToolbar:Boolean): RecyclerView.OnScrollListener() {

    /**
     * These lookups run once, when the listener is built, so the activity's layout must already be
     * set; a null result means that view is never moved.
     */
    private var headerBackground:ImageView? = activity.findViewById(R.id.header_background)
    private var headerBackgroundMask:View? = activity.findViewById(R.id.header_background_mash)
    private var toolbarBackground:ImageView? = activity.findViewById(R.id.toolbar_background)

    /**
     * Readable from outside, but written only by the header update, and it holds the latest
     * estimate.
     */
    var scrollOffset = 0
        private set

    // Estimates the scrolled distance, counting the first item as maxHeight tall
    private fun computeScrollY(recyclerView: RecyclerView):Int {
        val layoutManager = recyclerView.layoutManager as LinearLayoutManager
        var firstVisiblePosition = layoutManager.findFirstVisibleItemPosition()
        val view = layoutManager.findViewByPosition(firstVisiblePosition)
        val itemViewHeight = view?.height ?: 0
        val currentItemDisplayHeight = view?.top ?: 0
        val scrollY:Int
        if (firstVisiblePosition == 0) {
            scrollY = firstVisiblePosition * itemViewHeight - currentItemDisplayHeight + recyclerView.paddingTop
        } else {
            // Example: maxHeight 300, position 2, item height 80, top -10, padding 0 gives 300 +
            // 80 + 10 = 390.
            scrollY = maxHeight + (firstVisiblePosition-1)*itemViewHeight - currentItemDisplayHeight + recyclerView.paddingTop
        }
        return scrollY
    }

    private fun updateHeaderTranslation(view: RecyclerView) {
        scrollOffset = computeScrollY(view)
        val translation = if (scrollOffset >= maxHeight) {
            // Without a header view, its translation counts as 0, so the branch always takes
            // -scrollOffset.
            if (abs(headerBackground?.translationY ?: 0.0f) < maxHeight) {
                -scrollOffset
            } else {
                -maxHeight
            }
        } else {
            -scrollOffset
        }

        headerBackground?.translationY = translation.toFloat()
        headerBackgroundMask?.translationY = translation.toFloat()

        // Toolbar fades in over the second half of the header's travel
        if (alphaToolbar) {
            // Example: with maxHeight 400 and translationY -300, 300 > 200, so alpha = 1 - (400 -
            // 300) / 200 = 0.5; -400 gives 1, and -200 or less gives 0.
            val alpha =  if (abs(headerBackground?.translationY ?: 0.0f) > (maxHeight/2).toFloat()) {
                1 - (maxHeight - abs(headerBackground?.translationY ?: 0.0f))/ (maxHeight/2.0f)
            } else {
                0f
            }
            toolbarBackground?.alpha = alpha
        }
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        updateHeaderTranslation(recyclerView)
    }

    fun registerListener(recyclerView: RecyclerView?, adapter: RecyclerView.Adapter<*>?) {
        // Each call adds this listener and a new observer, so repeated calls register them more
        // than once.
        recyclerView?.addOnScrollListener(this)

        adapter?.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() {
                scheduleUpdate()
            }

            override fun onItemRangeChanged(positionStart: Int, itemCount: Int) {
                scheduleUpdate()
            }

            private fun scheduleUpdate() {
                // If recyclerView is null, the observer is still registered but posts nothing.
                if (recyclerView != null) {
                    recyclerView.postDelayed({
                        updateHeaderTranslation(recyclerView)
                    }, 50)
                }
            }
        })

    }
}
