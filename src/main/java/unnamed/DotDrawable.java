package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * The small round dot that an ImageSpan draws in place of a "·" between two parts of a title
 * (book name · title, nickname · date): a filled circle centred in a narrow box, in the
 * secondary text colour. The first commit names it DivDrawable as well (com.beltezo.widget).
 */
public class DotDrawable extends Drawable {
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final int width;
    public final int height;
    public final float radius;

    public DotDrawable(Context context) {
        paint.setColor(context.getResources().getColor(com.zenlanix.lib.base.R.color.new_color_text_c7));
        width = ContextDimensionsKt.dimensionToPx(context, 10f);
        height = ContextDimensionsKt.dimensionToPx(context, 10f);
        radius = ContextDimensionsKt.dimensionToPx(context, 1.5f);
        // An ImageSpan sizes itself from the bounds, so they are set here.
        setBounds(0, 0, width, height);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        canvas.drawCircle(bounds.exactCenterX(), bounds.exactCenterY(), radius, paint);
    }

    @Override
    public int getIntrinsicWidth() {
        return width;
    }

    @Override
    public int getIntrinsicHeight() {
        return height;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
