package unnamed;

import android.graphics.Bitmap;

/**
 * Told on the main thread when BitmapCache2's into(view, listener) has loaded the bitmap.
 */
public interface ImageLoadListener {

    /** True when the listener has shown the bitmap itself; false lets into() set it on the view. */
    boolean onLoaded(Bitmap resource);
}
