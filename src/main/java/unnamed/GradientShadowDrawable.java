/*
 * Drawable that paints a rounded rectangle filled with a bottom-to-top linear gradient and
 * surrounded by a drop shadow. Each bounds change rebuilds the paint and the drawing rectangle,
 * and draw does nothing until that has happened at least once.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

public class GradientShadowDrawable extends Drawable {
    public int startColor;//渐变开始颜色
    public int endColor;//渐变结束颜色
    public Paint paint;
    public int shadowColor;//阴影颜色
    public RectF bounds;

    public GradientShadowDrawable(int startColor, int endColor, int shadowColor) {
        this.startColor = startColor;
        this.endColor = endColor;
        this.shadowColor = shadowColor;
    }

    public final void buildGradient() {
        paint = new Paint();
        paint.setAntiAlias(true);
        Rect bounds = getBounds();
        // The gradient runs from startColor at the bottom edge to endColor at the top; CLAMP
        // extends the end colors beyond that span.
        LinearGradient linearGradient = new LinearGradient(bounds.left, bounds.bottom, bounds.left, bounds.top,
                new int[]{startColor, endColor}, null, Shader.TileMode.CLAMP);
        paint.setShader(linearGradient);
        paint.setShadowLayer(ContextDimensionsKt.dimensionToPx(AppContextHolder.application,
                5f), 0, 0, shadowColor);
        // The rectangle is inset by the shadow radius on every side so the blur stays inside the
        // bounds; e.g. if the conversion yields 15 px, 100x60 px bounds leave a 70x30 px
        // rectangle.
        int shadowPx = ContextDimensionsKt.dimensionToPx(AppContextHolder.application,
                5f);
        this.bounds = new RectF(bounds.left + shadowPx, bounds.top + shadowPx,
                bounds.right - shadowPx, bounds.bottom - shadowPx);
    }

    @Override
    public void draw(Canvas canvas) {
        if (bounds != null && paint != null) {
            // Both corner radii come from the same 15-unit conversion, recomputed on every draw.
            canvas.drawRoundRect(bounds, ContextDimensionsKt.dimensionToPx(AppContextHolder.application, 15f), ContextDimensionsKt.dimensionToPx(AppContextHolder.application, 15f), paint);
        }
    }

    @Override
    public void setAlpha(int i) {

    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {

    }

    @Override
    public int getOpacity() {
        return PixelFormat.UNKNOWN;
    }

    @Override
    public void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        buildGradient();
    }
}
