package com.beltezo.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.zenlanix.lib.base.R;

/**
 * A TextView drawn in the font file that its custom_font attribute names (a path under assets/),
 * used for amounts; without the attribute it keeps the default font.
 */
public class FontTextView extends AppCompatTextView {

    public FontTextView(Context context) {
        this(context, null);
    }

    public FontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FontTextView);
            String font = a.getString(R.styleable.FontTextView_custom_font);
            a.recycle();
            if (!TextUtils.isEmpty(font)) {
                setTypeface(Typeface.createFromAsset(context.getAssets(), font));
            }
        }
    }
}
