/*
 * Styles a clickable text run with no underline in textColor, and paints its background in
 * highlightColor while highlighted is true; subclasses supply the click action.
 */
package com.beltezo.widget.textview;

import android.text.TextPaint;
import android.text.style.ClickableSpan;

public abstract class TouchableSpan extends ClickableSpan {
    public boolean highlighted;

    public int textColor;
    public int highlightColor;

    public TouchableSpan(int textColor, int highlightColor) {
        this.textColor = textColor;
        this.highlightColor = highlightColor;
    }

    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
    }

    @Override
    public void updateDrawState(TextPaint textPaint) {
        textPaint.setUnderlineText(false);
        textPaint.setColor(textColor);
        // Highlight the span background
        if (highlighted) {
            // When not highlighted, bgColor is left as the paint already had it.
            textPaint.bgColor = highlightColor;
        }
    }
}
