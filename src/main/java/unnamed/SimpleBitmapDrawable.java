/*
 * A Drawable that paints one Bitmap at the canvas origin at its own size, with a dithering,
 * filtering Paint that setAlpha and setColorFilter adjust.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

public class SimpleBitmapDrawable extends Drawable {
    public Paint paint;

    public Bitmap bitmap;
    /**
     * Taken from the bitmap in the constructor and left at 0 for a null bitmap; they serve as both
     * intrinsic and minimum size.
     */
    public int width = 0;
    public int height = 0;

    public SimpleBitmapDrawable(Bitmap bitmap){
        this.bitmap = bitmap;

        if(bitmap != null){
            width = bitmap.getWidth();
            height = bitmap.getHeight();
        }

        paint = new Paint();
        paint.setDither(true);
        paint.setFilterBitmap(true);
    }

    /**
     * Bounds are ignored: the bitmap is drawn unscaled at (0, 0), and a null or recycled bitmap
     * draws nothing.
     */
    @Override
    public void draw(Canvas canvas) {
        if(bitmap != null && !bitmap.isRecycled())
            canvas.drawBitmap(bitmap, 0, 0, paint);
    }

    @Override
    public void setAlpha(int i) {
        paint.setAlpha(i);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    /**
     * Always reported as translucent, whatever the bitmap's alpha.
     */
    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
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
    public int getMinimumWidth() {
        return width;
    }

    @Override
    public int getMinimumHeight() {
        return height;
    }
}
