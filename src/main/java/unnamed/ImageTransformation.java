package unnamed;

import android.graphics.drawable.Drawable;

/**
 * Turns the bytes of a cached image into the drawable shown (set on ImageCacheOptions).
 */
public interface ImageTransformation {
    Drawable transform(byte[] bytes) throws Exception;
}
