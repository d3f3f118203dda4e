/*
 * Edit text that, on every dispatched touch event, walks up to the nearest ScrollView ancestor and
 * asks it not to intercept, then dispatches as usual.
 */
package com.beltezo.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.ScrollView
import androidx.appcompat.widget.AppCompatEditText

// 触摸时阻止外层 ScrollView 拦截事件
class InterceptEditView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
) : AppCompatEditText(context, attrs) {
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        var p = parent
        while (p != null) {
            if (p is ScrollView) {
                break
            }
            p = p.parent
        }
        // With no ScrollView ancestor the loop ends with p null, and no request is made.
        p?.requestDisallowInterceptTouchEvent(true)
        return super.dispatchTouchEvent(ev)
    }
}
