package unnamed

import android.util.Log

/**
 * Debug logger: writes at debug / warn level.
 */
object DebugLog {
    @JvmStatic
    fun log(msg: String) {
        Log.d("DebugLog", msg)
    }

    @JvmStatic
    fun warn(msg: String, tr: Throwable?) {
        Log.w("DebugLog", msg, tr)
    }
}
