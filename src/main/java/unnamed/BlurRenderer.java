/*
 * Declares a blur backend. It is prepared with a context, a buffer bitmap and a radius, blurs an
 * input bitmap into an output bitmap, and is then released.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

public interface BlurRenderer {
    boolean prepare(Context context, Bitmap buffer, float radius);

    void blur(Bitmap inputBitmap, Bitmap outputBitmap);

    void release();

}
