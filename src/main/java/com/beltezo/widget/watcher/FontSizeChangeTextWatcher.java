/*
 * Shrinks a TextView's font in steps as its text grows, picking one of four sp sizes from the
 * text's length after each edit.
 */
package com.beltezo.widget.watcher;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.widget.TextView;

public class FontSizeChangeTextWatcher implements TextWatcher {
    /**
     * The sizes apply to lengths 0 to 8, 9 to 10, 11 to 12 and 13 or more; the fields are public,
     * so they can be changed before the next edit.
     */
    public float sizeUpTo8 = 38.25f;
    public float sizeFor9To10 = 34.875f;
    public float sizeFor11To12 = 30.375f;
    public float sizeBeyond12 = 25.875f;

    public TextView textView;
    
    public FontSizeChangeTextWatcher(TextView textView, Context context){
        this.textView = textView;
    }
    
    @Override
    public void afterTextChanged(Editable s) {
        // Example: 11 characters fail the first two checks and pass the third, giving 30.375sp;
        // empty text has length 0 and gets the largest size.
        if(s.toString().length() <= 8){
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeUpTo8);
        }else if(s.toString().length() <= 10){
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeFor9To10);
        }else if(s.toString().length() <= 12){
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP,sizeFor11To12);
        }else{
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP,sizeBeyond12);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
