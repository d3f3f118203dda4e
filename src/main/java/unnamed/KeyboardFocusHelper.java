/*
 * Binds soft-keyboard handling to a group of edit fields: one shared focus listener hides the
 * keyboard only when no field in the group holds focus, so moving focus between them keeps it
 * open. The first field then requests focus and shows the keyboard 100 ms later.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.annotation.NonNull;

import com.google.android.material.internal.ViewUtils;

public final class KeyboardFocusHelper {

    public static void bindKeyboardOnFocus(@NonNull EditText... editTexts) {
        // With no fields nothing is registered, and editTexts[0] below would otherwise throw.
        if (editTexts.length == 0) {
            return;
        }
        View.OnFocusChangeListener focusChangeListener = (view, hasFocus) -> {
            // Checks every bound field, not just the view reporting the change, before hiding.
            for (EditText et : editTexts) {
                if (et.hasFocus()) {
                    return;
                }
            }
            // Material 1.4's ViewUtils has no hideKeyboard; this is what its later hideKeyboard does.
            InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        };
        for (EditText et : editTexts) {
            et.setOnFocusChangeListener(focusChangeListener);
        }
        View initialFocusView = editTexts[0];
        // Runs the focus request 100 ms later through the view's message queue rather than
        // immediately.
        initialFocusView.postDelayed(
                () -> ViewUtils.requestFocusAndShowKeyboard(initialFocusView),
                100
        );
    }
}
