/*
 * Draws the ID card capture overlay: it dims everything outside a centered card frame, marks the
 * frame's corners and paints a card-side picture inside it. onMeasure computes an outer margin
 * frame, a smaller card frame and a hint area beside them from the measured size. onDraw sets a
 * fill paint and calls drawOverlay. getMargin and getPosition report the margin frame as pixel
 * insets and as fractions of the view size, and setCardSide picks which picture is drawn.
 */
package com.beltezo.finance.biz.face.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.beltezo.finance.R;

/**
 * 身份证识别指示View
 */
public class IDCardIndicator extends View {

    /**
     * 0 selects the front picture and 1 the back. setCardSide does not invalidate the view, so a
     * change appears on the next draw.
     */
    public int cardSide;

    public Paint paint;

    public Rect marginRect;
    public Rect cardRect;
    public RectF hintRect;

    public Rect maskRect;

    public IDCardIndicator(Context context) {
        super(context);
        init();
    }

    public IDCardIndicator(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init();
    }

    public IDCardIndicator(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        init();
    }

    public final void drawOverlay(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();

        // top
        maskRect.set(0, 0, width, cardRect.top);
        canvas.drawRect(maskRect, paint);

        // bottom
        maskRect.set(0, cardRect.bottom, width, height);
        canvas.drawRect(maskRect, paint);

        // left
        maskRect.set(0, cardRect.top, cardRect.left, cardRect.bottom);
        canvas.drawRect(maskRect, paint);

        // right
        maskRect.set(cardRect.right, cardRect.top, width, cardRect.bottom);
        canvas.drawRect(maskRect, paint);

        // Switches the shared paint to a stroke for the corner marks; onDraw resets it to FILL
        // before each call.
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(0xFF5FC0D2);
        paint.setStrokeWidth(5);

        int divide = cardRect.height() / 16;

        canvas.drawLine(cardRect.left, cardRect.top, cardRect.left + divide, cardRect.top, paint);
        canvas.drawLine(cardRect.left, cardRect.top, cardRect.left, cardRect.top + divide, paint);
        canvas.drawLine(cardRect.right, cardRect.top, cardRect.right - divide, cardRect.top, paint);
        canvas.drawLine(cardRect.right, cardRect.top, cardRect.right, cardRect.top + divide, paint);
        canvas.drawLine(cardRect.left, cardRect.bottom, cardRect.left + divide, cardRect.bottom, paint);
        canvas.drawLine(cardRect.left, cardRect.bottom, cardRect.left, cardRect.bottom - divide, paint);
        canvas.drawLine(cardRect.right, cardRect.bottom, cardRect.right - divide, cardRect.bottom, paint);
        canvas.drawLine(cardRect.right, cardRect.bottom, cardRect.right, cardRect.bottom - divide, paint);

        // The chosen picture is scaled from its full bounds into a rectangle equal to cardRect. It
        // is drawn with no paint, after the corner marks.
        int drawableId = 0;
        if (cardSide == 0) {
            drawableId = R.drawable.idcard_front;
        } else if (cardSide == 1) {
            drawableId = R.drawable.idcard_back;
        }
        Bitmap bitmap = BitmapFactory.decodeResource(getContext().getResources(), drawableId);
        Rect src = new Rect(0,0, bitmap.getWidth(), bitmap.getHeight());
        Rect target = new Rect(cardRect.left, cardRect.top, cardRect.left + cardRect.width(), cardRect.top + cardRect.height());
        canvas.drawBitmap(bitmap, src, target, null);
    }

    public final void init() {
        hintRect = new RectF();
        cardRect = new Rect();
        marginRect = new Rect();
        maskRect = new Rect();
        paint = new Paint();
        paint.setDither(true);
        paint.setAntiAlias(true);
        paint.setStrokeWidth(10);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(0xFF0000FF);

    }

    /**
     * Returns insets rather than a rectangle. Left and top are marginRect's edges; right and
     * bottom are distances from the view's right and bottom edges, e.g. 1080 - 918 = 162.
     */
    public Rect getMargin() {
        Rect ret = new Rect();
        // 四边的像素区域
        ret.left = marginRect.left;
        ret.top = marginRect.top;
        ret.right = getWidth() - marginRect.right;
        ret.bottom = getHeight() - marginRect.bottom;
        return ret;
    }

    /**
     * Unlike getMargin, right and bottom here are edge positions, not insets. Each is divided by
     * the view size, e.g. 918 / 1080 = 0.85.
     */
    public RectF getPosition() {
        RectF ret = new RectF();
        // 四边的比例区域
        ret.left = (float) marginRect.left / (float) getWidth();
        ret.top = (float) marginRect.top / (float) getHeight();
        ret.right = (float) marginRect.right / (float) getWidth();
        ret.bottom = (float) marginRect.bottom / (float) getHeight();
        return ret;
    }

    @Override
    public void onDraw(Canvas paramCanvas) {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Integer.MIN_VALUE);
        drawOverlay(paramCanvas);
    }

    @Override
    public void onMeasure(int paramInt1, int paramInt2) {
        super.onMeasure(paramInt1, paramInt2);
        int parentWidth = MeasureSpec.getSize(paramInt1);
        // Half the measured height; both frames are centered vertically on this value.
        int parentHeight = MeasureSpec.getSize(paramInt2) >> 1;
        int centX = parentWidth >> 1;
        float fuzzyWidth = (0.3f) * parentWidth;
        int difY = parentWidth - (int) fuzzyWidth;

        //白框
        int width = (int) (difY * 1f);
        int height = (int) (width / 1.5851852f);
        marginRect.left = centX - width / 2;
        marginRect.top = parentHeight - height / 2;
        marginRect.right = marginRect.left + width;
        marginRect.bottom = marginRect.top + height;

        //身份证区域
        int idCardWidth = (int) (difY * 0.81250f);
        int idCardHeight = (int) (idCardWidth / 1.5851852f);
        cardRect.left = (int) (centX - idCardWidth / 2.0f);
        cardRect.top = parentHeight - idCardHeight / 2;
        cardRect.right = cardRect.left + idCardWidth;
        cardRect.bottom = cardRect.top + idCardHeight;

        // The hint area runs from the margin frame's right edge to 20 pixels short of the view
        // width, e.g. 918 to 1060. Its bottom uses the same width-to-height ratio: 767 + 142 /
        // 1.5851852, about 856.6.
        hintRect.top = cardRect.top;
        hintRect.left = marginRect.right;
        hintRect.right = parentWidth - 20;
        hintRect.bottom = hintRect.top + hintRect.width()/1.5851852f;
    }
    public void setCardSide(int cardSide){
        this.cardSide = cardSide;
    }
}
