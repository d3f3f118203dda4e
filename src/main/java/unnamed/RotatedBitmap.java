/*
 * Pairs a Bitmap with a rotation in degrees and derives the size and drawing Matrix of the rotated
 * image. Every bitmap it receives through a constructor or setBitmap is stamped with the display
 * density.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Matrix;

public class RotatedBitmap {

    public Bitmap bitmap;
    public int rotation;

    public RotatedBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        rotation = 0;
        applyDensity();
    }

    public RotatedBitmap(Bitmap bitmap, int rotation) {
        this.bitmap = bitmap;
        // The % 360 turns 450 into 90; setRotation stores its value without this reduction.
        this.rotation = rotation % 360;
        applyDensity();
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public int getRotatedWidth() {
        if (isQuarterTurn()) {
            return bitmap.getWidth();
        }
        return bitmap.getHeight();
    }

    public Matrix getRotationMatrix() {
        Matrix matrix = new Matrix();
        if (rotation != 0) {
            // Moves the centre to the origin, rotates, then shifts by half the rotated size. A
            // 200x100 bitmap at 90 degrees is shifted by (50, 100), so it lands in a 100x200 box
            // starting at 0,0.
            matrix.preTranslate(-(bitmap.getWidth() / 2), -(bitmap.getHeight() / 2));
            matrix.postRotate(rotation);
            matrix.postTranslate(getRotatedHeight() / 2, getRotatedWidth() / 2);
        }
        return matrix;
    }

    public int getRotation() {
        return rotation;
    }

    public int getRotatedHeight() {
        if (isQuarterTurn()) {
            return bitmap.getHeight();
        }
        return bitmap.getWidth();
    }

    public boolean isQuarterTurn() {
        // Integer division counts whole quarter turns: 90 and 270 give true, while 180 and 45 give
        // false.
        return (rotation / 90) % 2 != 0;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        applyDensity();
    }

    public final void applyDensity() {
        if (bitmap != null) {
            // Giving the bitmap the screen's density means it is drawn on screen canvases without
            // density scaling.
            bitmap.setDensity(AppContextHolder.context.getResources().getDisplayMetrics().densityDpi);
        }
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

}
