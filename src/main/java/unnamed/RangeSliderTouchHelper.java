/*
 * Forwards touch start and stop events to a listener, casting the slider to RangeSlider, so any
 * other type throws ClassCastException.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.google.android.material.slider.RangeSlider;

/**
 * RangeSlider触摸辅助类
 */
public final class RangeSliderTouchHelper {

    /**
     * 触发触摸开始事件
     */
    public static void notifyStartTracking(RangeSlider.OnSliderTouchListener listener, @NonNull Object slider) {
        listener.onStartTrackingTouch((RangeSlider) slider);
    }

    /**
     * 触发触摸结束事件
     */
    public static void notifyStopTracking(RangeSlider.OnSliderTouchListener listener, @NonNull Object slider) {
        listener.onStopTrackingTouch((RangeSlider) slider);
    }
}
