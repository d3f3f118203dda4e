package com.beltezo.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.zenlanix.lib.base.R;

/**
 * An image view whose one side follows the other by widthRatio:heightRatio (attributes width_ratio,
 * height_ratio; base 0 measures the height from the width, 1 the width from the height).
 */
public class RatioImageView extends AppCompatImageView {

    public static final int BASE_WIDTH = 0;
    public static final int BASE_HEIGHT = 1;

    private float widthRatio;
    private float heightRatio;
    private int base = BASE_WIDTH;

    public RatioImageView(Context context) {
        this(context, null);
    }

    public RatioImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RatioImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RatioImageView);
            widthRatio = a.getFloat(R.styleable.RatioImageView_width_ratio, 0f);
            heightRatio = a.getFloat(R.styleable.RatioImageView_height_ratio, 0f);
            base = a.getInt(R.styleable.RatioImageView_base, BASE_WIDTH);
            a.recycle();
        }
    }

    public float getWidthRatio() {
        return widthRatio;
    }

    public void setWidthRatio(float widthRatio) {
        this.widthRatio = widthRatio;
        requestLayout();
    }

    public float getHeightRatio() {
        return heightRatio;
    }

    public void setHeightRatio(float heightRatio) {
        this.heightRatio = heightRatio;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (widthRatio <= 0 || heightRatio <= 0) {
            return;
        }
        if (base == BASE_HEIGHT) {
            int height = getMeasuredHeight();
            setMeasuredDimension((int) (height * widthRatio / heightRatio), height);
        } else {
            int width = getMeasuredWidth();
            setMeasuredDimension(width, (int) (width * heightRatio / widthRatio));
        }
    }
}
