/*
 * Keeps a scrolling content view placed under a ReportListNavBarV12 header inside a
 * CoordinatorLayout. layoutDependsOn registers the nav bar as a dependency, so the coordinator
 * calls onDependentViewChanged whenever the bar moves or resizes. That method shifts the content
 * to sit just under the bar's bottom. A request to show a rectangle outside the coordinator
 * collapses the header instead.
 */
package com.beltezo.widget.behavior

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat
import com.beltezo.widget.ReportListNavBarV12
import unnamed.dipToPx

/**
 * 用于报表详情头部滚动
 *
 */
class ReportScrollingBehavior : MHeaderScrollingViewBehavior {

    constructor() : super() {}

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {}

    /**
     * Scans in list order and returns the first nav bar found, or null for an empty list or when
     * none is present.
     */
    override fun findFirstDependency(views: List<View>): ReportListNavBarV12? {
        val size = views.size
        for (i in 0 until size) {
            val view = views[i]
            if (view is ReportListNavBarV12) {
                return view
            }
        }
        return null
    }

    override fun getScrollRange(v: View): Int {
        return if (v is ReportListNavBarV12) {
            // The nav bar reports its own scroll range; any other view falls back to the
            // superclass rule.
            v.scrollRange
        } else super.getScrollRange(v)
    }

    override fun layoutDependsOn(parent: CoordinatorLayout, child: View, dependency: View): Boolean {
        return dependency is ReportListNavBarV12
    }

    override fun onDependentViewChanged(parent: CoordinatorLayout, child: View, dependency: View): Boolean {
        val myDependencies = parent.getDependencies(child)
        val headerLayout = findFirstDependency(myDependencies)
        if (headerLayout != null) {
            val lp = headerLayout.layoutParams as CoordinatorLayout.LayoutParams
            val behavior = lp.getBehavior()

            // 头部使用导航栏的 Behavior 时，把内容移到其底部下方
            if (behavior is ReportListNavBarV12.Behavior) {
                // Example: dependency bottom 200 and child top 150 give off 50; if dipToPx(3f) is
                // 9 px, the child moves 41 and its top lands at 191, slightly under the bar.
                val off = dependency.bottom - child.top
                ViewCompat.offsetTopAndBottom(child, off - child.context.dipToPx(3f))
            }
        }
        return super.onDependentViewChanged(parent, child, dependency)
    }

    override fun onRequestChildRectangleOnScreen(coordinatorLayout: CoordinatorLayout, child: View,
                                        rectangle: Rect, immediate: Boolean): Boolean {
        val myDependencies = coordinatorLayout.getDependencies(child)
        val headerLayout = findFirstDependency(myDependencies)
        if (headerLayout != null) {
            // The rectangle arrives in child coordinates; offsetting by the child's position puts
            // it in coordinator coordinates for the containment test.
            rectangle.offset(child.left, child.top)
            // The inherited tempRect is overwritten here rather than allocating a new Rect.
            val parentRect = tempRect
            parentRect.set(0, 0, coordinatorLayout.width, coordinatorLayout.height)
            if (!parentRect.contains(rectangle)) {
                // Collapsing the header makes room, and returning true tells the coordinator the
                // request was handled; otherwise false leaves it to default handling.
                headerLayout.setExpanded(false)
                return true
            }
        }
        return false
    }
}
