/*
 * Works like the list version but for a horizontal scroll view: before each touch event is
 * handled, the nearest ViewPager ancestor is told not to intercept, so horizontal drags scroll
 * this view instead of paging.
 */
package com.beltezo.widget.magicboard

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewParent
import android.widget.HorizontalScrollView
import androidx.viewpager.widget.ViewPager

class InterceptScrollView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : HorizontalScrollView(
    context, attrs
) {

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        var parent: ViewParent? = parent
        while (parent != null) {
            if (parent is ViewPager) {
                break
            }
            parent = parent.parent
        }
        // With no ViewPager above, the loop runs out to null and the request is skipped.
        parent?.requestDisallowInterceptTouchEvent(true)

        return super.dispatchTouchEvent(ev)
    }
}
