/*
 * Draws a white rounded rectangle with a soft coloured shadow, then a hairline border over it.
 * setupPaints rebuilds the paints and rectangles on every bounds change, and draw only uses them,
 * so draw depends on bounds having been set at least once.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zenlanix.lib.base.R;

/**
 * White rounded card with a thin border and a tinted shadow.
 */
public class ShadowBorderDrawable extends Drawable {

    public Paint shadowPaint, backgroundPaint;
    public RectF innerBounds, backgroundBounds;
    public int cornerRadius;

    public final void setupPaints() {
        int blur = ContextDimensionsKt.dimensionToPx(BaseApplication.application, 8);
        Rect bounds = getBounds();
        int width, height;
        // The fallback size of 268 by 343 is used only when both width and height are
        // non-positive; one positive side is enough for the real bounds to be used.
        if (bounds.width() <= 0 && bounds.height() <= 0) {
            width = ContextDimensionsKt.dimensionToPx(BaseApplication.application, 268);
            height = ContextDimensionsKt.dimensionToPx(BaseApplication.application, 343);
        } else {
            width = bounds.width();
            height = bounds.height();
        }

        shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        int borderColor = BaseApplication.application.getResources().getColor(R.color.new_color_line_cl5);
        int shadowColor = Color.parseColor("#1afd535e");
        shadowPaint.setColor(borderColor);
        shadowPaint.setStyle(Paint.Style.STROKE);
        // In Android, a stroke width of 0 draws a one-pixel hairline.
        shadowPaint.setStrokeWidth(0);
        shadowPaint.setShadowLayer(blur, 0, 0, shadowColor);
        // Inset by the blur radius on each side so the shadow stays inside the drawable: with
        // bounds 300 wide and a blur of 24 pixels, the card spans 24 to 276. Coordinates start at
        // 0 and ignore the bounds' left and top.
        innerBounds = new RectF(blur, blur, width - blur, height - blur);

        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        backgroundPaint.setShadowLayer(blur, 0, 0, shadowColor);
        backgroundPaint.setColor(Color.WHITE);
        backgroundBounds = new RectF(innerBounds);
        backgroundBounds.inset(0, 0);

        cornerRadius = ContextDimensionsKt.dimensionToPx(BaseApplication.application, 9);
    }

    /**
     * Alpha and color filters are ignored.
     */
    @Override
    public void setAlpha(@IntRange(from = 0, to = 255) int i) {
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }


    @Override
    public void draw(@NonNull Canvas canvas) {
        // The background is drawn first, then the border over its edge.
        canvas.drawRoundRect(backgroundBounds, cornerRadius, cornerRadius, backgroundPaint);
        canvas.drawRoundRect(innerBounds, cornerRadius, cornerRadius, shadowPaint);
    }

    @Override
    public void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        setupPaints();
    }
}
