/*
 * Turns single taps on a RecyclerView into header taps for FlowHeaderDecoration. Every intercepted
 * event goes through a GestureDetector. When handleHeaderTap reports a hit on the expanded sticky
 * header, the listener intercepts the event, so the row under the header gets no click.
 */
package com.beltezo.biz.supertrans.v12.widget

import android.view.GestureDetector
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView

class FlowHeaderTouchListener(private val recyclerView: RecyclerView, private val decoration: FlowHeaderDecoration) : RecyclerView.OnItemTouchListener {

    private var gestureDetector: GestureDetector

    override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
        return gestureDetector.onTouchEvent(e)
    }

    override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {}

    override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {}

    class SingleTapListener(private val decoration: FlowHeaderDecoration) : GestureDetector.SimpleOnGestureListener() {
        /**
         * The coordinates are in RecyclerView space, the same space in which stickyBounds was laid
         * out.
         */
        override fun onSingleTapUp(e: MotionEvent): Boolean {
            return decoration.handleHeaderTap(e.x.toInt(), e.y.toInt())
        }

        override fun onDoubleTap(e: MotionEvent): Boolean {
            return false
        }
    }

    init {
        gestureDetector = GestureDetector(recyclerView.context, SingleTapListener(decoration))
    }
}
