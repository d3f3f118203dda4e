package com.beltezo.adapter

import android.view.View
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.h6ah4i.android.widget.advrecyclerview.swipeable.SwipeableItemViewHolder
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractSwipeableItemViewHolder

/**
 * A BaseViewHolder whose row can be swiped (advrecyclerview): the view [swipeViewId] slides, the
 * ratios are fractions of the row width (negative = to the left). A row without that view (a header)
 * does not slide.
 */
open class BaseSwipeViewHolder private constructor(view: View, private val swipe: SwipeState) :
    BaseViewHolder(view), SwipeableItemViewHolder by swipe {

    constructor(view: View) : this(view, SwipeState(view))

    var swipeViewId: Int
        get() = swipe.containerId
        set(value) {
            swipe.containerId = value
        }

    fun setMinSwipeRatio(ratio: Float) = setMaxLeftSwipeAmount(ratio)

    fun setMaxSwipeRatio(ratio: Float) = setMaxRightSwipeAmount(ratio)

    fun setSwipeRatio(ratio: Float) = setSwipeItemHorizontalSlideAmount(ratio)

    private class SwipeState(view: View) : AbstractSwipeableItemViewHolder(view) {
        var containerId = View.NO_ID

        override fun getSwipeableContainerView(): View = itemView.findViewById(containerId) ?: noSwipeContainer()
    }
}

/**
 * The swipeable container of a row that does not slide (a header, tip or tail row): none. advrecyclerview 1.0
 * names the container non-null, but its swipe manager takes null as "leave the row in place" and refuses the
 * row's itemView itself.
 */
fun noSwipeContainer(): View = none()

@Suppress("UNCHECKED_CAST")
private fun <V> none(): V = null as V
