/*
 * Sets a TextView's font size after each edit in four steps by text length: 52sp up to 8
 * characters, 48sp for 9 to 10, 44sp for 11 to 12 and 40sp beyond that.
 */
package com.beltezo.widget.watcher;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.widget.TextView;

public class FontSizeChangeTextWatcherV12 implements TextWatcher {
    public float sizeUpTo8 = 52f;
    public float sizeFor9To10 = 48f;
    public float sizeFor11To12 = 44f;
    public float sizeBeyond12 = 40f;

    public TextView textView;
    
    public FontSizeChangeTextWatcherV12(TextView textView){
        this.textView = textView;
    }
    
    @Override
    public void afterTextChanged(Editable s) {
        // Example: 13 characters fail every check and fall to sizeBeyond12, 40sp; an empty text
        // gets 52sp.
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
