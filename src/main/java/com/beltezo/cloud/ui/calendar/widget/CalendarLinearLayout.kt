/*
 * Linear layout that the CalendarLayout queries through the CalendarScrollView interface to learn
 * whether its scrollable content sits at the top.
 */
package com.beltezo.cloud.ui.calendar.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import androidx.core.widget.NestedScrollView
import com.haibin.calendarview.CalendarLayout

class CalendarLinearLayout : LinearLayout, CalendarLayout.CalendarScrollView {

    @JvmOverloads
    constructor(context: Context) : super(context)

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    override fun isScrollToTop(): Boolean {
        // Only the second child is checked; if it is absent or is not a NestedScrollView, the
        // result is false.
        val scrollView = getChildAt(1) as? NestedScrollView
        return scrollView != null && scrollView.scrollY == 0
    }
}
