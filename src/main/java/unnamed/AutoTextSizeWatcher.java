/*
 * Sets a TextView's font size in scaled pixels from the length of the edited text; only
 * afterTextChanged acts, and the other two callbacks do nothing.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.widget.TextView;

public class AutoTextSizeWatcher implements TextWatcher {

    public TextView textView;
    public float smallTextSize = 44.0f;
    public float largeTextSize = 40.0f;

    public AutoTextSizeWatcher(TextView textView2) {
        textView = textView2;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // At 8 or more characters the size becomes largeTextSize (40sp by default), below that
        // smallTextSize (44sp); for example 7 characters gives 44sp and 8 gives 40sp.
        if (editable.toString().length() >= 8) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, largeTextSize);
        } else {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, smallTextSize);
        }
    }
}
