package unnamed

import android.os.Looper

/** Thread checks for code that must run on the main thread. */
object ThreadUtils {
    /** Throws IllegalStateException when called off the main (UI) thread. */
    fun checkMainThread() {
        check(Looper.myLooper() == Looper.getMainLooper()) { "Must be called on the main thread" }
    }
}
