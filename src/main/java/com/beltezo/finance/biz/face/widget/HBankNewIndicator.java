/*
 * Draws a camera overlay that dims everything outside a centered card frame, marks the frame's
 * corners and draws two guide lines across it. onMeasure computes the card, position and guide
 * rectangles from the measured size. onDraw sets a fill paint and calls drawOverlay, and
 * getPosition reports the position band as fractions of the view size. The rectangles are shared
 * mutable fields, so drawing and getPosition only give useful results after a measure pass.
 */
package com.beltezo.finance.biz.face.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class HBankNewIndicator extends View {

    public Paint paint;

    public Rect maskRect;
    public Rect guideRect; // top bottom
    public Rect positionRect;
    public Rect cardRect;

    public HBankNewIndicator(Context context) {
        super(context);
        init();
    }

    public HBankNewIndicator(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init();
    }

    public HBankNewIndicator(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        init();
    }

    /**
     * Expects a FILL paint on entry. The four mask rectangles tile the area outside cardRect
     * without overlap: the top and bottom span the full width, and the left and right cover only
     * the rows between cardRect.top and cardRect.bottom. The method then switches the shared paint
     * to a stroke and leaves it that way.
     */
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

        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(0xFF5FC0D2);
        paint.setStrokeWidth(5);

        // The corner arm length is one sixteenth of the frame height, e.g. 348 / 16 = 21 pixels.
        int divide = cardRect.height() / 16;

        canvas.drawLine(cardRect.left, cardRect.top, cardRect.left + divide, cardRect.top, paint);
        canvas.drawLine(cardRect.left, cardRect.top, cardRect.left, cardRect.top + divide, paint);
        canvas.drawLine(cardRect.right, cardRect.top, cardRect.right - divide, cardRect.top, paint);
        canvas.drawLine(cardRect.right, cardRect.top, cardRect.right, cardRect.top + divide, paint);
        canvas.drawLine(cardRect.left, cardRect.bottom, cardRect.left + divide, cardRect.bottom, paint);
        canvas.drawLine(cardRect.left, cardRect.bottom, cardRect.left, cardRect.bottom - divide, paint);
        canvas.drawLine(cardRect.right, cardRect.bottom, cardRect.right - divide, cardRect.bottom, paint);
        canvas.drawLine(cardRect.right, cardRect.bottom, cardRect.right, cardRect.bottom - divide, paint);

        // Keeps the stroke style and width set above and only changes the color, to a translucent
        // white, for the two guide lines.
        paint.setColor(Color.parseColor("#A0FFFFFF"));
        canvas.drawLine(guideRect.left, guideRect.top, guideRect.right, guideRect.top, paint);
        canvas.drawLine(guideRect.left, guideRect.bottom, guideRect.right, guideRect.bottom, paint);

    }

    public final void init() {
        guideRect = new Rect();
        positionRect = new Rect();
        cardRect = new Rect();
        maskRect = new Rect();

        Paint p = new Paint();
        p.setColor(Color.parseColor("#FFFFFFFF"));

        paint = new Paint();
        paint.setDither(true);
        paint.setAntiAlias(true);
        paint.setStrokeWidth(10);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(0xFF0000FF);

    }

    /**
     * Divides positionRect by the current view size, e.g. a left of 264 over a width of 1080 gives
     * about 0.244. With a zero width or height, as before layout, float division gives infinity or
     * NaN instead of throwing.
     */
    public RectF getPosition() {
        RectF ret = new RectF();
        ret.left = (float) positionRect.left / (float) getWidth();
        ret.top = (float) positionRect.top / (float) getHeight();
        ret.right = (float) positionRect.right / (float) getWidth();
        ret.bottom = (float) positionRect.bottom / (float) getHeight();
        return ret;
    }

    @Override
    public void onDraw(Canvas paramCanvas) {
        paint.setStyle(Paint.Style.FILL);
        // Integer.MIN_VALUE is 0x80000000, which as an ARGB color is black at about half alpha.
        // Both calls are needed on every draw because drawOverlay leaves the paint as a colored
        // stroke.
        paint.setColor(Integer.MIN_VALUE);
        drawOverlay(paramCanvas);
    }

    @Override
    public void onMeasure(int paramInt1, int paramInt2) {
        super.onMeasure(paramInt1, paramInt2);
        int parentWidth = MeasureSpec.getSize(paramInt1);
        // Half the measured height; every rectangle is centered vertically on this value.
        int parentHeight = MeasureSpec.getSize(paramInt2) >> 1;
        int centX = parentWidth >> 1;
        float fuzzyWidth = (0.3f) * parentWidth;
        int difY = parentWidth - (int) fuzzyWidth;

        //银行卡区域
        int width = (int) (difY * 0.73125f);
        int height = (int) (width / 1.5851852f);
        cardRect.left = (int) (centX - width / 2.0f);
        cardRect.top = parentHeight - height / 2;
        cardRect.right = cardRect.left + width;
        cardRect.bottom = cardRect.top + height;

        // 计算指示点剧中高度
        int right = centX + width / 2;
        int left = centX - width / 2;
        double halfWidth = width / 2.0;
        // The difference reduces to width, so pointHeight = (int)(552 / 3.78f) = 146. guideGap is
        // then about 32.1, and guideOffset = (int)((146 - 32.1) / 2) = 56.
        int pointHeight = (int) ((centX + halfWidth - (centX - halfWidth)) / 3.78f);
        float guideHeight = pointHeight * 1f;
        float guideGap = guideHeight * 0.22f;
        int guideOffset = (int) ((guideHeight - guideGap) / 2);

        positionRect.left = left;
        // The band starts a quarter of pointHeight above the center, e.g. from 960 - 36 = 924 to
        // 1070, so guideRect runs from 980 to 1014.
        positionRect.top = parentHeight - pointHeight / 4;
        positionRect.right = right;
        positionRect.bottom = positionRect.top + pointHeight;

        guideRect.left = left;
        guideRect.top = positionRect.top + guideOffset;
        guideRect.right = right;
        guideRect.bottom = positionRect.bottom - guideOffset;

    }
}
