/*
 * Draws a fixed, faded arrow over the button's normal content, centred and rotated half a turn. It
 * mimics the look of an indicator button without any of its line or state.
 */
package com.beltezo.biz.main;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.beltezo.R;
import com.beltezo.widget.CommonButton;

import unnamed.ContextDimensionsKt;

public class MockIndicatorButton  extends CommonButton {

    public int arrowWidth;
    public int arrowHeight;
    public float rotateDegree;
    public Drawable arrowDrawable;

    public MockIndicatorButton(Context context) {
        super(context);
        initResources(context);
    }

    public MockIndicatorButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initResources(context);
    }

    public MockIndicatorButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initResources(context);
    }

    public final void initResources(Context context) {
        arrowDrawable = getResources().getDrawable(R.drawable.main_nav_arrow_new);
        // mutate() gives this view its own drawable state, so the alpha of 64 out of 255 (about a
        // quarter opacity) does not fade other users of the same resource.
        arrowDrawable.mutate().setAlpha(64);
        arrowWidth = ContextDimensionsKt.dimensionToPx(context, 20);
        arrowHeight = ContextDimensionsKt.dimensionToPx(context, 20);

        rotateDegree = -180;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Translating by the scroll offset keeps the arrow fixed in the visible area even if the
        // button's content scrolls.
        final int arrowX = getScrollX();
        final int arrowY = getScrollY();
        final float arrowPivotX = getWidth() / 2.0f;
        final float arrowPivotY = getHeight() / 2.0f;

        // Centres the arrow bounds using integer division. For example, a width of 100 and an
        // arrowWidth of 40 give left 30 and right 70.
        int left = (getWidth() - arrowWidth) / 2;
        int top = (getHeight() - arrowHeight) / 2;
        int right = left + arrowWidth;
        int bottom = top + arrowHeight;
        arrowDrawable.setBounds(left, top, right, bottom);

        canvas.save();
        canvas.translate(arrowX, arrowY);
        // Rotating by -180 around the view centre flips the arrow in place, because the pivot is
        // also the centre of its bounds.
        canvas.rotate(rotateDegree,  arrowPivotX, arrowPivotY);
        arrowDrawable.draw(canvas);
        canvas.restore();
    }
}
