/*
 * Passes a value change to a RangeSlider listener, casting the untyped slider argument to
 * RangeSlider.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.google.android.material.slider.RangeSlider;

/**
 * Forwards a value change to a {@link RangeSlider.OnChangeListener}.
 */
public final class RangeSliderNotifier {

  public static void notifyValueChange(
      RangeSlider.OnChangeListener listener, @NonNull Object slider, float value, boolean fromUser) {
    // A slider that is not a RangeSlider throws ClassCastException.
    listener.onValueChange((RangeSlider) slider, value, fromUser);
  }
}
