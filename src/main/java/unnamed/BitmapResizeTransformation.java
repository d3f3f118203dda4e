/*
 * Scales a bitmap to the fixed width and height given at construction, returning the input itself
 * when it already has that size and otherwise drawing it into a new bitmap with filtering.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

public class BitmapResizeTransformation implements BitmapTransformation {
    public final int height;
    public final int width;

    public BitmapResizeTransformation(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public String key() {
        // The key carries both dimensions in order, so a 100x50 and a 50x100 resize give the
        // different keys "Resize100x50" and "Resize50x100".
        return "Resize" + this.width + "x" + this.height;
    }

    @Override
    public Bitmap transform(Bitmap bitmap) {
        Bitmap result;
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if (this.width == width && this.height == height) {
            result = bitmap;
        } else {
            Bitmap.Config config = bitmap.getConfig();
            // getConfig can return null, so ARGB_8888 is the fallback for the new bitmap.
            if (config == null) {
                config = Bitmap.Config.ARGB_8888;
            }
            result = Bitmap.createBitmap(this.width, this.height, config);
            Canvas canvas = new Canvas(result);
            // A null source rect stretches
            // the whole bitmap, ignoring aspect ratio.
            canvas.drawBitmap(bitmap, null, new RectF(0.0f, 0.0f, (float) this.width, (float) this.height), new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG));
        }
        return result;
    }
}
