/*
 * Callback for a drawable load with start, error and success hooks. Each hook is annotated to run
 * on the main thread, and each drawable argument may be null.
 */
package unnamed

import android.graphics.drawable.Drawable
import androidx.annotation.MainThread

interface LoadCallback2 {
    @MainThread
    fun onStart(placeholder: Drawable?)

    @MainThread
    fun onError(errorDrawable: Drawable?)

    @MainThread
    fun onSuccess(result: Drawable?)
}
