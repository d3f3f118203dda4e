/*
 * Keeps one tagged dimming view per activity inside the activity's content FrameLayout and fades
 * it in or out. fadeInDim creates the view on first use, wires its click callback and fades it to
 * full alpha. fadeOutDim fades it to alpha 0 and then sets it to GONE, and does nothing if the
 * view was never created. Lookups match on the "DimBackground" tag, so later calls reuse the same
 * view instead of stacking new ones. show and hide forward to these two methods.
 */
package com.beltezo.widget

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.widget.FrameLayout

class DimOverlay {

    companion object {

        fun getOrCreateDimBackground(activity: Activity): View {
            // The cast assumes android.R.id.content is a FrameLayout; any other root type throws
            // ClassCastException here.
            val contentView = activity.findViewById<View>(android.R.id.content) as FrameLayout
            findDimBackground(contentView)?.let { return it }

            // 不存在，就创建一个新的背景
            val layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            val bgView = View(activity)
            // ARGB: black at about half opacity, stretched over the whole content area by the
            // MATCH_PARENT params.
            bgView.setBackgroundColor(Color.parseColor("#80000000"))

            // 添加背景到根布局
            bgView.tag = "DimBackground"
            // Added as the last child, so it draws above every content child present at this
            // moment.
            contentView.addView(bgView, layoutParams)
            return bgView
        }

        /**
         * Scans only direct children and returns the first one tagged "DimBackground", or null
         * when there is none.
         */
        private fun findDimBackground(contentView: FrameLayout): View? {
            val childCount = contentView.childCount

            for (i in 0 until childCount) {
                val view = contentView.getChildAt(i)
                if (view.tag == "DimBackground") {
                    return view
                }
            }
            return null
        }

        fun fadeOutDim(activity: Activity) {
            val contentView = activity.findViewById<View>(android.R.id.content) as FrameLayout
            val bgView = findDimBackground(contentView) ?: return
            bgView.animation?.cancel()
            bgView.animate()
                .alpha(0f).setInterpolator(AccelerateInterpolator())
                .withEndAction { bgView.visibility = View.GONE }
                .start()
        }

        fun fadeInDim(activity: Activity, onDimClick: (() -> Unit)?) {
            val bgView = getOrCreateDimBackground(activity)
            // The listener is replaced on every call. A null callback still installs a listener,
            // so taps on the dim are consumed and do nothing.
            bgView.setOnClickListener {
                onDimClick?.invoke()
            }

            bgView.animation?.cancel()
            bgView.animate()
                .alpha(1f)
                .setInterpolator(AccelerateInterpolator())
                .withStartAction {
                    // Visibility is restored at the start because a previous fade-out left the
                    // view GONE.
                    bgView.visibility = View.VISIBLE
                }.start()
        }

        /** The call forms BottomPanel uses. */
        fun show(activity: Activity, onDimClick: (() -> Unit)?) = fadeInDim(activity, onDimClick)

        fun hide(activity: Activity) = fadeOutDim(activity)
    }
}
