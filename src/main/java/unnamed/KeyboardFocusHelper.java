package unnamed;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;

import com.google.android.material.internal.ViewUtils;

public final class KeyboardFocusHelper {

    /**
     * An empty array returns at once. Otherwise the first field gets focus and the keyboard after
     * a 100 ms delay.
     */
    public static void bindKeyboardOnFocus(@NonNull EditText... editTexts) {
        if (editTexts.length == 0) {
            return;
        }
        // The keyboard hides only when none of the listed fields has focus. This replaces any
        // focus listener already set on them.
        View.OnFocusChangeListener focusChangeListener = (view, hasFocus) -> {
            for (EditText et : editTexts) {
                if (et.hasFocus()) {
                    return;
                }
            }
            ViewUtils.hideKeyboard(view, false);
        };
        for (EditText et : editTexts) {
            et.setOnFocusChangeListener(focusChangeListener);
        }
        View initialFocusView = editTexts[0];
        initialFocusView.postDelayed(
                () -> ViewUtils.requestFocusAndShowKeyboard(initialFocusView, false),
                100
        );
    }
}
