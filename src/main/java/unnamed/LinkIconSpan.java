/*
 * Inline span that draws a link icon inside text. getSize gives the line room for the icon and
 * reports its width as the advance. draw centres the icon vertically in the line and shifts it
 * down by a small offset. When hasBackground is set, draw also fills a rectangle as wide as the
 * icon and as tall as the line.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.DynamicDrawableSpan;

import com.zenlanix.lib.base.R;

import java.lang.ref.WeakReference;

public class LinkIconSpan extends DynamicDrawableSpan {

    public Context context;

    public WeakReference<Drawable> cachedDrawable;
    public int verticalOffset;
    public int backgroundColor;
    public boolean hasBackground;

    public LinkIconSpan(Context context, int backgroundColor) {
        this.context = context;
        this.backgroundColor = backgroundColor;
        // The offset is computed once here with dimensionToPx, from 0.6.
        this.verticalOffset = ContextDimensionsKt.dimensionToPx(context, 0.6f);
    }

    /**
     * The weak reference lets the drawable be reclaimed; a cleared reference simply reloads it.
     * Only getSize uses this cache, while draw loads a fresh drawable each time.
     */
    public final Drawable getCachedDrawable() {
        Drawable d = null;
        if (cachedDrawable != null) {
            d = cachedDrawable.get();
        }
        if (d == null) {
            d = getDrawable();
            cachedDrawable = new WeakReference<>(d);

        }
        return d;
    }

    public void setHasBackground(boolean hasBackground) {
        this.hasBackground = hasBackground;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable b = getDrawable();
        canvas.save();
        canvas.translate(x, 0);

        int drawableHeight = bottom - top;
        // Centering example: top 0, bottom 40, icon height 24 gives transY = 0 + (40 - 24) / 2 =
        // 8, before the offset is added.
        int transY = top + (drawableHeight - b.getBounds().bottom) / 2;

        if (hasBackground) {
            canvas.save();
            // The rectangle spans the full line height, not the icon height, and is moved to the
            // line's top below.
            Rect rect = new Rect(0, 0, b.getBounds().right, drawableHeight);
            Paint paint1 = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint1.setColor(backgroundColor);
            canvas.translate(0, top);
            canvas.drawRect(rect, paint1);
            // Restoring drops the top translation, so the icon's own translation starts from the
            // x-only origin.
            canvas.restore();
        }

        // 纵向偏移
        transY += verticalOffset;
        canvas.translate(0, transY);
        b.draw(canvas);
        // Matches the save made before the x translation.
        canvas.restore();
    }

    @Override
    public Drawable getDrawable() {
        Drawable d = context.getResources().getDrawable(R.drawable.icon_url_link);
        // The bounds are set to the intrinsic size here; getSize and draw both read width and
        // height from these bounds.
        d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        return d;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Drawable d = getCachedDrawable();
        Rect rect = d.getBounds();

        if (fm != null) {
            // The icon sits wholly above the baseline: a 24 px tall icon gives ascent and top of
            // -24, with descent and bottom 0.
            fm.ascent = -rect.bottom;
            fm.descent = 0;

            fm.top = fm.ascent;
            fm.bottom = 0;
        }

        // The icon's width is the horizontal space the span takes.
        return rect.right;
    }
}
