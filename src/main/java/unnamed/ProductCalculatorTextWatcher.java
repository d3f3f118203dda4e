package unnamed;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.widget.TextView;

public class ProductCalculatorTextWatcher implements TextWatcher {
    public float largeTextSize;
    public float mediumTextSize;
    public float smallTextSize;
    public TextView textView;
    public float tinyTextSize;

    /**
     * Sizes step down by 3 sp from the given size, e.g. 24 gives 24, 21, 18 and 15. A textSize of
     * 9 or less makes the tiny size zero or negative.
     */
    public ProductCalculatorTextWatcher(int textSize, TextView textView, Context context) {
        this.tinyTextSize = (float) (textSize - 9);
        this.smallTextSize = (float) (textSize - 6);
        this.mediumTextSize = (float) (textSize - 3);
        this.largeTextSize = (float) textSize;
        this.textView = textView;
    }

    @Override
    public void beforeTextChanged(CharSequence inputText, int i, int i1, int i2) {
    }

    @Override
    public void onTextChanged(CharSequence inputText, int i, int i1, int i2) {
    }

    @Override
    public void afterTextChanged(Editable inputText) {
        // Sizes are in sp. Lengths up to 8 use the large size, 9–10 medium, 11–12 small
        // and 13 or more tiny.
        if (inputText.toString().length() <= 8) {
            this.textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, this.largeTextSize);
        } else if (inputText.toString().length() <= 10) {
            this.textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, this.mediumTextSize);
        } else if (inputText.toString().length() <= 12) {
            this.textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, this.smallTextSize);
        } else {
            this.textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, this.tinyTextSize);
        }
    }
}
