/*
 * An adapter observer that, when the whole data set or a range of items changes, posts
 * listener.updateTranslation 50 ms later so the header position is recomputed from the list. Both
 * recyclerView and listener must be set before any change arrives.
 */
package com.beltezo.widget.toolbar

import androidx.recyclerview.widget.RecyclerView

class HeaderThemeScrollObserver:RecyclerView.AdapterDataObserver() {
    var recyclerView:RecyclerView? = null
    lateinit var listener: HeaderThemeScrollListener

    private fun scheduleUpdate() {
        // With recyclerView null, nothing is posted and the lateinit listener is never read.
        val view = recyclerView
        if (view != null) {
            val target = listener
            view.postDelayed({
                target.updateTranslation(view)
            }, 50)
        }
    }

    override fun onChanged() {
        scheduleUpdate()
    }

    override fun onItemRangeChanged(positionStart: Int, itemCount: Int) {
        scheduleUpdate()
    }
}
