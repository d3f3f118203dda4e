/*
 * Draws a number followed by ". " in a paragraph's leading margin and reserves exactly that
 * label's width as the margin.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.LeadingMarginSpan;

/**
 * 自定义序号：使用阿拉伯数字+点
 */
public class NumberedListSpan implements LeadingMarginSpan {

    public final String label;
    public final int labelWidth;

    public NumberedListSpan(TextPaint paint, int number) {
        this.label = Integer.toString(number).concat(". ");
        // The label is measured once, with the paint given at construction; for number 3 the label
        // "3. " is measured and the width truncated to an int.
        this.labelWidth = (int) paint.measureText(label);
    }

    @Override
    public void drawLeadingMargin(Canvas c, Paint p, int x, int dir,
                                  int top, int baseline, int bottom,
                                  CharSequence text, int start, int end,
                                  boolean first, Layout l) {
        // Draws only on the line where this span starts, so a paragraph that wraps shows the label
        // once; text that is not Spanned gets no label.
        if (text instanceof Spanned && ((Spanned) text).getSpanStart(this) == start) {
            c.drawText(label, x, baseline, p);
        }
    }

    @Override
    public int getLeadingMargin(boolean first) {
        // Every line gets the same margin, so wrapped lines line up under the text, not under the
        // label.
        return labelWidth;
    }
}
