/*
 * Vertical stack of TextViews, one per newline-separated line of the given text, each in a fixed
 * grey 14sp style, with a divider drawable between them. setText adds to the existing children, so
 * calling it twice shows both texts.
 */
package com.beltezo.finance.biz.product.detail.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.beltezo.finance.R;

public class ParagraphTextView extends LinearLayout {
    public float lineSpacing;
    public static final int TEXT_COLOR = Color.parseColor("#767e89");
    public ParagraphTextView(Context context) {
        this(context, null);
    }

    public ParagraphTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDividerDrawable(ContextCompat.getDrawable(context, R.drawable.paragrph_divider_bg));
        setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        setOrientation(VERTICAL);
        // 4dp of extra space between wrapped lines inside each TextView; the divider handles the
        // space between separate lines.
        lineSpacing = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
    }

    public void setText(String text) {
        try {
            // Blank lines still get a TextView, e.g. "a\n\nb" gives three children; trailing
            // newlines produce none.
            String[] lines = text.split("\n");
            for (String line : lines) {
                TextView lineTv = new TextView(getContext());
                lineTv.setText(line);
                lineTv.setTextColor(TEXT_COLOR);
                lineTv.setTextSize(14);
                lineTv.setLineSpacing(lineSpacing, 1);
                addView(lineTv);
            }
        } catch (Exception e) {
            TextView tv = new TextView(getContext());
            tv.setText(text);
            tv.setTextColor(TEXT_COLOR);
            tv.setTextSize(14);
            addView(tv);
        }
    }

}
