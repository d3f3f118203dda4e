/*
 * Keeps a slide-in panel docked at the bottom of an activity's content frame and swaps the body
 * view shown in it. The companion's show and hide find the panel in one of two ways: findPanel
 * walks up from a view, and obtain reuses the first BottomPanel child of android.R.id.content or
 * adds a new hidden one. Instance show hides the keyboard and can hide sibling panels. It then
 * records the anchor and plays the slide-up animation only when the panel was not already visible.
 * anchorView tracks which view opened the panel, and onPanelVisibleChange hears about every show
 * and every finished hide.
 */
package com.beltezo.widget

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import com.zenlanix.lib.base.R

/**
 * encapsulate a view that can show at the bottom of screen
 */
class BottomPanel @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * Loaded lazily, so the animation resources are read only when a panel first animates.
     */
    private val showAnimation: Animation by lazy {
        AnimationUtils.loadAnimation(context, R.anim.slide_up_in)
    }
    private val hideAnimation: Animation by lazy {
        AnimationUtils.loadAnimation(context, R.anim.slide_out_to_bottom)
    }
    /**
     * Null clears focus and selection on the old anchor. A different view takes focus and the old
     * one is deselected. The same view again leaves both untouched.
     */
    private var anchorView: View? = null
        set(value) {
            if (value == null) {
                field?.clearFocus()
                field?.isSelected = false
            } else if (field != value) {
                value.requestFocus()
                field?.isSelected = false
            }
            field = value
        }
    /**
     * Receives true after every show and false once a hide finishes; for an animated hide that is
     * at animation end.
     */
    var onPanelVisibleChange: ((Boolean) -> Unit)? = null

    fun hide(animate: Boolean = false) {
        // Cleared first, so the old anchor loses focus and selection even while the slide-out is
        // still running.
        anchorView = null
        if (animate) {
            startAnimation(hideAnimation)
            hideAnimation.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {}

                override fun onAnimationEnd(animation: Animation) {
                    // The panel stays VISIBLE while it slides out and becomes GONE only when the
                    // animation ends.
                    visibility = View.GONE
                    onPanelVisibleChange?.invoke(false)
                }

                override fun onAnimationRepeat(animation: Animation) {}

            })
        } else {
            visibility = View.GONE
            onPanelVisibleChange?.invoke(false)
        }
    }

    /**
     * Checks only direct children of the content frame and hides them without animation; does
     * nothing when the context is not an Activity.
     */
    fun hideOtherPanels() {
        val activity = context as? Activity ?: return
        val container = activity.findViewById<ViewGroup>(android.R.id.content)
        for (i in 0 until container.childCount) {
            val child = container.getChildAt(i)
            if (child is BottomPanel && child != this) {
                child.hide()
            }
        }
    }

    fun hideKeyboard() {
        val inputMethodManager =
            context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        val activity = context as? Activity ?: return
        // With no focused view there is no window token to close the keyboard from, so nothing is
        // done.
        val windowToken = activity.currentFocus?.windowToken ?: return
        inputMethodManager.hideSoftInputFromWindow(windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
    }

    /**
     * @param hidePanels true if we want to hide other opened panels, false otherwise
     * @see hide
     */
    fun show(anchor: View?, hidePanels: Boolean) {
        hideKeyboard()
        if (hidePanels) {
            hideOtherPanels()
        }
        anchorView = anchor
        // Showing a panel that is already visible skips the animation but still updates the anchor
        // and fires the callback.
        if (visibility != View.VISIBLE) {
            visibility = View.VISIBLE
            startAnimation(showAnimation)
        }
        onPanelVisibleChange?.invoke(true)
    }

    companion object {
        /**
         * Returns the first BottomPanel directly under the content frame. Otherwise it creates one
         * that is hidden, full width, wrap-content high and bottom-gravity, so repeated calls
         * share one panel per activity.
         */
        fun obtain(activity: Activity): BottomPanel {
            val container = activity.findViewById<FrameLayout>(android.R.id.content)
            for (i in 0 until container.childCount) {
                val child = container.getChildAt(i)
                if (child is BottomPanel) {
                    return child
                }
            }
            return BottomPanel(activity).also {
                it.visibility = View.GONE
                container.addView(it,
                    FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT).also {
                        it.gravity = Gravity.BOTTOM
                    })
            }
        }

        /**
         * Returns the nearest ancestor that is a BottomPanel. The view itself is never matched,
         * only its parents, and the walk stops at a parent that is not a View, such as the view
         * root.
         */
        fun findPanel(view: View?): BottomPanel? {
            var parent = view
            while (parent != null) {
                if (parent.parent is BottomPanel) {
                    return parent.parent as BottomPanel
                }
                parent = if (parent.parent is View) {
                    parent.parent as View
                } else {
                    null
                }
            }
            return null
        }

        /**
         *  hide pane from anything have access to the activity
         *
         * @param [dimPanel] the dim overlay is hidden too if true
         * @param [animate] whether hiding is animated
         *
         * @see [show]
         */
        @Suppress("MemberVisibilityCanPrivate", "unused")
        fun hide(
            activity: Activity, view: View? = null, dimPanel: Boolean = false,
            animate: Boolean = false
        ) {
            if (dimPanel) {
                DimOverlay.hide(activity)
            }
            // A view inside a panel picks which panel to hide. Otherwise the activity's shared
            // panel from obtain is hidden, which creates one if none exists.
            if (view != null) {
                findPanel(view)?.let {
                    it.hide(animate)
                    return
                }
            }
            obtain(activity).hide(animate)
        }

        /**
         * show the bottom pane from anything we have access to the activity
         *
         * @param [body] the view shown inside the panel
         * @param [hideFirst] the panel is hidden before showing
         * @param [dimPanel] the panel is dimmed if true, otherwise for false
         * @param [hideOthers] hide other opened panels
         *
         * @see [hide]
         */
        fun show(
            activity: Activity, body: View, hideFirst: Boolean = false,
            anchor: View? = null, dimPanel: Boolean = false,
            hideOthers: Boolean = true
        ) {
            if (dimPanel) {
                // Dismissing the overlay hides the panel holding body, with both dimming and
                // animation.
                DimOverlay.show(activity) { hide(activity, body, true, true) }
            }
            // A body that already sits inside a panel is shown in place, without touching the
            // shared panel's contents.
            findPanel(body)?.let {
                if (hideFirst) {
                    it.hide()
                }
                it.show(anchor, hideOthers)
                return
            }
            val panel = obtain(activity)
            // Only the first child is compared. A different body replaces all content after a
            // non-animated hide, so the new body then slides in fresh.
            if (panel.childCount == 0 || panel.getChildAt(0) != body) {
                panel.hide()
                panel.removeAllViews()
                panel.addView(body)
            } else if (hideFirst) {
                panel.hide()
            }
            panel.show(anchor, hideOthers)
        }
    }
}
