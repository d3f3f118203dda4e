/*
 * A RecyclerView that, on each down or move event, asks its parent not to intercept, so its own
 * scrolling keeps the gesture. It also records that a touch occurred.
 */
package com.beltezo.cloud.ui.widget.transpanel.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView

/**
 * @description 重写触摸拦截
 */
class PanelContentRecyclerView : RecyclerView {
    //是否是用户触发滚动
    var scrollByUser = false

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // Set on any touch, including taps that never scroll, and never reset in this class.
        scrollByUser = true
        // 按下或移动时禁止父布局拦截触摸
        when (ev?.action) {
            MotionEvent.ACTION_DOWN -> parent.requestDisallowInterceptTouchEvent(true)
            MotionEvent.ACTION_MOVE -> parent.requestDisallowInterceptTouchEvent(true)
        }
        // Unlike the wheel view, normal dispatch continues here, so children and scrolling behave
        // as usual.
        return super.dispatchTouchEvent(ev)
    }
}
