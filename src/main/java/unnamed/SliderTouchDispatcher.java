/*
 * Forwards slider touch start and stop events to a listener, casting the untyped slider argument
 * to Slider; a non-Slider argument throws ClassCastException.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.google.android.material.slider.Slider;

public final class SliderTouchDispatcher {
  public static void notifyStartTrackingTouch(Slider.OnSliderTouchListener listener, @NonNull Object slider) {
    listener.onStartTrackingTouch((Slider)slider);
  }

  public static void notifyStopTrackingTouch(Slider.OnSliderTouchListener listener, @NonNull Object slider) {
    listener.onStopTrackingTouch((Slider)slider);
  }
}
