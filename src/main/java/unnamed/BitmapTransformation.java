/*
 * Contract for producing a transformed bitmap from a source, paired with a key string.
 */
package unnamed;

import android.graphics.Bitmap;

public interface BitmapTransformation {

    /**
     * 返回变换后的 bitmap
     */
    Bitmap transform(Bitmap src);

    /**
     * 变换的唯一标志符
     */
    String key();
}
