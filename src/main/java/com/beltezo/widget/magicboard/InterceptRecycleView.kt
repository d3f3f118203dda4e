/*
 * Keeps an enclosing ViewPager from intercepting this list's gestures by asking the nearest
 * ViewPager ancestor not to intercept before each event is dispatched normally.
 */
package com.beltezo.widget.magicboard

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewParent
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

class InterceptRecycleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : RecyclerView(context, attrs) {

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        var parent: ViewParent? = parent
        while (parent != null) {
            if (parent is ViewPager) {
                break
            }
            parent = parent.parent
        }
        // This is repeated on every event because a ViewGroup clears the request when a new
        // gesture starts. With no ViewPager above, parent is null and nothing is asked.
        parent?.requestDisallowInterceptTouchEvent(true)

        return super.dispatchTouchEvent(ev)
    }
}
