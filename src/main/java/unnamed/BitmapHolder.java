/*
 * Pairs a bitmap with its byte size, computed once through BitmapUtils when the holder is
 * constructed.
 */
package unnamed;

import android.graphics.Bitmap;

public class BitmapHolder {

    public Bitmap bitmap;
    public int byteCount;

    public BitmapHolder(Bitmap bitmap) {
        this.bitmap = bitmap;
        this.byteCount = BitmapUtils.getBitmapBytes(bitmap);
    }
}
