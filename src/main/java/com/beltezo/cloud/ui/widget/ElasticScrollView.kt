/*
 * Scrolls normally, but when dragged at the top or bottom edge it shifts its first child by a
 * quarter of the finger movement. On release, it lays the child back and animates the return. The
 * `disableTop` and `disableBottom` XML attributes turn off each edge. `originalRect` holds the
 * child's bounds while a pull is in progress; an empty rect means no pull.
 */
package com.beltezo.cloud.ui.widget

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.animation.TranslateAnimation
import androidx.core.widget.NestedScrollView
import com.beltezo.cloud.R

/**
 * 带回弹效果的ScrollView，可分别禁用顶部和底部回弹
 */
class ElasticScrollView : NestedScrollView {

    /**
     * Only the first child present after inflation is tracked. If there is none, touch handling
     * falls straight through to `NestedScrollView`.
     */
    private var contentView: View? = null
    private var lastTouchY = 0f
    private val originalRect = Rect()
    private var disableTop: Boolean = false
    private var disableBottom: Boolean = false

    /**
     * 是否禁止回弹效果
     */
    private var scrollLocked: Boolean = false

    constructor(context: Context) : this(context,null)
    constructor(context: Context,attrs: AttributeSet?) : super(context, attrs) {
        initAttributes(attrs)
    }


    /**
     * Attributes are read only when `attrs` is non-null, so an instance created in code keeps both
     * edges enabled.
     */
    private fun initAttributes(attrs: AttributeSet?) {
        attrs?.let {
            val typedArr = context.obtainStyledAttributes(attrs,R.styleable.ElasticScrollView)
            disableTop = typedArr.getBoolean(R.styleable.ElasticScrollView_disableTop,false)
            disableBottom = typedArr.getBoolean(R.styleable.ElasticScrollView_disableBottom,false)
            typedArr.recycle()
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        if(childCount > 0){
            contentView = getChildAt(0)
        }
    }

    private fun isOverscrolled() : Boolean = !originalRect.isEmpty

    private fun resetPosition() {
        contentView?.let {
            // The child is laid back at `originalRect` right away, and the 200 ms animation is
            // drawn over that final layout.
            val anim = TranslateAnimation(0f,0f, it.top.toFloat(), originalRect.top.toFloat())
            anim.duration = 200
            it.startAnimation(anim)
            it.layout(originalRect.left,originalRect.top,originalRect.right,originalRect.bottom)
            // Clearing the rect ends the pull, so the next move at an edge records fresh bounds.
            originalRect.setEmpty()
        }
    }


    private fun handleTouchEvent(ev: MotionEvent) {
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                lastTouchY = ev.y
            }
            MotionEvent.ACTION_MOVE -> {
                val diff = lastTouchY - ev.y
                // Dividing by 4 damps the pull: a 40px finger move shifts the child 10px. Moving
                // the finger up makes `diff` positive, which moves the child up.
                val distance = diff.toInt() / 4
                lastTouchY = ev.y
                if (isAtEdge()) {
                    contentView?.let { child ->
                        if (originalRect.isEmpty) {
                            originalRect.set(child.left, child.top, child.right, child.bottom)
                            return
                        }
                        val top = child.top - distance
                        val bottom = child.bottom - distance
                        child.layout(child.left, top, child.right, bottom)
                    }
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // 重置位置
                if (isOverscrolled()) {
                    resetPosition()
                }
            }
        }
    }


    override fun onTouchEvent(ev: MotionEvent): Boolean {
        if (contentView == null) {
            return super.onTouchEvent(ev)
        }
        handleTouchEvent(ev)
        // The event still reaches the superclass, so ordinary scrolling runs alongside the shift.
        return super.onTouchEvent(ev)
    }

    private fun isAtEdge(): Boolean {
        if (scrollLocked) {
            return false
        }
        val topDetector = scrollY
        // When the content is taller than the view, this is the maximum scroll. For example,
        // 3000px content in a 1000px view gives 2000.
        val bottomDetector = contentView!!.measuredHeight - height

        // `&&` binds tighter than `||`: an edge counts only if that edge is not disabled.
        return topDetector == 0 && !disableTop || topDetector == bottomDetector && !disableBottom
    }


    companion object {}
}
