package unnamed;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * Stand-in: wraps a drawable in an outer glow. The wrapped drawable is inset by padding; behind it a
 * rounded rect (corner) of the glow colour casts a blurred shadow of the given radius into that
 * padding. The shadow needs a software layer, which OutGrowLightLinearLayout sets.
 */
public class OutGrowDrawable extends Drawable {
    private final Drawable drawable;
    private final int padding;
    private final int corner;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public OutGrowDrawable(Drawable drawable, int padding, int color, int corner, int radius) {
        this.drawable = drawable;
        this.padding = padding;
        this.corner = corner;
        paint.setColor(color);
        paint.setShadowLayer(radius, 0, 0, color);
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        drawable.setBounds(bounds.left + padding, bounds.top + padding, bounds.right - padding, bounds.bottom - padding);
    }

    @Override
    public void draw(Canvas canvas) {
        rect.set(drawable.getBounds());
        canvas.drawRoundRect(rect, corner, corner, paint);
        drawable.draw(canvas);
    }

    @Override
    public boolean isStateful() {
        return drawable.isStateful();
    }

    @Override
    protected boolean onStateChange(int[] state) {
        return drawable.setState(state);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        drawable.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        drawable.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
