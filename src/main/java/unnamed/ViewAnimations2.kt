/*
 * Static helpers that animate a view's alpha, height, width, padding or scale. Show and hide use
 * 300 ms; padding and scale use 100 ms. All use a decelerating curve, except the scale bounce,
 * which sets no interpolator. The show and hide helpers make the view VISIBLE before starting.
 * Where a hide case exists, it sets GONE in an end listener once the animation finishes. The
 * height and width helpers write into the same LayoutParams object on every frame.
 */
package unnamed

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.TextView

object ViewAnimations2 {

    @JvmStatic
    fun fadeIn(viewGroup: ViewGroup) {
        // A group that is already visible is left untouched, so its alpha never restarts from 0.
        if (viewGroup.visibility == View.VISIBLE) {
            return
        }
        val valueAnim = ValueAnimator.ofFloat(0.0f, 1.0f)
        val duration: Long = 300
        valueAnim.duration = duration
        valueAnim.interpolator = DecelerateInterpolator()
        valueAnim.addUpdateListener { valueAnimator -> updateAlpha(viewGroup, valueAnimator) }
        // Alpha is not reset when the animation ends, so it stays at the final value of 1.
        viewGroup.visibility = View.VISIBLE
        valueAnim.start()
    }

    private fun updateAlpha(viewGroup: ViewGroup, valueAnimator: ValueAnimator) {
        val alpha = valueAnimator.animatedValue as Float
        viewGroup.alpha = alpha
    }

    @JvmStatic
    fun animateVisibility(view: View?, show: Boolean) {
        // Showing fades alpha from 0 to 1, and hiding fades it from 1 to 0. Either way the view is
        // made VISIBLE first, and the end listener then keeps it VISIBLE or sets it GONE. With a
        // null view, the animator still runs but changes nothing.
        val valueAnim = if (show) {
            ValueAnimator.ofFloat(0.0f, 1.0f)
        } else {
            ValueAnimator.ofFloat(1.0f, 0.0f)
        }
        val duration: Long = 300
        valueAnim.duration = duration
        valueAnim.interpolator = DecelerateInterpolator()
        valueAnim.addUpdateListener { valueAnimator -> updateViewAlpha(view, valueAnimator) }
        valueAnim.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                if (show) {
                    view?.visibility = View.VISIBLE
                } else {
                    view?.visibility = View.GONE
                }
            }
        })
        view?.visibility = View.VISIBLE
        valueAnim.start()
    }

    private fun updateViewAlpha(view: View?, valueAnimator: ValueAnimator) {
        if (view != null) {
            val alpha = valueAnimator.animatedValue as Float
            view.alpha = alpha
        }
    }

    @JvmStatic
    fun animateViewHeight(viewGroup: ViewGroup, show: Boolean) {
        // Same as animateHeightAndClick with clickOnShow set to true, so a finished show ends with
        // performClick on the group.
        animateHeightAndClick(viewGroup, show, true)
    }

    @JvmStatic
    fun animateHeightAndClick(viewGroup: ViewGroup, show: Boolean, clickOnShow: Boolean) {
        val params = viewGroup.layoutParams
        val valueAnim =
            if (show) {
                // Showing measures with UNSPECIFIED specs to get the group's natural height, then
                // animates from 0 to that height. Hiding starts from the current laid-out height.
                // For example, a group measuring 240 px grows from 0 to 240 over 300 ms.
                viewGroup.measure(
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                )
                ValueAnimator.ofInt(0, viewGroup.measuredHeight)
            } else {
                ValueAnimator.ofInt(viewGroup.height, 0)
            }
        val duration: Long = 300
        valueAnim.duration = duration
        valueAnim.interpolator = DecelerateInterpolator()
        valueAnim.addUpdateListener { valueAnimator -> updateHeight(params, viewGroup, valueAnimator) }
        valueAnim.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                // After either direction, LayoutParams.height holds a fixed pixel value rather
                // than its earlier wrap or match setting. This is the measured height after
                // showing and 0 after hiding.
                if (show) {
                    if (clickOnShow) {
                        viewGroup.performClick()
                    }
                } else {
                    viewGroup.visibility = View.GONE
                }
            }
        })
        viewGroup.visibility = View.VISIBLE
        valueAnim.start()
    }

    private fun updateHeight(
        params: ViewGroup.LayoutParams,
        viewGroup: ViewGroup,
        valueAnimator: ValueAnimator
    ) {
        // The captured params are changed and then reassigned, so each frame's new height triggers
        // a fresh layout request.
        val height = valueAnimator.animatedValue as Int
        params.height = height
        viewGroup.layoutParams = params
    }

    @JvmStatic
    fun animatePadding(view: View) {
        val valueAnimator =
            ValueAnimator.ofInt(dipToPx(BaseApplication.context, 6f), 0)
        val duration: Long = 100
        valueAnimator.duration = duration
        valueAnimator.interpolator = DecelerateInterpolator()
        valueAnimator.addUpdateListener { animation -> updatePadding(view, animation) }
        valueAnimator.start()
    }

    private fun updatePadding(view: View, animation: ValueAnimator) {
        val size = animation.animatedValue as Int
        view.setPadding(size, size, size, size)
    }

    @JvmStatic
    fun animateWidth(viewGroup: ViewGroup, textView: TextView, show: Boolean) {
        val params = viewGroup.layoutParams
        val valueAnimator =
            if (show) {
                viewGroup.measure(
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                )
                // Width follows the height logic: the natural measured width when showing, and the
                // current width when hiding. No click is performed at the end.
                ValueAnimator.ofInt(0, viewGroup.measuredWidth)
            } else {
                ValueAnimator.ofInt(viewGroup.width, 0)
            }
        val duration: Long = 300
        valueAnimator.duration = duration
        valueAnimator.interpolator = DecelerateInterpolator()
        valueAnimator.addUpdateListener { valueA -> updateWidth(params, viewGroup, valueA) }
        valueAnimator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                if (!show) {
                    viewGroup.visibility = View.GONE
                }
            }
        })
        // Ellipsize is cleared so that the text is not ellipsized while the width changes.
        textView.ellipsize = null
        viewGroup.visibility = View.VISIBLE
        valueAnimator.start()
    }

    private fun updateWidth(
        params: ViewGroup.LayoutParams,
        viewGroup: ViewGroup,
        valueAnimator: ValueAnimator
    ) {
        val width =
            valueAnimator.animatedValue as Int
        params.width = width
        viewGroup.layoutParams = params
    }

    fun playScaleBounce(view: View?) {
        val scaleXUp = ObjectAnimator.ofFloat(view, View.SCALE_X, 1f, 1.3f)
        val scaleYUp = ObjectAnimator.ofFloat(view, View.SCALE_Y, 1f, 1.3f)
        val scaleXDown = ObjectAnimator.ofFloat(view, View.SCALE_X, 1.3f, 1f)
        val scaleYDown = ObjectAnimator.ofFloat(view, View.SCALE_Y, 1.3f, 1f)
        val scaleUp = AnimatorSet()
        val duration: Long = 100
        scaleUp.duration = duration
        // X and Y scale up to 1.3 together, then both scale back to 1. The set's 100 ms duration
        // applies to each child, so the whole bounce takes about 200 ms.
        scaleUp.play(scaleXUp).with(scaleYUp).before(scaleXDown).before(scaleYDown)
        scaleUp.start()
    }
}
