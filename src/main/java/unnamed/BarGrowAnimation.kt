package unnamed

import android.view.animation.Animation
import android.view.animation.Transformation

/**
 * Grows a value (a bar's length in px) from the start to the end value over the animation's
 * duration; the bar views read currentValue() on each frame they draw.
 */
class BarGrowAnimation : Animation() {
    private var startValue = 0.0
    private var endValue = 0.0
    private var current = 0.0

    fun setStartValue(value: Double) {
        startValue = value
        current = value
    }

    fun setEndValue(value: Double) {
        endValue = value
    }

    fun currentValue(): Double = current

    override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
        current = startValue + (endValue - startValue) * interpolatedTime
    }
}
