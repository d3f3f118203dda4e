package unnamed;

import androidx.annotation.NonNull;

import com.google.android.material.slider.Slider;

/**
 * Forwards a value change to a slider's change listener.
 */
public final class SliderChangeHelper {

    /**
     * slider must be a Slider, or the cast throws ClassCastException.
     */
    public static void notifyValueChange(
            final Slider.OnChangeListener listener, @NonNull Object slider, float value, boolean fromUser) {
        listener.onValueChange((Slider) slider, value, fromUser);
    }
}
