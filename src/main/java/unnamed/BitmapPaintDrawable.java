/*
 * Draws one bitmap at the canvas origin with its own Paint, and reports the bitmap's pixel size as
 * both its intrinsic and its minimum size.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

public class BitmapPaintDrawable extends Drawable {

    public Bitmap bitmap;

    public int width;

    public int height;

    public Paint paint;

    /**
     * A null bitmap gives a 0 by 0 drawable. The size is captured only here, so assigning a new
     * bitmap later leaves width and height unchanged.
     */
    public BitmapPaintDrawable(Bitmap bitmap) {
        this.bitmap = bitmap;
        if (bitmap != null) {
            this.width = bitmap.getWidth();
            this.height = bitmap.getHeight();
        } else
            this.width = this.height = 0;
        // Dithering and bitmap filtering smooth the image when the canvas scales it.
        this.paint = new Paint();
        this.paint.setDither(true);
        this.paint.setFilterBitmap(true);
    }

    @Override // android.graphics.drawable.Drawable
    public int getIntrinsicHeight() {
        return this.height;
    }

    @Override // android.graphics.drawable.Drawable
    public int getIntrinsicWidth() {
        return this.width;
    }

    @Override // android.graphics.drawable.Drawable
    public int getMinimumHeight() {
        return this.height;
    }

    @Override // android.graphics.drawable.Drawable
    public int getMinimumWidth() {
        return this.width;
    }

    @Override // android.graphics.drawable.Drawable
    public int getOpacity() {
        // The bitmap may hold alpha.
        return PixelFormat.TRANSLUCENT;
    }

    @Override // android.graphics.drawable.Drawable
    public void setAlpha(int i) {
        this.paint.setAlpha(i);
    }

    @Override // android.graphics.drawable.Drawable
    public void setColorFilter(ColorFilter colorFilter) {
        this.paint.setColorFilter(colorFilter);
    }

    /**
     * Draws nothing for a null or recycled bitmap. The bounds are not used: the image is drawn at
     * (0, 0).
     */
    @Override // android.graphics.drawable.Drawable
    public void draw(Canvas canvas) {
        if (this.bitmap != null && !this.bitmap.isRecycled())
            canvas.drawBitmap(this.bitmap, 0.0f, 0.0f, this.paint);
    }
}
