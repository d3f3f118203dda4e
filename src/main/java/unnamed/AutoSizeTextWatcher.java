/*
 * Shrinks a TextView's text size in steps as its text grows, using sp units so the user's font
 * scale still applies.
 */
package unnamed;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.widget.TextView;

public class AutoSizeTextWatcher implements TextWatcher {
    public TextView textView;
    public float tinyTextSize = 25.875f;
    public float smallTextSize = 30.375f;
    public float mediumTextSize = 34.875f;
    public float largeTextSize = 38.25f;

    public AutoSizeTextWatcher(TextView textView, Context context) {
        this.textView = textView;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {  }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {  }

    @Override
    public void afterTextChanged(Editable editable) {
        // The length is counted in chars after each edit. Up to 8 gives 38.25 sp, 9–10 gives
        // 34.875 sp, 11–12 gives 30.375 sp and 13 or more gives 25.875 sp. An empty field falls in
        // the largest band. The sizes are public fields and can be changed before the next edit.
        if(editable.toString().length() <= 8) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, largeTextSize);
        } else if(editable.toString().length() <= 10) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, mediumTextSize);
        } else if(editable.toString().length() <= 12) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, smallTextSize);
        } else {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, tinyTextSize);
        }
    }
}
