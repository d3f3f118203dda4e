/*
 * FrameLayout that clips its children to a rounded rectangle whose radius comes from the
 * round_corner_radius attribute, default 0. The clip path is rebuilt in onSizeChanged and applied
 * around child drawing in dispatchDraw.
 */
package com.beltezo.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class RoundCornerFrameLayout extends FrameLayout {
    /**
     * Read only when the path is rebuilt, so a changed value shows after the next size change.
     */
    public float cornerRadius = 0;
    public final Path clipPath = new Path();

    public RoundCornerFrameLayout(@NonNull Context context) {
        this(context, null);
    }

    public RoundCornerFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundCornerFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, com.zenlanix.lib.base.R.styleable.RoundCornerFrameLayout, 0, 0);
        try {
            cornerRadius = typedArray.getDimension(com.zenlanix.lib.base.R.styleable.RoundCornerFrameLayout_round_corner_radius, 0);
        } finally {
            typedArray.recycle();
        }

        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    @Override
    public void dispatchDraw(@NonNull Canvas canvas) {
        // Saving and restoring to the count keeps the clip from affecting anything drawn after the
        // children.
        int count = canvas.save();
        canvas.clipPath(clipPath);
        super.dispatchDraw(canvas);
        canvas.restoreToCount(count);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        clipPath.reset();
        clipPath.addRoundRect(new RectF(0, 0, w, h), cornerRadius, cornerRadius, Path.Direction.CW);
        clipPath.close();
    }
}
