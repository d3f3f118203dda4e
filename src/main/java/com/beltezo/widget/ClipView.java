package com.beltezo.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.zenlanix.lib.base.R;

/**
 * The rectangular clip frame laid over a ZoomImageView: a band across the whole width, clip_margin_top below the
 * view's top, as tall as the home top board is for that width (width / 1.75, as BaseMainTopBoardView). Outside the
 * band is dimmed. The listener runs after the frame is drawn at a new size, when the clip bounds can be read.
 */
public class ClipView extends View {

    public OnClipLayoutListener listener;
    public Paint borderPaint = new Paint();
    public Paint maskPaint = new Paint();
    public Rect clipRect = new Rect();
    public int clipMarginTop;
    public int clipTop;
    public int clipWidth;
    public int clipHeight;
    public boolean listenerNotified;

    public ClipView(Context context) {
        this(context, null);
    }

    public ClipView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClipView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ClipView);
        clipMarginTop = (int) typedArray.getDimension(R.styleable.ClipView_clip_margin_top, 0);
        typedArray.recycle();
        borderPaint.setAntiAlias(true);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics()));
        maskPaint.setColor(Color.BLACK);
        maskPaint.setAlpha(200);
    }

    /** Reads the band from the view's current size. */
    public void updateClipBounds() {
        clipWidth = getWidth();
        clipHeight = Math.min((int) (clipWidth / 1.75f), Math.max(getHeight() - clipMarginTop, 0));
        clipTop = clipMarginTop;
        clipRect.set(0, clipTop, clipWidth, clipTop + clipHeight);
    }

    public int getClipTop() {
        return clipTop;
    }

    public int getClipBottom() {
        return clipTop + clipHeight;
    }

    public int getClipWidth() {
        return clipWidth;
    }

    public int getClipHeight() {
        return clipHeight;
    }

    public void setOnClipLayoutListener(OnClipLayoutListener listener) {
        this.listener = listener;
        listenerNotified = false;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        listenerNotified = false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        updateClipBounds();
        int width = getWidth();
        int height = getHeight();
        canvas.drawRect(0, 0, width, clipRect.top, maskPaint);
        canvas.drawRect(0, clipRect.bottom, width, height, maskPaint);
        canvas.drawRect(clipRect, borderPaint);
        if (listener != null && !listenerNotified) {
            listenerNotified = true;
            listener.onClipLayout();
        }
    }

    public interface OnClipLayoutListener {
        void onClipLayout();
    }
}
