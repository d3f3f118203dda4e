/*
 * Fills its bounds with a horizontal three-stop gradient that is rebuilt whenever the bounds
 * change.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

public class GradientSkeletonDrawable extends Drawable {
    public Paint paint;
    public int[] colors;

    /**
     * colors must hold exactly three entries, because LinearGradient requires one color per
     * position and positions has three.
     */
    public GradientSkeletonDrawable(int[] colors) {
        this.colors = colors;
        initPaint();
    }

    public final void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
    }

    @Override
    public void draw(Canvas canvas) {
        // Before the first bounds change the paint has no shader, so the rectangle is drawn in the
        // default paint color.
        canvas.drawRect(getBounds(), paint);
    }

    @Override
    public void setAlpha(int alpha) {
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
        Rect rect = getBounds();
        // The stops sit at the left edge, the center and the right edge. CLAMP extends the end
        // colors beyond the span, and both y values are 0, so the color varies only horizontally.
        float[] positions = new float[]{0, 0.5f, 1};

        LinearGradient linearGradient = new LinearGradient(
                rect.left, 0, rect.right, 0,
                colors, positions, Shader.TileMode.CLAMP
        );
        paint.setShader(linearGradient);
    }
}
