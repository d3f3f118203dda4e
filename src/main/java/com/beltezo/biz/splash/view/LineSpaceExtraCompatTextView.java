/*
 * Removes the blank space that line spacing leaves under the last shown line of text. onMeasure
 * lets the superclass measure, then subtracts the gap found by getSpaceExtra. onLayout then lays
 * out at the measured size, so the reduced height is the one used.
 */
package com.beltezo.biz.splash.view;

import android.content.Context;
import android.graphics.Rect;
import android.text.Layout;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

/**
 * 去掉最后一行文字下方由行间距产生的额外空白区域。
 */
public class LineSpaceExtraCompatTextView extends AppCompatTextView {

    public Rect firstLineBounds = new Rect();
    public Rect lastLineBounds = new Rect();

    public LineSpaceExtraCompatTextView(Context context) {
        this(context, null);
    }

    public LineSpaceExtraCompatTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LineSpaceExtraCompatTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private int getSpaceExtra(){
        getLineCount();
        // min(maxLines, lineCount) - 1 is the last line actually shown. With no layout,
        // getLineCount returns 0, so the index is -1 and nothing is subtracted.
        int firstLineIndex = Math.min(getMaxLines(), getLineCount()) - 1;
        int lastLineIndex = getLineCount() - 1;
        int spaceExtra = 0;
        if (firstLineIndex >= 0){
            Layout layout = getLayout();
            int firstBottom = getLineBounds(firstLineIndex, firstLineBounds);
            getLineBounds(lastLineIndex, lastLineBounds);
            // The gap is removed only when the measured height equals the layout height less the
            // lines below the shown one, meaning the view was sized to end at that line.
            if (getMeasuredHeight() == getLayout().getHeight() - (lastLineBounds.bottom - firstLineBounds.bottom)) {
                // getLineBounds returned the baseline, so this is the line's bottom minus
                // (baseline + descent): for bottom 70, baseline 50 and descent 8, 12 pixels are
                // removed.
                spaceExtra = firstLineBounds.bottom - (firstBottom + layout.getPaint().getFontMetricsInt().descent);
            }
        }
        new StringBuilder()
                .append("extra space:").append(spaceExtra);
        return spaceExtra;
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        // Right and bottom come from l and t plus the measured size, not from the given r and b,
        // so the height cut in onMeasure is kept.
        super.onLayout(changed, l, t, l + getMeasuredWidth(), t + getMeasuredHeight());
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(getMeasuredWidth(), getMeasuredHeight() - getSpaceExtra());
    }
}
