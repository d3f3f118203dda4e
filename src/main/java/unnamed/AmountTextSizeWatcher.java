package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.widget.TextView;

public class AmountTextSizeWatcher implements TextWatcher {

    public TextView textView;

    /**
     * Sizes are in sp and public; a new value applies from the next text change.
     */
    public float textSizeSmallest = 40;

    public float textSizeSmall = 44;

    public float textSizeMedium = 48;

    public float textSizeLarge = 52;

    public AmountTextSizeWatcher(TextView textView) {
        this.textView = textView;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Size steps by length: up to 8 chars uses textSizeLarge, 9 to 10 medium, 11 to 12 small, 13
     * or more smallest. For example, 11 chars gives 44sp with the defaults.
     */
    @Override
    public void afterTextChanged(Editable s) {
        if (s.toString().length() <= 8) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeLarge);
        } else if (s.toString().length() <= 10) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeMedium);
        } else if (s.toString().length() <= 12) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSmall);
        } else {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSmallest);
        }
    }
}
