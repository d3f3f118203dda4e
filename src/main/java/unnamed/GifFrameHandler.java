/*
 * Handler on the main looper that holds its GIF drawable only weakly, so pending messages do not
 * keep the drawable alive. A message whose what is -1 invalidates the drawable. Any other what
 * value is passed to every FrameListener in the drawable's z collection.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import java.lang.ref.WeakReference;

public class GifFrameHandler extends Handler {
    public final WeakReference<pl.droidsonroids.gif.a_2> drawableRef;

    public GifFrameHandler( final pl.droidsonroids.gif.a_2 drawable) {
        super(Looper.getMainLooper());
        drawableRef = new WeakReference<>(drawable);
    }

    @Override
    public void handleMessage(@NonNull final Message msg) {
        final pl.droidsonroids.gif.a_2 drawable = drawableRef.get();
        // Messages that arrive after the drawable has been collected are dropped.
        if (drawable == null) {
            return;
        }
        if (msg.what == -1) {
            drawable.invalidateSelf();
        } else {
            for (final FrameListener listener : drawable.z) {
                listener.onFrame(msg.what);
            }
        }
    }
}
